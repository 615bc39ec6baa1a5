/*
 * Binds a list of AskGovBean entries to list rows that show a title, an optional image, a
 * formatted publish time and an answered tag, and opens the news detail screen when a row is
 * tapped. Each row is inflated once and then reused through a ViewHolder stored as the view's tag.
 * Images are loaded with Glide, which adds a grayscale transform when the app's gray mode is on
 * and follows the Wi-Fi-only setting in the application's connection state. The list reference is
 * held directly, so getCount, getView and openDetail all read whatever list was set last.
 */
package com.telvizo.founder.product.askgovold.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.view.SelfadaptionImageView;
import com.telvizo.founder.product.widget.TagTextView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class AskGovListAdapter extends BaseAdapter {
    private Activity activity;
    private List<AskGovBean> items;
    private ReaderApplication app;
    private Column column;
    /**
     * Read once in the constructor from specialConfig, so a later change to the gray setting only
     * reaches adapters created after it.
     */
    private final boolean grayMode;

    public AskGovListAdapter(Activity activity, List<AskGovBean> items, Column column) {
        this.activity = activity;
        this.items = items;
        this.column = column;
        app = (ReaderApplication) activity.getApplication();
        //置灰
        grayMode = app.specialConfig.getTurnGray() == 1;
    }

    /**
     * Only swaps the list reference and does not notify observers, so the caller must trigger a
     * refresh before the widget redraws.
     */
    public void setItems(ArrayList<AskGovBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AskGovBean news = items.get(position);
        ViewHolder viewHolder = null;
        // A view without a tag was not built by this adapter, so a fresh one is inflated. The
        // layout is chosen from newsListStyle only here, which means a recycled row keeps the
        // layout it was built with even if the style setting changes later.
        if (convertView == null || convertView.getTag() == null) {
            if (app.globalConfig.getNewsListStyle() == 0) {
                convertView = View.inflate(activity, R.layout.newslistview_item, null);
            } else {
                convertView = View.inflate(activity, R.layout.newslistview_image_right_item, null);
            }
            viewHolder = new ViewHolder();
            viewHolder.titleSpace = convertView.findViewById(R.id.news_item_image_title_space);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
            viewHolder.image = (SelfadaptionImageView) convertView.findViewById(R.id.news_item_image);
            viewHolder.image.setRatio(1.5333F);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.detail0);
            viewHolder.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ThemeUtil.applyTypeface(activity, convertView, ReaderApplication.getInstance().getTypeface());

        viewHolder.titleView.setText(news.getTitle());

        // A blank or missing URL hides the image and the optional spacer. Some layouts have no
        // spacer, which is why it is null-checked.
        if (StringUtils.isBlank(news.getImageUrl())) {
            viewHolder.image.setVisibility(View.GONE);
            if (null != viewHolder.titleSpace) {
                viewHolder.titleSpace.setVisibility(View.GONE);
            }
        } else {
            if (null != viewHolder.titleSpace) {
                viewHolder.titleSpace.setVisibility(View.VISIBLE);
            }
            viewHolder.image.setVisibility(View.VISIBLE);

            // With wifiOnlyImages on, the URL is fetched only on Wi-Fi (isWifi); otherwise
            // the default drawable is shown. The gray and normal chains differ only by the extra
            // GrayscaleTransformation argument.
            if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
                if (ReaderApplication.getInstance().connectionState.isWifi) {// 可加载图片
                    if (grayMode) {
                        Glide.with(this.activity).load(news.getImageUrl()).centerCrop().crossFade().bitmapTransform(new Transformation[]{new GrayscaleTransformation(activity)}).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(viewHolder.image);
                    } else {
                        Glide.with(this.activity).load(news.getImageUrl()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(viewHolder.image);
                    }
                } else {// 不加载图片，显示默认图
                    viewHolder.image.setImageResource(R.drawable.nflogo);
                }
            } else {
                if (grayMode) {
                    Glide.with(this.activity).load(news.getImageUrl()).centerCrop().crossFade().bitmapTransform(new Transformation[]{new GrayscaleTransformation(activity)}).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(viewHolder.image);
                } else {
                    Glide.with(this.activity).load(news.getImageUrl()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(viewHolder.image);
                }
            }
        }

        String pubTime = news.getPublishtime();
        pubTime = DateUtil.formatTime(pubTime);
        viewHolder.dateView.setText(pubTime);
        // Only aStatus 3 shows the tag. Other values use INVISIBLE rather than GONE, so the tag
        // keeps its space and every row keeps the same layout.
        if (news.aStatus == 3) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText("已回复");
            viewHolder.tagView.setType(TagTextView.TYPE_GRAY);
        } else {
            viewHolder.tagView.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind because a reused view may now show another
        // position. Capturing the current position points the tap at the row that is shown now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(position);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views looked up at inflate time so that reuse skips findViewById. titleSpace
     * may be null when the inflated layout has no such view.
     */
    private class ViewHolder {
        View titleSpace;
        TextView titleView;
        SelfadaptionImageView image;
        TextView dateView;
        TagTextView tagView;
    }


    /**
     * Reads the item again from the current list by position. It passes that item to the detail
     * activity as a serializable extra under askGovBean, together with the column and the
     * articleType string 101.
     */
    private void openDetail(int position) {
        AskGovBean news = items.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("askGovBean", news);
        bundle.putSerializable("column", column);
        bundle.putString("articleType", "101");
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }
}
