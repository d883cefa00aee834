/*
 * Checks both ends of the QR code flow. The identification tab draws the user's code as an image,
 * which a ZXing reader decodes back. The first-time screen's scan button opens `CaptureActivity`,
 * and generated camera frames are fed to it. `frame` builds those NV21 preview frames. The scan
 * result handed back to `FirstTimeLaunchActivity` must lead to a connection screen filled with the
 * scanned card owner's details.
 */
package com.vellero.youfidcustomer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vellero.youfidcustomer.app.screen.ConnectionActivity;
import com.vellero.youfidcustomer.app.screen.FirstTimeLaunchActivity;
import com.vellero.youfidcustomer.app.tabhelp.HomeActivity;
import com.vellero.youfidcustomer.app.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@SuppressWarnings("deprecation")
public class QrCodeTest extends AppRun {

	@Test
	public void identificationTabShowsTheUsersCode() throws Exception {
		HomeActivity home = startSignedIn("marie.dupont@mail.example", "secret1");
		Activity screen = screenOf(home, 1);
		// Reads the ARGB pixels of the bitmap actually shown, so the decoder sees exactly what the
		// screen displays.
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgQRCodeContent)).getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		assertEquals("YF0001MD", decoded);
		// The label shows the same content with a space between characters.
		assertEquals("Y F 0 0 0 1 M D", ((TextView) screen.findViewById(R.id.lblQRContent)).getText().toString());
	}

	/** A camera frame (NV21) showing the text as a QR code, or blank. */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// NV21 holds a full-size luminance plane followed by an interleaved chroma plane of half
		// that size, so width × height × 3 / 2 bytes; a 640 by 480 preview needs 460800.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		// Every byte at 255 makes the luminance white, so a null text gives a blank frame.
		java.util.Arrays.fill(data, (byte) 255);
		if (text != null) {
			// The code is drawn as a square as tall as the frame and centred by `left`, which
			// needs the preview to be at least as wide as it is tall; for 640 by 480, left is (640
			// − 480) / 2 = 80.
			BitMatrix matrix = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size.height, size.height);
			int left = (size.width - matrix.getWidth()) / 2;
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					// Only the luminance plane is written, row by row with a stride of
					// `size.width`; dark modules become 0 and light ones 255.
					data[y * size.width + left + x] = matrix.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return data;
	}

	@Test
	public void scannedCardOpensRegistrationFilledWithItsOwner() throws Exception {
		FirstTimeLaunchActivity first = firstTimeScreen();
		first.findViewById(R.id.firstTimeScanBtn).performClick();
		ShadowActivity.IntentForResult request = shadowOf(first).getNextStartedActivityForResult();
		ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
		// The activity's private `camera` field is read so the test can push preview frames
		// through its shadow.
		Camera camera = ReflectionHelpers.getField(scanner.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A blank frame must leave the scanner running.
		shadowOf(camera).invokePreviewCallback(frame(size, null));
		assertFalse(scanner.get().isFinishing());

		shadowOf(camera).invokePreviewCallback(frame(size, "YF0003CP"));
		// A frame with a code finishes the scanner with `RESULT_OK` and the text in the `QrCode`
		// extra.
		assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
		Intent result = shadowOf(scanner.get()).getResultIntent();
		assertEquals("YF0003CP", result.getStringExtra("QrCode"));

		// Hands the scanner's result to the first-time screen as the platform would when the
		// scanner returns.
		shadowOf(first).receiveResult(request.intent, Activity.RESULT_OK, result);
		ConnectionActivity connection = follow(ConnectionActivity.class);
		assertEquals("claire.petit@mail.example", ((EditText) connection.findViewById(R.id.email)).getText().toString());
		assertEquals("Claire", ((EditText) connection.findViewById(R.id.fisrtName)).getText().toString());
		// The owner's id travels on to the connection screen in the `userId` extra.
		assertEquals("3", connection.getIntent().getStringExtra("userId"));
	}
}
