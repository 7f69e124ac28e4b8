package com.dorrafen.micropay.payplugin.model;

/**
 * 订单信息 (reply 418) and the partner it is paid to.
 */
public class PayConfig {
	/**
	 * LoadingPage overwrites partnerId with the session's access id before loading starts.
	 */
	public String partnerId, tradeNo, accessId, sellerId, sellerName, tradeDate, tradeName, tradeTitle,
			tradeAmount, tradeType;
	public boolean supportOneKey;
}
