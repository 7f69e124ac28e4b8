/*
 * Shows the user's profile as a six-row list, lets some rows be edited in dialogs and saved, and
 * offers a second panel for changing the password. Requests go out through dispatchRequest with
 * the shared requestCallback, which routes each reply to the password, profile-load or
 * profile-save handler. The listener classes work on the package fields directly: dataList holds
 * the row values by position, and selectedSex carries the sex dialog's choice. sureUpdateView
 * appears once a row is edited and is hidden after a successful save.
 */
package cn.quarivex.supers.yqtree.coupon;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.daltevex.lib.util.LogUtils;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.SelfInfoAdapter;
import cn.quarivex.supers.yqtree.base.TopbarFragment;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.model.UserAccount;
import cn.quarivex.supers.yqtree.widgets.InputDialog;
import com.kv.client.sdk.api.data.model.reader.Record;

import java.util.ArrayList;
import java.util.List;

public class SelfInfoFragment extends TopbarFragment{
	private TextView updatePwdView;
	SelfInfoAdapter adapter;
	ListView listView;
	/**
	 * handleUserInfoResult fixes the row order: 0 avatar, 1 nickname, 2 phone, 3 sex, 4 address, 5
	 * level. The item-click switch and the edit dialogs index into the list by that order.
	 */
	List dataList =new ArrayList();
	private TextView completeUpdateView;
	TextView balanceText,sureUpdateView;
	View selfInfoLayout,updateLayout;
	private TextView backView;
	EditText oldPwdInput,newPwdInput,confirmPwdInput;
	String oldPassword,newPassword,confirmPassword,selectedSex;
	private AdapterView.OnItemClickListener itemClickListener=new InfoItemClickListener(this);
	NetworkResultHandler requestCallback=new SelfInfoResultCallback(this);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        View v=inflater.inflate(R.layout.self_info, null);
        listView=(ListView)v.findViewById(R.id.account_list);
        completeUpdateView=(TextView)v.findViewById(R.id.complish_update);
        balanceText=(TextView)v.findViewById(R.id.rmb);
        sureUpdateView=(TextView)v.findViewById(R.id.sureUpdate);
        sureUpdateView.setText(getString(R.string.sureupdate_text));
        // The save button stays hidden until a dialog changes a row.
        sureUpdateView.setVisibility(View.GONE);
        updatePwdView=(TextView)v.findViewById(R.id.updatePwd);
        updatePwdView.setText(R.string.updatePwd);
        selfInfoLayout=v.findViewById(R.id.selfinfo_layout);
        updateLayout=v.findViewById(R.id.update_layout);
        backView=(TextView)v.findViewById(R.id.back);
        oldPwdInput=(EditText)v.findViewById(R.id.old_pwd);
        newPwdInput=(EditText)v.findViewById(R.id.new_pwd);
        confirmPwdInput=(EditText)v.findViewById(R.id.confire_pwd);
	    return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter=new SelfInfoAdapter(context, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		backView.setOnClickListener(new ShowInfoClickListener(this));
		completeUpdateView.setOnClickListener(new PasswordSubmitListener(this));
		sureUpdateView.setOnClickListener(new InfoSaveClickListener(this));
		updatePwdView.setOnClickListener(new ShowUpdateClickListener(this));
		showTopBarLoading();
		// The profile rows load on start. The balance line shows 0 until a 206/174 reply replaces
		// it.
		dispatchRequest(RequestFactory.buildUidRequest(app.getUid()), requestCallback);
		balanceText.setText("余额(人民币)："+0+" 元");
	}

	/**
	 * 处理修改密码的返回结果，成功后更新本地保存的账户
	 * @param record
	 */
	void handlePasswordResult(Record record){
		// State 1 saves the account with the new password and the returned signature, and -1 sends
		// the user to login. States 0, 2 and 3 only show a toast, and any other state does
		// nothing.
		int i=record.getInt("state");
			if(i==0)
				showToast("密码修改失败！");
			else if(i==-1){
				showToast("你已下线，请重新登陆");
				IntentNavigator.openTwoWayLogin(context, 4);
			}
			else if(i==1){
				 String sig=record.getString("signature");
				showToast("密码修改成功！");
				 UserAccount pu= app.getUserAccount();
				 pu.setPassword(newPassword);
				 pu.setSignature(sig);
				 app.saveUserAccount(pu);
				}
			else if(i==2)
				showToast("该用户不存在！");
			else if(i==3)
				showToast("用户旧密码错误！");
	}
	
	final void handleUserInfoResult(Record record){
		int i=record.getInt("state");
			if(i==0)
				showToast("该用户不存在！");
			else if(i==1){
				// The list is cleared first so that a repeated load replaces the six rows instead
				// of appending six more.
				dataList.clear();
				dataList.add(record.getString("headportrait"));
				dataList.add(record.getString("uname"));
				dataList.add(record.getString("phoneNumber"));
				dataList.add(record.getString("sex"));
				dataList.add(record.getString("uaddress"));
				int k=record.getInt("ulevel");
				// A level of 0 is shown as level 1 with a suffix; any other value is shown as its
				// bare number, so 3 becomes "3".
				dataList.add(k==0?"1级":String.valueOf(k));
				adapter.notifyDataSetChanged();
			}
			else  LogUtils.debug("MarketHandler", "state=="+i);
	}
	
	final void handleUpdateInfoResult(Record record){
		int i=record.getInt("state");
			if(i==0)
				showToast("用户信息修改失败！");
			else if(i==1) {
				showToast("用户信息修改成功！");
				// On failure the save button stays visible so the edit can be sent again.
				sureUpdateView.setVisibility(View.GONE);
			}
			else  LogUtils.debug("MarketHandler", "state=="+i);
	}
	
	void showSexDialog(final int position){
		// Item 0 is shown pre-checked, but selectedSex is set only when an item is tapped, which
		// is why SexConfirmListener falls back to entry 0.
		new AlertDialog.Builder(context)
				 .setTitle("请选择你要修改的性别:")
				 .setSingleChoiceItems(R.array.sexarray, 0, new SexChoiceListener(this))
				 .setPositiveButton(getString(R.string.confirm), new SexConfirmListener(this,position))
				             .create()
				             .show();
	}
	
	void showEditDialog(final int position,String title){
            // TextConfirmListener casts the dialog back to InputDialog to read the text, so this
            // must stay an InputDialog.
            final InputDialog inputD=new InputDialog(context);
            inputD.setFirstTips("请输入你要修改的"+title);
            inputD.setPositiveButton("确定", new TextConfirmListener(this,position));
            inputD.setNegativeButton("取消", new DismissClickListener(this));
            inputD.show();
	}
	

	
	@Override
	public void onDestroy() {
		// Clears anything still queued on the callback so that no reply reaches this fragment
		// after it is destroyed.
		requestCallback.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	

	
}
