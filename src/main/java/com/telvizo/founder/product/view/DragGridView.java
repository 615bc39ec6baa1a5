package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The grid of a reader's columns. A tap on a column reports it to the OnColumnSelectedListener,
 * except while the grid is in delete mode (its adapter shows delete marks and sets
 * {@link #isDeleteMode}), when taps belong to the marks.
 */
public class DragGridView extends GridView {

    /** Told which column the reader tapped. */
    public interface OnColumnSelectedListener {
        void onColumnSelected(int position);
    }

    /** Set by the grid's adapter while it shows delete marks. */
    public static boolean isDeleteMode = false;

    private OnColumnSelectedListener onColumnSelectedListener;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isDeleteMode && onColumnSelectedListener != null) {
                    onColumnSelectedListener.onColumnSelected(position);
                }
            }
        });
    }

    public void setOnColumnSelectedListener(OnColumnSelectedListener listener) {
        onColumnSelectedListener = listener;
    }
}
