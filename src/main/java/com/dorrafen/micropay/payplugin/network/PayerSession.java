/*
 * Keeps the plugin's process-wide login, trade, order and account state in one lazily created
 * instance, plus a static context and SharedPreferences. init must run first: it stores the
 * context, initializes DialogHelper, opens the network connection through
 * PayRequests.getNetworkManage and then loads the preferences that saveUserInfo, loadAccounts and
 * rememberUser rely on. Remembered logins are kept as a single comma-separated "name:password"
 * string under a key chosen by ServerConfig.isTestMode(), not by this class's own testMode field.
 * loadAccounts turns that string and the current user into accountList, promoteAccount reorders
 * the list, and getDefaultUserName reads its first entry.
 */
package com.dorrafen.micropay.payplugin.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.sdk.net.api.exception.ConnectionException;
import com.dorrafen.micropay.payplugin.model.AccountInfo;
import com.dorrafen.micropay.payplugin.model.AccountItem;
import com.dorrafen.micropay.payplugin.model.BankCard;
import com.dorrafen.micropay.payplugin.model.PayConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Code usually obtains the object through getInstance(). The public constructor can also make
 * separate objects; these share the static context and preferences but none of the instance
 * fields.
 */
public final class PayerSession {
	private static Context appContext;
    /**
     * This stays null until init runs, so saveUserInfo, loadAccounts and rememberUser throw
     * NullPointerException if they are called before init.
     */
    private static SharedPreferences preferences = null;
    private static PayerSession instance = null;

    private boolean testMode = false;
    private boolean sdkEnabled;
    private PayConfig config = new PayConfig();
	private String userName;
	private String verifyCode;
	private String mobile;
	private String userId;
	private String sessionId;
	private boolean loginPending;
	private boolean refreshed;
	private boolean ready;
	private String tradeKey;
	private String accessId;
	private String sellerId;
	private String orderNo;
	private AccountInfo currentAccount;
	private String tradeAmount;
	private String tradeName;
	private BankCard listener;
	private String tradeMemo;
	private String currentUser;
	private AccountInfo defaultAccount = AccountInfo.create();

	/**
	 * This list holds whatever setUserItems supplies. accountList below holds AccountInfo entries
	 * and is rebuilt by loadAccounts.
	 */
	private ArrayList userItems = new ArrayList();

	private ArrayList accountList = new ArrayList();

	private boolean autoLogin;
	private String seqId;
	private String bankId;
	private String bankName;
	private String agreementTitle;
	private String agreementUrl;
	
	public PayerSession() {}
	
    /**
     * A ConnectionException from opening the connection is printed, and the preferences are still
     * loaded afterwards.
     */
    public static void init(Context context) {
        appContext = context;
        try {
			DialogHelper.initContext(context);
            PayRequests.getNetworkManage(appContext);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }

        preferences = appContext.getSharedPreferences("pluginTestDemo", Context.MODE_PRIVATE);
    }

    /**
     * Moves a matching "name:password" entry to the front, or puts a new entry at the front. A
     * match needs both the name and the password to be equal. For example, with "a:1,b:2" stored,
     * saving b/2 gives "b:2,a:1" and saving c/3 gives "c:3,a:1,b:2". Saving a/9 over "a:1" gives
     * "a:9,a:1".
     */
    private static void saveUserInfo(String userName, String password) {

        SharedPreferences.Editor editor = preferences.edit();
        String position = null;

        String value = null;

        // The key follows ServerConfig.isTestMode(), so test and production lists are stored
        // separately.
        value = preferences.getString(ServerConfig.isTestMode() ? "userInfoInTest" : "userInfoInProduct", null);
        if (value != null) {
            String[] values = value.split(",");
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(userName + ":" + password)) {
                    // The index is kept as a String and later compared with String.valueOf(i), so
                    // exactly that one entry is skipped when the list is rebuilt.
                    position = String.valueOf(i);
                    break;
                }
            }
            boolean exist = position != null;
            value = "";
            if (exist) {
                value += userName + ":" + password;
                for (int i = 0; i < values.length; i++) {
                    if (position.equals(String.valueOf(i))) {
                        continue;
                    }
                    value += "," + values[i];
                }
            } else {
                value = userName + ":" + password + "," + value;
            }
            editor.putString(ServerConfig.isTestMode() ? "userInfoInTest" : "userInfoInProduct", value);
            editor.apply();
        } else {
            editor.putString(ServerConfig.isTestMode() ? "userInfoInTest" : "userInfoInProduct", userName + ":" + password);
            editor.apply();
        }
    }

	public static PayerSession getInstance() {
		if (instance == null) {
			instance = new PayerSession();
		}
		return instance;
	}

    public static boolean hasAppContext() {
		return appContext != null;
	}

    public static File getCacheFile() {
		return hasAppContext() ? appContext.getCacheDir() : new File("/");
	}

	public final boolean isTestMode() {
		return this.testMode;
	}

	public final String getUserId() {
		return this.userId;
	}

	/**
	 * The current user, if set, goes first, carrying currentAccount's password, or null when there
	 * is no currentAccount. Stored entries follow in stored order, and any entry whose name equals
	 * the current user is skipped. For example, with "b:2,a:x:y" stored and currentUser "a", the
	 * list is a, then b with password 2. Names come from the text before the first ':'. The limit
	 * of 2 keeps any later ':' in the password. An entry with no ':' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void loadAccounts() {
		accountList.clear();
		if (null != currentUser) {
			AccountInfo accountInfo = AccountInfo.create();
			accountInfo.userName = currentUser;
			if (null != currentAccount) {
				accountInfo.password = currentAccount.password;
			}
			accountList.add(accountInfo);
		}

		String value = null;
        value = preferences.getString(ServerConfig.isTestMode() ? "userInfoInTest" : "userInfoInProduct", null);
		if (value != null) {
			String[] values = value.split(",");
			for (int i = 0; i < values.length; i++) {
				AccountInfo accountInfo = AccountInfo.create();
				accountInfo.userName = values[i].split(":")[0];
				accountInfo.password = values[i].split(":", 2)[1];
				if (null != currentUser && currentUser.equals(accountInfo.userName)) {
					continue;
				}
				accountList.add(accountInfo);
			}
		}
	}

	/**
	 * The first entry is the current user after loadAccounts, or the most recently saved login
	 * when there is no current user.
	 */
	public final String getDefaultUserName() {
		if (accountList.size() == 0) {
			return null;
		} else {
			return (((AccountInfo) accountList.get(0))).userName;
		}
	}

	public final ArrayList getAccountList() {
		return accountList;
	}

	/**
	 * Removes only the first item whose bankName equals the fixed literal. The loop breaks right
	 * after remove(), so the iterator is not advanced after the list changes. An item with a null
	 * bankName throws NullPointerException.
	 */
	public final void removeNamedItems(ArrayList arrayList) {
		Iterator iter = arrayList.iterator();
		while (iter.hasNext()) {
			AccountItem item = (AccountItem) iter.next();
			if (item.bankName.equals("银联")) {
				arrayList.remove(item);
				break;
			}
		}
	}

	public final void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public final void setTradeInfo(String tradeAmount, String tradeName) {
		this.tradeAmount = tradeAmount;
		this.tradeName = tradeName;
	}

	public final void setCurrentAccount(AccountInfo current) {
		this.currentAccount = current;
	}

	public final void setReady(boolean ready) {
		this.ready = true;
	}

	public final void setConfig(PayConfig config) {
		this.config = config;
	}

	public final void setListener(BankCard listener) {
		this.listener = listener;
	}

	public final String getCurrentUser() {
		return this.currentUser;
	}

	public final void setDefaultAccount(AccountInfo defaultAccount) {
		this.defaultAccount = defaultAccount;
	}

	public final void setTradeMemo(String tradeMemo) {
		this.tradeMemo = tradeMemo;
	}

	/**
	 * Does nothing if either argument is null. When there is no current user, it saves. Otherwise
	 * it saves only when the name equals both currentUser and the stored userName.
	 */
	public final void rememberUser(String userName, String password) {
		if ((null == userName) || (null == password)) {
			return;
		} else {
			if (null == currentUser)
				saveUserInfo(userName, password);
			else if (null != currentUser && currentUser.equals(userName)
					&& null != this.userName
					&& this.userName.equals(userName)) {
				saveUserInfo(userName, password);
			}
		}
	}

	public final void setUserItems(ArrayList userItems) {
		this.userItems = userItems;
	}

	public final void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public final String getTradeMemo() {
		return this.tradeMemo;
	}

	public final void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public final void setLoginPending(boolean loginPending) {
		if (!this.loginPending) {
			this.loginPending = true;
		}
		
	}

	public final String getTradeAmount() {
		return this.tradeAmount;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final void markRefreshed(boolean isRefresed) {
		this.refreshed = true;
	}

	public final String getTradeName() {
		return this.tradeName;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public final void setSdkDisabled(boolean disabled) {
		this.sdkEnabled = false;
	}

	public final String getVerifyCode() {
		return this.verifyCode;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public final BankCard getListener() {
		return this.listener;
	}

	public final void setTradeKey(String tradeKey) {
		this.tradeKey = tradeKey;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	public final void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public final String getMobile() {
		return this.mobile;
	}

	public final void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public final boolean isAutoLogin() {
		return this.autoLogin;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserName() {
		return this.userName;
	}

	/**
	 * Moves the first entry with this name to index 0; when no entry matches, the list is left
	 * unchanged.
	 */
	public final void promoteAccount(String targetUser) {
		for (int i = 0; i < accountList.size(); i++) {
			AccountInfo accountInfo = (AccountInfo)accountList.get(i);
			if (accountInfo.userName.equals(targetUser)) {
				accountList.remove(i);
				accountList.add(0, accountInfo);
				break;
			}
		}
	}

	public final String getOrderNo() {
		return this.orderNo;
	}

	/**
	 * Within this class, this is the only place loginPending and refreshed are set back to false.
	 */
	public final void resetFlags() {
		this.loginPending = false;
		this.refreshed = false;
	}

	public final PayConfig getConfig() {
		return this.config;
	}

	/**
	 * Replaces a null set through setDefaultAccount with a fresh AccountInfo, so callers never get
	 * null back.
	 */
	public final AccountInfo getDefaultAccount() {
		if (defaultAccount == null)
			defaultAccount = AccountInfo.create();
		return this.defaultAccount;
	}
	public final boolean isLoginPending() {
		return this.loginPending;
    }

	public final boolean isRefreshed() {
		return this.refreshed;
    }

	public final ArrayList getUserItems() {
		return this.userItems;
    }

	public final boolean isSdkEnabled() {
		return this.sdkEnabled;
    }

	public final String getTradeKey() {
		return this.tradeKey;
    }

	public final String getSellerId() {
		return this.sellerId;
    }

	public final String getAccessId() {
		return this.accessId;
	}

	/** seqId of the last quick-sign application (605), used by 613 and 614. */
	public final void saveSeqId(String seqId) {
		this.seqId = seqId;
	}

	public final String getSeqId() {
		return this.seqId;
	}

	public final String getBankId() {
		return this.bankId;
	}

	public final void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/** Title and address of the agreement that page 14 shows. */
	public final void openUrl(String title, String url) {
		this.agreementTitle = title;
		this.agreementUrl = url;
	}

	public final String getAgreementTitle() {
		return this.agreementTitle;
	}

	public final String getAgreementUrl() {
		return this.agreementUrl;
	}
}
