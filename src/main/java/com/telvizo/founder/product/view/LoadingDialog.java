package com.telvizo.founder.product.view;

import android.content.Context;
import android.view.View;

/** The "submitting…" dialog: a {@link CustomDialog} showing the given progress view. */
public class LoadingDialog extends CustomDialog {

    public LoadingDialog(Context context, View contentView, int themeResId) {
        super(context, contentView, themeResId);
    }
}
