/*
 * Plain public string fields with no behaviour, each null until set.
 */
package com.dorrafen.micropay.payplugin.model;

/**
 * 支付渠道 (reply 404).
 */
public class AccountItem {
	public String partnerId, bankCode, bankName, batch, cardType, channelNo, env, logoUrl, id, owner,
			payChannelApi, publicTag, state, website;
}
