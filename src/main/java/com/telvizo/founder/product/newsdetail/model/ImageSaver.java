/*
 * Downloads an image by URL, saves it as a JPEG in a NewsPictures folder under the shared Pictures
 * directory, then asks the media scanner to index it. run() checks the storage write permission
 * first. Without it, run() only requests permission from the Activity and returns without calling
 * the callback. With it, run() names the file after the last URL path segment, skips the download
 * if that file exists, and reports through onSaved, onAlreadyExists or onFailed. Glide's get()
 * blocks, so run() must execute off the main thread.
 */
package com.telvizo.founder.product.newsdetail.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver implements Runnable {
    private String imageUrl;
    private Context context;
    private File targetFile;
    /**
     * Requested with request code 1 when the write permission is missing.
     */
    private static String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public interface ImageSaveCallback {

        void onFailed();

        void onSaved(Bitmap bitmap);

        void onAlreadyExists();
    }

    private ImageSaveCallback callback;

    public ImageSaver(Context context, String imageUrl, ImageSaveCallback callback) {
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // context must be an Activity, since requestPermissions casts it; any other context
            // throws, and the outer catch reports onFailed.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, storagePermissions, 1);
            } else {
                try {
                    //创建文件夹
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File absoluteFile = path.getAbsoluteFile();
                    File file = new File(absoluteFile, "NewsPictures");
                    if (!file.exists()) file.mkdirs();
                    //命名文件
                    int lastIndex = imageUrl.lastIndexOf("/");
                    String substringUrl = imageUrl.substring(lastIndex + 1);
                    targetFile = new File(file, substringUrl);

                    // An existing file with the same name is kept, not overwritten.
                    if (!targetFile.exists()) {

                        // A blocking Glide fetch at the image's original size.
                        bitmap = Glide.with(context).load(imageUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

                        if (bitmap != null) {
                            saveBitmap(context, bitmap);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {

                    // The outcome comes from the state after the try. A bitmap from this run plus
                    // an existing file reports saved. An existing file without a new bitmap means
                    // it was already there. No file means failure.
                    if (bitmap != null && targetFile.exists()) {
                        callback.onSaved(bitmap);
                    } else if (targetFile.exists()) {
                        callback.onAlreadyExists();
                    } else {
                        callback.onFailed();
                    }
                }

            }
        } catch (Exception ex) {
            callback.onFailed();
        }
    }

    /**
     * Writes bitmap to targetFile at JPEG quality 100, so run() must set targetFile first. Stream
     * errors are printed, not rethrown, so run() sees failure only through whether the file
     * exists. The scan broadcast is sent after the stream closes either way.
     */
    public void saveBitmap(Context context, Bitmap bitmap) {

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //更新系统相册缓存
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFile.getPath()))));
    }
}
