/*
 * Shows the "more" menu and handles a version-check result. initList fills the ListView with six
 * labels, the first carrying the installed version name, and sends taps to a
 * MoreItemClickListener. handleVersionResult reads a Record. On state 1 it stores the QR code URL,
 * then compares the server versionCode with the installed one. It then either hands an AppInfo
 * built from the record to UpdateManager or reports that the app is current. The handler field
 * wraps this activity and has its queue emptied in onDestroy.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.daltevex.lib.image.AppInfo;
import cn.daltevex.lib.ui.UpdateManager;
import cn.daltevex.lib.util.FileOpener;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.TextChoiceAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import com.kv.client.sdk.api.data.model.reader.Record;

public class MoreActivity extends BaseActivity2 {
	private String[] menuItems;

	/**
	 * Any state other than 1 shows the "no version found" dialog and returns before anything is
	 * stored.
	 */
	void handleVersionResult(Record data) {
		boolean state = data.getInt("state") == 1;
		if (!state) {
			CommonUtils.showMessageDialog(this, "未查询到相关版本");
			return;
		}
		String urlPath = data.getString("codeUrl");
		PreferenceStore preferenceStore = PreferenceStore
				.getInstance(getApplicationContext());
		// This is saved before the version comparison, so the URL is kept whether or not an update
		// follows.
		preferenceStore.putString("qrcode_url", urlPath);
		String v = data.getString("version");
		int version_code = data.getInt("versionCode");
		PackageInfo pim = FileOpener.getPackageInfo(getApplicationContext());
		// Only a strictly larger server code starts the update: 12 against installed 11 does,
		// while 11 against 11 shows the "already latest" dialog.
		if (version_code > pim.versionCode) {
			AppInfo appInfo = new AppInfo();
			appInfo.setVersionName("YQS");
			appInfo.setDeviceModel(data.getString("url"));
			appInfo.setChannel(data.getString("upContent"));

			appInfo.setVersionCode(data.getInt("upType"));
			appInfo.setAppKey(v);

			appInfo.setAppName(pim.versionName);
			appInfo.setOsVersion(data.getString("datetime"));
			// upForce 0 gives false, and every other value gives true.
			appInfo.setDebugMode(data.getInt("upForce") == 0 ? false : true);
			UpdateManager update = UpdateManager.getInstance(appInfo);
			update.setCallback(new ReloadCallback(this));
			update.checkUpdate();
		} else {
			CommonUtils.showMessageDialog(this, "当前已是最新版本");
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new MoreItemClickListener(
			this);

	private ListView listView;

	private void initList() {
		listView = (ListView) findViewById(R.id.listcontext_ListV);
		PackageInfo pim = FileOpener.getPackageInfo(getApplicationContext());
		menuItems = new String[] {
				getString(R.string.checkupdate_text) + pim.versionName + ")",
				getString(R.string.qrcode_scan_text),
				getString(R.string.about_us_text),
				getString(R.string.customer_helpline_text),
				getString(R.string.terms_of_service_text),
				"",
		};
		listView.setAdapter(new TextChoiceAdapter(this, menuItems));
		listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		titleBar.setLogo(R.drawable.back);
		titleBar.setTitleLayoutBackground(R.drawable.project_top_bg);
		titleBar.setTitleText(R.string.morechoose_text);
		titleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.more);
		initList();
	}

	NetworkResultHandler handler = new UpdateCheckCallback(this);

	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
}
