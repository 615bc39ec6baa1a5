package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telvizo.founder.product.R;

/**
 * The card row of a style-212 column (the accounts settled in it) in NewsListAdapter3: a card
 * named after the column. No code of the app gives it rows, and nothing constructs that adapter.
 */
public class NewsCardView extends LinearLayout {

    public NewsCardView(Context context, AttributeSet attrs, int parentColumnId, String parentColumnName,
                        String columnIdParam) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.card_bg_day));
        setContentDescription(parentColumnName);
    }
}
