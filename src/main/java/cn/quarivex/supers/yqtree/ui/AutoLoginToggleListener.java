/*
 * Preference click handler that saves the auto-login checkbox state under the key "auto_login" and
 * shows a summary saying whether it is on.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;

import cn.quarivex.supers.yqtree.base.PreferenceStore;

class AutoLoginToggleListener implements
		Preference.OnPreferenceClickListener {
	final SettingActivity activity;
	private final PreferenceStore prefs;

	AutoLoginToggleListener(SettingActivity activity,
			PreferenceStore prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(
			Preference preference) {
		// Both the stored flag and the summary read the same isChecked value, keeping them in
		// step.
		prefs.putBoolean("auto_login",
				activity.autoLoginPref.isChecked());
		if (activity.autoLoginPref.isChecked()) {
			activity.autoLoginPref.setSummary("已开启自动登陆");
		} else {
			activity.autoLoginPref.setSummary("已关闭自动登陆");
		}
		// Returning true reports the click as handled.
		return true;
	}
}
