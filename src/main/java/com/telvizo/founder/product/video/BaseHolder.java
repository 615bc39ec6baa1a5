/*
 * Keeps nothing but the item view, which RecyclerView reuses for other positions.
 */
package com.telvizo.founder.product.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of a BaseListAdapter. */
public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }
}
