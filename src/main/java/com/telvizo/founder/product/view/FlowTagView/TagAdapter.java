package com.telvizo.founder.product.view.FlowTagView;

import android.view.View;

import java.util.List;

/** The tags of a {@link TagFlowLayout}: the data and the view built for each tag. */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Builds the view of the tag at position. */
    public abstract View getView(FlowLayout parent, int position, T item);
}
