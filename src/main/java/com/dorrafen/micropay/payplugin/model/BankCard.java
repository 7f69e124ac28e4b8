/*
 * Plain public string fields with no behaviour; other code fills and reads them directly, each
 * null until set.
 */
package com.dorrafen.micropay.payplugin.model;

/**
 * 已绑定的银行卡 (replies 410, 606 and 612).
 */
public class BankCard {
	public String id, userId, serialNumber, bankForShort, bankName, protokollNummer, fullName, bankCardNumber,
			certType, certNumber, phoneNumber, status, createTime, weights, instChannelApi, cardType;
}
