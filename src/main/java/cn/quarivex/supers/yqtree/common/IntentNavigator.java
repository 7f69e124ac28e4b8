package cn.quarivex.supers.yqtree.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import cn.daltevex.lib.image.CrashReport;
import cn.quarivex.supers.card.model.CardInfo;
import cn.quarivex.supers.carddraw.ui.CardConvertActivity;
import cn.quarivex.supers.carddraw.ui.CardHelpActivity;
import cn.quarivex.supers.carddraw.ui.CardMainActivity;
import cn.quarivex.supers.eim.ui.AddWayActivity;
import cn.quarivex.supers.eim.ui.EimChatActivity;
import cn.quarivex.supers.eim.ui.EimTotalActivity;
import cn.quarivex.supers.eim.ui.MyContactActivity;
import cn.quarivex.supers.eim.ui.TwoWayLoginActivity;
import cn.quarivex.supers.yqtree.model.ApiResponse;
import cn.quarivex.supers.yqtree.model.CachedResponse;
import cn.quarivex.supers.yqtree.qrcode.QRcodeActivity;
import cn.quarivex.supers.yqtree.ui.ActionDetailActivity;
import cn.quarivex.supers.yqtree.ui.AwardsBusinessActivity;
import cn.quarivex.supers.yqtree.ui.BusinessListActivity;
import cn.quarivex.supers.yqtree.ui.BuyCaiPActivity;
import cn.quarivex.supers.yqtree.ui.ConfirmOrderActivity;
import cn.quarivex.supers.yqtree.ui.ContactActivity;
import cn.quarivex.supers.yqtree.ui.GoodsDetailActivity;
import cn.quarivex.supers.yqtree.ui.LocationActivity;
import cn.quarivex.supers.yqtree.ui.MainActivity;
import cn.quarivex.supers.yqtree.ui.MoreActivity;
import cn.quarivex.supers.yqtree.ui.MyAccountActivity;
import cn.quarivex.supers.yqtree.ui.MyPoolActivity;
import cn.quarivex.supers.yqtree.ui.MynoUseActivity;
import cn.quarivex.supers.yqtree.ui.OrderInputActivity;
import cn.quarivex.supers.yqtree.ui.OtherInfoActivity;
import cn.quarivex.supers.yqtree.ui.RegisterActivity;
import cn.quarivex.supers.yqtree.ui.SearchAllActivity;
import cn.quarivex.supers.yqtree.ui.SelectCaiPActivity;
import cn.quarivex.supers.yqtree.ui.SettingActivity;
import cn.quarivex.supers.yqtree.ui.ShoppingActivity;

/**
 * 页面跳转
 */
public class IntentNavigator {
    /**
     * Request code is fixed at 1, so the caller's onActivityResult must check for 1.
     */
    public static void openLocation(final Activity context) {
        context.startActivityForResult(new Intent(context, LocationActivity.class), 1);
    }

    public static void openMyContactForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, MyContactActivity.class), requestCode);
    }

    /**
     * Safe to call with null or an already hidden dialog; it only dismisses a showing one.
     */
    public static void dismissSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void openSettings(Context paramActivity) {
        paramActivity.startActivity(new Intent(paramActivity, SettingActivity.class));
    }

    /**
     * "beforeLogin" carries paramInt for the target to read.
     */
    public static void openTwoWayLogin(Context paramActivity, int paramInt) {
        Intent localIntent = new Intent(paramActivity, TwoWayLoginActivity.class);
        localIntent.putExtra("beforeLogin", paramInt);
        paramActivity.startActivity(localIntent);
    }

    public static void openActionDetail(Context paramActivity, int sids,int fids) {
        Intent localIntent = new Intent(paramActivity, ActionDetailActivity.class);
        localIntent.putExtra("sids", sids);
        localIntent.putExtra("fids", fids);
        paramActivity.startActivity(localIntent);
    }

    /**
     * The numbers argument travels under the extra key "caizhong", and the goods data as a
     * Serializable under "goodsInfo".
     */
    public static void openBuyCaiP(Context paramContext, int numbers, ApiResponse apiResponse) {
        Intent localIntent = new Intent(paramContext, BuyCaiPActivity.class);
        localIntent.putExtra("caizhong", numbers);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("goodsInfo", apiResponse);
        localIntent.putExtras(localBundle);
        paramContext.startActivity(localIntent);
    }

    /**
     * Builds a plain-text report of version, device info, message and one stack frame per line,
     * then offers to submit it or exit.
     */
    public static void showCrashReport(Context paramContext, CrashReport crashReport) {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(("Version: " + crashReport.getVersionName() + "(" + crashReport.getVersionCode() + ")" + "\n"));
        localStringBuffer.append(crashReport.getDeviceInfo() + "\n");
        localStringBuffer.append("Exception: " + crashReport.getMessage() + "\n");
        // Loop assumes getStackTrace returns a non-null array.
        StackTraceElement[] crashReportStack = crashReport.getStackTrace();
        for (int i = 0; i < crashReportStack.length; i++) {
            localStringBuffer.append(crashReportStack[i].toString() + "\n");
        }
        final String reportContent = localStringBuffer.toString();
        AlertDialog.Builder reportdialog = new AlertDialog.Builder(paramContext);
        reportdialog.setTitle("Sorry,程序报错了");
        reportdialog.setMessage("因为手机系统的多样性，程序会遇到一些适配问题而报错。希望你能将错误报告发送给我们，我们会尽快修复这个问题。感谢您的合作！");
        // "提交报告" sends reportContent; "确定" exits the app through ReportSubmitListener.
        reportdialog.setPositiveButton("提交报告", new ReportSendListener(reportContent, paramContext));
        reportdialog.setNegativeButton("确定", new ReportSubmitListener(paramContext));
        reportdialog.create().show();
    }

    public static void openCardConvert(Context paramContext, CardInfo cardInfo) {
        Intent localIntent = new Intent(paramContext, CardConvertActivity.class);
        localIntent.putExtra("cardInfo", cardInfo);
        paramContext.startActivity(localIntent);
    }

    public static void openSelectCaiP(Context paramContext, ApiResponse apiResponse) {
        Intent localIntent = new Intent(paramContext, SelectCaiPActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("goodsInfo", apiResponse);
        localIntent.putExtras(localBundle);
        paramContext.startActivity(localIntent);
    }

    public static void openConfirmOrder(Context paramContext, CachedResponse cacheedResponse) {
        Intent localIntent = new Intent(paramContext, ConfirmOrderActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("orderInfo", cacheedResponse);
        localIntent.putExtras(localBundle);
        paramContext.startActivity(localIntent);
    }

    public static void openEimChat(Context paramContext, String to) {
        Intent localIntent = new Intent(paramContext, EimChatActivity.class);
        localIntent.putExtra("to", to);
        paramContext.startActivity(localIntent);
    }


    /**
     * Started from the fragment so the result returns to the fragment's onActivityResult with
     * request code 1.
     */
    public static void openContact(ListFragment fragment, int nature) {
        Intent localIntent = new Intent(fragment.getActivity(), ContactActivity.class);
        // Passes nature as a String under "iaid", so the receiver must read it as a string, not an
        // int.
        localIntent.putExtra("iaid", new StringBuilder().append(nature).toString());
        fragment.startActivityForResult(localIntent, 1);
    }

    /**
     * Finishes the caller so back does not return to it.
     */
    public static void openMain(Activity paramActivity) {
        paramActivity.startActivity(new Intent(paramActivity, MainActivity.class));
        paramActivity.finish();
    }


    public static void openBusinessList(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, BusinessListActivity.class));
    }

    /**
     * Opens ContactActivity with an int "fid", not the string "iaid" used by openContact.
     */
    public static void openContactByFid(Context paramContext, int fid) {
        Intent localIntent = new Intent(paramContext, ContactActivity.class);
        localIntent.putExtra("fid", fid);
        paramContext.startActivity(localIntent);
    }

    public static void openMynoUse(Context paramContext, int saiaid,int loading) {
        Intent localIntent = new Intent(paramContext, MynoUseActivity.class);
        localIntent.putExtra("saiaid", saiaid);
        localIntent.putExtra("loading",loading);
        paramContext.startActivity(localIntent);
    }

    public static void openGoodsDetail(Context paramContext, ApiResponse apiResponse) {
        Intent localIntent = new Intent(paramContext, GoodsDetailActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("goodsInfo", apiResponse);
        localIntent.putExtras(localBundle);
        paramContext.startActivity(localIntent);
    }

    /**
     * sid is passed as a String here, while other screens use int ids.
     */
    public static void openShopping(Context paramContext, String sid) {
        Intent localIntent = new Intent(paramContext, ShoppingActivity.class);
        localIntent.putExtra("sid", sid);
        paramContext.startActivity(localIntent);
    }

    public static void openSearchAll(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, SearchAllActivity.class));
    }

    /**
     * The type is stored under the key "choosemore".
     */
    public static void openOtherInfo(Context paramContext, int type) {
        Intent localIntent = new Intent(paramContext, OtherInfoActivity.class);
        localIntent.putExtra("choosemore", type);
        paramContext.startActivity(localIntent);
    }

    public static void openOrderInput(Context paramContext, ApiResponse paramBusinessDetails) {
        Intent localIntent = new Intent(paramContext, OrderInputActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putSerializable("goodsInfo", paramBusinessDetails);
        localIntent.putExtras(localBundle);
        paramContext.startActivity(localIntent);
    }

    public static void openQRcode(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, QRcodeActivity.class));
    }

    public static void openRegister(Context paramContext, int paramInt) {
        Intent localIntent = new Intent(paramContext, RegisterActivity.class);
        localIntent.putExtra("returnpwd", paramInt);
        paramContext.startActivity(localIntent);
    }

    public static void openAwardsBusiness(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, AwardsBusinessActivity.class));
    }

    /**
     * The type is stored under the key "what".
     */
    public static void openEimTotal(Context paramContext, int type) {
        Intent localIntent = new Intent(paramContext, EimTotalActivity.class);
        localIntent.putExtra("what", type);
        paramContext.startActivity(localIntent);
    }

    public static void openMyPool(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, MyPoolActivity.class));
    }

     /**
      * paramInt is stored under the key "count".
      */
     public static void openAddWay(Context paramContext, int paramInt) {
        Intent localIntent = new Intent(paramContext, AddWayActivity.class);
        localIntent.putExtra("count", paramInt);
        paramContext.startActivity(localIntent);
    }

    public static void openMyAccount(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, MyAccountActivity.class));
    }

    /**
     * The type is stored under the key "help".
     */
    public static void openCardHelp(Context paramContext, int type) {
        Intent localIntent = new Intent(paramContext, CardHelpActivity.class);
        localIntent.putExtra("help", type);
        paramContext.startActivity(localIntent);
    }


    public static void openMore(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, MoreActivity.class));
    }

    public static void openCardMain(Context paramContext) {
        paramContext.startActivity(new Intent(paramContext, CardMainActivity.class));
    }

}
