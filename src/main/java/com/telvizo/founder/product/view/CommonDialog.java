package com.telvizo.founder.product.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm and a cancel button, set up builder-style:
 * {@code setMessage(..).setNegativeButton(..).setPositiveButton(..)}, then {@code create()} and
 * {@code show()}. Each button calls its listener with the shown dialog; the listener dismisses it.
 */
public class CommonDialog implements DialogInterface {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public CommonDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public CommonDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public CommonDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public CommonDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Builds the dialog from what was set so far. */
    public CommonDialog create() {
        dialog = builder.create();
        return this;
    }

    public void show() {
        if (dialog == null) {
            create();
        }
        dialog.show();
    }

    @Override
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The access/confirm dialogs of comments and the e-paper: a CommonDialog. */
    public static class AccessDialog extends CommonDialog {

        public AccessDialog(Context context) {
            super(context);
        }

        @Override
        public AccessDialog setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public AccessDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public AccessDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }
    }
}
