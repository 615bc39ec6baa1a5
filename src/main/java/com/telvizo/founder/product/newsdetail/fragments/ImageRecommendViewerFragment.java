/*
 * Shows a grid of related articles at the end of a picture set and opens a tapped article in the
 * activity for its type. readArguments fills related before initViewsAndEvents builds the adapter
 * over it, and the adapter and the click listener both read that one list by position. Whichever
 * argument key supplied them, the articles reach the grid and open() as string maps read through
 * MapUtils.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The last page of a picture set: the related articles (cover and title, two a row). A tap opens
 * the article on the page of its type (pictures, video or text). The articles come as
 * "related_list" (article maps) or "related" (the detail's related beans).
 */
public class ImageRecommendViewerFragment extends BaseFragment {

    /**
     * Passed on unchanged as "column_id" to the opened page; Bundle.getInt gives 0 when the
     * argument is absent.
     */
    private int columnId;
    /**
     * Starts empty so that a Bundle with neither key gives an empty grid instead of a null list.
     */
    private ArrayList<HashMap<String, String>> related = new ArrayList<HashMap<String, String>>();

    @Override
    protected int getLayoutId() {
        return R.layout.image_recommend_fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readArguments(Bundle args) {
        columnId = args.getInt("column_id");
        // When both keys are present, "related_list" wins; the cast is unchecked, so the list must
        // hold string maps.
        Serializable list = args.getSerializable("related_list");
        if (list != null) {
            related = (ArrayList<HashMap<String, String>>) list;
        } else if (args.getSerializable("related") != null) {
            // The RelatedEntity beans become maps through a JSON round trip: Gson writes the list
            // with the field names as keys and ArticleParser.parseArticles reads it back, so
            // fileId, title and articleType are read the same way as for "related_list".
            related = ArticleParser.parseArticles(new Gson().toJson(args.getSerializable("related")));
        }
    }

    @Override
    protected void initViewsAndEvents() {
        GridView gridView = (GridView) getView().findViewById(R.id.grid_image_recommend);
        gridView.setAdapter(new RelatedAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes related directly, the same index getItem uses.
                open(related.get(position));
            }
        });
    }

    private void open(HashMap<String, String> article) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int fileId = MapUtils.getInt(article, "fileId");
        bundle.putInt("news_id", fileId);
        bundle.putInt("column_id", columnId);
        bundle.putString("leftImageUrl", MapUtils.getString(article, "picSmall"));
        String articleType = MapUtils.getString(article, "articleType");
        // articleType is compared as text: "1" opens the picture viewer, "2" the video page, and
        // any other value, null included, opens the text detail page, which alone also gets the
        // title as "theTitle".
        if ("1".equals(articleType)) {
            intent.setClass(context, ImageViewActivity.class);
        } else if ("2".equals(articleType)) {
            intent.setClass(context, DetailVideoActivity.class);
        } else {
            bundle.putString("theTitle", MapUtils.getString(article, "title"));
            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private class RelatedAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return related.size();
        }

        @Override
        public Object getItem(int position) {
            return related.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled row is reused and only its title and cover change; a new one is
                // inflated only when convertView is null.
                view = getLayoutInflater().inflate(R.layout.item_cover_title, parent, false);
            }
            HashMap<String, String> article = related.get(position);
            ((TextView) view.findViewById(R.id.tv_item_title)).setText(MapUtils.getString(article, "title"));
            String cover = MapUtils.getString(article, "picSmall");
            // The cover falls back to picMiddle when picSmall is null or empty, e.g. picSmall ""
            // and picMiddle "a.jpg" loads "a.jpg".
            if (TextUtils.isEmpty(cover)) {
                cover = MapUtils.getString(article, "picMiddle");
            }
            // Glide is tied to this fragment so its loads follow the fragment's lifecycle; the
            // logo shows while the cover loads.
            Glide.with(ImageRecommendViewerFragment.this).load(cover).placeholder(R.drawable.nflogo).centerCrop()
                    .into((ImageView) view.findViewById(R.id.img_item_cover));
            return view;
        }
    }
}
