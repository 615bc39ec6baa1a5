/*
 * Fills list rows from string maps, reading the title and icon URL under the keys theTitle and
 * theIcon. getView inflates a row once, keeps a ViewHolder in the view's tag and reuses it on
 * later calls. It then sets the title and either hides the icon or loads it with Glide, following
 * the Wi-Fi-only image setting in ReaderApplication's connection state. The backing list is the
 * caller's own, and setItems replaces it wholesale.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.view.SelfadaptionImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class CollectAdapter extends BaseAdapter {
    /**
     * Rows are read straight from this list; the constructor and setItems store the caller's list
     * itself, not a copy.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private Context appContext;
    private Activity activity;
    private String logTag = "CollectAdapterV1";

    /**
     * The activity inflates rows, while its application context drives Glide, so image loads are
     * not tied to this activity's lifecycle.
     */
    public CollectAdapter(Activity activity, ArrayList<HashMap<String, String>> _items) {
        super();
        this.activity = activity;
        appContext = activity.getApplicationContext();
        items = _items;
    }

    public class ViewHolder {
        @Bind(R.id.img_mycollent_item_icon)
        SelfadaptionImageView imgMycollentItemIcon;
        @Bind(R.id.tv_mycollent_item_title)
        TextView tvMycollentItemTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A view with no tag has no holder to reuse, so a fresh row is inflated; attachToRoot
        // false keeps the layout's params without adding the row to the parent.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.mycollent_listview_item,
                    viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        HashMap<String, String> item = items.get(position);
        String title = MapUtils.getString(item, "theTitle");
        // A title of only whitespace counts as empty and clears the text, so a reused row never
        // keeps the previous item's title.
        if (!StringUtils2.isEmpty(title.trim())) {
            viewHolder.tvMycollentItemTitle.setText(title);
        } else {
            viewHolder.tvMycollentItemTitle.setText("");
        }

        String icon = MapUtils.getString(item, "theIcon");
        // An empty URL hides the icon with GONE, which also frees its space; the other branch sets
        // VISIBLE again because the row may come from such an item.
        if (StringUtils2.isEmpty(icon)) {
            viewHolder.imgMycollentItemIcon.setVisibility(View.GONE);
        } else {
            viewHolder.imgMycollentItemIcon.setVisibility(View.VISIBLE);

            // With Wi-Fi-only images on and no Wi-Fi, the icon view is cleared in this
            // bind.
            if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
                // 开启仅wifi加载图片时，只有在wifi网络下才显示图片；否则正常显示图片
                if(ReaderApplication.getInstance().connectionState.isWifi){
                    Glide.with(appContext)
                            .load(icon).crossFade()
                            .centerCrop().into(viewHolder.imgMycollentItemIcon);
                } else {
                    // Clearing cancels any Glide request still pending for this reused view, so an
                    // image for an earlier item cannot arrive after the drawable is reset.
                    Glide.clear(viewHolder.imgMycollentItemIcon);
                    viewHolder.imgMycollentItemIcon.setImageDrawable(null);
                }
            } else {
                Glide.with(appContext)
                        .load(icon).crossFade()
                        .centerCrop().into(viewHolder.imgMycollentItemIcon);
            }
        }

        return view;
    }

    /**
     * Swaps the list without notifying the view; the list redraws only after notifyDataSetChanged.
     */
    public void setItems(ArrayList<HashMap<String, String>> _items) {
        this.items = _items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
