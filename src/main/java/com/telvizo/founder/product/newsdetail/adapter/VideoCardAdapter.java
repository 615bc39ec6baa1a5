/*
 * Feeds a RecyclerView with cards built from string maps. Each bind sets the title and loads a
 * cover chosen from three picture keys, trying the large one first and the small one last. Clicks
 * go to an optional OnItemClickListener as the position the card had when it was bound.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.common.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video column's cards (two a row): the cover and title of each video article; a tap is
 * passed on with the card's position.
 */
public class VideoCardAdapter extends RecyclerView.Adapter<VideoCardAdapter.CardHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    /**
     * Not final because setData replaces it; a null list shows no cards.
     */
    private ArrayList<HashMap<String, String>> items;
    private OnItemClickListener listener;

    /** tvStyle: the column's card style (only one card layout is drawn). */
    public VideoCardAdapter(Context context, int tvStyle, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must call
     * notifyDataSetChanged or the RecyclerView keeps its old count.
     */
    public void setData(ArrayList<HashMap<String, String>> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_cover_title, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, final int position) {
        HashMap<String, String> item = items.get(position);
        holder.title.setText(MapUtils.getString(item, "title"));
        // Cover order is picBig, then picMiddle, then picSmall; a map with only picSmall set shows
        // that picture.
        String cover = MapUtils.getString(item, "picBig");
        if (TextUtils.isEmpty(cover)) {
            cover = MapUtils.getString(item, "picMiddle");
        }
        if (TextUtils.isEmpty(cover)) {
            cover = MapUtils.getString(item, "picSmall");
        }
        // into() on a recycled holder's ImageView replaces that view's earlier load, so fast
        // scrolling does not leave an old cover on a new card.
        Glide.with(context).load(cover).placeholder(R.drawable.nflogo).centerCrop().into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the value from this bind; if items are inserted or removed
                    // without a rebind, the listener still gets the index the card had when bound.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the two views once per inflated card so that binds skip findViewById.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        CardHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.img_item_cover);
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
        }
    }
}
