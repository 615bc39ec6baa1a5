package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

/** An ImageView with rounded corners (8 dp), for the audio cover. */
public class RoundedImageView extends SelfadaptionRoundImageView {

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 8);
    }
}
