package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of a reader's columns. Its adapter (ColumnGridAdapter) sets {@link #isDeleteMode} while
 * it shows delete marks.
 */
public class DragGridView extends GridView {

    /** Told which column the reader tapped. */
    public interface OnColumnSelectedListener {
        void onColumnSelected(int position);
    }

    /** Set by the grid's adapter while it shows delete marks. */
    public static boolean isDeleteMode = false;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
