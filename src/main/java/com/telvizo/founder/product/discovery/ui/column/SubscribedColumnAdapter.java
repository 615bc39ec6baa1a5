/*
 * Lists app.subscribedColumns live: count, items and rows read that shared list on each call, so
 * columns added or removed elsewhere show after notifyDataSetChanged. setData supplies the
 * articles for each column id. A row shows the first article's title, or the column's description
 * when the column has none. Icons load through Glide unless the icon is missing or the wifi-only
 * setting holds them off mobile data. A tap starts NewsDiscoveryDetailActivity with the column.
 */
package com.telvizo.founder.product.discovery.ui.column;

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
import com.telvizo.founder.product.discovery.ui.NewsDiscoveryDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The subscribed columns of the discovery channel (the application's subscribedColumns), each
 * with the title of its newest article; a tap opens the column page.
 */
public class SubscribedColumnAdapter extends BaseAdapter {

    private Context context;
    private ReaderApplication app;
    /**
     * Empty until setData; a column with no entry falls back to its description.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> articles = new HashMap<>();

    public SubscribedColumnAdapter(Context context, ReaderApplication app, int parentColumnId, Column column) {
        this.context = context;
        this.app = app;
    }

    /** The articles of each subscribed column, by column id. */
    public void setData(HashMap<Integer, ArrayList<HashMap<String, String>>> articles) {
        // Replaces the map without redrawing, so callers call notifyDataSetChanged. It must not be
        // null, because getView reads it.
        this.articles = articles;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return app.subscribedColumns == null ? 0 : app.subscribedColumns.size();
    }

    @Override
    public Object getItem(int position) {
        return app.subscribedColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_listview_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.news_item_title);
        TextView latest = (TextView) convertView.findViewById(R.id.time);
        ImageView icon = (ImageView) convertView.findViewById(R.id.news_item_image);
        // Hidden on every bind, recycled rows included.
        convertView.findViewById(R.id.tv_newsitem_tag).setVisibility(View.GONE);

        final Column column = app.subscribedColumns.get(position);
        name.setText(column.getColumnName());
        ArrayList<HashMap<String, String>> list = articles.get(column.getColumnId());
        // Example: a column with articles [{title=A}, {title=B}] shows A; with no articles it
        // shows its description.
        latest.setText(list != null && list.size() > 0 ? MapUtils.getString(list.get(0), "title") : column.getDescription());
        if (StringUtils.isBlank(column.getPhoneIcon()) || (app.connectionState.wifiOnlyImages && !app.connectionState.isWifi)) {
            // Cancels any load still pending on this recycled view, so that load cannot replace
            // the logo.
            Glide.clear(icon);
            icon.setImageResource(R.drawable.nflogo);
        } else {
            Glide.with(context).load(column.getPhoneIcon()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.nflogo).into(icon);
        }
        // Set again on each bind, so a recycled row opens the column now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id goes as text; isFromSubscribe marks the page as opened from this list.
                bundle.putString("thisAttID", column.getColumnId() + "");
                bundle.putSerializable("column", column);
                bundle.putString("columnName", column.getColumnName());
                bundle.putBoolean("isFromSubscribe", true);
                Intent intent = new Intent(context, NewsDiscoveryDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
