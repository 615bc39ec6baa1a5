package com.telvizo.founder.product.askgov.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;

import java.util.ArrayList;

/**
 * The media grid of the ask-gov and topic forms: one square cell a quarter of the screen wide per
 * AskGovGrideBean. A picture (type 0) shows its path or address, a video (type 1) its thumbnail
 * with a play mark, and the "camera_default" cell (type 2) the add tile. While a cell uploads
 * (progress between 1 and 99) its percentage is shown over it.
 */
public class MediaGridAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<AskGovGrideBean> items;

    public MediaGridAdapter(Context context, ArrayList<AskGovGrideBean> items) {
        this.context = context;
        this.items = items;
    }

    /** Swaps the list; call notifyDataSetChanged afterwards. */
    public void setData(ArrayList<AskGovGrideBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.media_grid_item, null);
            int side = context.getResources().getDisplayMetrics().widthPixels / 4;
            convertView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.media_grid_image);
        View play = convertView.findViewById(R.id.media_grid_play);
        TextView progress = (TextView) convertView.findViewById(R.id.media_grid_progress);
        AskGovGrideBean bean = items.get(position);
        if (bean.getType() == 2) {
            Glide.clear(image);
            image.setImageResource(R.drawable.subscribe_plus);
            play.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            return convertView;
        }
        boolean video = bean.getType() == 1;
        String shown = video && bean.getVideoThumbnail() != null ? bean.getVideoThumbnail() : bean.getUrl();
        Glide.with(context).load(shown).centerCrop().placeholder(R.drawable.nflogo).into(image);
        play.setVisibility(video ? View.VISIBLE : View.GONE);
        if (bean.getProgress() > 0 && bean.getProgress() < 100) {
            progress.setVisibility(View.VISIBLE);
            progress.setText(bean.getProgress() + "%");
        } else {
            progress.setVisibility(View.GONE);
        }
        return convertView;
    }
}
