/*
 * Adds spacing between items laid out in a single row of a RecyclerView. Each inner gap is split
 * in half across the two neighbours, the outer sides of the first and last items get nothing, and
 * every item gets a full gap below it.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int totalCount = parent.getAdapter().getItemCount();
        int currPos = parent.getChildAdapterPosition(view);
        // Example with spacing 20 and three items: left offsets are 0, 10, 10 and right offsets
        // are 10, 10, 0, so each inner gap totals 20.
        if (currPos == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing / 2;
        }
        outRect.bottom = spacing;
        outRect.top = 0;
        if (totalCount - 1 == currPos) {
            outRect.right = 0;
        } else {
            outRect.right = spacing / 2;
        }
    }
}
