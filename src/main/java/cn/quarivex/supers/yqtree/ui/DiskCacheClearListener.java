/*
 * Starts a new thread that clears the shared disk cache, then shows a confirmation toast right
 * away without waiting for that thread to finish.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;
import android.widget.Toast;

class DiskCacheClearListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	DiskCacheClearListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new Thread(
				new DiskCacheClearTask(
						this)).start();
		Toast.makeText(activity, "磁盘缓存已清空", Toast.LENGTH_SHORT).show();
		return true;
	}
}
