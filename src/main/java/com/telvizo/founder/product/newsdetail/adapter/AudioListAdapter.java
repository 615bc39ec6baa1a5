/*
 * Backs a ListView of audio entries stored as string maps, drawing each row as a plain TextView
 * built in code. The screen reports the current entry and its play state through setPlaying, which
 * redraws all rows; getView then prefixes and colours only the row at selectedPosition.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The audio page's play list: one row per audio article (its title); the row playing is shown in
 * the theme colour with whether it plays or is paused.
 */
public class AudioListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> list;
    /**
     * A position outside the list, such as -1, marks no row.
     */
    private int selectedPosition;
    private boolean playing;

    public AudioListAdapter(Context context, ArrayList<HashMap<String, String>> list, int selectedPosition, boolean playing) {
        this.context = context;
        // A null list becomes an empty one so getCount returns 0 instead of throwing; a non-null
        // list is kept as the caller's own object.
        this.list = list != null ? list : new ArrayList<HashMap<String, String>>();
        this.selectedPosition = selectedPosition;
        this.playing = playing;
    }

    /** Marks the row playing (or paused) and redraws the list. */
    public void setPlaying(int position, boolean playing) {
        this.selectedPosition = position;
        this.playing = playing;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are always TextViews built here, so the cast holds; size, single line and
        // padding are set once on creation and kept on reuse.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setSingleLine(true);
            // 14dp in pixels for this screen, for example 28 px at density 2.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
        }
        String title = MapUtils.getString(list.get(position), "title");
        // The else branch resets both text and colour because a recycled row may have been the
        // highlighted one.
        if (position == selectedPosition) {
            row.setText((playing ? "正在播放  " : "已暂停  ") + title);
            // The theme colour is read on every bind; Color.parseColor throws if it is not a valid
            // colour string.
            row.setTextColor(Color.parseColor(ReaderApplication.getInstance().getThemeColor()));
        } else {
            row.setText(title);
            row.setTextColor(Color.parseColor("#333333"));
        }
        return row;
    }
}
