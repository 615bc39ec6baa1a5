package com.telvizo.founder.product.util.multiplechoicealbun.util;

import android.graphics.Bitmap;

import com.telvizo.founder.product.storage.FileStorage;

/**
 * Saves pictures that the forms upload (camera shots, video thumbnails) as JPEG files among the
 * app's images ({@link FileStorage#saveBitmap}).
 */
public class ImageFileUtil {

    /** The path of the saved file, or "" when there is no bitmap or it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        String path = FileStorage.saveBitmap(bitmap, fileName);
        return path == null ? "" : path;
    }
}
