/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource. The constructor converts every pixel into
 * one brightness byte in a row-major array the size of the image, and getRow and getMatrix read
 * from that array without touching the bitmap again.
 */
package com.telvizo.founder.product.util;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

	private final byte[] matrix;

	public BitmapLuminanceSource(Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());

		// Convert the whole bitmap to a greyscale array up front.

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		// Pixels come back row-major with stride equal to width, so pixel (x, y) is at y * width +
		// x.
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		matrix = new byte[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				int pixel = pixels[offset + x];
				// Alpha in the top byte is dropped; only the RGB channels count.
				int r = (pixel >> 16) & 0xff;
				int g = (pixel >> 8) & 0xff;
				int b = pixel & 0xff;
				if (r == g && g == b) {
					// Image is already greyscale, so pick any channel.
					matrix[offset + x] = (byte) r;
				} else {
					// Calculate luminance cheaply, favoring green.
					matrix[offset + x] = (byte) ((r + g + g + b) >> 2);
				}
			}
		}
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// The caller's buffer is reused when it is long enough; otherwise a new one of exactly
		// width bytes is returned.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		System.arraycopy(matrix, y * width, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		// Returns the internal array itself, so writes by a caller change later getRow results.
		return matrix;
	}
}
