/*
 * Feeds a RecyclerView with one card per ActivityBean, plus one trailing "show more" card when the
 * insert module asks for it. getItemCount decides whether that extra slot exists.
 * onCreateViewHolder always inflates the same item layout, and onBindViewHolder switches between
 * the activity content and the show-more view depending on whether the position falls inside the
 * list. Tapping a card opens that activity through ActivityAdapter, while the show-more tap opens
 * a column named after the insert module.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.campaign.adapter.ActivityAdapter;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.ColumnUtil;

import java.util.ArrayList;

public class RecommendActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private InsertModuleBean insertModule;
    private ColumnHelper listener;
    ArrayList<ActivityBean> activities = new ArrayList<>();

    /**
     * The list is kept by reference rather than copied, so later changes to the caller's list
     * appear after a notify call. insertModule must not be null, because getItemCount and the
     * show-more click both read it.
     */
    public RecommendActivityAdapter(Context context, ArrayList<ActivityBean> activities, ColumnHelper listener, InsertModuleBean insertModule) {
        this.context = context;
        this.activities = activities;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.insertModule = insertModule;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createActivityViewHolder(viewGroup, i);
    }

    /**
     * The view type is ignored: every position uses one layout that holds both the activity
     * content and the show-more view.
     */
    public ActivityViewHolder createActivityViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(inflater.inflate(R.layout.recommend_activity_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
        // A position at or past the list size, or any position when the list is null, is bound as
        // the show-more slot. For example, with 3 activities and showMore true, position 3 is the
        // extra item.
        if(activities != null && position < activities.size()){
            final ActivityBean activity = activities.get(position);
            if (activity != null) {
                // Both visibilities are reset because a holder can be recycled between a real item
                // and the show-more slot.
                holder.layout.setVisibility(View.VISIBLE);
                holder.showMoreView.setVisibility(View.GONE);
                holder.titleView.setText(activity.getTitle());
                String imagetPath = activity.getAttachments();
                if (!StringUtils.isBlank(imagetPath)) {
                    Glide.with(context)
                            .load(imagetPath)
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(holder.imageView);
                } else {
                    // Clearing cancels any pending load on a recycled holder, so an earlier image
                    // cannot land over the placeholder.
                    Glide.clear(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.nflogo);
                }
                holder.layout.setTag(activity);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityAdapter.openActivity(context, activity, null);
                    }
                });
            }
        }else {
            // Trailing "show more" item opens the full activity column
            holder.layout.setVisibility(View.GONE);
            holder.showMoreView.setVisibility(View.VISIBLE);
            holder.showMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.telvizo.founder.product.bean.Column activityColumn = new com.telvizo.founder.product.bean.Column();
                    activityColumn.setColumnName(insertModule.name);
                    activityColumn.setColumnStyle(221);
                    ColumnUtil.openColumn(context, activityColumn);
                }
            });
        }
    }

    static class ActivityViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recommend_activity_item_layout)
        View layout;
        @Bind(R.id.activity_img)
        ImageView imageView;
        @Bind(R.id.activiy_title)
        TextView titleView;
        @Bind(R.id.show_more)
        View showMoreView;

        ActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
         // A null list counts as zero items, so with showMore true the adapter shows only the
         // show-more card.
         int count = activities == null ? 0 : activities.size();
         return insertModule.showMore() ? count + 1 : count;
    }

}
