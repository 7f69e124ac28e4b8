/*
 * Maps a tap on the profile list to an action by row index, which follows the order in which
 * handleUserInfoResult fills dataList.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.view.View;
import android.widget.AdapterView;

import cn.quarivex.supers.yqtree.common.CommonUtils;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
	
	final SelfInfoFragment owner;
	
	InfoItemClickListener(SelfInfoFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		String string="";
		switch(position){
		case 0:
			string="用户头像";
			break;
		case 1:
			string="昵称";
			break;
		case 2:
			string="手机号";
			CommonUtils.showMessageDialog(owner.context, "手机账号不可修改");
			break;
		case 3:
			string="性别";
			owner.showSexDialog(position);
			break;
		case 4:string="地址";
		break;
		case 5:
			string="用户等级";
			CommonUtils.showMessageDialog(owner.context, "用户等级不可修改");
			break;
		}
		
		// Only the nickname and address rows take free text; the avatar row sets a label but opens
		// nothing.
		if(position==1||position==4)
			owner.showEditDialog(position, string);
	}

}
