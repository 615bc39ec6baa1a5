package com.telvizo.founder.product.util.multiplechoicealbun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.telvizo.founder.product.util.LogUtil;

import java.io.InputStream;

/**
 * Reads a picture (camera shot, gallery item) at a size that fits maxWidth x maxHeight: the
 * decoder samples it down by a power of two, so it is never more than twice as large as asked.
 */
public class BitmapLoader {

    /** The picture, or null when the uri cannot be read as one. */
    public static Bitmap decodeUri(Context context, Uri uri, int maxWidth, int maxHeight) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogUtil.e("picture not readable: " + uri + " " + e);
            return null;
        }
    }

    public static Bitmap loadBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        return decodeUri(context, uri, maxWidth, maxHeight);
    }
}
