/*
 * Preference click handler that saves the memory-cache checkbox state under the key "memoryCache"
 * and sets a summary saying whether memory caching is on.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;

import cn.quarivex.supers.yqtree.base.PreferenceStore;

class MemoryCacheToggleListener implements
		Preference.OnPreferenceClickListener {
	final SettingActivity activity;
	private final PreferenceStore prefs;

	MemoryCacheToggleListener(SettingActivity activity,
			PreferenceStore prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(
			Preference preference) {
		// The saved flag and the summary use the same isChecked value, so they always match.
		prefs.putBoolean("memoryCache",
				activity.memoryCacheEnabledPref.isChecked());
		if (activity.memoryCacheEnabledPref.isChecked()) {
			activity.memoryCacheEnabledPref.setSummary("开启内存缓存");
		} else {
			activity.memoryCacheEnabledPref.setSummary("关闭内存缓存");
		}
		// Returning true reports the click as handled.
		return true;
	}
}
