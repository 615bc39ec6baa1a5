/*
 * Asks the subscribeSubCols endpoint for a column's sub-columns for one user and site, and parses
 * the answer into a parent Column. It then passes the parent, a short URL read from its info field
 * and its normalised sub-column list to DetailView.showSubColumns. Every failure path, including
 * an empty answer or a parse error, ends in showSubColumns(null, null, null). setView must be
 * called before loadSubColumns, because the listener calls the view without a null check.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.view2.DetailView;
import com.telvizo.founder.product.subscribe.api.SubscribeService;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 查询显示关注栏目
 */
public class SubColumnPresenter implements AuthPresenter {
    private Context context;
    /**
     * Supplies apiAddress and siteId for the request URL.
     */
    private ReaderApplication app;
    private DetailView view;

    @Override
    public void start() {

    }


    public SubColumnPresenter(Context context, ReaderApplication app) {
        this.context = context;
        this.app = app;
    }

    public void setView(DetailView view) {
        this.view = view;
    }

    public void loadSubColumns(String uid, int column) {
        // uid, siteId and column are concatenated as given. For uid "5", site 1 and column 12 the
        // query is userID=5&siteID=1&columnID=12.
        String url = app.apiAddress + "subscribeSubCols?userID=" + uid + "&siteID=" + app.siteId + "&columnID=" + column;
        SubscribeService.getInstance().fetchSubscribeStatus(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                try {
                    // An empty answer reports nulls at once, without parsing.
                    if (StringUtils2.isEmpty(data)) {
                        view.showSubColumns(null, null, null);
                        return;
                    }
                    Column parentColumn = Column.objectFromData(data);
                    if (parentColumn == null) {
                        view.showSubColumns(null, null, null);
                        return;
                    }
                    String urlshort = "";
                    // info is a JSON string inside the answer that is itself parsed as JSON. A
                    // missing info gives "" from optString, which then fails to parse, so urlshort
                    // stays "" and the load carries on.
                    try {
                        String info = new JSONObject(data).optString("info");
                        urlshort = new JSONObject(info).optString("urlShorter");
                    } catch (Exception e) {

                    }
                    ArrayList<Column> columnArrayList = parentColumn.getSubCols();
                    if (null != columnArrayList && columnArrayList.size() > 0) {
                        // Mutates the sub-columns in place: each non-null column whose style index
                        // is not 206 gets style 201. A column at 206 stays 206 and one at 101
                        // becomes 201; null entries are skipped and left in the list.
                        for (Column column : columnArrayList) {
                            if (null != column) {
                                if (column.getColumnStyleIndex() != 206) {
                                    column.setColumnStyle(201);
                                }
                            }

                        }
                    }
                    // The same list object that was just normalised is passed, and it may be null
                    // or empty.
                    view.showSubColumns(parentColumn, urlshort, columnArrayList);

                } catch (Exception e) {
                    // This catch also covers the showSubColumns call above, so an exception thrown
                    // by the view leads to a second call with nulls.
                    e.printStackTrace();
                    view.showSubColumns(null, null, null);
                }

            }

            @Override
            public void onError(String msg) {
                // A failed request reports nulls, and the message is not passed on.
                view.showSubColumns(null, null, null);
            }
        });
    }
}
