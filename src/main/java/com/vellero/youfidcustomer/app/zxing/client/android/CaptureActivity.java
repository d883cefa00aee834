/*
 * Opens the camera on resume and releases it on pause. The preview starts once the SurfaceView
 * added in onCreate has its surface, and every preview frame then arrives in onPreviewFrame. Each
 * frame goes through a QRCodeReader with the TRY_HARDER hint; the first success sets the result
 * and finishes, and a frame with no code is dropped. The camera field is shared by the lifecycle
 * methods and the surface callback, which starts the preview only when the camera is open.
 */
package com.vellero.youfidcustomer.app.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.util.EnumMap;
import java.util.Map;

/**
 * Card scanner: decodes the camera's preview frames and, on the first QR code found, returns
 * RESULT_OK with its text under the extra "QrCode". Back returns RESULT_CANCELED.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private static final String TAG = "CaptureActivity";

	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_scanner);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		((FrameLayout) findViewById(R.id.frl_scanner)).addView(preview, 0);
		// TRY_HARDER spends more decode time per frame in exchange for fewer missed codes.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Opened in onResume, so the camera is held only while the screen is in front; if
			// opening fails, camera stays null and no frames arrive.
			camera = Camera.open();
			camera.setPreviewCallback(this);
		} catch (RuntimeException e) {
			DebugLog.e(TAG, "camera: " + e.toString());
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before release, so no frame is delivered through a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Starts the preview only when onResume managed to open the camera.
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "preview: " + e.toString());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * The frame's first width x height bytes are its luminance (NV21).
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames still delivered after finish are ignored, so the result is set only once.
		if (isFinishing()) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// The crop covers the whole frame and false leaves it unmirrored; only the width ×
			// height luminance bytes at the start of the array are read.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false))), hints);
			setResult(RESULT_OK, new Intent().putExtra("QrCode", result.getText()));
			finish();
		} catch (Exception e) {
			// no code in this frame: wait for the next one
		} finally {
			// Reset after every attempt, success or not, so no state from one frame carries into
			// the next.
			reader.reset();
		}
	}
}
