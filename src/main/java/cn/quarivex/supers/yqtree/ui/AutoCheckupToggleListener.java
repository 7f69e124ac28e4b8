/*
 * Preference click handler that saves the auto-checkup checkbox state under the key "auto_checkup"
 * and sets the checkbox summary to match that state.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;

import cn.quarivex.supers.yqtree.base.PreferenceStore;

class AutoCheckupToggleListener implements
		Preference.OnPreferenceClickListener {
	final SettingActivity activity;
	private final PreferenceStore prefs;

	AutoCheckupToggleListener(SettingActivity activity,
			PreferenceStore prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(
			Preference preference) {
		// One isChecked value drives both the stored flag and the summary, so the two always
		// agree.
		prefs.putBoolean("auto_checkup",
				activity.autoCheckupPref.isChecked());
		if (activity.autoCheckupPref.isChecked()) {
			activity.autoCheckupPref.setSummary("启动程序时检查版本更新");
		} else {
			activity.autoCheckupPref.setSummary("启动时不检查版本更新");
		}
		// Returning true reports the click as handled.
		return true;
	}
}
