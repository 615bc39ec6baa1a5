package com.telvizo.founder.product.storage;

import android.content.Context;
import android.graphics.Bitmap;

import com.telvizo.founder.product.ReaderApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's files, under its private files directory: FounderReader/ holds the article template
 * (localClientTemplate/), downloads (download/) and saved pictures (images/).
 */
public class FileStorage {

    /** The app's private files directory; the only storage mode. */
    public static final int DEFAULT_MODE = 0;

    public static int getStorageMode() {
        return DEFAULT_MODE;
    }

    private static File root(Context context, int mode) {
        return context.getFilesDir();
    }

    /** FounderReader/ under the files directory, ending with "/". */
    public static String getStoragePath() {
        File dir = new File(ReaderApplication.getInstance().getFilesDir(), "FounderReader");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** Where downloaded files (fonts, attachments) go, ending with "/". */
    public static String getDownloadPath() {
        File dir = new File(getStoragePath(), "download");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    private static File imagesDir() {
        File dir = new File(getStoragePath(), "images");
        dir.mkdirs();
        return dir;
    }

    public static File getFile(Context context, String dirPath, String fileName, int mode) {
        return new File(new File(root(context, mode), dirPath), fileName);
    }

    public static boolean writeBytes(Context context, String dirPath, String fileName, byte[] bytes, int mode) {
        File file = getFile(context, dirPath, fileName, mode);
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readText(File file) {
        try {
            return new String(readBytes(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** A copy of the picture at path among the app's images; the path itself when it cannot be copied. */
    public static String saveImage(String path) {
        if (path == null) {
            return null;
        }
        File target = new File(imagesDir(), new File(path).getName());
        OutputStream out = null;
        try {
            byte[] bytes = readBytes(new FileInputStream(path));
            out = new FileOutputStream(target);
            out.write(bytes);
            return target.getPath();
        } catch (IOException e) {
            return path;
        } finally {
            close(out);
        }
    }

    /** Writes the bitmap as JPEG among the app's images; its path, or null. */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File target = new File(imagesDir(), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
