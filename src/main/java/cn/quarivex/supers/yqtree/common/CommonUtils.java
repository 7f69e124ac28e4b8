package cn.quarivex.supers.yqtree.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.yqtree.base.PreferenceStore;
import cn.quarivex.supers.yqtree.widgets.TipsDialog;

import com.dorrafen.micropay.payplugin.YijixPayHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 基本消息处理
 * 
 *
 */
public class CommonUtils {

    /**
     * 截取到最后一个"-"之后两位字符，出错时原样返回
     * 
     * @param time
     * @return
     */
    public static String truncateToDay(String time) {
        String currentTime;
        try {
            // Keeps everything up to two characters past the last '-'; "2014-05-06 10:00" becomes
            // "2014-05-06". With no '-' it keeps only the first two characters; a null time is
            // caught and returned as null.
            int iend = time.lastIndexOf("-");
            currentTime = time.substring(0, iend + 3);
        } catch (Exception e) {
            currentTime = time;
        }
        return currentTime;
    }

    /**
     * Formats the specified calendar object according to the given pattern,
     * such as <code>yyyy-MM-dd</code>.
     * 
     * @see java.text.SimpleDateFormat
     * @param calendar
     * @param pattern
     *            a valid pattern to use for conversion
     * @return a formatted date
     */
    public static String formatCalendar(Calendar calendar, String pattern) {
        return calendar == null ? null : formatDate(calendar.getTime(), pattern);
    }

    /**
     * Formats the specified date according to the given pattern, such as
     * <code>yyyy-MM-dd</code>.
     * 
     * @see java.text.SimpleDateFormat
     * @param date
     * @param pattern
     *            a valid pattern to use for conversion
     * @return a formatted date
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss".
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // A new SimpleDateFormat is made per call because instances are not thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses the specified date according to the given pattern.
     * 
     * @see java.text.SimpleDateFormat
     * @param date
     * @param pattern
     *            a valid pattern to use for conversion
     * @return the parsed date
     */
    public static Date parseDate(String date, String pattern) {
        if (date == null || date.length() == 0) {
            return null;
        }
        if (pattern == null || pattern.length() == 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        Date parsedDate = null;
        // On parse failure the trace is printed and null is returned; callers must handle null.
        try {
            parsedDate = new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Parse a String to {@link java.util.Date} with the default pattern
     * 'yyyy-MM-dd HH:mm:ss'.
     * 
     * @param date
     * @return the parsed date
     */
    public static Date parseDateTime(String date) {
        return parseDate(date, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * 进行微支付
     * @param activity
     * @param orderId
     * @param accessId
     * @param userId
     */
    public static void startMacroPay(Activity activity, String orderId, String accessId, String userId, int requestCode) {
        // The "partnerId" value is fixed, and "opMode" is always "00".
        Bundle bundle = new Bundle();
        //商户id
        bundle.putString("partnerId", "YOUR_PARTNER_ID");
        //外部订单号
        bundle.putString("orderId", orderId);
        //支付方式
        bundle.putString("opMode", "00");
        //用户id
        bundle.putString("userId", userId);
        //用户token
        bundle.putString("accessId", accessId);
        YijixPayHelper.startMacroPay(activity, requestCode, bundle);
    }

    /**
     * 提示信息
     * @param context
     * @param message
     */
    public static void showMessageDialog(Context context, String message) {
        TipsDialog dialog = new TipsDialog(context);
        dialog.setTipsText(message);
        dialog.setCancelable(true);
        dialog.setNegativeButton("确定", new DismissListener());
        dialog.show();
    }

    /**
     * 以Context进行微支付
     * @param context
     * @param orderId
     * @param accessId
     * @param userId
     */
    public static void startMacroPay(Context context, String orderId, String accessId, String userId, int requestCode) {
        // Throws ClassCastException unless the context is really an Activity.
        startMacroPay((Activity) context, orderId, accessId, userId, requestCode);
    }

    /**
     * 绑定状态设置
     * @param context
     * @param bindState
     */
    public static void saveBindState(Context context, boolean bindState) {
        // Uses the application context so the stored flag is not tied to a short-lived activity.
        PreferenceStore.getInstance(context.getApplicationContext()).putBoolean("bind", bindState);
    }


    /**
     * 绑定状态返回
     * @param context
     * @return
     */
    public static boolean isBound(Context context) {
        return PreferenceStore.getInstance(context.getApplicationContext()).readBooleanWithDefault("bind", false);
    }

    /**
     * 判断不能为空或者默认
     * @param value
     * @param defaultStr
     * @return
     */
    public static String nonBlankOrDefault(String value, String defaultStr) {
        // 去掉空格键
        if (value == null
                || value.equalsIgnoreCase("null")
                || value.trim().equals("")
                || value.trim().equals(
                "－请选择－")) {
            // null, the text "null" in any case, blank or the placeholder "－请选择－" all give
            // defaultStr; a null defaultStr then throws at trim.
            value = defaultStr;
        } else if (value.startsWith("null")) {
            value = value.substring(4, value.length());
        }
        return value.trim();
    }

    /**
     * 文字域空白返回
     * @param value
     * @return
     */
    public static String normalizeText(String value){
        return nonBlankOrDefault(value,"");
    }
    /**
     * 根据等级返回奖项名称
     * @param data
     * @return
     */
    public static String getPrizeName(int data) {
        // Levels 1 to 5 map to named prizes; any other value returns the generic "奖品".
        switch (data){
            case 1:
                return "一等奖";
            case 2:
                return "二等奖";
            case 3:
                return "三等奖";
            case 4:
                return "四等奖";
            case 5:
                return "五等奖";
        }
        return "奖品";
    }

    /**
     * 删除域名
     * @param jid
     * @return
     */
    public static String stripDomain(String jid) {
        String res = null;
        // Empty input gives null. Otherwise the text before the first '@' is returned: "a@b" gives
        // "a", and "@b" gives "".
        if (StringUtils.isEmpty(jid)) {
            res = null;
        } else {
            if (jid.contains("@")) {
                return jid.split("@")[0];
            }
            res = jid;
        }
        return res;
    }
}
