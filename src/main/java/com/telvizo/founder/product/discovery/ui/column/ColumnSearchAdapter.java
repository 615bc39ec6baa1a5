/*
 * Adapter that turns a list of Column objects into search result rows. Each row shows the column's
 * name, description and cover, plus an add or a cancel icon chosen by whether the application's
 * subscribedColumns list contains the column. Tapping add or cancel sets app.subscribeChanged and
 * passes the column, with the stored uid, nickname and deviceId, to a SubscribePresenter or a
 * NewsDiscoveryPresenter, picked by homeMode. Tapping elsewhere on the row opens
 * NewsDiscoveryDetailActivity for that column. Callers set the mode, the matching presenter and
 * the user values before rows are clicked, and swap data through setColumns.
 */
package com.telvizo.founder.product.discovery.ui.column;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.telvizo.founder.product.discovery.presenter.NewsDiscoveryPresenter;
import com.telvizo.founder.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.telvizo.founder.product.home.presenter.SubscribePresenter;

import java.util.ArrayList;
import java.util.List;

public class ColumnSearchAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private ReaderApplication app = null;
    private ArrayList<Column> columns;

    private List<String> filterIds = null;
    private String logTag = "SearchDiscoveryColumnAdapter";

    /**
     * False by default, so clicks go to discoveryListener unless setHomeMode(true) is called.
     */
    private boolean homeMode;
    /**
     * These user values go out with every subscribe or cancel call, and stay at "-1" and empty
     * strings until setParams runs.
     */
    private String uid = "-1";
    private String nickname = "";
    private String deviceId = "";
    /**
     * Only the presenter that matches homeMode is ever called, so the other one may stay null.
     */
    private SubscribePresenter homeListener;
    private NewsDiscoveryPresenter discoveryListener;

    public ColumnSearchAdapter(ReaderApplication app, Context context, ArrayList<Column> columnList) {
        super();
        this.app = app;
        // The cast means callers must pass an Activity as context, or construction throws
        // ClassCastException.
        this.activity = (Activity) context;
        this.context = context;
        this.columns = columnList;
    }

    public void setHomeMode(boolean homeMode) {
        this.homeMode = homeMode;
    }

    public void setDiscoveryListener(NewsDiscoveryPresenter discoveryListener) {
        this.discoveryListener = discoveryListener;
    }

    public void setHomeListener(SubscribePresenter homeListener) {
        this.homeListener = homeListener;
    }

    public void setParams(String uid, String nickname, String deviceId) {
        this.uid = uid;
        this.nickname = nickname;
        this.deviceId = deviceId;
    }

    /**
     * Replaces the backing list by reference and does not notify, so callers must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id points to a different column after setColumns changes
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and the recycled convertView is not reused.
        convertView = View.inflate(context, R.layout.searchcolumn_listitem, null);
        TextView columnName = (TextView) convertView.findViewById(R.id.searchcolumn_item_columnname);
        ImageView image = (ImageView) convertView.findViewById(R.id.searchcolumn_item_image);
        TextView columnInfo = (TextView) convertView.findViewById(R.id.searchcolumn_item_info);
        ImageView add = (ImageView) convertView.findViewById(R.id.searchcolumn_right_add);
        ImageView cancel = (ImageView) convertView.findViewById(R.id.searchcolumn_right_cancel);
        final Column column = columns.get(position);

        if (column != null) {
            String name = column.getColumnName();
            String info = column.getDescription();
            // A blank name or description leaves the layout's own text in place rather than
            // clearing it.
            if (!StringUtils.isBlank(name)) {
                columnName.setText(name);
            }
            if (!StringUtils.isBlank(info)) {
                columnInfo.setText(info);
            }

            String coverPic = column.getColumnImage();
            // With images set to Wi-Fi only and no Wi-Fi, only the local logo is shown and no
            // network load starts. Otherwise Glide loads the cover, and the same logo drawable is
            // passed to placeholder().
            if (app.connectionState.wifiOnlyImages) {
                if (app.connectionState.isWifi) {
                    Glide.with(context)
                            .load(coverPic)
                            .centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(image);
                } else {
                    image.setImageResource(R.drawable.nflogo);
                }
            } else {
                Glide.with(context)
                        .load(coverPic)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .into(image);
            }

            // contains() compares with Column.equals, so a result counts as subscribed only as
            // that method decides; a null or empty list shows the add icon.
            if (app.subscribedColumns != null && app.subscribedColumns.size() > 0 && app.subscribedColumns.contains(column)) {
                add.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
            } else {
                add.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
            }

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set on every tap, before the presenter is called, whether or not
                    // the request later succeeds.
                    app.subscribeChanged = true;
                    column.getColumnId();
                    column.getColumnName();

                    // With homeMode true homeListener must be non-null; otherwise
                    // discoveryListener must be.
                    if (homeMode) {
                        homeListener.subscribeTopic(column, uid, nickname, deviceId);
                    } else {
                        discoveryListener.subscribeColumn(column, uid, nickname, deviceId);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.subscribeChanged = true;
                    column.getColumnId();
                    column.getColumnName();

                    if (homeMode){
                        // Cancelling passes no nickname, while subscribing does.
                        homeListener.cancelSubscribe(column, uid, deviceId);
                    }else {
                        discoveryListener.cancelSubscription(column, uid, deviceId);
                    }
                }
            });
        }

        // The detail screen gets the column id as a string under thisAttID, the serialized column,
        // its name, and isFromSubscribe set to true.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("thisAttID", column.getColumnId() + "");
                bundle.putSerializable("column", column);
                bundle.putString("columnName", column.getColumnName());
                bundle.putBoolean("isFromSubscribe", true);

                intent.putExtras(bundle);
                intent.setClass(context, NewsDiscoveryDetailActivity.class);
                // Started from the adapter's context, which is the same Activity given to the
                // constructor.
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
