/*
 * Drives the account, settings, more and home screens against a StubServer whose account rows the
 * tests read back. Each test opens an activity fully set up, types into its fields, clicks, and
 * waits with until() for the server's row or a toast to change. signedIn creates an account on the
 * server and saves a matching signed-in user in the app, so both hold the same signature token.
 * Each test uses its own phone number, since server state persists across the tests of the class.
 */
package cn.quarivex.supers.yqtree.ui;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.eim.ui.TwoWayLoginActivity;
import cn.quarivex.supers.yqtree.base.AppContext;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.model.UserAccount;
import cn.quarivex.supers.yqtree.qrcode.QRcodeActivity;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** The account screens, each started as the app starts it, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * setup() drives the activity to resumed and visible, so its views can be found and clicked at
	 * once.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** An account on the server, signed in on the app as a login leaves it. */
	static Map<String, String> signedIn(String phone) {
		// The returned map is the server's own row, so later reads of password, uname or signature
		// show what the app's requests changed.
		Map<String, String> a = server.state.newAccount();
		// Flat key/value pairs read two at a time by the loop; the signature is a new token from
		// the server state and is saved on the app's user too.
		String[] kv = {"phoneNumber", phone, "password", "old", "uname", "Bo", "sex", "男", "uaddress", "", "ulevel", "1",
				"headportrait", "", "signature", server.state.token()};
		for (int i = 0; i < kv.length; i += 2) {
			a.put(kv[i], kv[i + 1]);
		}
		UserAccount user = new UserAccount();
		user.setUid(Long.parseLong(a.get("uid")));
		user.setPhone(phone);
		user.setPassword("old");
		user.setSignature(a.get("signature"));
		((AppContext) RuntimeEnvironment.getApplication()).saveUser(user);
		return a;
	}

	@Test
	public void registerSendsTheNewAccountAndKeepsThePhone() throws Exception {
		// With returnpwd 1 the screen registers a new account, and with 0 it resets a password, as
		// the next test shows.
		RegisterActivity a = open(RegisterActivity.class, new Intent().putExtra("returnpwd", 1));
		type(a, R.id.number_EditT, "13900000001");
		// In register mode the code field carries the user name, which the server stores as uname.
		type(a, R.id.code_EditT, "Ann");
		type(a, R.id.pwd_EditT, "secret");
		a.findViewById(R.id.next_Btn).performClick();
		// Registration finishes the screen and keeps the phone on the app's user without logging
		// in.
		until(a::isFinishing);
		Map<String, String> account = server.state.account("phoneNumber", "13900000001");
		assertEquals("Ann", account.get("uname"));
		assertEquals("secret", account.get("password"));
		assertEquals("13900000001", a.appContext.getUserAccount().getPhone());
		assertFalse(a.appContext.isLoggedIn());
	}

	@Test
	public void resetTakesTheSmsCodeThenTheNewPassword() throws Exception {
		Map<String, String> account = signedIn("13900000002");
		RegisterActivity a = open(RegisterActivity.class, new Intent().putExtra("returnpwd", 0));
		type(a, R.id.number_EditT, "13900000002");
		a.findViewById(R.id.next_Btn).performClick();
		// In reset mode the first click asks for an SMS code; the server records it under the
		// phone, and the test types it back.
		until(() -> server.state.smsCodes.containsKey("13900000002"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.code_EditT).getVisibility());
		type(a, R.id.code_EditT, server.state.smsCodes.get("13900000002"));
		a.findViewById(R.id.next_Btn).performClick();
		type(a, R.id.pwd_EditT, "fresh");
		a.findViewById(R.id.next_Btn).performClick();
		until(a::isFinishing);
		assertEquals("fresh", account.get("password"));
	}

	@Test
	public void refusalsShowTheServersAnswerAndKeepTheScreen() throws Exception {
		// Three refusals, each checked by its exact toast with the screen left open: registering a
		// phone that exists, a reset with a wrong code, and a password change with a wrong old
		// password, which must leave "old" on the server.
		Map<String, String> account = signedIn("13900000006");
		RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("returnpwd", 1));
		type(register, R.id.number_EditT, "13900000006");
		type(register, R.id.code_EditT, "Cy");
		type(register, R.id.pwd_EditT, "x");
		register.findViewById(R.id.next_Btn).performClick();
		until(() -> "账号存在！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		RegisterActivity reset = open(RegisterActivity.class, new Intent().putExtra("returnpwd", 0));
		type(reset, R.id.number_EditT, "13900000006");
		reset.findViewById(R.id.next_Btn).performClick();
		until(() -> server.state.smsCodes.containsKey("13900000006"));
		type(reset, R.id.code_EditT, "wrong");
		reset.findViewById(R.id.next_Btn).performClick();
		type(reset, R.id.pwd_EditT, "x");
		reset.findViewById(R.id.next_Btn).performClick();
		until(() -> "修改失败（验证码错误）！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());

		MyAccountActivity a = open(MyAccountActivity.class, new Intent());
		a.findViewById(R.id.updatePwd).performClick();
		type(a, R.id.old_pwd, "bad");
		type(a, R.id.new_pwd, "n");
		type(a, R.id.confire_pwd, "n");
		a.findViewById(R.id.complish_update).performClick();
		until(() -> "用户旧密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("old", account.get("password"));
	}

	@Test
	public void selfCenterOpensItsSixEntriesBehindTheLoginGate() {
		SelfCenterActivity a = open(SelfCenterActivity.class, new Intent());
		AdapterView<?> grid = a.findViewById(R.id.selfcenter_GridV);
		assertEquals(6, grid.getAdapter().getCount());
		// Each performItemClick passes a null view and the same position and id; entry 2 must lead
		// to the login screen and entry 4 to the account screen.
		grid.performItemClick(null, 2, 2);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(TwoWayLoginActivity.class.getName(), login.getComponent().getClassName());
		grid.performItemClick(null, 4, 4);
		assertEquals(MyAccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myAccountLoadsSavesTheProfileAndChangesThePassword() throws Exception {
		Map<String, String> account = signedIn("13900000003");
		MyAccountActivity a = open(MyAccountActivity.class, new Intent());
		ListView rows = a.findViewById(R.id.account_list);
		// Waits for the six profile rows, where row 1 holds the user name.
		until(() -> rows.getAdapter().getCount() == 6);
		assertEquals("Bo", rows.getItemAtPosition(1));

		// Clicking the name row opens an edit dialog; the new name is confirmed there and sent to
		// the server only by sureUpdate.
		rows.performItemClick(null, 1, 1);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.inputprice_EditT)).setText("Bob");
		edit.findViewById(R.id.positiveButton).performClick();
		a.findViewById(R.id.sureUpdate).performClick();
		until(() -> "Bob".equals(account.get("uname")));

		a.findViewById(R.id.updatePwd).performClick();
		type(a, R.id.old_pwd, "old");
		type(a, R.id.new_pwd, "new1");
		type(a, R.id.confire_pwd, "new1");
		a.findViewById(R.id.complish_update).performClick();
		until(() -> "new1".equals(account.get("password")));
		// After a password change the app's signature must again equal the server's current one.
		until(() -> account.get("signature").equals(a.appContext.getSignature()));
	}

	@Test
	public void exitSignsOutAndOpensTheLogin() throws Exception {
		Map<String, String> account = signedIn("13900000004");
		MyAccountActivity a = open(MyAccountActivity.class, new Intent());
		// Exit must start the login screen and sign the user out locally, and the server clears
		// the account's signature.
		a.findViewById(R.id.exitapp).performClick();
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(TwoWayLoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(a.appContext.isLoggedIn());
		until(() -> account.get("signature").isEmpty());
	}

	@Test
	public void moreChecksForAnUpdateAndReportsTheConfirm() throws Exception {
		MoreActivity a = open(MoreActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listcontext_ListV);
		// Item 0 checks for an update; the offer must mention 1.1, and confirming it adds one row
		// to the server's "update" data.
		list.performItemClick(null, 0, 0);
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("1.1"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> server.state.data("update").size() == 1);
	}

	@Test
	public void moreOpensTheScannerAndTheTermsPage() {
		MoreActivity a = open(MoreActivity.class, new Intent());
		ListView list = a.findViewById(R.id.listcontext_ListV);
		// Item 1 opens the QR scanner; item 4 opens the info screen, built from the started
		// intent, which must show the terms string.
		list.performItemClick(null, 1, 1);
		assertEquals(QRcodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 4, 4);
		OtherInfoActivity info = open(OtherInfoActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.terms_of_service_content), ((TextView) info.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void settingSwitchesAreStoredWhereTheAppReadsThem() {
		SettingActivity a = open(SettingActivity.class, new Intent());
		ListView list = a.getListView();
		PreferenceStore store = PreferenceStore.getInstance(a);
		// Reads each value first so a click is checked as a toggle, whatever an earlier test left
		// stored.
		boolean checkup = store.readBoolean("auto_checkup");
		list.performItemClick(null, 3, 3);
		assertEquals(!checkup, store.readBoolean("auto_checkup"));
		AppContext app = (AppContext) a.getApplication();
		boolean voice = app.isShakeVoice();
		list.performItemClick(null, 5, 5);
		assertEquals(!voice, app.isShakeVoice());
		// Item 0 clears the memory cache and says so in a toast.
		list.performItemClick(null, 0, 0);
		assertEquals("内存缓存已清空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushBindReachesTheServerFromTheHomeScreenAndAClickedNotificationOpensTheMessage() throws Exception {
		Map<String, String> account = signedIn("13900000005");
		Application app = RuntimeEnvironment.getApplication();
		// a failed bind leaves the app unbound, so the bind is tried again
		CommonUtils.saveBindState(app, false);
		// A bind result with error code 30607, delivered after marking the app unbound, must leave
		// it unbound.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_BIND).setPackage(app.getPackageName()).putExtra("errorCode", 30607));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(CommonUtils.isBound(app));
		// Opening the home screen and then starting push work must send the push user id to the
		// server, equal to the one stored under baidu_userid.
		open(MainActivity.class, new Intent());
		PushManager.startWork(app, 0, "key");
		until(() -> account.get("pushUserId") != null);
		assertEquals(PreferenceStore.getInstance(app).readString("baidu_userid"), account.get("pushUserId"));
		// A click broadcast with title and description must start the message screen, which shows
		// both with their labels.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_CLICK).setPackage(app.getPackageName())
				.putExtra("title", "T").putExtra("description", "D"));
		shadowOf(Looper.getMainLooper()).idle();
		MessageActivity m = open(MessageActivity.class, shadowOf(app).getNextStartedActivity());
		assertEquals("标题：T\n内容：D\t", ((TextView) m.findViewById(R.id.content)).getText().toString());
	}
}
