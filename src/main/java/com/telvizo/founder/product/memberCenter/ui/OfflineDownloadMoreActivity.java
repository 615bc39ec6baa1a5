/*
 * Lists offline-downloaded articles handed over by the caller under a column title. readArguments
 * keeps the Bundle, then initData sets the title from "columnName" and gives the serialized "list"
 * of string maps to an OfflineDownloadArticlesAdapter on the bound ListView; nothing is loaded
 * here and no listeners are set.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.memberCenter.adapter.OfflineDownloadArticlesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadMoreActivity extends BaseActivity {
    @Bind(R.id.offline_more_list)
    ListView listView;
    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;
    private OfflineDownloadArticlesAdapter adapter;
    private ArrayList<HashMap<String, String>> articleList;
    private Bundle arguments;

    @Override
    protected int getLayoutId() {
        return R.layout.offline_download_more_acitivty;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // No base title text is supplied because initData writes the title into the bound title
        // view from the arguments.
        return null;
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // Falls back to "离线下载" when the Bundle has no "columnName" value.
        String columnName = arguments.getString("columnName", "离线下载");
        tvHomeTitle.setText(columnName);
        // Only the ArrayList type is checked at runtime by this cast; the element type
        // HashMap<String, String> is not checked here.
        articleList = (ArrayList<HashMap<String, String>>) arguments.getSerializable("list");
        adapter = new OfflineDownloadArticlesAdapter(mContext, articleList, true);
        listView.setAdapter(adapter);
    }
}
