/*
 * Lists one self-media account's articles, each row a string map passed in through setData.
 * setColumnInfo supplies the account id and icon, which are read later: the icon when a row is
 * drawn, the id when a row is tapped. getView reuses search_listview_item rows and fills the
 * title, time and picture from the row's map. A tap opens NewsDetailActivity with a Bundle of the
 * article's fields, the account id and the column.
 */
package com.telvizo.founder.product.subscribe.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The articles of one self-media account (its "动态" tab): title, publish time and thumbnail per
 * row; a tap opens the article.
 */
public class SMDynamicListAdapter extends BaseAdapter {

    private Context context;
    private ReaderApplication app;
    private Column column;
    /**
     * Starts empty, so the list shows no rows before setData is called.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private int attId;
    private String phoneIcon;

    public SMDynamicListAdapter(Context context, ReaderApplication app, Column column) {
        this.context = context;
        this.app = app;
        this.column = column;
    }

    public void setData(ArrayList<HashMap<String, String>> items) {
        // Only swaps the list reference; the caller has to call notifyDataSetChanged for the list
        // view to redraw.
        this.items = items;
    }

    /** The account's id opens its articles as their column; its icon stands in for a missing thumbnail. */
    public void setColumnInfo(String attId, String description, String phoneIcon) {
        try {
            // A non-numeric or null id falls back to 0, which then goes out as the tapped
            // article's column_id.
            this.attId = Integer.parseInt(attId);
        } catch (NumberFormatException e) {
            this.attId = 0;
        }
        this.phoneIcon = phoneIcon;
    }

    @Override
    public int getCount() {
        // A null list from setData gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the row id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view below is set again for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.news_item_title);
        TextView time = (TextView) convertView.findViewById(R.id.time);
        ImageView image = (ImageView) convertView.findViewById(R.id.news_item_image);
        // The tag label of the shared search layout is hidden for every row here.
        convertView.findViewById(R.id.tv_newsitem_tag).setVisibility(View.GONE);

        // Final so that the click listener opens the item of this bind, not of a later reuse.
        final HashMap<String, String> item = items.get(position);
        title.setText(MapUtils.getString(item, "title"));
        time.setText(DateUtil.formatTime(MapUtils.getString(item, "publishtime")));
        String imageUrl = NewsAdapter.getThumbnailUrl(item);
        // With no article thumbnail, the account's phoneIcon is tried instead.
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = phoneIcon;
        }
        // The logo is shown when there is no address at all, or when images are limited to wifi
        // and the device is not on wifi; for example, wifiOnlyImages true with isWifi false gives
        // the logo.
        if (StringUtils.isBlank(imageUrl) || (app.connectionState.wifiOnlyImages && !app.connectionState.isWifi)) {
            // Cancels any load still pending on this recycled view, so an earlier row's picture
            // cannot appear over the logo.
            Glide.clear(image);
            image.setImageResource(R.drawable.nflogo);
        } else {
            Glide.with(context).load(imageUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.nflogo).into(image);
        }
        // Set again on every bind, so a recycled row opens its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The article id comes from "fileId", read as an int, while column_id is the
                // account id from setColumnInfo.
                bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));
                bundle.putInt("column_id", attId);
                bundle.putString("theTitle", MapUtils.getString(item, "title"));
                bundle.putString("articleType", MapUtils.getString(item, "articleType"));
                // Passes the article's own thumbnail, not the account-icon fallback used in the
                // row.
                bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(item));
                bundle.putSerializable("column", column);
                Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
