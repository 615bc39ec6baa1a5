/*
 * Shows one row per downloaded column, each with the column name, a nested ListView of that
 * column's articles, and a "more" button that opens OfflineDownloadMoreActivity with the column's
 * full article list. columns and articles are parallel lists: entry i of articles holds the
 * article maps of column i, so articles needs at least as many entries as columns or getView
 * throws IndexOutOfBoundsException.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.ui.OfflineDownloadMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadColumnsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Column> columns;
    /**
     * Per-column article lists, each article a string map, indexed in step with columns.
     */
    private ArrayList<ArrayList<HashMap<String,String>>> articles;

    public OfflineDownloadColumnsAdapter(Context context, ArrayList<Column> columns,
                          ArrayList<ArrayList<HashMap<String,String>>> articles) {
        this.context = context;
        this.columns = columns;
        this.articles = articles;
    }

    @Override
    public int getCount() {
        // Row count follows columns only.
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ArrayList<HashMap<String, String>> columnArticles = articles.get(position);
        OfflineDownloadColumnsAdapter.ViewHolder holder = null;
        // A view that carries a holder in its tag is reused; otherwise a new row is inflated and a
        // new holder binds its views.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context,
                    R.layout.offline_column_item, null);
            holder = new OfflineDownloadColumnsAdapter.ViewHolder(convertView);
        } else {
            holder = (OfflineDownloadColumnsAdapter.ViewHolder) convertView.getTag();
        }
        try {
            // If the column lookup or its name throws, the label falls back to the literal prefix
            // plus the position, e.g. position 2 shows 栏目2.
            holder.columnName.setText(columns.get(position).getColumnName());
        }catch (Exception e){
            holder.columnName.setText("栏目"+position);
        }

        // A new articles adapter is set on every call, so the nested list always shows this
        // position's current entry from articles.
        OfflineDownloadArticlesAdapter articlesAdapter =
                new OfflineDownloadArticlesAdapter(context,columnArticles);
        holder.listView.setAdapter(articlesAdapter);
        // The listener captures this position and its article list, replacing whatever listener a
        // reused row had.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, OfflineDownloadMoreActivity.class);
                Bundle bundle = new Bundle();
                // The list is passed as a Serializable under "list" and the title under
                // "columnName"; ArrayList and HashMap both implement Serializable.
                bundle.putSerializable("list", columnArticles);
                String columnTitle = columns.get(position).getColumnName();
                bundle.putString("columnName",columnTitle);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }


    class ViewHolder {
        @Bind(R.id.offline_column_name)
        TextView columnName;
        @Bind(R.id.offline_more)
        TextView more;
        @Bind(R.id.offline_article_list)
        ListView listView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
