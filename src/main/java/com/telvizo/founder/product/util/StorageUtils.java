package com.telvizo.founder.product.util;

import com.telvizo.founder.product.ReaderApplication;

import java.io.File;

/**
 * Folders for the app's own files, under its external files folder (its internal one when there
 * is no external storage). The folders are made when asked for.
 */
public class StorageUtils {

    /** Where compressed videos are written before upload. */
    public static File getVideoDir() {
        return dir("video");
    }

    /** Where scaled copies of picked videos are cached before upload. */
    public static File getVideoCacheDir() {
        return dir("video_cache");
    }

    /** The app's folder of the given name. */
    public static File dir(String name) {
        ReaderApplication app = ReaderApplication.getInstance();
        File base = app.getExternalFilesDir(null);
        if (base == null) {
            base = app.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
