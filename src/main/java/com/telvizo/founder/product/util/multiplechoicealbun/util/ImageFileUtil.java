package com.telvizo.founder.product.util.multiplechoicealbun.util;

import android.graphics.Bitmap;

import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves pictures that the forms upload (camera shots, video thumbnails) as JPEG files in the app's
 * "images" folder.
 */
public class ImageFileUtil {

    /** The path of the saved file, or "" when there is no bitmap or it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(StorageUtils.dir("images"), fileName);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("picture not saved: " + file + " " + e);
            return "";
        }
    }
}
