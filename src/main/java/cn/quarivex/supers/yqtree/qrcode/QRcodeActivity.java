/*
 * Opens the camera once the preview surface exists and hands every preview frame to a zxing QR
 * reader, showing the first decoded text under the preview. The surface callbacks own the camera's
 * lifetime: surfaceCreated opens and starts it, surfaceDestroyed stops and releases it. The camera
 * field is null whenever no camera is held.
 */
package cn.quarivex.supers.yqtree.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.quarivex.supers.R;
import cn.quarivex.supers.yqtree.base.BaseActivity2;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：相机预览的每一帧交给zxing识别，识别出的文字显示在预览下方
 */
public class QRcodeActivity extends BaseActivity2 implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_capture);
		resultText = (TextView) findViewById(R.id.qrcode_result);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Any failure in these four steps leaves camera null, so surfaceDestroyed has nothing
			// to release.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// 没有相机或相机被占用
			camera = null;
			showToast("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			// The frame callback is cleared before the preview stops, so no frame is delivered for
			// a camera that is being released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 预览帧为NV21，前width*height个字节即亮度；未识别出二维码时等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The luminance source covers the whole frame: it crops nothing (offset 0,0, full width
		// and height) and is not mirrored.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
			// Clearing the callback after the first success stops further decoding, so the shown
			// text stays put. A ReaderException means this frame held no readable code, and the
			// next frame is tried.
			camera.setPreviewCallback(null);
			resultText.setText(result.getText());
		} catch (ReaderException e) {
		}
	}
}
