/*
 * Plain public string fields with no methods; other code fills and reads them directly, and each
 * stays null until it is set.
 */
package com.dorrafen.micropay.payplugin.model;

/**
 * 银行渠道 (replies 411 and 608).
 */
public class BankEntry {
	public String instChannelApi, instChannelApiDesc, quota, bankForShort, status, instName, signType, resultType,
			validTime, type, isInterbank, regionType, isIncPra, instructionLength, instructionType,
			instructionBatchMax, memo, bizType, payType, cardType, bankAccount, settleInstId, coInstBankCode,
			smallIcon, horizonImage;
}
