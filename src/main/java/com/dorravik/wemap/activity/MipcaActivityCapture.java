/*
 * Scans a QR code from the live camera preview. The camera is opened in onResume and released in
 * onPause. The preview starts only once both the camera and the surface exist, whichever of the
 * two arrives last. Every preview frame goes to a zxing QRCodeReader. The first successful decode
 * posts a QrEvent with the decoded text on the default EventBus and closes the screen.
 */
package com.dorravik.wemap.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorravik.wemap.R;
import com.dorravik.wemap.event.QrEvent;
import com.dorravik.wemap.tools.LogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 二维码扫描: 逐帧解码相机预览, 扫到后发出 QrEvent 并关闭
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	@ViewInject(id = R.id.preview_view)
	SurfaceView mPreview;

	Camera camera;
	/**
	 * Set and cleared by the surface callbacks. startPreview checks it because a preview display
	 * can only be attached to a surface that has been created.
	 */
	private boolean hasSurface = false;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		FinalActivity.initInjectedView(this);
		mPreview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// An open failure is only logged here. The null check below then shows a toast and
			// closes the screen.
			LogUtil.e(tag, "camera: " + e);
		}
		if (camera == null) {
			showToast("无法打开相机");
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The frame callback is removed before release, so no further frame reaches
			// onPreviewFrame for this camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		if (camera == null || !hasSurface)
			return;
		try {
			camera.setPreviewDisplay(mPreview.getHolder());
		} catch (IOException e) {
			LogUtil.e(tag, "preview: " + e);
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** data 为 NV21 帧, 前 width*height 字节是亮度 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// camera is null once onPause has run, so a frame that arrives late is ignored.
		if (camera == null)
			return;
		Camera.Size size = cam.getParameters().getPreviewSize();
		// Only the luminance plane is read: the full preview width by height, starting at offset
		// 0,0, not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// 停止继续解码
			camera.setPreviewCallback(null);
			EventBus.getDefault().post(new QrEvent(result.getText()));
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码
		} finally {
			// The reader's state is reset after every attempt, whether it succeeded or not, before
			// the next frame.
			reader.reset();
		}
	}
}
