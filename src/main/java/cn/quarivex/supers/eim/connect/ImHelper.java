/*
 * Static helpers for the messaging layer that hold no state of their own. They derive an index
 * letter from a name's pinyin, format chat timestamps relative to now, and build JIDs. They also
 * start and stop the three IM services, and add roster entries or send presence over the shared
 * connection from ConnectionHolder. Both send methods check authentication first and log instead
 * of throwing when the connection is down.
 */
package cn.quarivex.supers.eim.connect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.daltevex.lib.pinyin.PinyinConverter;
import cn.daltevex.lib.util.LogUtils;
import cn.daltevex.lib.util.StringUtils;
import cn.quarivex.supers.eim.data.ConnectionHolder;
import cn.quarivex.supers.eim.service.IMChatService;
import cn.quarivex.supers.eim.service.IMContactService;
import cn.quarivex.supers.eim.service.ReConnectService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class ImHelper {

    /**
     * 获取名称拼音的首字母
     *
     * @return 大写字母A-Z，否则返回#
     */
    public static String getIndexLetter(PinyinConverter service, String name) {
        String indexLetter = null;
        // Only the first character of the converted text matters, and unlike getPinyinInitial
        // nothing here catches a failure from the conversion or the substring.
        String firstLetter = service.toPinyin(name);// 进行拼音转换
        indexLetter = firstLetter.substring(0, 1).toUpperCase();

        // For example, a name converting to "zhang" gives "Z", while a result starting with a
        // digit or symbol gives "#".
        if (!indexLetter.matches("[A-Z]")) {
            // 进行补位
            indexLetter = "#";
        }
        return indexLetter;
    }

    /**
     * 格式化聊天记录的时间
     */
    public static String formatMessageTime(String dateStr) {

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Formatting the current time and parsing it back drops the milliseconds, so both instants
        // compared below have whole-second precision.
        Date date1 = new Date();
        String nowDate = format.format(date1);
        try {
            date1 = format.parse(nowDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = null;
        }

        String timeText = "";
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(date);
            int year = now.get(Calendar.YEAR);
            int month1 = now.get(Calendar.MONTH) + 1;
            int day = now.get(Calendar.DAY_OF_MONTH);
            // HOUR is the 12-hour field with values 0 to 11, so the AM/PM prefix is what tells the
            // two halves of the day apart.
            int hour = now.get(Calendar.HOUR);
            String AMPM = "";
            if (now.get(Calendar.AM_PM) == 0) {
                AMPM = "上午  ";
            } else {
                AMPM = "下午  ";
            }

            int minute = now.get(Calendar.MINUTE);

            Log.e("day", "days=" + date1.getTime() + "**" + date.getTime());

            Log.e("day", "dayss=" + (date1.getTime() - date.getTime()));

            // Counts whole elapsed days, truncated, not calendar days: a gap of 30 hours gives 1
            // and so the "昨天" prefix, while a gap of 23 hours gives 0 even if the date has
            // changed.
            long day2 = (date1.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);

            String months = month1 + "";
            if (month1 < 10) {
                months = "0" + month1;
            }
            String days = day + "";
            if (day < 10) {
                days = "0" + day;
            }
            String hours = hour + "";
            String minutes = minute + "";
            if (hour < 10) {
                hours = "0" + hour;
            }
            if (minute < 10) {
                minutes = "0" + minute;
            }

            if (hour <= 12) {
                timeText = AMPM + hours + ":" + minutes;
            } else {
                timeText = AMPM + hours + ":" + minutes;
            }

            Log.e("day", "day=" + day2);
            // A zero or negative difference, meaning a time today or in the future, keeps only the
            // time of day.
            if (day2 != 0) {
                if (day2 == 1) {
                    timeText = "昨天  " + timeText;
                } else if (day2 > 1) {
                    timeText = year + "-" + months + "-" + days + " " + timeText;
                    // Drops the first two digits of the four-digit year, leaving a yy-MM-dd prefix
                    // before the time.
                    timeText = timeText.substring(2);
                }
            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        return timeText;
    }

    /**
     * Returns null when either part is empty, and otherwise joins them as phone@host.
     */
    public static String buildJid(String phone, String serverHost) {
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(serverHost)) {
            return null;
        }
        return phone + "@" + serverHost;
    }

    public static String buildDefaultJid(String phone) {
        // Takes the host from the supers.host system property, with a built-in address as the
        // fallback.
        return buildJid(phone, System.getProperty("supers.host", "203.0.113.10"));
    }

    /**
     * 开启im相关的服务
     */
    public static void startImServices(Context context) {

        // LoginTask calls this after a successful XMPP login, and stopImServices stops the same
        // three services.
        context.startService(new Intent(context, IMContactService.class));
        context.startService(new Intent(context, IMChatService.class));
        context.startService(new Intent(context, ReConnectService.class));
    }

    /**
     * 停止im相关的服务
     */
    public static void stopImServices(Context context) {

        context.stopService(new Intent(context, IMContactService.class));
        context.stopService(new Intent(context, IMChatService.class));
        context.stopService(new Intent(context, ReConnectService.class));
    }

    /**
     * Adds a roster entry for the JID in to, with body as the entry's display name and no groups.
     * Any XMPPException is only printed.
     */
    public static void sendMessage(String to, String body) {

        try {
            XMPPConnection  xmppConn = ConnectionHolder.getInstance().getConnection();
            if (xmppConn.isAuthenticated()) {
                xmppConn.getRoster().createEntry(to, body, null);
            } else {
                LogUtils.debug("连接断开");
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a presence of the given type to one JID. Any exception, including one from a missing
     * connection, is logged as a login failure instead of being thrown.
     */
    public static void sendPresence(Presence.Type presence,String to) {
    	try {
    	      if (ConnectionHolder.getInstance().getConnection().isAuthenticated()) {
    	    	  Presence pre = new Presence(presence);
    	    	  pre.setTo(to);
    	    	  ConnectionHolder.getInstance().getConnection().sendPacket(pre);
    	      } else {
    	        LogUtils.error("连接断开");
    	      }
    	} catch (Exception e) {
    	      LogUtils.error("无法登入到服务器");
    	}
	}

    /**
     * Gives the same letter as getIndexLetter but uses the shared converter instance, and returns
     * "#" on any failure, including an empty conversion result.
     */
    public static String getPinyinInitial(String name) {
        PinyinConverter converter = PinyinConverter.getInstance();
        String ret = "#";
        try {
            String indexLetter = converter.toPinyin(name).substring(0, 1).toUpperCase();
            if (indexLetter.matches("[A-Z]")) {
                ret = indexLetter;
            }
        } catch (Exception e) {
            // 转换失败时返回#
        }
        return ret;
    }
}
