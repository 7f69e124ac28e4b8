/*
 * Drives the QR scan screen end to end under Robolectric, starting from the scan button on the
 * search screen. The test passes the fake preview surface to the screen's callbacks and then feeds
 * camera preview frames to it by hand. A plain grey frame must leave the tip text in place. A
 * frame whose luma plane is drawn from an encoded QR code must put the decoded text in the result
 * view. One stub server serves the whole class, from before the first test to after the last.
 */
package cn.quarivex.supers.yqtree.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.ui.SearchAllActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Map;

import com.app.sdk.net.client.connection.ConnectionFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import stub.StubServer;

/** The scan screen as the search screen opens it; a picture of a code stands in for the camera's frame. */
@RunWith(RobolectricTestRunner.class)
public class QRcodeActivityTest {
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The host comes from the supers.host system property and falls back to the loopback
		// address when it is not set.
		server = new StubServer(System.getProperty("supers.host", "127.0.0.1")).start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		// the app's one connection (a static of the stack) would go on to the next class's server dead
		ConnectionFactory.getInstance().close();
	}

	@Test
	public void aFrameHoldingACodeShowsItsText() throws Exception {
		SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class).setup().get();
		search.findViewById(R.id.qrcodescan_Btn).performClick();
		// Building the scan screen from the Intent the button started gives it whatever extras the
		// search screen put there.
		Intent intent = shadowOf(search).getNextStartedActivity();
		QRcodeActivity a = Robolectric.buildActivity(QRcodeActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Every callback registered on the fake holder is run by hand, and a.camera is read only
		// once they have run.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		Camera.Size size = a.camera.getParameters().getPreviewSize();
		// The frame is NV21: width×height luma bytes, then half as many chroma bytes. For example,
		// 640×480 gives 307200 + 153600 = 460800. All 128 is flat grey with no code in it.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		shadowOf(a.camera).invokePreviewCallback(frame);
		assertEquals(a.getString(R.string.qrcode_tips), ((TextView) a.findViewById(R.id.qrcode_result)).getText().toString());

		BitMatrix code = new QRCodeWriter().encode("商家:川味小馆", BarcodeFormat.QR_CODE, size.height, size.height,
				Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is redrawn. A height×height code sits in the leftmost
				// columns, with 0 (black) for set modules and 255 (white) everywhere else. The
				// chroma bytes keep their neutral 128.
				frame[y * size.width + x] = x < size.height && code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(a.camera).invokePreviewCallback(frame);
		assertEquals("商家:川味小馆", ((TextView) a.findViewById(R.id.qrcode_result)).getText().toString());
	}
}
