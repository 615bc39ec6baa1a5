/*
 * Shows search results as a list of columns, each row with a name, a description, an icon, and an
 * add or cancel button for subscribing. The row's icon, button state and click handlers are
 * rebuilt every time getView runs, from the shared ReaderApplication state. Add and cancel taps
 * set the application's subscribeChanged flag and pass the column, plus the filter values stored
 * by setFilter, to the SubscribePresenter. The presenter must be set before any button is tapped.
 * Tapping the rest of the row opens ColumnFragmentActivity for that column.
 */
package com.telvizo.founder.product.home.ui.adapter;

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
import com.telvizo.founder.product.home.presenter.SubscribePresenter;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索栏目（查询结果列表）
 */
public class ColumnSearchAdapter extends BaseAdapter {

    private ReaderApplication application = null;
    private SubscribePresenter presenter;
    private String TAG = "SearchColumnAdapter";

    private Activity activity;
    private Context context;
    private List<String> list=null;
    private ArrayList<Column> columns;
    private String classify = "-1";
    private String theme = "";
    private String mOpenFrom ="";

    /**
     * The context is cast to Activity, so callers must pass an Activity or construction throws
     * ClassCastException.
     */
    public ColumnSearchAdapter(ReaderApplication app, Context context, ArrayList<Column> columns) {
        this.application = app;
        this.activity = (Activity) context;
        this.context = context;
        this.columns = columns;
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * These values are kept only to be passed to the presenter on taps. subscribeTopic gets all
     * three, while cancelSubscribe gets classify and openfrom but not theme.
     */
    public void setFilter(String classify, String theme,String openfrom){
        this.classify = classify;
        this.theme = theme;
        this.mOpenFrom = openfrom;
    }

    /**
     * Only the reference is replaced. getCount and getView read the new list the next time the
     * view asks for rows.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the view shows empty rather than reading a missing
        // list.
        if (columns == null)
            return 0;
        else
            return columns.size();

    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no visibility or
        // listener state carries over from a recycled row.
        convertView = View.inflate(context, R.layout.searchcolumn_listitem, null);
        TextView nameView = (TextView) convertView.findViewById(R.id.searchcolumn_item_columnname);
        ImageView logo_iv = (ImageView) convertView.findViewById(R.id.searchcolumn_item_image);
        TextView info_tv = (TextView) convertView.findViewById(R.id.searchcolumn_item_info);
        ImageView add_iv = (ImageView) convertView.findViewById(R.id.searchcolumn_right_add);
        ImageView cancel_iv = (ImageView) convertView.findViewById(R.id.searchcolumn_right_cancel);

        //获取数据
        final Column column = columns.get(position);

        //加载
        if (column != null) {
            String name = column.getColumnName();
            String description = column.getDescription();
            // A blank name or description leaves that TextView with whatever text the layout gives
            // it.
            if (!StringUtils.isBlank(name))
                nameView.setText(name);

            if (!StringUtils.isBlank(description))
                info_tv.setText(description);

            // The pad icon is preferred, and the phone icon is used only when the pad icon is
            // blank, e.g. pad "" and phone "x.png" loads "x.png".
            String img = column.getPadIcon();
            if (StringUtils.isBlank(img)) {
                img = column.getPhoneIcon();
            }

            // Only when images are restricted to wifi and the device is off wifi is the
            // placeholder shown without loading. In both other cases Glide loads the icon with
            // full disk caching and nflogo as the placeholder.
            if(application.connectionState.wifiOnlyImages){//加载图片
                if(application.connectionState.isWifi){
                    Glide.with(context).load(img).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(logo_iv);
                }else {
                    logo_iv.setImageResource(R.drawable.nflogo);
                }
            }else {
                Glide.with(context).load(img).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(logo_iv);

            }

            //是否已经订阅
            if(application.subscribedColumns!=null && application.subscribedColumns.size()>0){
                // Membership uses List.contains, so it depends on Column.equals. A null or empty
                // subscribed list always shows the add button.
                if(application.subscribedColumns.contains(column)){
                    add_iv.setVisibility(View.GONE);
                    cancel_iv.setVisibility(View.VISIBLE);
                }else {
                    add_iv.setVisibility(View.VISIBLE);
                    cancel_iv.setVisibility(View.GONE);
                }
            }else {
                add_iv.setVisibility(View.VISIBLE);
                cancel_iv.setVisibility(View.GONE);
            }
            // The flag is set before delegating, so the application records a change even if the
            // presenter call fails.
            add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.subscribeChanged = true;
                    int columnID = column.getColumnId();
                    String columnName = column.getColumnName();
                    LogUtil.log("onClick: position:"+position+",columnId:"+columnID+",columnName:"+columnName);
                    presenter.subscribeTopic(column, classify,theme,mOpenFrom);
                }
            });
            cancel_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.subscribeChanged = true;
                    int columnID = column.getColumnId();
                    String columnName = column.getColumnName();
                    LogUtil.log("onClick: position:"+position+",columnId:"+columnID+",columnName:"+columnName);
                    presenter.cancelSubscribe(column, classify,mOpenFrom);
                }
            });
        }

        //点击打开栏目
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The column id is sent as a string under "thisAttID", alongside the serialized
                // Column, its name and isFromSubscribe=true.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("thisAttID", column.getColumnId()+"");
                bundle.putSerializable("column", column);
                bundle.putString("columnName",column.getColumnName());
                bundle.putBoolean("isFromSubscribe",true);
                intent.putExtras(bundle);
                intent.setClass(context, ColumnFragmentActivity.class);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

}
