package com.telvizo.founder.product.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that also tells an OnSelectListener when its page is selected or left, so the
 * screen can change the tab (its icon, the indicator) with the page.
 */
public class ClickableTitleView extends SimplePagerTitleView {

    /** Told when the tab's page becomes or stops being the current one. */
    public interface OnSelectListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);
    }

    private OnSelectListener onSelectListener;

    public ClickableTitleView(Context context) {
        super(context);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        if (onSelectListener != null) {
            onSelectListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (onSelectListener != null) {
            onSelectListener.onDeselected(index, totalCount);
        }
    }
}
