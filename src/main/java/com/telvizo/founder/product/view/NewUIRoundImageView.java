package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

/** The round picture of a user or column ({@link CircleImageView}) that can be shown in grey. */
public class NewUIRoundImageView extends CircleImageView {

    public NewUIRoundImageView(Context context) {
        super(context);
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture in shades of grey (the app's grey mode), or in colour again. */
    public void setImageGray(boolean gray) {
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
