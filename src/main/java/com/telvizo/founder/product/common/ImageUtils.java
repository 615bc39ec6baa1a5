/*
 * Turns a photo upright: readPictureDegree maps the file's EXIF orientation to a clockwise angle,
 * which the caller passes to rotateBitmap to get a rotated copy.
 */
package com.telvizo.founder.product.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Photo orientation: the EXIF rotation of a picture file and turning a bitmap upright.
 */
public class ImageUtils {

    /** 0, 90, 180 or 270; 0 when the file has no orientation. */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL and falls to the default; mirrored or
            // transposed orientations also give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the resampled pixels; 90 on a 400x300 bitmap gives a 300x400 copy.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
