/*
 * Preference click handler that saves the auto-location checkbox state under the key
 * "auto_location" and switches the summary between its on and off texts.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;

import cn.quarivex.supers.yqtree.base.PreferenceStore;

class AutoLocationToggleListener implements
		Preference.OnPreferenceClickListener {
	final SettingActivity activity;
	private final PreferenceStore prefs;

	AutoLocationToggleListener(SettingActivity activity,
			PreferenceStore prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(
			Preference preference) {
		// The stored flag and the chosen summary both come from the same isChecked value, so they
		// cannot disagree.
		prefs.putBoolean("auto_location",
				activity.autoLocationPref.isChecked());
		if (activity.autoLocationPref.isChecked()) {
			activity.autoLocationPref
					.setSummary("GPS自动定位当前位置。（开启后更便于查找附近商家）");
		} else {
			activity.autoLocationPref
					.setSummary("关闭自动定位。（开启后更便于查找附近商家）");
		}
		// Returning true reports the click as handled.
		return true;
	}
}
