/*
 * Holds one row of an account list, a title and number plus an optional payload such as a
 * BankCard, and gathers static helpers used across the plugin. The finishWith methods end an
 * activity with a result Intent carrying a code of 200, 400 or 300 and a status string. The rest
 * mask card numbers, copy streams, delete files recursively, make file-name-safe strings,
 * URL-encode text, and check account and mobile numbers against patterns.
 */
package com.dorrafen.micropay.payplugin.adapter;

import android.app.Activity;
import android.content.Intent;

import com.dorrafen.micropay.payplugin.model.BankCard;
import com.dorrafen.micropay.payplugin.network.PayerSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountItem {
	public String title, number;
	/**
	 * The adapters read this to tell card rows, shown with a masked number, from other rows.
	 */
	public Object payload; // data

	public AccountItem(String title, int type, String number) {
		this.title = title;
		this.number = number;
	}

	/**
	 * Title and number come from the card, and the card itself becomes the payload that marks the
	 * row as a bank card.
	 */
	public AccountItem(final BankCard card) {
		this.title = card.bankName;
		this.number = card.bankCardNumber;
		this.payload = card;
	}

	/**
	 * Keeps the last four characters, or the whole string when it is shorter, e.g.
	 * "6222020012345678" gives "5678"; null gives an empty string.
	 */
	public static String tail(String original, int tailLength) {
		String tail;
		if (original == null)
			tail = "";
		else {
			// 固定保留末尾4位
			int starti = original.length() - 4;
			if (0 > starti)
				starti = 0;

			tail = original.substring(starti);
		}

		return tail;
	}

	/**
	 * finish activity with success
	 * @param activity
	 */
	public static void finishWithSuccess(Activity activity) {
		finishWithResult(activity, 200, true);
	}

	/**
	 * finish activity with failure
	 * @param activity
	 */
	public static void finishWithFailure(Activity activity) {
		finishWithResult(activity, 400, false);
	}

	/**
	 * finish activity with cancel
	 * @param activity
	 */
	public static void finishWithCancel(Activity activity) {
		finishWithResult(activity, 300, false);
	}

	/**
	 * The activity result is always RESULT_OK; callers tell the outcomes apart by the retCode
	 * extra (200, 400 or 300) and the retString status text.
	 */
	private static void finishWithResult(Activity activity, int ret_code, boolean withSuccess) {
		PayerSession.getInstance();

		String extraInfo = null;
		String ret_msg = "resultStatus={" + ret_code + "};result={"
				+ (withSuccess ? extraInfo + "&success=\"true\"" : extraInfo + "&success=\"false\"") + "}";

		Intent ret_intent = new Intent();
		ret_intent.putExtra("retCode", ret_code);
		ret_intent.putExtra("retString", ret_msg);

		activity.setResult(Activity.RESULT_OK, ret_intent);
		activity.finish();
	}

	/**
	 * 递归删除文件或目录下面的所有文件
	 */
	public static void deleteRecursively(File file) {
		if (file.exists()) {
			// A directory is handled by recursing into each child and then deleting that child.
			if (file.isFile() || file.listFiles().length == 0) {
				file.delete();
			}
			else {
				for (File f : file.listFiles()) {
					deleteRecursively(f);
					f.delete();
				}
			}
		}
	}

	/**
	 * Copies all bytes from the input stream to the output stream.
	 *
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		// Copies in 4096-byte chunks until read returns 0 or -1; neither stream is closed here, so
		// the caller owns both.
		byte[] buffer = new byte[4096];
		int n = 0;
		while (0 < (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
	}

	/**
	 * 获取一个文件名安全的字符串
	 */
	public static String sanitizeFileName(String name) {
		// Keeps the text from the last slash, or from the last colon when there is no slash, and
		// then strips the listed characters, e.g. "a/b:c.txt" becomes "/b:c.txt" and then
		// "bc.txt".
		String cleanName = name;
		int slashLocation = name.lastIndexOf("/");
		if (0 <= slashLocation) {
			cleanName = name.substring(slashLocation, name.length());
		}
		else {
			int colonLocation = name.lastIndexOf(":");
			if (0 <= colonLocation) {
				cleanName = name.substring(colonLocation, name.length());
			}
		}
		if (0 == cleanName.length()) {
			cleanName = name;
		}
		return cleanName.replaceAll("[/\\&?:=%*?<>\"]", "");
	}

	/**
	 * If UTF-8 encoding fails, the input is returned unchanged.
	 */
	public static String urlEncode(String url) {
		try {
			url = URLEncoder.encode(url, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/** 账号基本校验, 10到30位数字 */
	public static boolean isAccountNumber(String str) {
		// The whole string must be 10 to 30 ASCII digits.
		String regex = "[0-9]{10,30}";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);

		return matcher.matches();
	}

	/**
	 * 对于手机号码的校验
	 *
	 */
	public static boolean isMobileNumber(String mobiles) {
		int num = 14;
		// A 14-character number starting with "+86" loses that prefix, e.g. "+8613812345678"
		// becomes "13812345678" before matching.
		if (mobiles.length() == num && mobiles.substring(0, 3).equals("+86")) {
			mobiles = mobiles.substring(3, 14);
		}

		// Accepts 11 digits: a three-digit prefix from the listed ranges followed by eight digits.
		String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[5,7]))\\d{8}$";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(mobiles);

		return matcher.matches();
	}
}
