/*
 * Replacement for the QRCodeEncoder of zxing's Android client (not served): encodes text into a
 * square black-on-white Bitmap of the given size, handing the encoding to zxing core.
 */
package com.google.zxing.client.android.encode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRCodeEncoder {
	private final String contents;
	private final String format;
	private final int dimension;

	/**
	 * Only the plain text type ("TEXT_TYPE") is used, so the bundle is not read.
	 */
	public QRCodeEncoder(String data, Bundle bundle, String type, String format, int dimension) {
		if (data == null || data.length() == 0 || !BarcodeFormat.QR_CODE.toString().equals(format)) {
			throw new IllegalArgumentException("nothing to encode as " + format);
		}
		this.contents = data;
		this.format = format;
		this.dimension = dimension;
	}

	public Bitmap encodeAsBitmap() throws WriterException {
		// No character-set hint is given, so zxing core encodes the text as ISO-8859-1, whereas
		// the Android client's encoder adds a UTF-8 hint for text outside that set.
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.valueOf(format),
				dimension, dimension);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	public String getDisplayContents() {
		return contents;
	}
}
