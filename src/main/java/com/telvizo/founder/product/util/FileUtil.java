package com.telvizo.founder.product.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Opens a downloaded attachment in an app that shows its type (by the file's extension). The
 * file is handed on through the app's FileProvider; without an app for the type a toast says so.
 */
public class FileUtil {

    public static void openFile(Activity activity, String fileName, String filePath) {
        File file = new File(filePath, fileName);
        if (!file.exists()) {
            file = new File(filePath);
        }
        if (!file.exists()) {
            ToastUtil.showShortToast(activity, "文件不存在");
            return;
        }
        String name = file.getName();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Uri uri = android.support.v4.content.FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast(activity, "没有可以打开此文件的应用");
        }
    }
}
