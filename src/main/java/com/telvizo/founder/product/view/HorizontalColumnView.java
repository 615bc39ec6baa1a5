package com.telvizo.founder.product.view;

import android.app.Activity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.telvizo.founder.product.bean.Column;

import java.util.List;

/**
 * The featured columns over a column's list, in one row that scrolls sideways (used when there
 * are more than fit in the grid); a tap opens the column.
 */
public class HorizontalColumnView extends HorizontalScrollView {

    public HorizontalColumnView(Activity activity, List<Column> columns) {
        super(activity);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int cellWidth = activity.getResources().getDisplayMetrics().widthPixels / 5;
        for (Column column : columns) {
            row.addView(ColumnGridView.columnCell(activity, column),
                    new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        addView(row);
    }
}
