/*
 * Lays out an adapter's rows as plain child views. setAdapter moves the data-set observer from the
 * old adapter to the new one, and each change or invalidation the adapter reports rebuilds all
 * rows.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of a list adapter, for short lists inside a
 * scrolling page. The rows are rebuilt whenever the adapter's data changes.
 */
public class LinearLayoutForListView extends LinearLayout {

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }

        @Override
        public void onInvalidated() {
            bindRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first stops the old adapter from rebuilding this view, and lets the same
        // adapter be set again without being registered twice.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    private void bindRows() {
        // Each rebuild discards all rows and asks for every one with no view to reuse, so the cost
        // grows with the row count.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
