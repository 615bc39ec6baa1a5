package com.telvizo.founder.product.video;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: the subclass makes the rows (createHolder) and binds each
 * item to one (bindHolder).
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseHolder> {
    protected List list;

    public BaseListAdapter(List list) {
        this.list = list;
    }

    public abstract BaseHolder createHolder();

    public abstract void bindHolder(BaseHolder holder, Object item, int position);

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = createHolder();
        // Rows inflated without a parent have no layout params yet; bindHolder may size them.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        bindHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
