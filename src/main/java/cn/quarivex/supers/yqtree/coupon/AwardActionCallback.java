/*
 * Turns the award list's sell, exchange and contact taps into dialogs and navigation for
 * AwardListFragment2. Each handler first records on the fragment which coupon was tapped, then
 * hands the user's choice to listeners that the fragment owns, such as priceListener,
 * exchangeConfirmListener and openUrlListener. Those listeners therefore work from the fragment
 * fields set here, not from arguments of their own.
 */
package cn.quarivex.supers.yqtree.coupon;

import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.listener.AwardActionListener;
import cn.quarivex.supers.yqtree.model.BusinessItemTag;
import cn.quarivex.supers.yqtree.widgets.InputDialog;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

class AwardActionCallback implements AwardActionListener {
	final AwardListFragment2 awardListFragment2;
AwardActionCallback(AwardListFragment2 awardListFragment2) {
	this.awardListFragment2=awardListFragment2;
}
@Override
public void onSellClick(int sid,int position) {
	InputDialog ip=new InputDialog(awardListFragment2.context);
	// Attaches the row position and sid to the dialog itself, since nothing else in this handler
	// keeps them.
	ip.setTag(new BusinessItemTag(position, sid));
	ip.setFirstTips("请输入出售价格(单位：元)：");
	ip.setPositiveButton("确定",awardListFragment2.priceListener );
	ip.setNegativeButton("取消", awardListFragment2.dismissListener);
	ip.show();
	
}
@Override
public void onExchangeClick(int sid,String awardno,String awardpicUrl,int position) {
	// These fields must be set before the dialog opens, because ExchangeConfirmListener reads
	// awardId and awardNo from the fragment when the user confirms.
	awardListFragment2.exchangeCode=awardpicUrl;
	awardListFragment2.awardId=sid;
	awardListFragment2.awardNo=awardno;
	awardListFragment2.selectedTag=new BusinessItemTag(position,sid);
	// A null awardpicUrl throws NullPointerException here; only the exact string "5555" gets the
	// dialog offering the website or on-site redemption.
	if(awardpicUrl.equals("5555")){
		TipsDialog td=new TipsDialog(awardListFragment2.context);
		td.setTitle("兑奖提示");
		td.setTipsText("请选择兑奖方式？（如果选择现场兑奖，请在工作人员见证下进行，请勿私自兑奖！）");
		td.setPositiveButton("前往官网", awardListFragment2.openUrlListener);
		td.setNegativeButton("现场兑奖", awardListFragment2.exchangeConfirmListener);
		td.show();
	}else{
		TipsDialog td=new TipsDialog(awardListFragment2.context);
		td.setTitle("兑奖提示");
		td.setTipsText("只有在工作人员见证下，兑换才是绝对有效的哦，确定兑换？");
		td.setPositiveButton("确定", awardListFragment2.exchangeConfirmListener);
		td.setNegativeButton("取消", awardListFragment2.dismissListener);
		td.show();
	}
}

@Override
public void onContactClick(int sid,int position) {
	awardListFragment2.selectedTag=new BusinessItemTag(position,sid);
	IntentNavigator.openContact(awardListFragment2, sid);
}
}
