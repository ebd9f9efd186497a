/*
 * Checks that a QR code scanned by the capture screen reaches the user-name field of a login
 * screen that is already open. The capture screen's camera is read by reflection, and preview
 * frames are pushed by hand through Robolectric's camera shadow. A plain grey frame must leave the
 * capture open and the field empty. A frame carrying an encoded code must close the capture and
 * fill the field.
 */
package com.dorravik.wemap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;

import com.dorravik.wemap.activity.LoginActivity;
import com.dorravik.wemap.activity.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;

public class QrCaptureTest extends ServerTestBase {
	@Test
	public void scannedCodeFillsLoginName() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals(View.GONE, login.findViewById(R.id.img_qr).getVisibility());
		MipcaActivityCapture cap = Robolectric.setupActivity(MipcaActivityCapture.class);
		Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(cap);
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// A YUV 4:2:0 frame holds w*h luma bytes followed by half as many chroma bytes, so 640×480
		// gives 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		Arrays.fill(frame, (byte) 128); // grey frame, no code
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(cap.isFinishing());
		assertEquals("", ((EditText) login.findViewById(R.id.user_name)).getText().toString());
		// The code is encoded at the full preview size, so the matrix covers every pixel. Only the
		// first w*h luma bytes are overwritten with 0 or 255, and the chroma bytes stay at 128.
		BitMatrix m = new QRCodeWriter().encode("lilei", BarcodeFormat.QR_CODE, w, h);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				frame[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(cap.isFinishing());
		// The text lands in the LoginActivity created before the capture screen, not in a new one.
		assertEquals("lilei", ((EditText) login.findViewById(R.id.user_name)).getText().toString());
	}
}
