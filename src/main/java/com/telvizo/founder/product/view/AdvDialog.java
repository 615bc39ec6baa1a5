package com.telvizo.founder.product.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;

/**
 * The advert that pops up over the home screen: its picture (or, without one, its title and
 * text) and a close button. A tap on the advert goes to the builder's AdvClickListener, which
 * opens it; with a page time the dialog closes by itself after that many seconds.
 */
public class AdvDialog extends Dialog {

    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };
    private int pageTime;

    private AdvDialog(Context context) {
        super(context, R.style.DialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        if (pageTime > 0) {
            getWindow().getDecorView().removeCallbacks(autoClose);
            getWindow().getDecorView().postDelayed(autoClose, pageTime * 1000L);
        }
    }

    /** Builds the advert dialog and holds its click listener. */
    public static class Builder {

        /** Told when the user taps the advert. */
        public interface AdvClickListener {
            void onClick();
        }

        private final Context context;
        private AdvClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setClickListener(AdvClickListener listener) {
            clickListener = listener;
        }

        /**
         * @param advType   the advert's kind (0 pictures, 1 article, 2 video); each shows its picture
         * @param clickType what a tap opens (0 nothing, 1 the link, 2 the article); the listener acts on it
         * @param imageUrl  the picture, or blank to show title and content
         * @param pageTime  seconds until the dialog closes by itself, 0 for never
         */
        public AdvDialog create(int advType, int clickType, String imageUrl, String linkUrl, String title,
                                String content, int pageTime) {
            final AdvDialog dialog = new AdvDialog(context);
            dialog.pageTime = pageTime;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());

            FrameLayout root = new FrameLayout(context);
            View advert;
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setContentDescription(title);
                Glide.with(context).load(imageUrl).placeholder(R.drawable.list_image_default_logo).into(image);
                advert = image;
            } else {
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(padding, padding * 3, padding, padding);
                texts.setBackgroundColor(context.getResources().getColor(R.color.white));
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setTextColor(context.getResources().getColor(R.color.text_color_222));
                texts.addView(titleView);
                TextView contentView = new TextView(context);
                contentView.setText(content);
                contentView.setTextColor(context.getResources().getColor(R.color.text_color_666));
                texts.addView(contentView);
                advert = texts;
            }
            advert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
            });
            root.addView(advert, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));

            TextView close = new TextView(context);
            close.setText(R.string.adv_dialog_close);
            close.setTextColor(context.getResources().getColor(R.color.white));
            close.setBackgroundColor(0x99000000);
            close.setPadding(padding, padding / 2, padding, padding / 2);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setContentView(root);
            return dialog;
        }
    }
}
