/*
 * Static Android helpers: dp-to-pixel conversion, screen metrics, opening a URL through the
 * activity ActivityTracker reports as current, and checks for mounted external storage and write
 * permission.
 */
package cn.daltevex.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.daltevex.lib.image.ScreenInfo;
import cn.daltevex.lib.ui.ActivityTracker;

public class AndroidUtils {

	public static int dpToPx(Context context, float dpSize) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5, which gives 5
		// px.
		return (int) (dpSize * scale + 0.5f);
	}

	public static ScreenInfo getScreenInfo(Activity context) {
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ScreenInfo info = new ScreenInfo();
		info.setWidth(metrics.widthPixels);
		info.setHeight(metrics.heightPixels);
		info.setDensityDpi(metrics.densityDpi);
		return info;
	}
	
	/**
	 * 打开 网页
	 * @param url
	 */
	public static void openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			Context context = ActivityTracker.getInstance().getCurrentActivity();
			context.startActivity(intent);
		} catch (Exception e) {
			final Context c = ActivityTracker.getInstance().getCurrentActivity();
			Toast.makeText(c, "请先安装浏览器", Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static boolean hasWritePermission(Context context){
		// checkCallingOrSelfPermission also passes when the app itself holds the permission.
		return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
	}
}
