/*
 * Fetches a user's column subscriptions and column search results from the app's API, and
 * subscribes to or cancels topics, passing each outcome to a ColumnListView. Each public method
 * builds a URL from application.apiAddress and application.siteId. It sends the URL through the
 * SubscribeService singleton and reacts in an anonymous ApiListener. setSubscribeView must be
 * called before any response arrives, because the callbacks use the view without a null check.
 * Failures go through the same view methods as successes, marked with -1, null or false, so each
 * success or error callback ends in a view call.
 */
package com.telvizo.founder.product.subscribe.presenter;

import android.content.Context;
import android.net.Uri;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.subscribe.api.SubscribeService;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no request state between calls besides the context, application and view; each public
 * method creates its own result containers, so overlapping requests do not share data.
 */
public class MySubscribeColumnPresenter2 implements AuthPresenter {
    private String tag = "MySubcribeColumnPresenterIml";
    private Context context;
    private ReaderApplication application;
    private ColumnListView subscribeView;

    public MySubscribeColumnPresenter2(Context context, ReaderApplication application){
        this.context = context;
        this.application = application;
    }

    public void setSubscribeView(ColumnListView view){
        this.subscribeView = view;
    }

    /**
     * Loads the columns under columnId that the user can subscribe to. The response field
     * hasSubscribeCatCol picks between a flat list (0) and a two-level tree (1). Any other value,
     * a blank body, a parse failure or a request error all end in showColumns(-1, null).
     */
    public void loadSubscribeMore(String userId, int columnId) {
        // Created per call and filled only in the tree branch, where it maps each parent Column to
        // its list of child columns.
        final HashMap<Column, ArrayList<Column>> subCols = new HashMap<>();

        // Example: userId "7" and columnId 30 give apiAddress + "subscribeMore?userID=7&siteID=" +
        // siteId + "&columnID=30"; no value is URL encoded.
        StringBuffer sb = new StringBuffer();
        sb.append(application.apiAddress);
        sb.append("subscribeMore");
        sb.append("?userID=");
        sb.append(userId);
        sb.append("&siteID=");
        sb.append(application.siteId);
        sb.append("&columnID=");
        sb.append(columnId);

        SubscribeService.getInstance().fetchSubscribeStatus(sb.toString(), new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {

                    if (!StringUtils.isBlank(result)) {
                        JSONObject objJson = new JSONObject(result);

                        // optInt returns 0 when the field is missing, so a response without
                        // hasSubscribeCatCol is treated as a flat list.
                        int hasSubCatCol = objJson.optInt("hasSubscribeCatCol");
                        if (hasSubCatCol == 0) {
                            JSONArray list = objJson.optJSONArray("columns");

                            ArrayList<Column> cols = new ArrayList<Column>();
                            if (list != null) {
                                int len = list.length();
                                for (int i = 0; i < len; i++) {
                                    // Each element is read as a string and handed to
                                    // Column.objectFromData; blank strings and null results are
                                    // skipped, so cols may be shorter than the array or empty.
                                    String str = list.getString(i);
                                    if (!StringUtils.isBlank(str)) {
                                        Column column = Column.objectFromData(str);
                                        if (column != null) {
                                            cols.add(column);
                                        }
                                    }
                                }
                            }
                            // A missing columns array still reaches the view here, as an empty
                            // list with flag 0 rather than as a failure.
                            subscribeView.showColumns(hasSubCatCol, cols);
                        } else if (hasSubCatCol == 1) {
                            JSONArray list = objJson.optJSONArray("columns");

                            // Holds the parent columns in response order; subCols is a HashMap and
                            // keeps no order, so this list is the only record of how the server
                            // ordered the parents.
                            final ArrayList<Column> keySet = new ArrayList<Column>();
                            if (list != null) {
                                int len = list.length();
                                for (int i = 0; i < len; i++) {
                                    // Parents are built by hand from columnId and columnName only;
                                    // getJSONObject throws on a non-object element, which sends
                                    // the whole load to the catch and to showColumns(-1, null).
                                    JSONObject obj = list.getJSONObject(i);
                                    if (obj != null) {
                                        Column col = new Column();
                                        col.setColumnId(obj.optInt("columnId"));
                                        col.setColumnName(obj.optString("columnName"));
                                        keySet.add(col);
                                        JSONArray subs = obj.optJSONArray("subColumns");
                                        ArrayList<Column> subList = new ArrayList<Column>();
                                        if (subs != null) {
                                            int size = subs.length();
                                            for (int j = 0; j < size; j++) {
                                                String str = subs.getString(j);
                                                if (!StringUtils.isBlank(str)) {
                                                    Column subCol = Column.objectFromData(str);
                                                    if (subCol != null) {
                                                        subList.add(subCol);
                                                    }
                                                }
                                            }
                                        }
                                        // Every parent gets an entry, with an empty list when
                                        // subColumns is missing or all of its entries are skipped.
                                        subCols.put(col, subList);
                                    }
                                }
                            }
                            subscribeView.showColumnTree(hasSubCatCol, keySet, subCols);

                        } else {
                            subscribeView.showColumns(-1, null);
                        }
                    } else {//返回数据为空
                        subscribeView.showColumns(-1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscribeView.showColumns(-1, null);
                }
            }

            @Override
            public void onError(String errorMessage) {
                subscribeView.showColumns(-1, null);
            }
        });
    }

    /**
     * Searches the columns under columnId for key. The response must be a bare JSON array of
     * column entries, and whatever was collected is passed to showSubscribedColumns on every path.
     */
    public void searchColumns(String userId, int columnId, String key){
        // Shared by all three callback paths. It stays empty on a request error, a blank body or a
        // body that is not a JSON array. After an exception it holds the entries parsed before
        // that exception.
        final ArrayList<Column> cols = new ArrayList<>();

        // key is URL encoded; the other values are appended without URL encoding.
        String url = application.apiAddress + "subscribeSearch" + "?" + "userID=" + userId + "&siteID=" +application.siteId+ "&columnID=" + columnId + "&key=" + Uri.encode(key);
        SubscribeService.getInstance().fetchSubscribeStatus(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (!StringUtils.isBlank(result)) {
                        JSONArray searchSubList = new JSONArray(result);

                        if (searchSubList != null) {
                            int len = searchSubList.length();
                            for (int i = 0; i < len; i++) {
                                String searchSubListStr = searchSubList.optString(i);
                                if (!StringUtils.isBlank(searchSubListStr)) {
                                    Column column = Column.objectFromData(searchSubListStr);
                                    if (column != null) {
                                        cols.add(column);
                                    }
                                }
                            }
                        }
                    }

                    subscribeView.showSubscribedColumns(cols);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscribeView.showSubscribedColumns(cols);
                }
            }

            @Override
            public void onError(String errorMessage) {

                subscribeView.showSubscribedColumns(cols);
            }
        });
    }

    /**
     * Posts input to topicSub. The boolean result field of the response is passed with "Add" to
     * setColumnChecked, and a true value also submits a TaskSubmitUtil.TaskType.SUBCIRB task.
     */
    public void subscribeTopic(JSONObject input) {
        String url = application.apiAddress + "topicSub";
        SubscribeService.getInstance().postSubscribe(url, input,
                new ApiListener<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // Stays false for a blank body, a parse failure or a missing result field,
                        // so none of these cases submits the task.
                        boolean needChange = false;
                        try {
                            if (!StringUtils.isBlank(result)) {
                                JSONObject json = new JSONObject(result);
                                needChange = json.optBoolean("result");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        subscribeView.setColumnChecked("Add", needChange);
                        // 上报任务完成
                        if(needChange){
                            application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.SUBCIRB);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                        subscribeView.setColumnChecked("Add", false);
                    }
                });
    }

    /**
     * Same flow as subscribeTopic but against topicSubCancel: the view call is tagged "Cancle" and
     * no task is submitted.
     */
    public void cancelTopic(JSONObject input) {
        String url = application.apiAddress + "topicSubCancel";
        SubscribeService.getInstance().postSubscribe(url, input,
        new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                boolean needChange = false;
                try {
                    if (!StringUtils.isBlank(result)) {
                        JSONObject json = new JSONObject(result);
                        needChange = json.optBoolean("result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscribeView.setColumnChecked("Cancle", needChange);
            }

            @Override
            public void onError(String errorMessage) {

                subscribeView.setColumnChecked("Cancle", false);
            }
        });
    }

    /**
     * Nothing to prepare; requests start only from the public load, search and topic methods.
     */
    @Override
    public void start() {
    }
}
