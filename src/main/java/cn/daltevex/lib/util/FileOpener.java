package cn.daltevex.lib.util;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import cn.daltevex.lib.ui.ActivityTracker;

public class FileOpener {

	/**
	 * The app's own package info; an empty one if the package manager does not know it, never null.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Every field of this PackageInfo holds its default, for example versionCode 0 and
			// versionName null.
			return new PackageInfo();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, and both null and a disconnected network count as
		// unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * Hands a downloaded APK to the package installer, from the current activity.
	 */
	public static void openFile(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The archive MIME type is what routes this intent to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Lets the installer start in its own task instead of joining the caller's.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Throws NullPointerException if no activity is registered.
		ActivityTracker.getInstance().getCurrentActivity().startActivity(intent);
	}
}
