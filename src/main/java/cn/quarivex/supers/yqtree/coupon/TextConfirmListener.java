/*
 * Confirms the text dialog opened by showEditDialog: it writes the entered text into dataList at
 * position and shows the save button.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.widgets.InputDialog;

class TextConfirmListener implements DialogInterface.OnClickListener {

	final SelfInfoFragment owner;
	private final int position;
	TextConfirmListener(SelfInfoFragment owner, int position) {
		this.owner=owner;
		this.position=position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		InputDialog inputDialog1=(InputDialog)dialog;
		String text =inputDialog1.getInput();
             // Empty input only shows a toast and does not dismiss, so the dialog stays open for
             // another try.
             if(StringUtils.isEmpty(text)){
             	Toast.makeText(owner.context, "修改内容不能为空", Toast.LENGTH_SHORT).show();
             }
             else{
             	dialog.dismiss();
         		owner.dataList.set(position, text);
                owner.adapter.notifyDataSetChanged();
                owner.sureUpdateView.setVisibility(View.VISIBLE);
             }
	}

}
