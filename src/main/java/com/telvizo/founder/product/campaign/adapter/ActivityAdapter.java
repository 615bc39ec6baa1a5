/*
 * Binds a column's campaigns to reused newslistview_item rows: title, start time, number of
 * sign-ups, a state label chosen from statusIndex and a picture loaded by Glide. Each bind sets a
 * fresh click listener, which calls openActivity with the row's current bean. openActivity builds
 * the detail intent with the whole bean under "data", its fileId under "theNewsID", and the column
 * name when a column is given. setData swaps the list without notifying, so callers call
 * notifyDataSetChanged themselves.
 */
package com.telvizo.founder.product.campaign.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.ui.NewsActivityDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The campaign list of a column: picture, title, start time, sign-ups and state per row; a tap
 * opens the campaign's detail page.
 */
public class ActivityAdapter extends BaseAdapter {

    /**
     * The state labels, indexed by statusIndex after getView clamps it into 0..2.
     */
    private static final String[] STATES = {"未开始", "进行中", "已结束"};

    private Context context;
    private List<ActivityBean> activities = new ArrayList<>();
    private Column column;

    public ActivityAdapter(Context context, List<ActivityBean> activities, Column column) {
        this.context = context;
        this.column = column;
        setData(activities);
    }

    public void setData(List<ActivityBean> activities) {
        // A null list becomes an empty one, so getCount and getView never see null. The given list
        // is kept, not copied.
        this.activities = activities != null ? activities : new ArrayList<ActivityBean>();
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Reused rows still hold the previous campaign's values, so every field below is set
            // on every call.
            view = LayoutInflater.from(context).inflate(R.layout.newslistview_item, parent, false);
        }
        final ActivityBean bean = activities.get(position);
        ((TextView) view.findViewById(R.id.news_item_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.detail1)).setText(TextUtils.isEmpty(bean.getStartTime()) ? "" : bean.getStartTime() + "开始");
        ((TextView) view.findViewById(R.id.detail2)).setText(bean.getParticipatorNum() + "人参加");
        // Clamps statusIndex into the three labels: 5 becomes min(max(5,0),2) = 2, and -1 becomes
        // 0.
        int state = Math.min(Math.max(bean.getStatusIndex(), 0), 2);
        ((TextView) view.findViewById(R.id.tv_newsitem_tag)).setText(STATES[state]);
        // The attachments picture wins over imageUrl when it is not empty. The placeholder shows
        // while Glide loads.
        String image = !TextUtils.isEmpty(bean.getAttachments()) ? bean.getAttachments() : bean.getImageUrl();
        Glide.with(context).load(image).placeholder(R.drawable.list_image_default_big)
                .into((ImageView) view.findViewById(R.id.news_item_image));
        // The listener is replaced on each bind, so a recycled row opens the campaign it shows
        // now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(context, bean, column);
            }
        });
        return view;
    }

    /** Opens the detail page of a campaign; column, when known, names where it was opened from. */
    public static void openActivity(Context context, ActivityBean bean, Column column) {
        Intent intent = new Intent(context, NewsActivityDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        bundle.putInt("theNewsID", bean.getFileId());
        if (column != null) {
            // Without a column the "fullNodeName" extra is simply absent.
            bundle.putString("fullNodeName", column.getColumnName());
        }
        intent.putExtras(bundle);
        // No new-task flag is set, so context is expected to be an Activity.
        context.startActivity(intent);
    }

    public static void openActivityDetail(Activity activity, ActivityBean bean, Column column) {
        openActivity(activity, bean, column);
    }
}
