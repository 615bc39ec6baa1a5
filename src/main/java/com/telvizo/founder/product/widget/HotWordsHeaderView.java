/*
 * Builds the search bar in code: an outer horizontal row padded by 10dp holds a rounded gray box,
 * and the box holds a fixed label followed by a TextBanner that rolls through the hot words from
 * one HotWordsAdapter. The adapter is kept in a field so setTopWords can change the words shown
 * without rebuilding the view.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.search.HotWordsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The search box over a news list: a rounded bar in which the hot search words roll by. A tap on
 * a word searches for it (HotWordsAdapter); the list sets what a tap on the empty bar does.
 */
public class HotWordsHeaderView extends LinearLayout {

    private final HotWordsAdapter adapter;

    public HotWordsHeaderView(Context context, List<InsertModuleBean.TopWords> topWords) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 10dp in pixels, reused for all padding; at density 3 that is 30px at the sides and 15px
        // above and below the box.
        int margin = (int) (10 * density);
        setPadding(margin, margin / 2, margin, margin / 2);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(margin, 0, margin, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(R.color.base_bg_gray_new));
        // 16dp is half the box's 32dp height, so both ends of the bar are fully round.
        background.setCornerRadius(16 * density);
        box.setBackground(background);

        TextView label = new TextView(context);
        label.setText(R.string.hot_words_search);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(getResources().getColor(R.color.text_color_666));
        label.setPadding(0, 0, margin, 0);
        box.addView(label);

        TextBanner banner = new TextBanner(context);
        // A null list becomes an empty one, here and in setTopWords, so the adapter is never
        // handed null.
        adapter = new HotWordsAdapter(context, topWords != null ? topWords : new ArrayList<InsertModuleBean.TopWords>());
        banner.setAdapter(adapter);
        banner.setOnlist(true);
        // Width 0 with weight 1 gives the banner all the row width the label leaves over.
        box.addView(banner, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (32 * density)));
    }

    /** Shows these hot words in the bar. */
    public void setTopWords(List<InsertModuleBean.TopWords> topWords) {
        adapter.setTopWords(topWords != null ? topWords : new ArrayList<InsertModuleBean.TopWords>());
    }
}
