package com.telvizo.founder.product.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telvizo.founder.product.home.callback.SharePayloadView;
import com.telvizo.founder.product.home.callback.UpdateVersionDialog;

/**
 * Shows the answer of the version check (UpdatePresenter): for "Yes" the update dialog
 * (UpdateVersionDialog) with the new version, size and change log. "立即更新" opens the package
 * address, so the system downloads it; "以后再说" closes the dialog. A forced upgrade has no later
 * button and cannot be cancelled. "No" and "Error" show nothing.
 */
public class UpdateDialogView implements SharePayloadView {

    private final Context context;

    public UpdateDialogView(Context context) {
        this.context = context;
    }

    /** isNeedUpdate, new version, package address, change log, size text, force upgrade (1). */
    @Override
    public void showPayload(String isNeedUpdate, String version, final String apkUrl, String updateLog, String size,
                            int forceUpgrade) {
        if (!"Yes".equals(isNeedUpdate)) {
            return;
        }
        UpdateVersionDialog.Builder builder = new UpdateVersionDialog.Builder(context);
        builder.setTitle("发现新版本 " + version);
        StringBuilder message = new StringBuilder();
        if (!StringUtils2.isBlank(size)) {
            message.append("大小：").append(size).append("\n");
        }
        message.append(updateLog == null ? "" : updateLog);
        builder.setMessage(message.toString());
        builder.setCheckState(forceUpgrade == 1 ? 1 : 0);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openDownload(apkUrl);
            }
        });
        if (forceUpgrade != 1) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    private void openDownload(String apkUrl) {
        if (StringUtils2.isBlank(apkUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast(context, "无法打开下载地址");
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(String msg) {
    }
}
