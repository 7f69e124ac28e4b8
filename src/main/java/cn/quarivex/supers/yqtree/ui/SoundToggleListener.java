/*
 * Saves the shake-sound checkbox state into AppContext through setShakeVoice, not a preference
 * store, and sets the summary to say whether the sound is on.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;

import cn.quarivex.supers.yqtree.base.AppContext;

class SoundToggleListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;
	private final AppContext appContext;

	SoundToggleListener(SettingActivity activity,
			AppContext appContext) {
		this.activity = activity;
		this.appContext = appContext;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		appContext
				.setShakeVoice(activity.shakeVoicePref
						.isChecked());
		if (activity.shakeVoicePref.isChecked()) {
			activity.shakeVoicePref
					.setSummary("开启摇奖声音");
		} else {
			activity.shakeVoicePref
					.setSummary("关闭摇奖声音");
		}
		// Returning true reports the click as handled.
		return true;
	}
}
