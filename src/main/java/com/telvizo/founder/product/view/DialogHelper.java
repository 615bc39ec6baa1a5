package com.telvizo.founder.product.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telvizo.founder.product.R;

/** Dialogs the app shows before its main screens. */
public class DialogHelper {

    /**
     * The privacy-guide dialog shown on the first start: the guide's text with an agree and a
     * decline button. It cannot be cancelled; each button calls its listener with the dialog.
     */
    public static class DialogBuilder {

        private final Context context;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.privacy_dialog_title)
                    .setMessage(R.string.privacy_dialog_message)
                    .setCancelable(false);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            return builder.create();
        }
    }
}
