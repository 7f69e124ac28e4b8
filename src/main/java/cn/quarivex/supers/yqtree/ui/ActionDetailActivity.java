/*
 * Shows one shop activity's prize details and runs a shake-to-win draw for it. onCreate reads the
 * activity and shop ids from the Intent and, when both are present, asks for the details through
 * resultHandler. handleDetailResponse fills the views and the buy button's tag,
 * handleErnieResponse picks one of five result dialogs, and handleSaveResponse reports the outcome
 * of saving a prize. Every result dialog goes through the single awardDialog field, each replacing
 * the last. A shake detector created in onStart feeds rollListener, and tapping the prize image
 * calls that same listener.
 */
package cn.quarivex.supers.yqtree.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltevex.lib.ui.ActivityTracker;
import cn.daltevex.lib.ui.ShakeDetector;
import cn.daltevex.lib.ui.ShakeListener;
import cn.daltevex.lib.ui.SoundPlayer;
import cn.daltevex.lib.util.StringUtils;
import cn.daltevex.lib.widgets.CommonTopbar;
import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.adapter.BannerPagerAdapter;
import cn.quarivex.supers.yqtree.base.BaseActivity2;
import cn.quarivex.supers.yqtree.common.CommonUtils;
import cn.quarivex.supers.yqtree.common.IntentNavigator;
import cn.quarivex.supers.yqtree.common.NetworkResultHandler;
import cn.quarivex.supers.yqtree.common.RequestFactory;
import cn.quarivex.supers.yqtree.widgets.ShakeDialog;
import com.a.a.a.b.model.EditableRecord;

public class ActionDetailActivity extends BaseActivity2 {
	/**
	 * Shop and activity ids come from the Intent and are -1 when absent; awardId is set by
	 * showAwardDialog from the winning response's aid.
	 */
	int shopId, activityId, awardId;
	String sessionKey;
	int ernieType;
	boolean resumed=true;
	/**
	 * The one result dialog currently on screen; each show method dismisses it before building its
	 * replacement, so at most one is open through this field.
	 */
	ShakeDialog awardDialog;
	/**
	 * 顶部布局
	 */
	CommonTopbar topbar;
	/**
	 * 震动
	 */
	Vibrator vibrator;
	private TextView recommendNumberText, collectionNumberText,
	shareNumberText, adsNameText, companyNameText;

	private Button actionTypeButton;
	private TextView prizeShowText,scanCountText,shakeCountText;
	private ViewPager prizeImagePager;
	/**
	 * All network replies for this screen go through this handler, which is built with this
	 * activity; onDestroy clears its queue.
	 */
	NetworkResultHandler resultHandler=new ActionDetailCallback(this);


	/**
	 * Package-private so code in the same package can pass in a parsed reply. State 1 means saved;
	 * -1 means the account is signed in on another device, so the login screen is opened as well;
	 * any other value is a plain failure.
	 */
	void handleSaveResponse(EditableRecord response){
		int state= response.getInt("state");
		if (state ==1) {
			showToast("保存成功");
		}
		else if(state==-1) {
			showToast("其它终端登陆了账号，保存失败");
			IntentNavigator.openTwoWayLogin((Context) this, 4);
		}else {
			showToast("保存失败");
		}
	}

	/**
	 * Only states -1, -2, 0 and 1 show a dialog; any other state is ignored and leaves the current
	 * dialog as it is.
	 */
	void handleErnieResponse(EditableRecord response){
		int state= response.getInt("state");
		int ernieNum=response.getInt("ernieNum");
		// A negative remaining count is shown as 0, so it also takes the no-more-chances branch
		// below.
		if(ernieNum<0){
			ernieNum=0;
		}
		// State -1 splits on the remaining count: 0 gives the dialog that offers inviting friends,
		// and any count above 0 gives the plain "cannot draw now" dialog.
		if(state==-1){
			if(ernieNum==0)
				showNoMoreChanceDialog();
			else
				showNoChanceDialog();
		}
		else if(state==-2){
			showGuestLimitDialog();
		}else if (state == 0) {
			showFailDialog(ernieNum);
		}
		else if (state == 1) {
			showAwardDialog(ernieNum,response.getInt("alevel"),response.getString("aname"),response.getInt("aid"));
		}

	}

	//商品详情数据
	void handleDetailResponse(EditableRecord requestor) {
		// State 0 is a failure toast and state 1 fills the screen; any other state changes
		// nothing.
		int state = requestor.getInt("state");
		if (state == 0) {
			showToast("获取数据失败");
		} else {
			if (state == 1) {
				String morefPicture = requestor.getString("morefpicture");
				// Image urls are comma separated, so "a.jpg,b.jpg" gives two pages in the banner
				// pager.
				String[] prizeImages = morefPicture.split(",");
				// 加载商品的详细图片
				BannerPagerAdapter adapter = new BannerPagerAdapter(this,prizeImages);
				prizeImagePager.setAdapter(adapter);
				// 获取商品是否可以销售，1：可以
				int  tradeType = requestor.getInt("tradeType");
				// onAction reads this tag back to decide whether buying is allowed; only a value
				// of 1 permits it, and any other value also hides the button.
				actionTypeButton.setTag(tradeType);
				if (tradeType != 1) {
					actionTypeButton.setVisibility(View.GONE);
				}
				adsNameText.setText(requestor.getString("fname"));

				companyNameText.setText(requestor.getString("sname"));
				// 遍历奖品，每项的等级编号换成等级名称
				String sponsors = requestor.getString("aname");
				StringBuffer sb = new StringBuffer();
				if(!StringUtils.isEmpty(sponsors)){
					// Each "&" entry is cut at its last colon, its first character is read as the
					// prize level, and its first two characters are swapped for that level's name
					// plus a colon. For "1:phone:3", cutting gives "1:phone", the level is 1, and
					// the result is the name for level 1 followed by ":phone".
					String[] sidss = requestor.getString("aname").split("&");
					for (int i = 0; i < sidss.length; i++) {
						String str = sidss[i];
						// If an entry has no colon, substring throws and the entry is appended
						// unchanged; if the first character is not a digit, the already cut text
						// is appended. Either way the loop goes on.
						try{
							int commonLength = str.lastIndexOf(":");

							str = str.substring(0,commonLength);
							int index = Integer.parseInt(str.substring(0,1));
							String des = CommonUtils.getPrizeName(index);
							// replaceAll treats the two-character prefix as a regular expression
							// and replaces every match in the entry, not only the first.
							str = str.replaceAll(sidss[i].substring(0,2), des+":");
						}catch(Exception e){

						}
						sb.append(str+"\n");
					}
				}
				scanCountText.setText("浏览量："+requestor.getInt("fbbrowseNum"));
				shakeCountText.setText("摇奖量："+requestor.getInt("fbjoinNum"));
				// The final text is the prize lines, a blank line, the activity introduction
				// heading, and then the introduction itself.
				prizeShowText.setText(sb.toString()+"\n"+"活动介绍"+"\n"+requestor.getString("fintroduction")+"\n");
			}
		}
	}

	/**
	 * 对话框取消
	 */
	private DialogInterface.OnCancelListener cancelListener = new ActionDetailCancelListener(this);
	private DialogInterface.OnClickListener giveUpListener = new ActionDetailDismissListener(this);
	/**
	 * 保存奖品
	 */
	private DialogInterface.OnClickListener saveAwardListener = new ActionDetailConfirmListener(this);

	/**
	 * 邀请好友
	 */
	private DialogInterface.OnClickListener inviteFriendListener = new ActionDetailDismissListener2(this);

	/**
	 * 用户登陆
	 */
	private DialogInterface.OnClickListener loginListener = new ActionDetailLoginListener(this);

	/**
	 * 没有次数了
	 */
	private DialogInterface.OnClickListener inviteFirstListener = new ActionDetailExitListener(this);

	private ShakeListener rollListener = new ActionDetailPollListener(this);

	/**
	 * 领取奖品
	 * */
	protected void showAwardDialog(int ernieNum,int alevel,String aname,int alid) {
		this.awardId=alid;
		// Closing the old dialog before replacing the field keeps it from staying on screen with
		// no reference to it.
		IntentNavigator.dismissSafely(awardDialog);
		awardDialog = new ShakeDialog(this, true);
		// A count of 0 leaves the dialog without a title, so the remaining draws line appears only
		// when some are left.
		if(ernieNum!=0){
			awardDialog.setTitle("你还有" + ernieNum + "次摇奖机会");
		}
		awardDialog.setTips("恭喜你获得" +CommonUtils.getPrizeName(alevel)+":");
		awardDialog.setMainContent(aname);
		awardDialog.setPositiveButton(getString(R.string.save_award),saveAwardListener);
		awardDialog.setNegativeButton(getString(R.string.giveup_award),giveUpListener);
		awardDialog.setOnCancelListener(cancelListener);
		// Showing a dialog on a finishing activity can fail because its window is going away, so a
		// late reply is simply not shown.
		if(!isFinishing())
			awardDialog.show();
	}

	/**
	 * 摇一摇失败
	 * */
	protected void showFailDialog(int ernieNum) {
		IntentNavigator.dismissSafely(awardDialog);
		awardDialog = new ShakeDialog(this, false);
		if(ernieNum!=0){
			awardDialog.setTitle("你还有" + ernieNum + "次摇奖机会");
		}
		awardDialog.setTips("亲~");
		awardDialog.setMainContent("革命尚未成功，还需继续努力");
		// With no draws left the user is offered to invite friends or go back; otherwise a single
		// button lets them continue.
		if(ernieNum==0){
			awardDialog.setNegativeButton("邀请好友", inviteFriendListener);
			awardDialog.setPositiveButton(getString(R.string.back_text), giveUpListener);
		}else{
			awardDialog.setPositiveButton(getString(R.string.go_on), giveUpListener);
		}

		awardDialog.setOnCancelListener(cancelListener);
		if(!isFinishing())
			awardDialog.show();
	}

	/**
	 * 暂时无法摇奖
	 * */
	protected void showNoChanceDialog() {
		IntentNavigator.dismissSafely(awardDialog);
		awardDialog = new ShakeDialog(this, false);
		awardDialog.setTips("亲~");
		awardDialog.setMainContent("暂时无法摇奖哦！");
		awardDialog.setPositiveButton(getString(R.string.confirm), giveUpListener);
		awardDialog.setOnCancelListener(cancelListener);
		if(!isFinishing())
			awardDialog.show();
	}

	/**
	 * 访客类型，不能摇太多次，只能十次
	 * */
	protected void showGuestLimitDialog() {
		IntentNavigator.dismissSafely(awardDialog);
		awardDialog = new ShakeDialog(this, false);
		awardDialog.setTips("亲~游客状态最多只能摇十次。");
		awardDialog.setMainContent("请先登陆！");
		awardDialog.setPositiveButton(getString(R.string.confirm), loginListener);
		awardDialog.setOnCancelListener(cancelListener);
		if(!isFinishing())
			awardDialog.show();
	}


	/**
	 * 没有多的摇奖机会，请选择邀请好友或者返回首页
	 * */
	protected void showNoMoreChanceDialog() {
		IntentNavigator.dismissSafely(awardDialog);
		awardDialog = new ShakeDialog(this, false);
		awardDialog.setTips("亲~摇奖次数已用完。");
		awardDialog.setMainContent("马上邀请好友，可以增加摇奖次数");
		// The positive button returns to the first screen, and the negative one invites friends to
		// earn more draws.
		awardDialog.setPositiveButton(getString(R.string.backfirst_text), inviteFirstListener);
		awardDialog.setNegativeButton("邀请好友", inviteFriendListener);
		awardDialog.setOnCancelListener(cancelListener);
		if(!isFinishing())
			awardDialog.show();
	}

	/**
	 * 点击事件
	 */
	public void onAction(View view) {
		switch (view.getId()) {
		case R.id.actiontype_Btn:
			int actiontype=0;
			try{
				// Before any detail reply the tag is null, and unboxing it throws; the catch turns
				// that into 0, so the button only shows the "not for sale" toast.
				actiontype = (Integer) actionTypeButton.getTag();
			}catch(Exception e){
				e.toString();
				actiontype = 0;
			}
			if (actiontype == 1) {
				IntentNavigator.openShopping(this, shopId+"");
			} else {
				showToast("该商家暂未开通销售");
			}
			break;
		case R.id.prizetype_ImageV:
			// Tapping the animated prize image starts a draw the same way a physical shake does.
			rollListener.onShake();
			break;
		default:
			break;
		}
	}
	SoundPlayer soundPlayer;
	private ShakeDetector shakeListener;
	private void initViews() {
		soundPlayer=SoundPlayer.getInstance();
		recommendNumberText = (TextView) findViewById(R.id.recommendNumber_TextV);
		collectionNumberText = (TextView) findViewById(R.id.collectionNumber_TextV);
		shareNumberText = (TextView) findViewById(R.id.shareNumber_TextV);
		adsNameText = (TextView) findViewById(R.id.adsname_TextV);
		companyNameText = (TextView) findViewById(R.id.companyname_TextV);
		actionTypeButton = (Button) findViewById(R.id.actiontype_Btn);

		prizeShowText = (TextView) findViewById(R.id.prizeshow_TextV);

		prizeImagePager = (ViewPager) findViewById(R.id.prizeimage_ImageV);

		topbar = (CommonTopbar) findViewById(R.id.topbar);
		topbar.setLeftOnClickListener(new ActionDetailBackListener(this));
		// The session key is read once here and not refreshed while the screen is open.
		sessionKey=appContext.getSessionKey();
		((AnimationDrawable)((ImageView)findViewById(R.id.prizetype_ImageV)).getDrawable()).start();

		recommendNumberText.setText("0次");
		collectionNumberText.setText("0次");
		shareNumberText.setText("0次");

		scanCountText=(TextView) findViewById(R.id.scanCount);
		shakeCountText=(TextView) findViewById(R.id.shakeCount);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_detail);
		Intent intent = getIntent();
		// ernieType defaults to 1, and both ids default to -1 when the caller leaves them out.
		ernieType=intent.getIntExtra("ernieType", 1);
		shopId = intent.getIntExtra("sids", -1);
		activityId = intent.getIntExtra("fids", -1);
		initViews();
		// The detail request is sent only when both ids were supplied; otherwise the views keep
		// their initial values and no progress is shown.
		if (shopId != -1 && activityId != -1) {
			topbar.showProgress();
			sendRequest(RequestFactory.buildFidSidRequest(activityId, shopId), resultHandler);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (vibrator != null) {
			// Stops any vibration still running so it does not outlast the screen.
			vibrator.cancel();
		}
		if(shakeListener != null){
			shakeListener.unregister();
		}
		// Clears every queued callback and message on the handler, so nothing queued runs against
		// a destroyed activity.
		resultHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (vibrator != null) {
			vibrator.cancel();
		}
		if(shakeListener != null){
			shakeListener.unregister();
		}
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new detector is built on every start, tied to whatever activity ActivityTracker
		// reports as current; onPause and onDestroy unregister it.
		shakeListener=new ShakeDetector(ActivityTracker.getInstance().getCurrentActivity());
		shakeListener.setListener(rollListener);
		vibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	}

}
