/*
 * Sends payment requests and turns their replies into session state. Each public static method
 * builds a fresh PayerApi around one LoadCallback, mostly reads ids from the shared PayerSession,
 * and usually sends one request through PayRequests. A ResponseHandler routes each reply back to
 * handleResponse on that same instance. handleResponse picks a branch by the reply's option code,
 * parses rows into model objects, stores them in the session and reports to the callback. Branches
 * 404 and 411 send a follow-up request instead of reporting. When a send inside a try throws, the
 * exception is only printed and the callback never hears back.
 */
package com.dorrafen.micropay.payplugin.network;

import android.util.Log;

import com.a.a.a.b.model.EditableRecord;
import com.welvatra.sdk.client.api.message.Message2;
import com.dorrafen.micropay.payplugin.model.AccountInfo;
import com.dorrafen.micropay.payplugin.model.AccountItem;
import com.dorrafen.micropay.payplugin.model.BankCard;
import com.dorrafen.micropay.payplugin.model.BankEntry;
import com.dorrafen.micropay.payplugin.model.PayConfig;

import java.util.ArrayList;

public final class PayerApi {
	/**
	 * Created per instance with a back reference, so each reply reaches the callback of the call
	 * that sent the request.
	 */
	private ResultHandler responseCallback;

	private LoadCallback callback;
	/**
	 * Session singleton shared by every instance; what one reply stores here is what later
	 * requests read.
	 */
	private PayerSession accountState;

	/**
	 * Private, so instances exist only inside the static entry points, one per request.
	 */
	private PayerApi(LoadCallback callback) {
		this.responseCallback = new ResponseHandler(this);

		this.callback = callback;
		accountState = PayerSession.getInstance();
	}

	public static void loadUserInfo(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.queryUserInfo();
	}
	/**
	 * The user name, when it is set, takes precedence over the default user name as the queried
	 * id.
	 */
	private void queryUserInfo() {

		String userId =accountState.getDefaultUserName();
		if (accountState.getUserName() != null) {
			userId =accountState.getUserName();
		}
		String partnerId = accountState.getConfig().partnerId;

		Log.v("YijixPayerTag" , "userId:userId:userId: "+ userId);
		Log.v("YijixPayerTag" , "partnerId:partnerId:partnerId: "+ partnerId);
		try {
			PayRequests.queryUserAccount(userId, partnerId, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void requestVerification(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.requestVerify();
	}
	private void requestVerify() {

		// getDefaultAccount() is read outside the try, so it must already be set, for example by a
		// successful 202 reply, or the exception reaches the caller.
		String userId =accountState.getDefaultAccount().userId;

		String sellerId = accountState.getConfig().partnerId;
		String sellerName =accountState.getSellerId();
		String orderNo =accountState.getOrderNo();

		try {
			PayRequests.confirmPayment(sellerName, orderNo, userId, "", sellerId, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadBankList(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.requestBankList();
	}
	private void requestBankList() {

		// Same precondition as requestVerify: the default account must be set before this call.
		String userId =accountState.getDefaultAccount().userId;
		String partnerId = accountState.getConfig().partnerId;


		Log.v("YijixPayerTag" , "userId:userId:userId: "+ userId);
		Log.v("YijixPayerTag" , "partnerId:partnerId:partnerId: "+ partnerId);
		try {
			// Only the response handler is passed; the ids read above go only to the log.
			PayRequests.requestDeviceInfo(responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadAccount(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.fetchAccountInfo();
	}

	private void fetchAccountInfo() {
		// With no login pending there is nothing to fetch, so success is reported at once with a
		// null message; callbacks must accept a null message.
		if (!accountState.isLoginPending())
		{
			callback.onLoadResult(true, null);
			return;
		}

		// Past this point a login is pending, and the default account must be set because its
		// userId is read outside the try.
		String userId =accountState.getDefaultAccount().userId;
		String partnerId = accountState.getConfig().partnerId;
		Log.v("YijixPayerTag" , "userId:userId:userId: "+ userId);
		Log.v("YijixPayerTag" , "partnerId:partnerId:partnerId: "+ partnerId);
		try {
			PayRequests.queryUserOrders(partnerId, userId, responseCallback);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void queryAccountBalance(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.queryBalance();
	}
	private void queryBalance() {

		try {
			// Here the session reads sit inside the try, so a failure while reading them is
			// printed rather than thrown to the caller.
			String accessId =accountState.getAccessId();
			PayRequests.requestMessage(accountState.getSellerId(), accessId, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void queryTradeRecords(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.queryTrades();
	}
	private void queryTrades() {
		try {
			// The default user name is sent here; unlike queryUserInfo, getUserName() is not
			// consulted.
			String userId =accountState.getDefaultUserName();
			// The session's access id is passed in the order-number position.
			String orderNo =accountState.getAccessId();
			PayRequests.requestOrderStatus(accountState.getSellerId() , userId, orderNo, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Takes every field from the caller and reads nothing from the session; the instance exists
	 * only to supply its response handler.
	 */
	public static void bindCard(String partnerId, String cardType, String cardNumber, String mobile,
								String userName, String certType, String certNumber, LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		try {
			PayRequests.createTrade(partnerId, cardType, cardNumber, mobile, userName, certType, certNumber, api.responseCallback);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void loadAccountDetail(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.securityCheck();
	}
	private void securityCheck() {

		String partnerId = accountState.getConfig().partnerId;
		String userId =accountState.getDefaultUserName();

		// Both a null user id and the literal text "null" count as missing; failure is then
		// reported with a null message and no request is sent.
		if ((userId == null)||(partnerId == null)||userId.equals("null")) {
			callback.onLoadResult(false, null);
			return;
		}

		Log.v("YijixPayerTag" , "loadAccountInfo: "+ userId);
		try {
			PayRequests.requestSecurityCheck(userId, partnerId, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * A reply whose level is not 101 fails at once, whatever its option. Each branch below returns
	 * after at most one callback or one follow-up request. An option not listed here produces no
	 * callback at all.
	 */
	protected final void handleResponse(Message2 message) {

		if (message.getLevel() != 101)
		{
			this.callback.onLoadResult(false, message);
			return;
		}
		// Option 202 carries the account profile; a nonzero error code fails without touching the
		// session.
		if (message.getOption() == 202) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();
				AccountInfo accountData = new AccountInfo();
				accountData.accountNo = record.getString("accountNo");
				accountData.userId = record.getString("userId");
				accountData.accountAlias = record.getString("accountAlias");
				accountData.accountTitleId = record.getString("accountTitleId");
				accountData.titleName = record.getString("titleName");
				accountData.currency = record.getString("currency");
				accountData.balance = record.getString("balance");
				accountData.accountType = record.getString("accountType");
				accountData.status = record.getString("status");
				accountData.paymodel = record.getString("paymodel");
				accountData.creditAmount = record.getString("creditAmount");
				accountData.creditBalance = record.getString("creditBalance");
				accountData.freezeAmount = record.getString("freezeAmount");
				accountData.systemAmount = record.getString("systemAmount");
				accountData.email = record.getString("email");
				accountData.userName = record.getString("userName");
				accountData.realName = record.getString("realName");
				accountData.userStatus = record.getString("userStatus");
				accountData.certType = record.getString("certType");
				accountData.certNo = record.getString("certNo");
				accountData.licenseValidTime =  record.getString("licenseValidTime");
				accountData.certifyStatus = record.getString("certifyStatus");
				accountData.runtimeStatus = record.getString("runtimeStatus");
				accountData.registerFrom = record.getString("registerFrom");
				accountData.address = record.getString("address");
				accountData.province = record.getString("province");
				accountData.city = record.getString("city");
				accountData.mobile = record.getString("mobile");
				accountData.errorNo = record.getString("error_no");
				accountData.errorInfo = record.getString("error_info");
				accountData.isTrustUser  = record.getString("isTrustUser");
				accountData.canPayPwdSet  = record.getString("canPayPwdSet");

				// On success the parsed account always becomes the default. It also becomes the
				// current account only when its userId equals the current user: with current "u1",
				// a reply for "u1" sets both, while a reply for "u2" sets only the default.
				accountState.setDefaultAccount(accountData);

				if (accountState.getCurrentUser() != null)
				{
					if (accountState.getCurrentUser().equals(accountData.userId))
					{
						accountState.setCurrentAccount(accountData);
					}
				}

				callback.onLoadResult(true, message);
				return;
			}
			callback.onLoadResult(false, message);
			return;
		}
		if (message.getOption() == 419) {
			if (message.getErrorCode() == 0) {
				String tradeNo = message.toPacket().getString("tradeNo");

				Log.v("YijixPayerTag" , "tradeNo:  " + tradeNo);
				// The trade number is written into the live config object, so later reads of the
				// config see it without a call to setConfig.
				accountState.getConfig().tradeNo = tradeNo;
				callback.onLoadResult(true, message);
				return;
			}
			String error = message.getPrimaryText();
			if (error.equals("-10510"))
			{
				PayerSession session = accountState;
			}

			callback.onLoadResult(false, message);
			return;
		}
		if (message.getOption() == 420) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();
				// The form value is only logged; the callback receives the message and can read
				// the value from it.
				String unionPayTn = record.getString("form");

				Log.v("YijixPayerTag" , "unionPayTn:  "+ unionPayTn);

				callback.onLoadResult(true, message);
				return;
			}
			callback.onLoadResult(false, message);
			return;
		}

		// Option 404 returns a list of rows, each carrying partner, bank and channel fields.
		if (message.getOption() == 404) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();

				ArrayList<AccountItem> accountItems = new ArrayList<AccountItem>();
				// Rows are one-based: for a size() of 3, the loop selects rows 1, 2 and 3.
				for (int i = 0; i < record.size(); i++) {
					record.selectRow(i + 1);

					AccountItem accountItem = new AccountItem();
					accountItem.partnerId = record.getString("partnerId");
					accountItem.bankCode = record.getString("bankCode");
					accountItem.bankName = record.getString("bankName");
					accountItem.batch = record.getString("batch");
					accountItem.cardType = record.getString("cardType");
					accountItem.channelNo = record.getString("channelNo");
					accountItem.env = record.getString("env");
					accountItem.logoUrl = record.getString("logoUrl");
					accountItem.id = record.getString("id");
					accountItem.owner = record.getString("owner");
					accountItem.payChannelApi = record.getString("payChannelApi");
					accountItem.publicTag = record.getString("publicTag");
					accountItem.state = record.getString("state");
					accountItem.website = record.getString("website");

					accountItems.add(accountItem);
			    }

				accountState.removeNamedItems(accountItems);

				// No callback here: fetchAccountInfo on this instance either reports success at
				// once or sends queryUserOrders, whose reply comes back through this method.
				fetchAccountInfo();
				return;
			}
			this.callback.onLoadResult(false, message);
			return;
		}

		if (message.getOption() == 410) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();

				ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
				// Each row becomes a BankCard, with record field names matching the BankCard
				// fields.
				for (int i = 0; i < record.size(); i++) {
					record.selectRow(i + 1);

					BankCard bankBean = new BankCard();
					bankBean.id = record.getString("id");
					bankBean.userId = record.getString("userId");
					bankBean.serialNumber = record.getString("serialNumber");
					bankBean.bankForShort = record.getString("bankForShort");
					bankBean.bankName = record.getString("bankName");
					bankBean.protokollNummer = record.getString("protokollNummer");
					bankBean.fullName = record.getString("fullName");
					bankBean.bankCardNumber = record.getString("bankCardNumber");
					bankBean.certType = record.getString("certType");
					bankBean.certNumber = record.getString("certNumber");
					bankBean.phoneNumber = record.getString("phoneNumber");
					bankBean.status = record.getString("status");
					bankBean.createTime = record.getString("createTime");
					bankBean.weights = record.getString("weights");
					bankBean.instChannelApi = record.getString("instChannelApi");
					bankBean.cardType = record.getString("cardType");

					Log.v("YijixPayerTag", "bankBean.fullName  " + bankBean.fullName);
					Log.v("YijixPayerTag", "bankBean.serialNumber  " + bankBean.serialNumber);
					Log.v("YijixPayerTag", "bankBean.instChannelApi  " + bankBean.instChannelApi);

					// Cards whose status is "3" are left out of the stored list.
					if (!bankBean.status.equals("3"))
					{
						bankCards.add(bankBean);
					}

				}

				accountState.setUserItems(bankCards);
				this.callback.onLoadResult(true, message);
				return;
			}

			// A failed card query still reports success, after setting the stored cards to an
			// empty list.
			accountState.setUserItems(new ArrayList<BankCard>());
			this.callback.onLoadResult(true, message);
			return;
		}

		if (message.getOption() == 411) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();

				ArrayList<BankEntry> bankEntries = new ArrayList<BankEntry>();
				// Each row becomes a BankEntry, copied field by field under matching names.
				for (int i = 0; i < record.size(); i++) {
					record.selectRow(i + 1);

					BankEntry bankBean = new BankEntry();
					bankBean.instChannelApi = record.getString("instChannelApi");
					bankBean.instChannelApiDesc = record.getString("instChannelApiDesc");
					bankBean.quota = record.getString("quota");
					bankBean.bankForShort = record.getString("bankForShort");
					bankBean.status = record.getString("status");
					bankBean.instName = record.getString("instName");
					bankBean.signType = record.getString("signType");
					bankBean.resultType = record.getString("resultType");
					bankBean.validTime = record.getString("validTime");
					bankBean.type = record.getString("type");
					bankBean.isInterbank = record.getString("isInterbank");
					bankBean.regionType= record.getString("regionType");
					bankBean.isIncPra = record.getString("isIncPra");
					bankBean.instructionLength = record.getString("instructionLength");
					bankBean.instructionType = record.getString("instructionType");
					bankBean.instructionBatchMax = record.getString("instructionBatchMax");
					bankBean.memo = record.getString("memo");
					bankBean.bizType = record.getString("bizType");
					bankBean.payType = record.getString("payType");
					bankBean.cardType = record.getString("cardType");
					bankBean.bankAccount = record.getString("bankAccount");
					bankBean.settleInstId = record.getString("settleInstId");
					bankBean.coInstBankCode = record.getString("coInstBankCode");
					bankBean.smallIcon = record.getString("smallIcon");
					bankBean.horizonImage = record.getString("horizonImage");

					Log.v("YijixPayerTag", "bankBean.bankName: " + bankBean.instName);
					Log.v("YijixPayerTag", "bankBean.cardType: " + bankBean.cardType);
					Log.v("YijixPayerTag", "bankBean.instChannelApi: " + bankBean.instChannelApi);

					bankEntries.add(bankBean);
				}

				// Bank entries are cached before the partner-info request, and the callback waits
				// for that request's reply; if sending it throws, the method returns with no
				// callback.
				BankIconCache.updateBankConfigs(bankEntries);

				String sellerId = accountState.getConfig().partnerId;

				Log.v("YijixPayerTag", "partnerId:partnerId:partnerId: "+ sellerId);
				try {
					PayRequests.requestPartnerInfo(sellerId, responseCallback);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			this.callback.onLoadResult(false, message);
			return;
		}

		if (message.getOption() == 418) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();

				PayConfig config = new PayConfig();

				// Partner id, access id and seller id are carried over because setConfig below
				// replaces the whole config object.
				config.partnerId = accountState.getConfig().partnerId;
				config.accessId = accountState.getAccessId();
				config.sellerId = accountState.getSellerId();

				config.sellerName = record.getString("sellerName");
				config.tradeDate = record.getString("tradeDate");
				config.tradeName = record.getString("tradeName");
				// tradeTitle takes the same tradeName field as tradeName.
				config.tradeTitle = record.getString("tradeName");
				config.tradeAmount = record.getString("tradeAmount");
				config.tradeType = record.getString("tradeType");

				// Only the exact text "true" under the key supprotOneKey enables one-key pay; any
				// other value, including "TRUE", disables it.
				if (record.getString("supprotOneKey").equals("true")) {
					config.supportOneKey = true;
				} else {
					config.supportOneKey = false;
				}

				// Replaces the session config as a whole; the three fields copied above are the
				// only ones kept from the old config.
				accountState.setConfig(config);
				callback.onLoadResult(true, message);
				return;
			}
			callback.onLoadResult(false, message);
			return;
		}

		if (message.getOption() == 421) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();
				// The reply's orderId is the value that setUserId stores in the session.
				String orderId = record.getString("orderId");
				this.accountState.setUserId(orderId);
				this.callback.onLoadResult(true, message);
				return;
			}
			this.callback.onLoadResult(false, message);
			return;
		}

		if (message.getOption() == 606) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();

				ArrayList<BankCard> bankCards = new ArrayList<BankCard>();
				// This reply uses different field names from 410: seqId fills serialNumber,
				// bankCode fills bankForShort, and bankName fills both bankName and fullName. No
				// status filter is applied.
				for (int i = 0; i < record.size(); i++) {
					record.selectRow(i + 1);

					BankCard bankBean = new BankCard();
					bankBean.serialNumber = record.getString("seqId");
					bankBean.bankForShort = record.getString("bankCode");
					bankBean.bankName = record.getString("bankName");

					bankBean.fullName = record.getString("bankName");
					bankBean.bankCardNumber = record.getString("bankAccountNumber");

					Log.v("YijixPayerTag", "bankBean.fullName  " + bankBean.fullName);

					bankCards.add(bankBean);
				}

				accountState.setUserItems(bankCards);
				this.callback.onLoadResult(true, message);
				return;
			}

			// As with 410, failure sets the stored cards to an empty list and still reports
			// success.
			accountState.setUserItems(new ArrayList<BankCard>());
			this.callback.onLoadResult(true, message);
			return;
		}
		if (message.getOption() == 608) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();

				ArrayList<BankEntry> bankEntries = new ArrayList<BankEntry>();
				// Only bank code, name and logo are read per row, so the other BankEntry fields
				// stay unset.
				for (int i = 0; i < record.size(); i++) {
					record.selectRow(i + 1);

					BankEntry bankBean = new BankEntry();
					bankBean.bankForShort = record.getString("bankCode");
					bankBean.instName = record.getString("bankName");
					// The single logoUrl field serves as both the small icon and the horizontal
					// image.
					bankBean.smallIcon = record.getString("logoUrl");
					bankBean.horizonImage = record.getString("logoUrl");

					Log.v("YijixPayerTag", "bankBean.bankName: " + bankBean.instName);
                    Log.v("YijixPayerTag", "bankBean.bankForShort: "+ bankBean.bankForShort);
					bankEntries.add(bankBean);
				}
				BankIconCache.updateBankConfigs(bankEntries);

				// The session is marked ready only after the bank list from this reply is cached.
				accountState.setReady(true);
				this.callback.onLoadResult(true, message);
				return;
			}
			this.callback.onLoadResult(false, message);
			return;
		}

		if (message.getOption() == 609) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();
				String usePayPwd = record.getString("usePayPwd");
				Log.v("YijixPayerTag" , "609: needUsePayPwd "+ usePayPwd);

				// Only the exact text "false" turns auto login off; "true" or any other value
				// turns it on.
				if (usePayPwd.equals("false"))
				{
					accountState.setAutoLogin(false);
				} else {
					accountState.setAutoLogin(true);
				}

				this.callback.onLoadResult(true, message);
				return;
			}
			this.callback.onLoadResult(false, message);
			return;
		}

		if (message.getOption() == 611) {
			if (message.getErrorCode() == 0) {
				EditableRecord record = message.toPacket();
				String usePayPwd = record.getString("usePayPwd");
				Log.v("YijixPayerTag" , "611:  "+ usePayPwd);

				// Same mapping as option 609: only "false" turns auto login off.
				if (usePayPwd.equals("false"))
				{
					accountState.setAutoLogin(false);
				} else {
					accountState.setAutoLogin(true);
				}

				this.callback.onLoadResult(true, message);
				return;
			}
			this.callback.onLoadResult(false, message);
			return;
		}


	}
}
