/*
 * Fetches a channel's column list, keeps only columns with style index 205, and hands them to a
 * ColumnRefreshView. refreshColumns and loadColumns set the shared refreshing flag and then call
 * requestColumns. The listener reads that flag to choose showLoading or showEmpty at start, and
 * showColumns or appendColumns on a result. After a refresh that found columns, the column at
 * selectedIndex is loaded by id through loadColumns, and its results are appended.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.ColumnRefreshView;
import com.telvizo.founder.product.home.data.HomeRepository;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.welcome.data.ColumnUrlBuilder;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;

public class ColumnListPresenter implements AuthPresenter {

    private Context context;
    private ReaderApplication app;
    private int channelId;

    private ColumnRefreshView view;

    /* 是否执行的刷新操作 */
    private boolean refreshing = false;

    /** 英雄汇选择的栏目指针，默认是0 */
    private int selectedIndex = 0;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public ColumnListPresenter(Context context, ReaderApplication app, int channelId, ColumnRefreshView view) {
        this.context = context;
        this.app = app;
        this.channelId = channelId;

        this.view = view;
    }

    @Override
    public void start() {
        refreshColumns(channelId);
    }

    private void requestColumns(int channelId) {

        // Fresh lists are made per request and are final so the listener can use them; on error
        // mColumns is still empty, so the view gets an empty list.
        final ArrayList<Column> allColumns = new ArrayList<Column>();
        final ArrayList<Column> mColumns = new ArrayList<Column>();

        String urlString = ColumnUrlBuilder.getInstance().getColumnsUrl("" + ReaderApplication.siteId, "" + channelId, "0");

        HomeRepository.getInstance().loadHome(urlString, new ApiListener<String>() {

            @Override
            public void onStart() {
                if (refreshing) {
                    view.showLoading();
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(String result) {

                // A null or empty body shows the error and passes no list.
                if (null != result && result.length() > 0) {

                    ColumnsResponse response = JsonParser.fromJson(result, ColumnsResponse.class);

                    if (null != response) {
                        if (null != response.columns && response.columns.size() > 0) {
                            allColumns.addAll(response.columns);
                        }
                    }

                    // 只保留样式为205的栏目
                    for (int i = 0; i < allColumns.size(); i++) {
                        // For styles 205, 101, 205 the first and third columns are kept, and null
                        // entries are skipped.
                        Column column = allColumns.get(i);
                        if (null != column && column.getColumnStyleIndex() == 205) {
                            mColumns.add(column);
                        }
                    }

                    if (refreshing) {
                        view.showColumns(mColumns);

                        if (null != mColumns && mColumns.size() > 0) {
                            //controlled by selectedIndex
                            Column mColumn = mColumns.get(selectedIndex);
                            if (null != mColumn) {
                                // Passes a column id where requestColumns expects a channel id;
                                // loadColumns clears refreshing, so this second result goes to
                                // appendColumns.
                                loadColumns(mColumn.getColumnId());
                            }
                        }
                    } else {
                        view.appendColumns(mColumns);
                    }
                } else {
                    view.showError("");
                }
            }

            @Override
            public void onError(String error) {

                view.showError("");

                if (refreshing) {
                    view.showColumns(mColumns);
                } else {
                    view.appendColumns(mColumns);
                }
            }
        });
    }

    public void refreshColumns(int channelId) {
        refreshing = true;
        requestColumns(channelId);
    }

    public void loadColumns(int channelId) {
        refreshing = false;
        requestColumns(channelId);
    }
}
