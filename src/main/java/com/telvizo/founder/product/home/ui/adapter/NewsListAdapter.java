/*
 * Binds a list of fundraising news items, each a map of string fields, to rows. Each row shows
 * title, praise count, target, expiry date, a status tag and an image, and a tap opens the detail
 * screen. Tapping the heart area sends a praise through ActionHelper while the expiry date has not
 * passed; on success it posts the item's fileId on the default EventBus. The static isExpired and
 * getStatusText derive the fundraising state from the expiry date and praise counts, for both row
 * binding and the heart click. Read state comes from AccessChecker and is recorded by
 * openNewsDetail.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.ActionHelper;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 博客，定义新闻列表ListView布局的适配器
 */
public class NewsListAdapter extends BaseAdapter {
    Context context;
    ReaderApplication application;
    /**
     * Each map holds an item's fields by name, such as title, fileId, countPraise, targetPraise,
     * expiryDate and the pic image urls. Numbers are read back through MapUtils.getInt.
     */
    List<HashMap<String, String>> newsList;
    LayoutInflater inflater;
    /**
     * Supplies the column id, name and full node name passed to the detail screen and the read
     * record.
     */
    Column column;

    public NewsListAdapter(Context context, List<HashMap<String, String>> newsList, Column column) {
        this.context = context;
        this.newsList = newsList;
        inflater = LayoutInflater.from(context);
        this.column = column;
        application = (ReaderApplication) this.context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    /**
     * Returns the live map, so changes such as the articleType set in openNewsDetail stay in the
     * list.
     */
    public HashMap<String, String> getNews(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String, String> news = newsList.get(position);
        NewsViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newslistview_item_fupin, null);
            holder = new NewsViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.heartCountView = (TextView) convertView.findViewById(R.id.heart_count);
            holder.heartImage = (ImageView) convertView.findViewById(R.id.heart_img);
            holder.newsImage = (ImageView) convertView.findViewById(R.id.news_item_image);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
            holder.targetPraiseView = (TextView) convertView.findViewById(R.id.target_prise);
            holder.heartLayout = convertView.findViewById(R.id.heart_layout);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        holder.titleView.setText(MapUtils.getString(news, "title"));
        holder.heartCountView.setText(MapUtils.getString(news, "countPraise"));
        // The heart icon is filled when the item's fileId is in the application's favoriteIds.
        if (isPraised(MapUtils.getInt(news, "fileId"))) {
            holder.heartImage.setImageResource(R.drawable.heart_selected);
        } else {
            holder.heartImage.setImageResource(R.drawable.heart_nomal);
        }

        // A new listener is attached on every bind so it captures this row's map even when the
        // view is recycled.
        holder.heartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise is only sent before expiry; a date that fails to parse counts as not
                // expired, so the request still goes out.
                if (!isExpired(MapUtils.getString(news, "expiryDate"))) {
                    ActionHelper.sendEventWithContent(new ActionHelper.ActionListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            // Posts an IndexHolder carrying the praised fileId on the default
                            // EventBus; the heart icon itself is not changed here.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new GlobalState.IndexHolder(MapUtils.getInt(news, "fileId")));
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            ToastUtil.showShortToast(context, "点赞失败：" + errMsg);
                        }
                    }, context, application.getAccount(), MapUtils.getInt(news, "fileId"), MapUtils.getString(news, "expiryDate"));
                } else {
                    // Tapping the heart of an expired item only shows a toast.
                    ToastUtil.showShortToast(context, "募集已结束");
                }
            }
        });

        // 图片地址
        String imageUrl = MapUtils.getString(news, "picBig");
        // The image url falls back from picBig to picMiddle to picSmall, taking the first
        // non-blank one.
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapUtils.getString(news, "picMiddle");
        }
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = MapUtils.getString(news, "picSmall");
        }
        // With the wifi-only setting on, images load only over wifi and otherwise show the default
        // placeholder; with it off they are loaded on any connection.
        if (application.connectionState.wifiOnlyImages) {
            if (application.connectionState.isWifi) {
                // 允许加载图片
                Glide.with(context).load(imageUrl).centerCrop().crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big).into(holder.newsImage);
            } else {
                holder.newsImage.setImageResource(R.drawable.list_image_default_big);
            }
        } else {
            Glide.with(context).load(imageUrl).centerCrop().crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_big).into(holder.newsImage);
        }
        holder.timeView.setText("截止日期:" + MapUtils.getString(news, "expiryDate"));
        holder.targetPraiseView.setText("目标爱心数:" + MapUtils.getString(news, "targetPraise"));
        // The tag shows in progress, ended or success, worked out by getStatusText from the expiry
        // date and praise counts.
        String statusText = getStatusText(MapUtils.getString(news, "expiryDate"), MapUtils.getInt(news, "targetPraise"), MapUtils.getInt(news, "countPraise"));
        holder.tagView.setText(statusText);
        // Final copies let the row click listener capture this holder's title view and the
        // resolved image url.
        final TextView titleView = holder.titleView;
        final String imageUrl2 = imageUrl;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsDetail(titleView, null, news, position, imageUrl2);
            }
        });

        // The title color reflects read state only when AccessChecker is enabled. hasRead casts
        // context to Activity, so this path needs an Activity context.
        if (AccessChecker.isEnabled(context)) {
            if (AccessChecker.hasRead((Activity) context, context, MapUtils.getInt(news, "fileId"))) {
                if (holder.titleView != null) {
                    holder.titleView.setTextColor(Color.parseColor("#a7a7a7"));
                }
            } else {
                if (holder.titleView != null) {
                    holder.titleView.setTextColor(Color.parseColor("#414347"));
                }
            }
        }
        return convertView;
    }

    /**
     * Returns in progress until the expiry date has passed. After that, a target of 100 with 80
     * praises gives ended. With 100 or more praises it gives success, since only a target greater
     * than the count means ended.
     */
    public static String getStatusText(String expiryDate, int targetPraise, int countPraise) {
        String liveStatus = "募集中";
        if (isExpired(expiryDate)) {
            if (targetPraise > countPraise) {
                liveStatus = "募集结束";
            } else {
                liveStatus = "募集成功";
            }
        }
        return liveStatus;
    }

    /**
     * Parses the date as yyyy-MM-dd at midnight, adds one day, and reports expired only once the
     * current time is past that. The whole expiry day therefore still counts as open. A null or
     * unparsable date is caught and yields false.
     */
    public static boolean isExpired(String expiryDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean expired = false;
        try {

            Date d1 = sdf.parse(expiryDate);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);
            c1.add(Calendar.DAY_OF_YEAR, 1);
            Date d1a = c1.getTime();
            Date d2 = new Date();
            if (d2.after(d1a)) {
                expired = true;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        return expired;
    }

    /**
     * A null favoriteIds set means nothing is praised.
     */
    public boolean isPraised(int newsId) {
        return application.favoriteIds != null && application.favoriteIds.contains(newsId);
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    class NewsViewHolder {
        View heartLayout;
        TextView titleView = null;
        TextView heartCountView = null;
        TextView targetPraiseView;
        ImageView heartImage = null;
        ImageView newsImage = null;
        TextView timeView = null;
        TextView tagView = null;
    }

    /**
     * 打开新闻详情
     * */
    protected void openNewsDetail(TextView titleView, TextView myCountPraiseView, HashMap<String, String> news, int pos,
                                  String imageUrl) {

        // 设置已读标志
        ReadRecordManager.getInstance(application).addRecord(MapUtils.getString(news, "fileId"), column.getFullNodeName());
        // Greys the tapped title at once to match the read record just added, without waiting for
        // a rebind.
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }
        LogUtil.debug("点击了新闻");
        MapUtils.getString(news, "contentUrl");
        LogUtil.debug("此新闻稿件中没有视频信息");
        // 跳转到新闻详情
        Intent intent = new Intent();

        Bundle bundle = new Bundle();

        bundle.putString("imageUrl", imageUrl);
        // The column id is sent as a string under columnId and as an int under thisParentColumnId
        // and column_id. fileId likewise goes under both theNewsID and news_id.
        bundle.putString("columnId", column.getColumnId() + "");
        bundle.putBoolean("isScore", false);
        // totalCounter and currentID give the detail screen the list size and this row's index.
        bundle.putInt("totalCounter", newsList.size());
        // 把参数传给它
        bundle.putInt("currentID", pos);
        bundle.putInt("theNewsID", MapUtils.getInt(news, "fileId"));
        bundle.putInt("thisParentColumnId", column.getColumnId());
        bundle.putInt("countPraise", MapUtils.getInt(news, "countPraise"));
        bundle.putString("thisParentColumnName", column.getColumnName());
        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInt(news, "fileId"));
        bundle.putInt("column_id", column.getColumnId());
        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(news, "title"));
        // articleType is set to 100 in the news map as well as the bundle, so the list item keeps
        // that value afterwards.
        news.put("articleType", "100");
        bundle.putString("articleType", "100");
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }
}
