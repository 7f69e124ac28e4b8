/*
 * Feedback preference handler that only shows a short toast saying feedback cannot be submitted
 * for now, and reports the click as handled.
 */
package cn.quarivex.supers.yqtree.ui;

import android.preference.Preference;
import android.widget.Toast;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
	final SettingActivity activity;

	FeedbackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Toast.makeText(this.activity, "暂时无法提交反馈", Toast.LENGTH_SHORT).show();
		return true;
	}
}
