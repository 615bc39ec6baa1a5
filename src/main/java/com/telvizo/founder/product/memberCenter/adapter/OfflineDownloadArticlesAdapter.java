/*
 * Lists offline articles, each a string map, by title, and opens the article detail screen when a
 * row is tapped. getCount caps the list at five rows unless showAll is set. getView fills the
 * title and attaches a click listener that packs the article's picture, ids, column name and title
 * into a Bundle marked isOffline. That listener starts the activity through the context given to
 * the constructor.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadArticlesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> articles;
    private Boolean showAll;

    /**
     * Defaults to the capped five-row list.
     */
    public OfflineDownloadArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles) {
        this(context, articles, false);
    }

    public OfflineDownloadArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles, Boolean showAll) {
        this.context = context;
        this.articles = articles;
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; with showAll false, 8 articles give 5 rows and 3 articles
        // give 3.
        if (articles != null) {
            if (showAll)
                return articles.size();
            return (articles.size()>5) ? 5 : articles.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null || view.getTag() == null) {
            view = View.inflate(context, R.layout.offline_atriclelist_item, null) ;
            holder = new ViewHolder(view);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }

         // Capturing the article as final lets the listener made on this bind refer to this row's
         // data.
         final HashMap<String, String> article = articles.get(position);
         holder.articleTitle.setText(articles.get(position).get("title"));

        // A new listener replaces the old one on every bind, so a reused row opens the article it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 依次取小图、中图、大图
                String pic = article.get("picSmall");
                if (StringUtils.isBlank(pic)) {
                    pic = article.get("picMiddle");
                }
                if (StringUtils.isBlank(pic)) {
                    pic = article.get("picBig");
                }

                Intent intent= new Intent() ;
                Bundle bundle = new Bundle();

                // The chosen picture goes under both imageUrl and leftImageUrl.
                bundle.putString("imageUrl",pic);
                // colID is stored three times: as a string under columnId, and as an int under
                // thisParentColumnId and column_id; fileId likewise fills both theNewsID and
                // news_id.
                bundle.putString("columnId", MapUtils.getString(article, "colID"));
                MapUtils.getString(article, "extproperty");
                // totalCounter is the full article count, even when getCount shows only five rows.
                bundle.putInt("totalCounter",  articles.size());
                bundle.putInt("theNewsID",  MapUtils.getInt(article,"fileId"));
                bundle.putInt("thisParentColumnId", MapUtils.getInt(article,"colID"));
                bundle.putInt("countPraise",  MapUtils.getInt(article,"countPraise"));
                bundle.putString("thisParentColumnName",  MapUtils.getString(article,"colName"));
                bundle.putString("fullNodeName",  MapUtils.getString(article,"colName"));

                bundle.putInt("news_id", MapUtils.getInt(article, "fileId"));
                bundle.putInt("column_id", MapUtils.getInt(article, "colID"));
                bundle.putString("leftImageUrl", pic);
                bundle.putString("theTitle",  MapUtils.getString(article,"title"));
                bundle.putBoolean("isOffline",true);
                intent.putExtras(bundle);

                intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                context.startActivity(intent);


            }
        });
        return view;
    }

    class ViewHolder {
        @Bind(R.id.offline_article_title)
        TextView articleTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
