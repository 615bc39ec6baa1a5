package com.telvizo.founder.product.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvizo.founder.product.R;

/**
 * The check before an SMS code is sent: the user drags a slider all the way to the right. Then
 * the dialog closes and the builder's OnCancelListener is told, which sends the code; a slider let
 * go short of the end springs back. Closing the dialog with Back tells nobody.
 */
public class VerifyDialog extends Dialog {

    private VerifyDialog(Context context) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds the dialog and holds its slider and listener. */
    public static class VerifyDialogBuilder {

        /** Told once the slider has been dragged to the end. */
        public interface OnCancelListener {
            void onCancel();
        }

        private final Context context;
        private SeekBar slider;
        private OnCancelListener onCancelListener;

        public VerifyDialogBuilder(Context context) {
            this.context = context;
        }

        public VerifyDialog create() {
            final VerifyDialog dialog = new VerifyDialog(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    context.getResources().getDisplayMetrics());
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setPadding(padding, padding, padding, padding);

            TextView title = new TextView(context);
            title.setText(R.string.verify_dialog_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(context.getResources().getColor(R.color.text_color_333));
            content.addView(title);

            slider = new SeekBar(context);
            slider.setMax(100);
            LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sliderParams.topMargin = padding;
            content.addView(slider, sliderParams);

            TextView hint = new TextView(context);
            hint.setText(R.string.verify_dialog_hint);
            hint.setTextColor(context.getResources().getColor(R.color.text_color_999));
            content.addView(hint);

            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (seekBar.getProgress() >= seekBar.getMax()) {
                        dialog.dismiss();
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    } else {
                        seekBar.setProgress(0);
                    }
                }
            });
            dialog.setContentView(content);
            return dialog;
        }

        public void setOnCancelListener(OnCancelListener listener) {
            onCancelListener = listener;
        }

        /** Puts the slider back at the start before the dialog is shown again. */
        public void reset() {
            if (slider != null) {
                slider.setProgress(0);
            }
        }
    }
}
