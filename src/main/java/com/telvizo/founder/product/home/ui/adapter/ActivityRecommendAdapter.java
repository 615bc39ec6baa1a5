/*
 * Feeds a ListView with recommended activity items, one news-style row per ActivityBean. getView
 * inflates one of two row layouts, chosen by the app's news list style, and stores a
 * QuestionViewHolder as the view's tag. When the list recycles a row, that holder is reused. Each
 * bind sets the title, loads the image subject to the Wi-Fi-only setting, wires the click to open
 * the activity detail, and fills the status tag and start time. Only one view type exists, so
 * every row takes the same path.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.campaign.adapter.ActivityAdapter;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.widget.TagTextView;

import java.util.List;

public class ActivityRecommendAdapter extends BaseAdapter {
    List<ActivityBean> activities;
    private Activity activity;
    private ReaderApplication readerApp;

    public ActivityRecommendAdapter(Activity activity, List<ActivityBean> activities) {
        this.activity = activity;
        this.activities = activities;
        this.readerApp = (ReaderApplication) activity.getApplication();
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return activities!=null?activities.size():0;
    }

    @Override
    public Object getItem(int i) {
        return activities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int ItemType=getItemViewType(position);

        QuestionViewHolder questionViewHolder = null;

        if (view == null) {
            if (ItemType==0) {
                // The layout is chosen only at inflation. A recycled row keeps whichever layout it
                // was first inflated with.
                if (readerApp.globalConfig.getNewsListStyle() == 0) {
                    view = LayoutInflater.from(activity).inflate(R.layout.newslistview_item, viewGroup, false);
                } else  {
                    view = LayoutInflater.from(activity).inflate(R.layout.newslistview_image_right_item, viewGroup, false);
                }
                questionViewHolder = new QuestionViewHolder(view);
                view.setTag(questionViewHolder);
            }
        } else if (ItemType==0) {
            questionViewHolder = (QuestionViewHolder) view.getTag();
        }


        if (ItemType==0&&questionViewHolder != null) {
            final ActivityBean bean = activities.get(position);

            String image=bean.getAttachments();

            questionViewHolder.titile.setText(bean.getTitle());

            // When images are limited to Wi-Fi and the device is not on Wi-Fi, the placeholder
            // drawable is set and no load starts. Otherwise Glide center-crops the image, fades it
            // in and caches both source and result on disk.
            if (readerApp.connectionState.wifiOnlyImages) {
                if (readerApp.connectionState.isWifi) {
                    Glide.with(activity).load(image)
                            .centerCrop()
                            .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(questionViewHolder.image);
                } else {
                    questionViewHolder.image.setImageResource(R.drawable.list_image_default_big);
                }
            } else {
                Glide.with(activity).load(image)
                        .centerCrop()
                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.list_image_default_big)
                        .into(questionViewHolder.image);
            }

            // The listener is replaced on every bind, so a recycled row opens the bean captured
            // for its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityAdapter.openActivityDetail(activity, bean, null);
                }
            });

            // Status 0 maps to not started, 1 to in progress, and any other value to ended. The
            // in-progress text uses the configured theme color, or the default when that is blank,
            // and Color.parseColor throws if the configured value cannot be parsed.
            int currentStatus=bean.getStatusIndex();
            if (currentStatus==0){//未开始
                questionViewHolder.tag.setVisibility(View.VISIBLE);
                questionViewHolder.tag.setText("未开始");
                questionViewHolder.tag.setType(TagTextView.TYPE_INACTIVE);
            }else if (1==currentStatus){//进行中
                questionViewHolder.tag.setVisibility(View.VISIBLE);
                questionViewHolder.tag.setText("进行中");
                questionViewHolder.tag.setType(102);
                questionViewHolder.tag.setTextColor(Color.parseColor(StringUtils.isBlank(readerApp.uiConfig.getThemeColor())?"#D24844":readerApp.uiConfig.getThemeColor()));
            }else {//已结束
                questionViewHolder.tag.setVisibility(View.VISIBLE);
                questionViewHolder.tag.setText("已结束");
                questionViewHolder.tag.setType(TagTextView.TYPE_INACTIVE);
            }
            questionViewHolder.tag.setVisibility(View.GONE);

            questionViewHolder.countJoin.setText(bean.getParticipatorNum() + "人参加");
            questionViewHolder.countJoin.setVisibility(View.GONE);
            // Takes the 11 characters at indices 5 to 15 of the start time and appends a start
            // suffix. A start time shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            questionViewHolder.startTime.setText(bean.getStartTime().substring(5,16) + "开始");
            questionViewHolder.detail3.setVisibility(View.GONE);
            questionViewHolder.detail0.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One view type, together with getItemViewType returning 0, keeps every row on the holder
        // branch of getView.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Holds the row's views, filled by the generated binder in the constructor. titile, startTime
     * and countJoin map to the title, detail1 and detail2 ids.
     */
    class QuestionViewHolder {
        @Bind(R.id.news_item_image)
        ImageView image;
        @Bind(R.id.tv_newsitem_tag)
        TagTextView tag;
        @Bind(R.id.news_item_title)
        TextView titile;
        @Bind(R.id.detail0)
        TextView detail0;
        @Bind(R.id.detail1)
        TextView startTime;
        @Bind(R.id.detail2)
        TextView countJoin;
        @Bind(R.id.detail3)
        TextView detail3;
        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
