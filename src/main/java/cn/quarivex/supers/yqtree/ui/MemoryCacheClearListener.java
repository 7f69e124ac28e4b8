/*
 * On click, clears the in-memory cache through the AppConfig singleton, finishing that call before
 * the confirmation toast is shown, and reports the click handled.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;
import android.widget.Toast;

import cn.daltevex.lib.config.AppConfig;

class MemoryCacheClearListener implements
		Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	MemoryCacheClearListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppConfig.getInstance().clearMemoryCache();
		Toast.makeText(activity, "内存缓存已清空", Toast.LENGTH_SHORT).show();
		return true;
	}
}
