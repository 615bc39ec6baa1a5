package com.telvizo.founder.product.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.telvizo.founder.product.bean.Column;

import java.util.List;

/**
 * The live columns of a recommend module, in pages that can be swiped: show type 1 or 2 puts
 * that many columns in a row, 3, 4 and 5 put two rows of 3, 4 and 5 on a page. A tap opens the
 * column. With a ratio set (width / height), the view's height follows its width.
 */
public class RecommendLiveHeaderView extends FrameLayout {

    private double ratio;

    public RecommendLiveHeaderView(Context context, final List<Column> columns, int showType) {
        super(context);
        final int perRow = showType >= 1 && showType <= 5 ? showType : 4;
        final int rows = showType >= 3 && showType <= 5 ? 2 : 1;
        final int perPage = perRow * rows;
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (columns.size() + perPage - 1) / perPage;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                GridLayout grid = new GridLayout(container.getContext());
                grid.setColumnCount(perRow);
                int cellWidth = container.getWidth() > 0 ? container.getWidth() / perRow
                        : container.getResources().getDisplayMetrics().widthPixels / perRow;
                for (int i = page * perPage; i < Math.min(columns.size(), (page + 1) * perPage); i++) {
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.width = cellWidth;
                    grid.addView(ColumnGridView.columnCell(container.getContext(), columns.get(i)), params);
                }
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets width / height; the height is then the measured width divided by it. */
    public void setRatio(double ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.round(width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
