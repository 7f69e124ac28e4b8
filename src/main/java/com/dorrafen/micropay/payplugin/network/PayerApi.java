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

/**
 * One PayerApi instance serves a single request flow; each static entry point builds a fresh
 * instance so responses route back to the callback that started that flow.
 */
public final class PayerApi {
	private ResultHandler responseCallback;

	private LoadCallback callback;
	private PayerSession accountState;

	private PayerApi(LoadCallback callback) {
		// The handler forwards every network result to handleResponse on this instance, so chained
		// requests issued from handleResponse reuse the same callback.
		this.responseCallback = new ResponseHandler(this);

		this.callback = callback;
		accountState = PayerSession.getInstance();
	}

	public static void loadUserInfo(LoadCallback callback)
	{
		PayerApi api = new PayerApi(callback);
		api.queryUserInfo();
	}
	private void queryUserInfo() {

		// An explicitly set user name takes precedence over the default one; the default is only a
		// fallback when getUserName returns null.
		String userId =accountState.getDefaultUserName();
		if (accountState.getUserName() != null) {
			userId =accountState.getUserName();
		}
		String partnerId = accountState.getConfig().partnerId;

		Log.v("YijixPayerTag" , "userId:userId:userId: "+ userId);
		Log.v("YijixPayerTag" , "partnerId:partnerId:partnerId: "+ partnerId);
		// Request failures are only printed here, so the callback is never invoked when
		// queryUserAccount throws.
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

		// Requires a default account to be set already, normally by a successful 202 response;
		// otherwise getDefaultAccount may not hold the expected user.
		String userId =accountState.getDefaultAccount().userId;

		String sellerId = accountState.getConfig().partnerId;
		String sellerName =accountState.getSellerId();
		String orderNo =accountState.getOrderNo();

		try {
			// The empty string fills the fifth-from-last argument; the partner id from the config
			// is passed as the seller id.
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

		// The user and partner ids are read only for logging; requestDeviceInfo takes no account
		// data.
		String userId =accountState.getDefaultAccount().userId;
		String partnerId = accountState.getConfig().partnerId;


		Log.v("YijixPayerTag" , "userId:userId:userId: "+ userId);
		Log.v("YijixPayerTag" , "partnerId:partnerId:partnerId: "+ partnerId);
		try {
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

	/**
	 * When no login is pending this finishes immediately with success and sends no request.
	 */
	private void fetchAccountInfo() {
		if (!accountState.isLoginPending())
		{
			callback.onLoadResult(true, null);
			return;
		}

		String userId =accountState.getDefaultAccount().userId;
		String partnerId = accountState.getConfig().partnerId;
		Log.v("YijixPayerTag" , "userId:userId:userId: "+ userId);
		Log.v("YijixPayerTag" , "partnerId:partnerId:partnerId: "+ partnerId);
		try {
			// The early return keeps the catch path separate; on an exception the callback is not
			// notified.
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
	/**
	 * Both ids come from session state, so the session must already hold the seller id and access
	 * id.
	 */
	private void queryBalance() {

		try {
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
			String userId =accountState.getDefaultUserName();
			// The access id is sent in the order number position of requestOrderStatus.
			String orderNo =accountState.getAccessId();
			PayRequests.requestOrderStatus(accountState.getSellerId() , userId, orderNo, responseCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Static and callback-driven like the other entry points, but builds the request directly
	 * instead of through a private helper.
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

		// The literal string "null" is rejected as well as a real null, so a user name stored by
		// string conversion of null still fails fast without a request.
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
	 * Every response must carry return code 101 to be parsed; any other code reports failure with
	 * the raw message. Branches then dispatch on function id, and each branch returns, so at most
	 * one runs.
	 */
	protected final void handleResponse(Message2 paramMessage2) {

		if (paramMessage2.getLevel() != 101)
		{
			this.callback.onLoadResult(false, paramMessage2);
			return;
		}
		if (paramMessage2.getOption() == 202) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();
				AccountInfo accountData = new AccountInfo();
				accountData.accountNo = localRecord.getString("accountNo");
				accountData.userId = localRecord.getString("userId");
				accountData.accountAlias = localRecord.getString("accountAlias");
				accountData.accountTitleId = localRecord.getString("accountTitleId");
				accountData.titleName = localRecord.getString("titleName");
				accountData.currency = localRecord.getString("currency");
				accountData.balance = localRecord.getString("balance");
				accountData.accountType = localRecord.getString("accountType");
				accountData.status = localRecord.getString("status");
				accountData.paymodel = localRecord.getString("paymodel");
				accountData.creditAmount = localRecord.getString("creditAmount");
				accountData.creditBalance = localRecord.getString("creditBalance");
				accountData.freezeAmount = localRecord.getString("freezeAmount");
				accountData.systemAmount = localRecord.getString("systemAmount");
				accountData.email = localRecord.getString("email");
				accountData.userName = localRecord.getString("userName");
				accountData.realName = localRecord.getString("realName");
				accountData.userStatus = localRecord.getString("userStatus");
				accountData.certType = localRecord.getString("certType");
				accountData.certNo = localRecord.getString("certNo");
				accountData.licenseValidTime =  localRecord.getString("licenseValidTime");
				accountData.certifyStatus = localRecord.getString("certifyStatus");
				accountData.runtimeStatus = localRecord.getString("runtimeStatus");
				accountData.registerFrom = localRecord.getString("registerFrom");
				accountData.address = localRecord.getString("address");
				accountData.province = localRecord.getString("province");
				accountData.city = localRecord.getString("city");
				accountData.mobile = localRecord.getString("mobile");
				accountData.errorNo = localRecord.getString("error_no");
				accountData.errorInfo = localRecord.getString("error_info");
				accountData.isTrustUser  = localRecord.getString("isTrustUser");
				accountData.canPayPwdSet  = localRecord.getString("canPayPwdSet");

				// The parsed account always replaces the default account; it becomes the current
				// account only when its userId matches the current user.
				accountState.setDefaultAccount(accountData);

				if (accountState.getCurrentUser() != null)
				{
					if (accountState.getCurrentUser().equals(accountData.userId))
					{
						accountState.setCurrentAccount(accountData);
					}
				}

				callback.onLoadResult(true, paramMessage2);
				return;
			}
			callback.onLoadResult(false, paramMessage2);
			return;
		}
		if (paramMessage2.getOption() == 419) {
			if (paramMessage2.getErrorCode() == 0) {
				String string = paramMessage2.toPacket().getString("tradeNo");

				Log.v("YijixPayerTag" , "tradeNo:  " + string);
				accountState.getConfig().tradeNo = string;
				callback.onLoadResult(true, paramMessage2);
				return;
			}
			String error = paramMessage2.getPrimaryText();
			// This error code is singled out, but the branch has no effect, so it still ends in
			// the plain failure callback below.
			if (error.equals("-10510"))
			{
				PayerSession session = accountState;
			}

			callback.onLoadResult(false, paramMessage2);
			return;
		}
		if (paramMessage2.getOption() == 420) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();
				String string = localRecord.getString("form");

				Log.v("YijixPayerTag" , "unionPayTn:  "+ string);

				callback.onLoadResult(true, paramMessage2);
				return;
			}
			callback.onLoadResult(false, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 404) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();

				ArrayList<AccountItem> accountItems = new ArrayList<AccountItem>();
				for (int i = 0; i < localRecord.size(); i++) {
					// Record rows are selected starting at 1, so row i of the loop maps to
					// selectRow(i + 1).
					localRecord.selectRow(i + 1);

					AccountItem accountItem = new AccountItem();
					accountItem.partnerId = localRecord.getString("partnerId");
					accountItem.bankCode = localRecord.getString("bankCode");
					accountItem.bankName = localRecord.getString("bankName");
					accountItem.batch = localRecord.getString("batch");
					accountItem.cardType = localRecord.getString("cardType");
					accountItem.channelNo = localRecord.getString("channelNo");
					accountItem.env = localRecord.getString("env");
					accountItem.logoUrl = localRecord.getString("logoUrl");
					accountItem.id = localRecord.getString("id");
					accountItem.owner = localRecord.getString("owner");
					accountItem.payChannelApi = localRecord.getString("payChannelApi");
					accountItem.publicTag = localRecord.getString("publicTag");
					accountItem.state = localRecord.getString("state");
					accountItem.website = localRecord.getString("website");

					accountItems.add(accountItem);
			    }

				// This branch does not call the callback directly; it continues into
				// fetchAccountInfo, which either finishes immediately or issues another request.
				accountState.removeNamedItems(accountItems);

				fetchAccountInfo();
				return;
			}
			this.callback.onLoadResult(false, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 410) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();

				ArrayList<BankCard> localItemList = new ArrayList<BankCard>();
				for (int i = 0; i < localRecord.size(); i++) {
					localRecord.selectRow(i + 1);

					BankCard bankBean = new BankCard();
					bankBean.id = localRecord.getString("id");
					bankBean.userId = localRecord.getString("userId");
					bankBean.serialNumber = localRecord.getString("serialNumber");
					bankBean.bankForShort = localRecord.getString("bankForShort");
					bankBean.bankName = localRecord.getString("bankName");
					bankBean.protokollNummer = localRecord.getString("protokollNummer");
					bankBean.fullName = localRecord.getString("fullName");
					bankBean.bankCardNumber = localRecord.getString("bankCardNumber");
					bankBean.certType = localRecord.getString("certType");
					bankBean.certNumber = localRecord.getString("certNumber");
					bankBean.phoneNumber = localRecord.getString("phoneNumber");
					bankBean.status = localRecord.getString("status");
					bankBean.createTime = localRecord.getString("createTime");
					bankBean.weights = localRecord.getString("weights");
					bankBean.instChannelApi = localRecord.getString("instChannelApi");
					bankBean.cardType = localRecord.getString("cardType");

					Log.v("YijixPayerTag", "bankBean.fullName  " + bankBean.fullName);
					Log.v("YijixPayerTag", "bankBean.serialNumber  " + bankBean.serialNumber);
					Log.v("YijixPayerTag", "bankBean.instChannelApi  " + bankBean.instChannelApi);

					// Cards with status "3" are left out of the list; status must be non-null or
					// this comparison throws.
					if (!bankBean.status.equals("3"))
					{
						localItemList.add(bankBean);
					}

				}

				accountState.setUserItems(localItemList);
				this.callback.onLoadResult(true, paramMessage2);
				return;
			}

			// A failed card query is still reported as success, with an empty card list stored in
			// the session.
			accountState.setUserItems(new ArrayList<BankCard>());
			this.callback.onLoadResult(true, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 411) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();

				ArrayList<BankEntry> localItemList = new ArrayList<BankEntry>();
				for (int i = 0; i < localRecord.size(); i++) {
					localRecord.selectRow(i + 1);

					BankEntry bankBean = new BankEntry();
					bankBean.instChannelApi = localRecord.getString("instChannelApi");
					bankBean.instChannelApiDesc = localRecord.getString("instChannelApiDesc");
					bankBean.quota = localRecord.getString("quota");
					bankBean.bankForShort = localRecord.getString("bankForShort");
					bankBean.status = localRecord.getString("status");
					bankBean.instName = localRecord.getString("instName");
					bankBean.signType = localRecord.getString("signType");
					bankBean.resultType = localRecord.getString("resultType");
					bankBean.validTime = localRecord.getString("validTime");
					bankBean.type = localRecord.getString("type");
					bankBean.isInterbank = localRecord.getString("isInterbank");
					bankBean.regionType= localRecord.getString("regionType");
					bankBean.isIncPra = localRecord.getString("isIncPra");
					bankBean.instructionLength = localRecord.getString("instructionLength");
					bankBean.instructionType = localRecord.getString("instructionType");
					bankBean.instructionBatchMax = localRecord.getString("instructionBatchMax");
					bankBean.memo = localRecord.getString("memo");
					bankBean.bizType = localRecord.getString("bizType");
					bankBean.payType = localRecord.getString("payType");
					bankBean.cardType = localRecord.getString("cardType");
					bankBean.bankAccount = localRecord.getString("bankAccount");
					bankBean.settleInstId = localRecord.getString("settleInstId");
					bankBean.coInstBankCode = localRecord.getString("coInstBankCode");
					bankBean.smallIcon = localRecord.getString("smallIcon");
					bankBean.horizonImage = localRecord.getString("horizonImage");

					Log.v("YijixPayerTag", "bankBean.bankName: " + bankBean.instName);
					Log.v("YijixPayerTag", "bankBean.cardType: " + bankBean.cardType);
					Log.v("YijixPayerTag", "bankBean.instChannelApi: " + bankBean.instChannelApi);

					localItemList.add(bankBean);
				}

				// The bank list is stored first, then the partner info request chains on the same
				// handler; the caller's callback fires only from the 418 response.
				BankIconCache.updateBankConfigs(localItemList);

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
			this.callback.onLoadResult(false, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 418) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();

				PayConfig config = new PayConfig();

				// Partner id, access id and seller id are carried over because setConfig below
				// replaces the whole config object.
				config.partnerId = accountState.getConfig().partnerId;
				config.accessId = accountState.getAccessId();
				config.sellerId = accountState.getSellerId();

				config.sellerName = localRecord.getString("sellerName");
				config.tradeDate = localRecord.getString("tradeDate");
				config.tradeName = localRecord.getString("tradeName");
				// tradeTitle and tradeName are both filled from the same "tradeName" field.
				config.tradeTitle = localRecord.getString("tradeName");
				config.tradeAmount = localRecord.getString("tradeAmount");
				config.tradeType = localRecord.getString("tradeType");

				// The field name is read as spelled; only the exact string "true" enables one-key
				// support, and a missing value throws here.
				if (localRecord.getString("supprotOneKey").equals("true")) {
					config.supportOneKey = true;
				} else {
					config.supportOneKey = false;
				}

				accountState.setConfig(config);
				callback.onLoadResult(true, paramMessage2);
				return;
			}
			callback.onLoadResult(false, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 421) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();
				String string = localRecord.getString("orderId");
				this.accountState.setUserId(string);
				this.callback.onLoadResult(true, paramMessage2);
				return;
			}
			this.callback.onLoadResult(false, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 606) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();

				ArrayList<BankCard> localItemList = new ArrayList<BankCard>();
				for (int i = 0; i < localRecord.size(); i++) {
					localRecord.selectRow(i + 1);

					BankCard bankBean = new BankCard();
					bankBean.serialNumber = localRecord.getString("seqId");
					bankBean.bankForShort = localRecord.getString("bankCode");
					bankBean.bankName = localRecord.getString("bankName");

					bankBean.fullName = localRecord.getString("bankName");
					bankBean.bankCardNumber = localRecord.getString("bankAccountNumber");

					Log.v("YijixPayerTag", "bankBean.fullName  " + bankBean.fullName);

					localItemList.add(bankBean);
				}

				accountState.setUserItems(localItemList);
				this.callback.onLoadResult(true, paramMessage2);
				return;
			}

			// As with 410, a failed query is reported as success with an empty card list.
			accountState.setUserItems(new ArrayList<BankCard>());
			this.callback.onLoadResult(true, paramMessage2);
			return;
		}
		if (paramMessage2.getOption() == 608) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();

				ArrayList<BankEntry> localItemList = new ArrayList<BankEntry>();
				for (int i = 0; i < localRecord.size(); i++) {
					localRecord.selectRow(i + 1);

					BankEntry bankBean = new BankEntry();
					bankBean.bankForShort = localRecord.getString("bankCode");
					bankBean.instName = localRecord.getString("bankName");
					bankBean.smallIcon = localRecord.getString("logoUrl");
					bankBean.horizonImage = localRecord.getString("logoUrl");

					Log.v("YijixPayerTag", "bankBean.bankName: " + bankBean.instName);
                    Log.v("YijixPayerTag", "bankBean.bankForShort: "+ bankBean.bankForShort);
					localItemList.add(bankBean);
				}
				BankIconCache.updateBankConfigs(localItemList);

				// The session is marked ready only after the bank icon configs have been updated.
				accountState.setReady(true);
				this.callback.onLoadResult(true, paramMessage2);
				return;
			}
			this.callback.onLoadResult(false, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 609) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();
				String string = localRecord.getString("usePayPwd");
				Log.v("YijixPayerTag" , "609: needUsePayPwd "+ string);

				// Only the exact value "false" turns auto login off; any other non-null value
				// turns it on.
				if (string.equals("false"))
				{
					accountState.setAutoLogin(false);
				} else {
					accountState.setAutoLogin(true);
				}

				this.callback.onLoadResult(true, paramMessage2);
				return;
			}
			this.callback.onLoadResult(false, paramMessage2);
			return;
		}

		if (paramMessage2.getOption() == 611) {
			if (paramMessage2.getErrorCode() == 0) {
				EditableRecord localRecord = paramMessage2.toPacket();
				String string = localRecord.getString("usePayPwd");
				Log.v("YijixPayerTag" , "611:  "+ string);

				if (string.equals("false"))
				{
					accountState.setAutoLogin(false);
				} else {
					accountState.setAutoLogin(true);
				}

				this.callback.onLoadResult(true, paramMessage2);
				return;
			}
			this.callback.onLoadResult(false, paramMessage2);
			return;
		}


	}
}
