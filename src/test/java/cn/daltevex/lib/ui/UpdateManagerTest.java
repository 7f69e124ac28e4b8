/*
 * Tests UpdateManager under Robolectric with two tests. The first checks that a second update
 * check, made after the tracked activity changes, shows its own version and is tied to the newer
 * activity. The second serves a 300000-byte body from a local JDK HttpServer, opens the download
 * dialog and polls the main looper until an install intent appears. It then checks the saved file
 * and the progress, and finally runs a download that fails. Both tests register an activity with
 * ActivityTracker before calling UpdateManager, and build their input with info().
 */
package cn.daltevex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.daltevex.lib.config.AppConfig;
import cn.daltevex.lib.config.Builder;
import cn.daltevex.lib.image.AppInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

	@Test
	public void laterCheckShowsItsOwnVersionInItsOwnActivity() {
		Activity first = Robolectric.buildActivity(Activity.class).create().get();
		ActivityTracker.getInstance().register(first);
		// The dialog message must contain the version passed in, which info() stores in the app
		// key field.
		UpdateManager.getInstance(info("2.0", null)).checkUpdate();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("2.0"));

		// Unregistering the first activity before registering the later one makes the later one
		// current, and the last assertion expects the 3.0 manager's context to be that later
		// activity.
		ActivityTracker.getInstance().unregister(first);
		Activity later = Robolectric.buildActivity(Activity.class).create().get();
		ActivityTracker.getInstance().register(later);
		UpdateManager.getInstance(info("3.0", null)).checkUpdate();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("3.0"));
		assertEquals(later, UpdateManager.getInstance(info("3.0", null)).context);
	}

	@Test
	public void downloadCountsEveryByteAndOpensTheApk() throws Exception {
		byte[] apk = new byte[300000];
		// Port 0 lets the OS pick a free port, and the download URL below is built from the
		// address actually bound; the host comes from supers.host, defaulting to loopback.
		HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("supers.host", "127.0.0.1"), 0), 0);
		server.createContext("/app.apk", exchange -> {
			// The full length is sent up front, and the test later expects progress 100 and a file
			// of exactly apk.length bytes.
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(apk);
			}
		});
		server.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).create().get();
			ActivityTracker.getInstance().register(activity);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			AppConfig.getInstance().init(new Builder(activity).setDebugMode(true).build());
			// A nanoTime version makes the expected file name "YQS<version>.apk" differ on each
			// run.
			String version = String.valueOf(System.nanoTime());
			UpdateManager manager = UpdateManager.getInstance(info(version, "http://"
					+ server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/app.apk"));
			manager.showDownloadDialog();

			Intent install = null;
			// Polls at most 200 times at 50 ms each, about 10 s in all. Each pass lets the
			// download thread work, runs posted main-looper tasks and checks whether the activity
			// started an intent.
			for (int i = 0; i < 200 && install == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				install = shadowOf(activity).getNextStartedActivity();
			}
			assertNotNull(install);
			// The install intent's data path is the saved APK, so its name and length are checked
			// against the served bytes.
			File file = new File(install.getData().getPath());
			assertEquals("YQS" + version + ".apk", file.getName());
			assertEquals(apk.length, file.length());
			assertEquals(100, manager.progress);

			// a download that fails closes the dialog, says so and leaves no partial file
			manager = UpdateManager.getInstance(info(version + "x", "http://"
					+ server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/gone.apk"));
			// The server has no context for /gone.apk, so the JDK server answers 404, and the "x"
			// suffix gives this download a different file name.
			manager.showDownloadDialog();
			// Same polling bound as above, ending as soon as the progress dialog closes.
			for (int i = 0; i < 200 && manager.progressDialog.isShowing(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse(manager.progressDialog.isShowing());
			assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
			// tmpPath is where the partial download was written, and it must be gone after the
			// failure.
			assertFalse(new File(manager.tmpPath).exists());
		} finally {
			server.stop(0);
		}
	}

	/**
	 * The version goes into the app key and the download URL into the device model field, with
	 * "YQS" as the version name that prefixes the saved file name. The URL is null when the test
	 * does no download.
	 */
	private static AppInfo info(String version, String url) {
		AppInfo info = new AppInfo();
		info.setAppKey(version);
		info.setAppName("1.0");
		info.setChannel("fixes");
		info.setVersionName("YQS");
		info.setDeviceModel(url);
		info.setVersionCode(1);
		return info;
	}
}
