/*
 * Adapts a list of live-room posts for a ListView, inflating item_live_post per row and filling a
 * title and an HTML-rendered body. Each bind attaches a new click listener that passes the post
 * and its position to the ItemClickListener. That listener is read at tap time, so
 * setItemClickListener may be called before or after the rows are drawn.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.newsdetail.bean.LivingResponse;

import java.util.ArrayList;

/**
 * The posts of a live room (图文直播): each post's title, in the theme colour, over its text.
 */
public class BaseHolder extends BaseAdapter {

    /** Told of a tap on a post; a screen overrides what it needs. */
    public interface ItemClickListener {
        /**
         * Empty by default, so an implementer that ignores taps can leave it out.
         */
        default void onItemClick(LivingResponse.MainEntity item, int position) {
        }
    }

    private final Context context;
    private final ArrayList<LivingResponse.MainEntity> list;
    private final String themeColor;
    private ItemClickListener itemClickListener;

    public BaseHolder(Context context, ArrayList<LivingResponse.MainEntity> list, String themeColor) {
        this.context = context;
        // Kept without a copy; a null list gives a count of 0.
        this.list = list;
        this.themeColor = themeColor;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_live_post, parent, false);
        }
        final LivingResponse.MainEntity item = list.get(position);
        TextView title = (TextView) view.findViewById(R.id.tv_live_post_title);
        title.setText(item.getTitle());
        // Set on every bind because a recycled row may carry the previous post's visibility; a
        // null or empty title hides the view.
        title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        // A missing or malformed themeColor makes parseColor throw, and the catch falls back to
        // dark grey.
        try {
            title.setTextColor(Color.parseColor(themeColor));
        } catch (Exception e) {
            title.setTextColor(Color.parseColor("#333333"));
        }
        String content = item.getContent();
        ((TextView) view.findViewById(R.id.tv_live_post_content)).setText(content == null ? "" : Html.fromHtml(content));
        // item and position are captured for this bind; a recycled row gets a new listener on its
        // next bind, so a tap reports the post the row currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position);
                }
            }
        });
        return view;
    }
}
