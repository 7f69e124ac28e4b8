/*
 * Shows modal alerts and one shared loading dialog. showLoading and dismissDialog both work on the
 * static LoadingDialog field. showLoading reuses that dialog while it is on screen and builds a
 * new one otherwise. Each alert is built and shown per call and is not tracked.
 */
package com.dorrafen.micropay.payplugin.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrafen.micropay.payplugin.widget.LoadingDialog;

/** 弹出框辅助类 */

public final class DialogHelper {
	/**
	 * The tracked loading dialog; dismissDialog sets it back to null only when it finds the dialog
	 * showing.
	 */
	private static LoadingDialog dialog = null;
	public static void initContext(Context context){

	}

	public static void dismissDialog() {
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
			dialog = null;
		}
	}
	//显示对话框
	public static void showAlertDialog(Activity activity, String title, String message,
	                                   DialogInterface.OnClickListener positiveListener,
	                                   DialogInterface.OnClickListener negativeListener,
	                                   Drawable logo, boolean showNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(logo);
		// Not cancelable, so the back key does not close the alert; only its buttons do.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", positiveListener);
		if (showNegative) {
			// The cancel button uses the neutral slot with no listener, so pressing it just closes
			// the dialog.
			builder.setNeutralButton("取消", null);
		}
		builder.show();
	}

	public static void showLoading(Activity activity, String message) {
		try {
			// peekDecorView returns null before the window has a decor view, and then there is no
			// keyboard to hide.
			View decorView = activity.getWindow().peekDecorView();
			if (decorView != null) {
				((InputMethodManager) activity
						.getSystemService("input_method"))
						.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
			}
		} catch (Exception e) {
			// Keyboard failures are only printed, so the loading dialog is still shown.
			e.printStackTrace();
		}
		// A dialog already on screen is reused rather than stacking a second one; only a newly
		// built dialog gets the key listener.
		if ((dialog == null) || (!dialog.isShowing())) {
			// 屏蔽 HOME(3) 和 SEARCH(84) 键
			DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
				@Override
				public final boolean onKey(DialogInterface dialogInterface,
				                           int keyCode, KeyEvent event) {
					return ((keyCode == 3) || (keyCode == 84));
				}
			};
			dialog = new LoadingDialog(activity, message);
			dialog.setOnKeyListener(keyListener);
		}
		// Runs for new and reused dialogs alike, so a repeat call with new text changes the
		// visible message.
		dialog.updateMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOwnerActivity(activity);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void showSimpleAlert(Activity activity, String title, String message, Drawable logo) {
		showAlertDialog(activity, title, message, null, null, logo, false);
	}

}
