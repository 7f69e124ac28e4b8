/*
 * Runs the payment plug-in's pages against the pay stub server, starting them the way the host app
 * does through YijixPayHelper.startMacroPay. Each test first creates an account (with a card or
 * without one) and an order on the server. startPay() then opens the loading page, and page()
 * follows each page the current one opens, checking its activityType. Results never pass between
 * the separately built activities on their own, so the tests hand each page's result to its parent
 * with receiveResult. The server's users, cards and sms maps are both the input and what the tests
 * check.
 */
package com.dorrafen.micropay.payplugin;

import static cn.quarivex.supers.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrafen.micropay.payplugin.activity.YijiPayActivity;
import com.dorrafen.micropay.payplugin.network.PayerSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.PayServer;

/** The plug-in as the app starts it (YijixPayHelper.startMacroPay), in any app, against the pay stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS on both ends: the stand-in's HttpsServer can't run on Conscrypt
public class MacroPayTest {
	private static PayServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PayServer(System.getProperty("supers.host")).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void paymentComesBackUnpaid() throws Exception {
		account("yjf20001", "13800000001", "secret1", true);
		YijiPayActivity root = startPay("yjf20001");
		// The loading page opens page 3, the payment page for the order.
		YijiPayActivity pay = page(root, 3);
		// the order (418) is loaded for the partner that the app named
		assertEquals("咖啡券", PayerSession.getInstance().getConfig().tradeName);
		// tradeName comes from the order that startPay() adds, and partnerId from the bundle that
		// startPay() hands over.
		assertEquals("YOUR_PARTNER_ID", PayerSession.getInstance().getConfig().partnerId);
		text(pay, 2131230898, "secret1");
		pay.findViewById(2131230778).performClick();
		// the error alert, after the loading dialog (a ProgressDialog)
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("支付未完成"));
		assertFalse(pay.isFinishing());
		pay.findViewById(2131230772).performClick();
		// The payment page's result code and Intent are passed to the root page by hand, so the
		// root can act on the outcome.
		shadowOf(root).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(root.isFinishing());
		// The outcome travels as an int extra under RESULT_CODE in the root's result Intent.
		assertEquals(YijixPayHelper.RESULT_CANCELLED, shadowOf(root).getResultIntent().getIntExtra(YijixPayHelper.RESULT_CODE, 0));
	}

	@Test
	public void orderThatATestMarkedPaidComesBackPaid() throws Exception {
		account("yjf20006", "13800000006", "secret6", true);
		YijiPayActivity root = startPay("yjf20006");
		YijiPayActivity pay = page(root, 3);
		// The order is marked paid before the password is submitted, so the server's check finds
		// it paid.
		server.setPaid("order-yjf20006");
		text(pay, 2131230898, "secret6");
		pay.findViewById(2131230778).performClick();
		until(pay::isFinishing);
		shadowOf(root).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals(YijixPayHelper.RESULT_SUCCESS, shadowOf(root).getResultIntent().getIntExtra(YijixPayHelper.RESULT_CODE, 0));
	}

	@Test
	public void accountWithoutPayPasswordGoesOnToSetIt() throws Exception {
		account("yjf20005", "13800000005", null, false);
		// The check is made inside page(): with no pay password the loading page goes to page 10
		// instead of the payment page.
		page(startPay("yjf20005"), 10);
	}

	@Test
	public void registerThenBindRunsFromItsPages() throws Exception {
		// the pay user that the hand-off names has no account yet
		YijiPayActivity register = page(startPay("yjf20002"), 15);
		text(register, 2131230926, "13800000002");
		register.findViewById(2131230774).performClick();
		YijiPayActivity code = page(register, 16);
		// Here the server keys the SMS code by mobile number.
		text(code, 2131230909, server.sms.get("13800000002"));
		code.findViewById(2131230774).performClick();
		YijiPayActivity password = page(code, 10);
		// The server chose the new userId, so the test looks the account up by its mobile and
		// checks that the session now points at it.
		Map<String, String> user = server.users.values().stream().filter(u -> u.get("mobile").equals("13800000002")).findFirst().get();
		assertEquals(user.get("userId"), PayerSession.getInstance().getCurrentUser());
		text(password, 0x67, "123456");
		text(password, 0x68, "123456");
		password.findViewById(2131230774).performClick();
		YijiPayActivity cardNo = page(password, 17);
		assertEquals("123456", user.get("password"));
		// the card is bound to the account just registered
		bind(cardNo, "13800000002");
		assertEquals("6222020200112233445", server.cards.get(user.get("userId")).get(0).get("bankAccountNumber"));
	}

	@Test
	public void cardBindingRunsFromItsPage() throws Exception {
		account("yjf20003", "13800000003", "secret3", false);
		YijiPayActivity pay = page(startPay("yjf20003"), 3);
		((android.view.ViewGroup) pay.findViewById(com.dorrafen.micropay.payplugin.R.id.bank_name).getParent()).performClick();
		bind(page(pay, 17), "13900000003");
		// The new card is stored under the existing account, next to an empty list left by
		// account(), and the session gets one user item.
		assertEquals("6222020200112233445", server.cards.get("yjf20003").get(0).get("bankAccountNumber"));
		assertEquals(1, PayerSession.getInstance().getUserItems().size());
		// a second card gets its own signing
		((android.view.ViewGroup) pay.findViewById(com.dorrafen.micropay.payplugin.R.id.bank_name).getParent()).performClick();
		bind(page(pay, 17), "13900000003");
		assertEquals(2, server.cards.get("yjf20003").size());
		// Binding the same number twice adds a second card, with a seqId of its own.
		assertFalse(server.cards.get("yjf20003").get(0).get("seqId").equals(server.cards.get("yjf20003").get(1).get("seqId")));
	}

	@Test
	public void passwordResetRunsFromItsPage() throws Exception {
		account("yjf20004", "13800000004", "secret4", true);
		YijiPayActivity pay = page(startPay("yjf20004"), 3);
		pay.findViewById(2131230774).performClick();
		YijiPayActivity settings = page(pay, 11);
		settings.findViewById(2131230910).performClick();
		YijiPayActivity find = page(settings, 19);
		find.findViewById(2131230780).performClick();
		// For the reset the server keys the code by userId. It is sent asynchronously, so the test
		// waits for it.
		until(() -> server.sms.containsKey("yjf20004"));
		text(find, 2131230909, server.sms.get("yjf20004"));
		find.findViewById(2131230774).performClick();
		YijiPayActivity reset = page(find, 20);
		text(reset, 2131230901, "654321");
		text(reset, 2131230903, "654321");
		reset.findViewById(2131230774).performClick();
		until(reset::isFinishing);
		// The server's stored password changes only once the reset page has finished.
		assertEquals("654321", server.users.get("yjf20004").get("password"));
		assertEquals("重设支付密码成功", ShadowToast.getTextOfLatestToast());
	}

	/** An account on the stand-in, with one bound card or none, and an order to pay. */
	private static void account(String userId, String mobile, String password, boolean withCard) {
		Map<String, String> user = new HashMap<>();
		user.put("userId", userId);
		user.put("mobile", mobile);
		user.put("password", password);
		// The users map is keyed by userId, and a null password is stored as it is.
		server.users.put(userId, user);
		List<Map<String, String>> cards = new ArrayList<>();
		if (withCard) {
			Map<String, String> card = new HashMap<>();
			card.put("seqId", "C" + userId);
			card.put("bankCode", "ICBC");
			card.put("bankName", "工商银行");
			card.put("bankAccountNumber", "6222020200998877665");
			cards.add(card);
		}
		// A card list, even an empty one, is always stored, so later lookups in server.cards find
		// a list for the account.
		server.cards.put(userId, cards);
	}

	/** Binds a card from the card number page (17): the card's page (5), then its SMS code (18). */
	private static void bind(YijiPayActivity cardNo, String phone) throws InterruptedException {
		text(cardNo, 2131230888, "6222020200112233445");
		cardNo.findViewById(2131230774).performClick();
		YijiPayActivity card = page(cardNo, 5);
		text(card, 2131230908, "张三");
		text(card, 2131230907, "110101199001011234");
		text(card, 2131230902, phone);
		card.findViewById(2131230945).performClick();
		card.findViewById(2131230774).performClick();
		YijiPayActivity verify = page(card, 18);
		// The SMS code for a card is keyed by the seqId the session holds once the card's page has
		// been submitted.
		text(verify, 2131230909, server.sms.get(PayerSession.getInstance().getSeqId()));
		verify.findViewById(2131230774).performClick();
		until(verify::isFinishing);
		// A finished verification page reports RESULT_OK to the page that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
	}

	/** What CommonUtils.startMacroPay hands to the plug-in: LoadingPage (7) as the root page. */
	private static YijiPayActivity startPay(String userId) {
		// Each order id is "order-" plus the userId, so every test pays its own order.
		server.addOrder("order-" + userId, "咖啡券", "12.00", "示例商家");
		Activity host = Robolectric.setupActivity(Activity.class);
		Bundle bundle = new Bundle();
		bundle.putString("partnerId", "YOUR_PARTNER_ID");
		bundle.putString("orderId", "order-" + userId);
		bundle.putString("opMode", "00");
		bundle.putString("userId", userId);
		bundle.putString("accessId", "access-1");
		// startMacroPay must accept the bundle, and the activity it starts is the loading page of
		// type 7.
		assertTrue(YijixPayHelper.startMacroPay(host, 1, bundle));
		Intent loading = shadowOf(host).getNextStartedActivity();
		assertEquals(7, loading.getIntExtra("activityType", 0));
		return Robolectric.buildActivity(YijiPayActivity.class, loading).setup().get();
	}

	/** The page of the given type that the page from opens next. */
	private static YijiPayActivity page(Activity from, int type) throws InterruptedException {
		// Pages open after background work, hence the wait. peek leaves the Intent in the queue,
		// and get then removes it, so the next call sees the page opened after this one.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type, next.getIntExtra("activityType", 0));
		// The page is built from the very Intent that was started, so it sees the same extras, and
		// setup() takes it up to resumed.
		return Robolectric.buildActivity(YijiPayActivity.class, next).setup().get();
	}

	private static void text(Activity page, int id, String value) {
		((TextView) page.findViewById(id)).setText(value);
	}

}
