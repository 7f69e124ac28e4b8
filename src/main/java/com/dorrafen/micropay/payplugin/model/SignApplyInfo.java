/*
 * Plain public string fields with no behaviour, each null until set.
 */
package com.dorrafen.micropay.payplugin.model;

/**
 * 快捷签约申请结果 (reply 605).
 */
public class SignApplyInfo {
	public String signApplyType, seqId, payId, amount, bankName;
}
