/*
 * Saves the shake-vibration checkbox state into AppContext through setShakeVibrator, not a
 * preference store, and sets the summary to say whether vibration is on.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;

import cn.quarivex.supers.yqtree.base.AppContext;

class VibrateToggleListener implements
		Preference.OnPreferenceClickListener {
	final SettingActivity activity;
	private final AppContext appContext;

	VibrateToggleListener(SettingActivity activity,
			AppContext appContext) {
		this.activity = activity;
		this.appContext = appContext;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		appContext
				.setShakeVibrator(activity.shakeVibratorPref
						.isChecked());
		if (activity.shakeVibratorPref.isChecked()) {
			activity.shakeVibratorPref
					.setSummary("开启摇奖振动");
		} else {
			activity.shakeVibratorPref
					.setSummary("关闭摇奖振动");
		}
		// Returning true reports the click as handled.
		return true;
	}
}
