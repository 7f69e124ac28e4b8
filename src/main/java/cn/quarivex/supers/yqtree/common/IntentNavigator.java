/*
 * Static helpers that open the app's screens: each one builds an explicit Intent for one target
 * Activity, puts its arguments in as extras under fixed string keys, and starts it from the given
 * Context, Activity or Fragment. The class holds no state, and the methods do not depend on each
 * other or on call order. The extra keys are the contract with each target screen, and some differ
 * from the parameter names, so a key changed here must also change where the target reads it. The
 * class also has a guarded dialog dismiss and a crash-report dialog built from a CrashReport.
 * Methods that take a plain Context start the Activity without FLAG_ACTIVITY_NEW_TASK, so they
 * expect an Activity context.
 */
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
     * The request code is fixed at 1, so the calling Activity's onActivityResult must match on 1
     * to receive the chosen location.
     */
    public static void openLocation(final Activity context) {
        context.startActivityForResult(new Intent(context, LocationActivity.class), 1);
    }

    /**
     * Unlike openLocation, the caller picks the request code, so several contact picks from one
     * Activity can be told apart in onActivityResult.
     */
    public static void openMyContactForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, MyContactActivity.class), requestCode);
    }

    /**
     * Does nothing when the dialog is null or already hidden, so it can be called from any
     * teardown path without tracking whether the dialog was ever shown.
     */
    public static void dismissSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void openSettings(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * "beforeLogin" carries beforeLogin for the target to read.
     */
    public static void openTwoWayLogin(Context context, int beforeLogin) {
        Intent intent = new Intent(context, TwoWayLoginActivity.class);
        intent.putExtra("beforeLogin", beforeLogin);
        context.startActivity(intent);
    }

    /**
     * Both ids go in as separate int extras under "sids" and "fids", so the target must read them
     * with getIntExtra.
     */
    public static void openActionDetail(Context context, int sids,int fids) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        intent.putExtra("sids", sids);
        intent.putExtra("fids", fids);
        context.startActivity(intent);
    }

    /**
     * The int goes straight into the extras under "caizhong", and the ApiResponse goes through a
     * Bundle under "goodsInfo"; putExtras merges the Bundle into the same extras, so the target
     * reads both from one place. ApiResponse must be Serializable for putSerializable to accept
     * it.
     */
    public static void openBuyCaiP(Context context, int numbers, ApiResponse apiResponse) {
        Intent intent = new Intent(context, BuyCaiPActivity.class);
        intent.putExtra("caizhong", numbers);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsInfo", apiResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds plain text in this order: a line "Version: <name>(<code>)", the device info line,
     * "Exception: <message>", then one line per stack frame from top to bottom.
     */
    public static void showCrashReport(Context context, CrashReport crashReport) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(("Version: " + crashReport.getVersionName() + "(" + crashReport.getVersionCode() + ")" + "\n"));
        buffer.append(crashReport.getDeviceInfo() + "\n");
        buffer.append("Exception: " + crashReport.getMessage() + "\n");
        StackTraceElement[] crashReportStack = crashReport.getStackTrace();
        for (int i = 0; i < crashReportStack.length; i++) {
            buffer.append(crashReportStack[i].toString() + "\n");
        }
        final String reportContent = buffer.toString();
        AlertDialog.Builder reportdialog = new AlertDialog.Builder(context);
        reportdialog.setTitle("Sorry,程序报错了");
        // The dialog shows only this fixed apology; the composed report text is never displayed
        // and goes only to the positive button's listener.
        reportdialog.setMessage("因为手机系统的多样性，程序会遇到一些适配问题而报错。希望你能将错误报告发送给我们，我们会尽快修复这个问题。感谢您的合作！");
        // Submitting hands the report text and context to ReportSendListener; the negative button
        // uses ReportSubmitListener, which dismisses the dialog and then calls exitApp, so either
        // choice ends the dialog.
        reportdialog.setPositiveButton("提交报告", new ReportSendListener(reportContent, context));
        reportdialog.setNegativeButton("确定", new ReportSubmitListener(context));
        // An AlertDialog needs an Activity context with a window, so the context passed in must be
        // an Activity that is still showing.
        reportdialog.create().show();
    }

    public static void openCardConvert(Context context, CardInfo cardInfo) {
        Intent intent = new Intent(context, CardConvertActivity.class);
        // CardInfo goes directly into the extras under "cardInfo" rather than through a Bundle, so
        // the target reads it with the getter that matches how CardInfo is made parcelable or
        // serializable.
        intent.putExtra("cardInfo", cardInfo);
        context.startActivity(intent);
    }

    /**
     * This uses the same "goodsInfo" key as openBuyCaiP, openGoodsDetail and openOrderInput, so
     * the target screens can share code that reads the same ApiResponse extra.
     */
    public static void openSelectCaiP(Context context, ApiResponse apiResponse) {
        Intent intent = new Intent(context, SelectCaiPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsInfo", apiResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The order payload uses the key "orderInfo", not "goodsInfo", so ConfirmOrderActivity must
     * read that key.
     */
    public static void openConfirmOrder(Context context, CachedResponse cacheedResponse) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", cacheedResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openEimChat(Context context, String to) {
        Intent intent = new Intent(context, EimChatActivity.class);
        intent.putExtra("to", to);
        context.startActivity(intent);
    }


    /**
     * The Intent is built from fragment.getActivity(), so the fragment must be attached when this
     * is called.
     */
    public static void openContact(ListFragment fragment, int iaid) {
        Intent intent = new Intent(fragment.getActivity(), ContactActivity.class);
        // Passes iaid as a String under "iaid", so the receiver must read it as a string, not an
        // int.
        intent.putExtra("iaid", new StringBuilder().append(iaid).toString());
        // The Intent starts from the fragment, not the Activity, so the result with request code 1
        // comes back to the fragment's own onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }

    public static void openMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        // The caller is finished after MainActivity starts, so Back from the main screen does not
        // return to it.
        activity.finish();
    }


    public static void openBusinessList(Context context) {
        context.startActivity(new Intent(context, BusinessListActivity.class));
    }

    /**
     * This opens the same ContactActivity as openContact but passes an int under "fid" instead of
     * a string under "iaid"; the target has to handle whichever key the caller supplied.
     */
    public static void openContactByFid(Context context, int fid) {
        Intent intent = new Intent(context, ContactActivity.class);
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }

    /**
     * "saiaid" and "loading" are both int extras read by MynoUseActivity.
     */
    public static void openMynoUse(Context context, int saiaid,int loading) {
        Intent intent = new Intent(context, MynoUseActivity.class);
        intent.putExtra("saiaid", saiaid);
        intent.putExtra("loading",loading);
        context.startActivity(intent);
    }

    public static void openGoodsDetail(Context context, ApiResponse apiResponse) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsInfo", apiResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The id goes in as a String under "sid", while openActionDetail uses int extras under "sids"
     * and "fids".
     */
    public static void openShopping(Context context, String sid) {
        Intent intent = new Intent(context, ShoppingActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    public static void openSearchAll(Context context) {
        context.startActivity(new Intent(context, SearchAllActivity.class));
    }

    /**
     * The key is "choosemore", not the parameter name "type".
     */
    public static void openOtherInfo(Context context, int type) {
        Intent intent = new Intent(context, OtherInfoActivity.class);
        intent.putExtra("choosemore", type);
        context.startActivity(intent);
    }

    public static void openOrderInput(Context context, ApiResponse apiResponse) {
        Intent intent = new Intent(context, OrderInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsInfo", apiResponse);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openQRcode(Context context) {
        context.startActivity(new Intent(context, QRcodeActivity.class));
    }

    /**
     * The key is all lowercase "returnpwd"; extra keys are case-sensitive, so the reader must use
     * this exact spelling.
     */
    public static void openRegister(Context context, int returnPwd) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("returnpwd", returnPwd);
        context.startActivity(intent);
    }

    public static void openAwardsBusiness(Context context) {
        context.startActivity(new Intent(context, AwardsBusinessActivity.class));
    }

    /**
     * The type is stored under the key "what".
     */
    public static void openEimTotal(Context context, int type) {
        Intent intent = new Intent(context, EimTotalActivity.class);
        intent.putExtra("what", type);
        context.startActivity(intent);
    }

    public static void openMyPool(Context context) {
        context.startActivity(new Intent(context, MyPoolActivity.class));
    }

     /**
      * count is stored under the key "count".
      */
     public static void openAddWay(Context context, int count) {
        Intent intent = new Intent(context, AddWayActivity.class);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    public static void openMyAccount(Context context) {
        context.startActivity(new Intent(context, MyAccountActivity.class));
    }

    /**
     * The type is stored under the key "help", which CardHelpActivity reads to choose what to
     * show.
     */
    public static void openCardHelp(Context context, int type) {
        Intent intent = new Intent(context, CardHelpActivity.class);
        intent.putExtra("help", type);
        context.startActivity(intent);
    }


    public static void openMore(Context context) {
        context.startActivity(new Intent(context, MoreActivity.class));
    }

    public static void openCardMain(Context context) {
        context.startActivity(new Intent(context, CardMainActivity.class));
    }

}
