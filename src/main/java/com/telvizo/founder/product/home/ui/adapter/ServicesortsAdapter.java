/*
 * Supplies an AdapterView with column entries, each shown as an icon and a name in one of two
 * layouts chosen by layoutType. getView inflates the two-item layout with a ViewHolder when
 * layoutType is 2. Any other value gets the four-item layout with a ViewHolder1. The holder is
 * kept in the view's tag for reuse. The name fills the label, and the column's top icon is loaded
 * with Glide, grayscaled when the app's gray switch is on; gray and night mode are read from the
 * application once, in the constructor.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.FontUtil;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

import java.util.ArrayList;

/**
 * 栏目
 */
public class ServicesortsAdapter extends BaseAdapter {
    protected Context context;
    /**
     * The default of 2 selects the two-item layout; every other value selects the four-item one.
     */
    private int layoutType = 2;
    private ArrayList<Column> columns = new ArrayList<Column>();
    private ReaderApplication app;
    private boolean grayMode = false; //灰度开关
    private boolean nightMode = false;

    public ServicesortsAdapter(ReaderApplication app, Context context, ArrayList<Column> columns) {
        this.app = app;
        this.context = context;
        this.columns = columns;
        this.grayMode = app.specialConfig.getTurnGray() == 1;
        // Night mode only affects the four-item layout, where it passes the label to
        // FontUtil.applyFont.
        this.nightMode = app.nightMode;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        // A null list counts as zero.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder1 holder1 = null;
        // A recycled view without a tag is treated like a missing one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            if (layoutType != 2) {
                convertView = View.inflate(context, R.layout.sercicesorts_adapter_four, null);
                holder1 = new ViewHolder1(convertView);
                convertView.setTag(holder1);
            } else {
                convertView = View.inflate(context, R.layout.sercicesorts_adapter_two, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            // The cast relies on the recycled view's tag holding the holder type for the current
            // layoutType.
            if (layoutType != 2) {
                holder1 = (ViewHolder1) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        // After the block above, only the holder that matches layoutType is non-null, so each
        // branch below checks its own holder.
        if (columns != null && columns.size() > 0) {
            Column column = columns.get(index);
            if (column != null) {
                column.getColumnImage();
                String cName = column.getColumnName();
                String topIcon = column.getTopIcon();
                // For example, with layoutType 2 the icon goes into holder.imageView. With 4 it
                // goes into holder1.imageView, after the night-mode font and the ratio are
                // applied.
                if (layoutType == 2) {
                    if (holder != null) {
                        holder.tv_service.setText(cName);
                        if (grayMode) {
                            // Gray mode adds a grayscale transformation; otherwise both branches
                            // share center crop, full disk caching and the same placeholder.
                            // dontAnimate comes after crossFade in the chain and turns the
                            // animation off.
                            Glide.with(context)
                                    .load(topIcon)
                                    .centerCrop()
                                    .crossFade()
                                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg)
                                    .dontAnimate()
                                    .into(holder.imageView);
                        } else {
                            Glide.with(context)
                                    .load(topIcon)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg)
                                    .dontAnimate()
                                    .into(holder.imageView);
                        }
                    }
                } else {
                    if (holder1 != null) {
                        holder1.tv_service.setText(cName);
                        if (nightMode) {
                            FontUtil.applyFont(context, holder1.tv_service);
                        }
                        // The four-item icon is set to a ratio of 1.0 before loading.
                        holder1.imageView.setRatio(1.0f);
                        if (grayMode) {
                            Glide.with(context)
                                    .load(topIcon)
                                    .centerCrop()
                                    .crossFade()
                                    .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg)
                                    .dontAnimate()
                                    .into(holder1.imageView);
                        } else {
                            Glide.with(context)
                                    .load(topIcon)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.content_view_bg)
                                    .dontAnimate()
                                    .into(holder1.imageView);
                        }
                    }
                }
            }
        }
        return convertView;
    }


    /**
     * Holds the four-item layout's views, bound by ButterKnife at construction. getView does not
     * use the line view.
     */
    public class ViewHolder1 {
        @Bind(R.id.iv_service_four)
        SelfadaptionRoundImageView imageView;
        @Bind(R.id.tv_service_four)
        TextView tv_service;
        @Bind(R.id.rigth_line_servicesorts)
        TextView rigth_line_service;

        ViewHolder1(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Holds the two-item layout's icon and label, bound from the inflated view at construction.
     */
    public class ViewHolder {
        @Bind(R.id.iv_service_two)
        ImageView imageView;
        @Bind(R.id.tv_service_two)
        TextView tv_service;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
