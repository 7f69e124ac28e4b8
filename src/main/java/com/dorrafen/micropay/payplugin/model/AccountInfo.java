package com.dorrafen.micropay.payplugin.model;

/**
 * 支付账户信息 (reply 202), plus the password kept for a remembered account.
 */
public class AccountInfo {
	public String accountNo, userId, accountAlias, accountTitleId, titleName, currency, balance, accountType,
			status, paymodel, creditAmount, creditBalance, freezeAmount, systemAmount, email, userName, realName,
			userStatus, certType, certNo, licenseValidTime, certifyStatus, runtimeStatus, registerFrom, address,
			province, city, mobile, errorNo, errorInfo, isTrustUser, canPayPwdSet;
	public String password, sessionId;

	/** An empty account whose shown fields are "" rather than null. */
	public static AccountInfo create() {
		// Only these five fields become ""; all others, password and sessionId included, stay
		// null.
		AccountInfo info = new AccountInfo();
		info.userName = info.realName = info.email = info.address = info.mobile = "";
		return info;
	}
}
