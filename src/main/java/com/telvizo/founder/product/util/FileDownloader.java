/*
 * Runs each download on its own new thread. The folder is made first, then save streams the
 * response into the file and reports percentages, and the listener gets onComplete, or onError
 * after the file is deleted. One OkHttpClient in the singleton serves every download. Callbacks
 * arrive on the worker thread, so UI code must post them to the main thread.
 */
package com.telvizo.founder.product.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp on a background thread into folder/fileName (the folder is made
 * when missing). The listener hears the progress in percent, then onComplete with the file, or
 * onError; all three on the download thread. A failed download leaves no partial file.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onComplete(File file);

        /**
         * Percent changes only, and only when the server sends a length.
         */
        void onProgress(int progress);

        void onError(Exception e);
    }

    private static FileDownloader instance;
    /**
     * One client reused by every download, so its connection pool is shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(final String url, final String folder, final String fileName, final DownloadListener listener) {
        // A fresh thread for each call; nothing limits how many run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(folder);
                File file = new File(dir, fileName);
                try {
                    // An existing folder is not an error. If mkdirs fails, the catch reports the
                    // failure through onError.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot make " + dir);
                    }
                    save(url, file, listener);
                    // If onComplete itself throws, the catch deletes the finished file and calls
                    // onError too.
                    listener.onComplete(file);
                } catch (Exception e) {
                    file.delete();
                    listener.onError(e);
                }
            }
        }, "FileDownloader").start();
    }

    private void save(String url, File file, DownloadListener listener) throws IOException {
        // execute() blocks this worker thread. A network failure throws here, before the file is
        // opened.
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        ResponseBody body = response.body();
        try {
            // A failing status such as 404 throws before the file is created, so no error page is
            // saved.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // This is -1 when the length is unknown; no progress is reported then.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // done * 100 is computed in long, so it cannot overflow int. For example,
                        // 8192 of 20000 bytes gives 40.
                        int percent = (int) (done * 100 / total);
                        // Reporting only changes keeps calls to about one per percent, not one per
                        // 8 KB read.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            // Closes the response even when the status check throws.
            body.close();
        }
    }
}
