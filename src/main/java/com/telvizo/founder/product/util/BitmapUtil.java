package com.telvizo.founder.product.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Blurred backgrounds made from a picture: the picture is centre-cropped to the target size,
 * sampled down by blurRadius / detail (at least 2), smoothed with a small box blur and scaled
 * back up, which spreads every point over about blurRadius pixels.
 */
public class BitmapUtil {

    public static Bitmap createBlurredBitmap(int width, int height, Bitmap source, int blurRadius, int detail) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        int factor = Math.max(2, Math.min(32, blurRadius / Math.max(1, detail)));
        int smallWidth = Math.max(1, width / factor);
        int smallHeight = Math.max(1, height / factor);
        Bitmap small = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        new Canvas(small).drawBitmap(source, centreCrop(source, width, height),
                new Rect(0, 0, smallWidth, smallHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        boxBlur(small);
        boxBlur(small);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    public static Bitmap createBackgroundBitmap(int width, int height, Bitmap source, int blurRadius, int detail) {
        return createBlurredBitmap(width, height, source, blurRadius, detail);
    }

    /** The part of the source with the target's aspect ratio, centred. */
    private static Rect centreCrop(Bitmap source, int width, int height) {
        int sw = source.getWidth();
        int sh = source.getHeight();
        if ((long) sw * height > (long) sh * width) {
            int cw = (int) ((long) sh * width / height);
            return new Rect((sw - cw) / 2, 0, (sw - cw) / 2 + cw, sh);
        }
        int ch = (int) ((long) sw * height / width);
        return new Rect(0, (sh - ch) / 2, sw, (sh - ch) / 2 + ch);
    }

    /** Replaces every pixel by the average of its 3x3 neighbourhood. */
    private static void boxBlur(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx;
                        int yy = y + dy;
                        if (xx >= 0 && xx < w && yy >= 0 && yy < h) {
                            int p = in[yy * w + xx];
                            a += p >>> 24;
                            r += (p >> 16) & 0xff;
                            g += (p >> 8) & 0xff;
                            b += p & 0xff;
                            n++;
                        }
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }
}
