package com.telvizo.founder.product.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telvizo.founder.product.R;

/**
 * A sheet across the bottom of the screen showing the given view, set up as
 * {@code new BottomDialog(ctx).builder().setContentView(view).setCancelable(true)}.
 */
public class BottomDialog {

    private final Context context;
    private Dialog dialog;

    public BottomDialog(Context context) {
        this.context = context;
    }

    /** Makes the underlying dialog; call before the setters. */
    public BottomDialog builder() {
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    public BottomDialog setContentView(View view) {
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BottomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
