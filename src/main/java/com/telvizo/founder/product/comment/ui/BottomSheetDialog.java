/*
 * Shows a caller-supplied view as a dialog pinned to the bottom of the screen, full width and only
 * as tall as its content, with no title bar, no decor padding and a transparent decor background.
 * The nested controller builds the dialog once and exposes show and hide, so callers reuse the
 * same dialog rather than creating a new one each time.
 */
package com.telvizo.founder.product.comment.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telvizo.founder.product.R;

public class BottomSheetDialog extends Dialog {

    LinearLayout contentLayout;

    public BottomSheetDialog(Context context, View bottomSheetView, LinearLayout contentLayout) {
        super(context, R.style.MyDialogStyle);
        initWindow(bottomSheetView, contentLayout);
    }

    private void initWindow(View bottomSheetView, LinearLayout contentLayout) {
        Window window = getWindow();
        // requestFeature must run before setContentView, because Android rejects window features
        // requested after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(bottomSheetView);

        this.contentLayout = contentLayout;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Resizing for the soft keyboard keeps a bottom-anchored input field visible above the
        // keyboard instead of behind it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lp.gravity = Gravity.BOTTOM;
        // Edits to lp take effect only once they are written back through setAttributes.
        window.setAttributes(lp);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static class BottomSheetController {
        private BottomSheetDialog dialog;

        public BottomSheetController(Context context, View bottomSheetView, LinearLayout contentLayout) {
            dialog = new BottomSheetDialog(context, bottomSheetView, contentLayout);
        }

        public BottomSheetDialog show() {
            dialog.show();
            return dialog;
        }

        /**
         * Dismisses only when the dialog is showing, so hiding an already hidden sheet does
         * nothing; the dialog is returned either way.
         */
        public BottomSheetDialog hide() {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
            return dialog;
        }

    }

}
