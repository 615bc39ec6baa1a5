/*
 * Presenter for the discovery screens: it loads a user's subscribed columns with their article
 * lists into a ColumnDataView, subscribes and unsubscribes columns and reports the outcome to a
 * ColumnActionListener, loads column listings into a DiscoveryColumnView, and searches topics into
 * a ColumnSearchView. Every request goes through the DiscoveryRepository singleton and answers
 * through ApiListener callbacks. Each view is supplied by a constructor or setter and must be in
 * place before the method whose callbacks use it. The refreshing and firstPage flags are shared
 * between calls and are read when a callback fires, not when its request was made.
 */
package com.telvizo.founder.product.discovery.presenter;

import android.content.Context;

import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.discovery.api.DiscoveryApi;
import com.telvizo.founder.product.discovery.api.DiscoveryRepository;
import com.telvizo.founder.product.discovery.view.ColumnActionListener;
import com.telvizo.founder.product.discovery.view.ColumnDataView;
import com.telvizo.founder.product.discovery.view.ColumnSearchView;
import com.telvizo.founder.product.discovery.view.DiscoveryColumnView;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发现Presenter
 */
public class NewsDiscoveryPresenter implements AuthPresenter {

    private Context context;
    private ColumnDataView newsView;
    private ColumnActionListener subscribeView;
    private DiscoveryColumnView columnListView;
    private ColumnSearchView topicView;
    private int columnId;
    private String deviceId;
    private String tag = "NewsDiscoveryPresenterIml";
    private ListViewOfNews listView;
    /**
     * Set by start() from the current network state and passed to loadNewsList on every news
     * request.
     */
    private boolean offline;
    private String userId = "";
    /**
     * Stays true for the presenter's lifetime once setListView has run, so every later successful
     * news load also calls listView.onRefreshComplete.
     */
    private boolean refreshing = false;
    /**
     * True after loadInitialColumns and false after loadColumnsOnly; loadColumns callbacks read it
     * when they fire, so a newer call changes how an older pending response is routed.
     */
    private boolean firstPage = false;
    private ReaderApplication application;

    /**
     * Leaves newsView null and columnId at 0, so this form fits the subscription, column and topic
     * calls only; start() would fail on the null newsView.
     */
    public NewsDiscoveryPresenter(Context context, ReaderApplication application) {
        this.context = context;
        this.application = application;

    }

    public NewsDiscoveryPresenter(Context context, ColumnDataView newsView,
                                  int columnId, String deviceId, String userId, ReaderApplication application) {
        this.context = context;
        this.newsView = newsView;
        this.columnId = columnId;
        this.deviceId = deviceId;
        this.userId = userId;
        this.application = application;
    }


    /**
     * subscribeColumn and cancelSubscription call this listener without a null check in both
     * success and error callbacks.
     */
    public void setSubscribeView(ColumnActionListener subscribeView) {
        this.subscribeView = subscribeView;
    }

    /**
     * Used by every loadColumns callback, so it must be set before loadInitialColumns or
     * loadColumnsOnly.
     */
    public void setColumnListView(DiscoveryColumnView columnListView) {
        this.columnListView = columnListView;
    }

    /**
     * Used by both callbacks of fetchTopicList, so it must be set before loadTopicList.
     */
    public void setTopicView(ColumnSearchView topicView) {
        this.topicView = topicView;
    }

    @Override
    public void start() {
        newsView.showLoading();
        // Recomputed on every start(), so a screen restarted after the network returns requests
        // with offline false again.
        if (InfoHelper.checkNetWork(context)) {
            offline = false;
        } else {
            offline = true;
        }
        requestNewsList();
    }


    /**
     * 获取订阅信息
     */
    private void requestNewsList() {

        // Created per request and captured by the callback, so on error showColumns still receives
        // this list, still empty.
        ArrayList<Column> columns = new ArrayList<Column>();
        HashMap<Integer, Object> dataList = new HashMap<Integer, Object>();
        HashMap<Integer, ArrayList<HashMap<String, String>>> articleList = new HashMap<>();

        // The subscription URL combines the API address, site id, user id, device id and the
        // column id given to the long constructor.
        String requestUrl = DiscoveryApi.buildSubscribeUrl(application.apiAddress,
                ReaderApplication.siteId, userId, deviceId, columnId);

        DiscoveryRepository discoveryRepository = DiscoveryRepository.getInstance();
        discoveryRepository.loadNewsList(offline, requestUrl, new ApiListener<String>() {

            @Override
            public void onStart() {
                newsView.showLoading();
            }

            @Override
            public void onSuccess(String response) {
                String result = StringUtils2.clean(response);
                // One try covers the whole loop, so a failure on item i keeps the columns already
                // added; if the third item lacks "topCount", getInt throws before columns.add,
                // leaving two columns and two dataList entries.
                try {
                    if (!StringUtils.isBlank(result)) {
                        JSONArray jsonArray = new JSONArray(result);
                        int length = jsonArray.length();
                        if (length != 0) {
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                                // Each array element must be an object holding a "column" object
                                // and a "list" value; columnId, columnName and topCount are
                                // required, while the opt calls fall back to their defaults.
                                JSONObject col_obj = (JSONObject) jsonObj.get("column");

                                Column column = new Column();
                                column.setColumnId(col_obj.getInt("columnId"));
                                column.setColumnName(col_obj.getString("columnName"));
                                column.setPhoneIcon(col_obj.optString("phoneIcon", ""));
                                column.setPadIcon(col_obj.optString("", ""));
                                column.setLinkUrl(col_obj.optString("linkUrl", ""));
                                column.setColumnTopNum(col_obj.getInt("topCount"));
                                column.setColumnType(String.valueOf(col_obj.optInt("columnType", 0)));
                                column.setColumnStyle(String.valueOf(col_obj.optInt("columnStyle", 0)));
                                column.setColumnValue(col_obj.optString("columnvalue", ""));
                                column.setShowcolumn(col_obj.optBoolean("noShowcolumn", false));
                                column.setForbidden(col_obj.optBoolean("isForbidden", false));
                                column.setDescription(col_obj.optString("description", ""));
                                column.setFullNodeName(col_obj.optString("casNames", ""));
                                column.setArtCount(col_obj.optInt("artCount", 0));
                                column.setRssCount(col_obj.optInt("rssCount", 0));

                                columns.add(column);

                                // Shadows the columnId field; it keys dataList so parseColumnItems
                                // can find this column's list later.
                                int columnId = col_obj.getInt("columnId");
                                // The list is kept as text and parsed again per column in
                                // parseColumnItems; a repeated columnId overwrites the earlier
                                // entry, so duplicate columns end up sharing the last list.
                                String datalist = jsonObj.getString("list");
                                dataList.put(columnId, datalist);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //返回栏目数据
                newsView.showColumns(columns);

                // columns and dataList are always non-null here; for each column, its parsed items
                // are stored in articleList under its id.
                if (columns != null && columns.size() > 0 && dataList != null) {
                    int columnSize = columns.size();
                    for (int i = 0; i < columnSize; i++) {
                        Column column = columns.get(i);
                        if (column != null) {
                            int columnId = column.getColumnId();
                            ArrayList<HashMap<String, String>> columnArticles = parseColumnItems(dataList, columnId);
                            articleList.put(columnId, columnArticles);
                        }
                    }
                }
                // Called even when parsing produced nothing, so the view receives an empty map
                // rather than no call.
                newsView.showColumnArticles(articleList);
                newsView.hideLoading();

                if (refreshing) {
                    listView.onRefreshComplete();
                }
            }

            // Shows an empty error message and an empty column list; articles are not shown and a
            // pending pull refresh is not completed on this path.
            @Override
            public void onError(String errorMessage) {
                newsView.hideLoading();
                newsView.showError("");
                newsView.showColumns(columns);
            }
        });
    }


    /**
     * Parses the stored list text for columnId as a JSONArray and flattens each element into a map
     * of key to value text, with nested objects becoming their JSON text. Any exception ends
     * parsing silently and returns what was built so far; if element 2 is a number, new
     * JSONObject("5") throws and only elements 0 and 1 are returned.
     */
    private ArrayList<HashMap<String, String>> parseColumnItems(HashMap<Integer, Object> datalist, int columnId) {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

        if (datalist != null) {
            try {
                JSONArray jArray = new JSONArray((String) datalist.get(columnId));
                if (jArray.length() > 0) {
                    int length = jArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonobj = new JSONObject(jArray.get(i).toString());
                        HashMap<String, String> map = new HashMap<String, String>();
                        @SuppressWarnings("rawtypes")
                        Iterator iterator = jsonobj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            String value = jsonobj.get(key).toString();
                            map.put(key, value);
                        }
                        // Empty objects are skipped, so the result can be shorter than the array.
                        if (map.size() > 0) items.add(map);
                    }
                }

            } catch (Exception e) {
                e.getStackTrace();
                e.getMessage();
            }
        }
        return items;

    }

    /**
     * 设置新闻列表视图
     */
    public void setListView(ListViewOfNews listView) {
        this.listView = listView;
        // Must be set before requestNewsList so that the new request's success completes the
        // refresh.
        refreshing = true;
        // Setting the list view immediately starts a fresh network load.
        requestNewsList();
    }

    /**
     * 订阅栏目
     */
    public void subscribeColumn(final Column column,
                                final String userId,
                                final String nickName,
                                final String device) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Final because the callback fills it from the response and hands it to the listener; on
        // error it is passed still empty.
        final HashMap<String, String> params = new HashMap<String, String>();

        // Posts to the "topicSub" endpoint with the site id, column id, the ad manager's
        // longitude, latitude and address, and the user details.
        String requestUrl = application.apiAddress + "topicSub";
        HashMap<String, String> formData = DiscoveryApi.buildArticleParams("" +
                        ReaderApplication.siteId,
                column.getColumnId(),
                String.valueOf(application.adManager.getLongitude()),
                String.valueOf(application.adManager.getLatitude()),
                application.adManager.getAddress(),
                userId,
                nickName,
                device);

        DiscoveryRepository discoveryRepository = DiscoveryRepository.getInstance();
        discoveryRepository.fetchWithParams(requestUrl, formData, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.debug("Add==onSuccess: result" + response);

                try {
                    // A bare "true" or "false" becomes a single "success" entry, and anything else
                    // is read as a JSON object whose keys are copied as text; a null response
                    // throws inside the try, leaving params empty.
                    if (response.equals("true")) {
                        params.put("success", "true");
                    } else if (response.equals("false")) {
                        params.put("success", "false");
                    } else {
                        JSONObject jsonobj = new JSONObject(response);
                        @SuppressWarnings("rawtypes")
                        Iterator iterator = jsonobj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            String value = jsonobj.get(key).toString();
                            params.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports "Add" whatever the outcome, so the listener must inspect params to learn
                // whether the subscription succeeded.
                subscribeView.onColumnAction("Add", column, params);

            }

            @Override
            public void onError(String errorMessage) {
                // newsView is null-checked because the short constructor leaves it unset;
                // subscribeView gets no such check.
                if (newsView != null)
                    newsView.showError("");
                subscribeView.onColumnAction("Add", column, params);
            }
        });
    }

    /**
     * 取消订阅
     */
    public void cancelSubscription(final Column column,
                                   final String userId,
                                   final String device) {

        HashMap<String, Object> results = new HashMap<String, Object>();
        final HashMap<String, String> params = new HashMap<String, String>();
        String requestUrl = application.apiAddress + "topicSubCancel";
        // Unsubscribing sends only the site id, column id, user id and device, with no location or
        // nickname.
        HashMap<String, String> formData = DiscoveryApi.buildUserParams("" +
                        ReaderApplication.siteId,
                column.getColumnId(),
                userId,
                device);

        DiscoveryRepository discoveryRepository = DiscoveryRepository.getInstance();
        discoveryRepository.fetchWithParams(requestUrl, formData, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.debug("Cancel==onSuccess: result:" + response);
                try {
                    if (response.equals("true")) {
                        params.put("success", "true");
                    } else if (response.equals("false")) {
                        params.put("success", "false");
                    } else {
                        JSONObject jsonobj = new JSONObject(response);
                        @SuppressWarnings("rawtypes")
                        Iterator iterator = jsonobj.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next().toString();
                            String value = jsonobj.get(key).toString();
                            params.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener receives the action text exactly as spelled here, "Cancle", so
                // changing it changes what the listener matches on.
                subscribeView.onColumnAction("Cancle", column, params);
            }

            @Override
            public void onError(String errorMessage) {
                if (newsView != null)
                    newsView.showError("");
                subscribeView.onColumnAction("Cancle", column, params);
            }
        });
    }


    /**
     * 加载栏目数据
     */
    private void loadColumns(int categoryKey) {
        // Filled in onSuccess and passed to the view on both paths, so errors deliver an empty
        // list.
        final ArrayList<Column> columns = new ArrayList<Column>();

        final String requestUrl = DiscoveryApi.buildColumnsUrl(categoryKey);

        DiscoveryRepository discoveryRepository = DiscoveryRepository.getInstance();
        discoveryRepository.fetchList(requestUrl, new ApiListener<String>() {

            @Override
            public void onStart() {
                // Picks the full loading indicator on the first page and the recommended-area
                // indicator otherwise.
                if (firstPage) {
                    columnListView.showLoading();
                } else {
                    columnListView.showRecommendedLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                // A null response, null columns or empty columns leaves the list empty, and the
                // matching show method still runs.
                ColumnsResponse columnsResponse = JsonParser.fromJson(response, ColumnsResponse.class);

                if (columnsResponse != null && columnsResponse.columns != null &&
                        columnsResponse.columns.size() > 0) {
                    columns.addAll(columnsResponse.columns);
                }

                // On the first page, the first subscribed column's id is used as the key for a
                // recommended load. For example, key 5 returning columns 12 and 30 shows both,
                // then calls loadColumnsOnly(12), which clears firstPage so that request's
                // callbacks go to the recommended methods.
                if (firstPage) {
                    columnListView.showSubscribedColumns(columns);
                    if (columns != null && columns.size() > 0) {
                        int columnId = columns.get(0).getColumnId();
                        loadColumnsOnly(columnId);
                    }
                } else {
                    columnListView.showRecommendedColumns(columns);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Shows an empty error message and then an empty list to whichever section
                // firstPage selects at that moment.
                columnListView.showError("");
                if (firstPage) {
                    columnListView.showSubscribedColumns(columns);
                } else {
                    columnListView.showRecommendedColumns(columns);
                }
            }
        });
    }

    /**
     * 初始化加载栏目信息（首次）
     */
    public void loadInitialColumns(int key) {
        // The flag must be set before loadColumns so that its onStart picks the full loading
        // indicator.
        firstPage = true;
        loadColumns(key);
    }


    /**
     * 仅加载推荐栏目
     */
    public void loadColumnsOnly(int key) {
        firstPage = false;
        loadColumns(key);
    }


    /**
     * 获取话题列表
     */
    private void fetchTopicList(String keyword, int keySort) {
        // The search URL is built from the keyword and sort key only.
        String requestUrl = DiscoveryApi.buildSubscribeColsUrl(keyword, keySort);
        DiscoveryRepository discoveryRepository = DiscoveryRepository.getInstance();
        discoveryRepository.fetchArticles(requestUrl, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                ArrayList<HashMap<String, String>> list = new ArrayList<>();

                try {
                    // A blank response leaves the list empty, which leads to showError below.
                    if (!StringUtils.isBlank(response)) {
                        JSONArray jsonArry = new JSONArray(response);
                        for (int i = 0; i < jsonArry.length(); i++) {
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            // An element that is not an object makes the cast throw, and the catch
                            // clears the whole list, so one bad element drops every result;
                            // parseColumnItems instead keeps the items before the failure.
                            JSONObject jsonobj = (JSONObject) jsonArry.get(i);
                            Iterator iterator = jsonobj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next().toString();
                                String value = jsonobj.get(key).toString();
                                hashMap.put(key, value);
                            }
                            list.add(hashMap);
                        }
                    } else {
                        list.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    list.clear();
                }

                // Only a non-empty result reaches showSearchResults; an empty one shows an error
                // and leaves the previous results untouched.
                if (list.size() > 0) {
                    ArrayList<Column> columns = toColumns(list);
                    topicView.showSearchResults(columns);
                } else {
                    topicView.showError("");
                }

            }

            @Override
            public void onError(String errorMessage) {
                // The view must accept a null result list, which clears the results after the
                // error.
                topicView.showError("");
                topicView.showSearchResults(null);
            }
        });

    }

    /**
     * Converts flattened topic maps into Column objects. Integer.parseInt on columnId or topCount
     * throws NumberFormatException if the key is missing or not numeric, and neither this method
     * nor its caller catches it.
     */
    private ArrayList<Column> toColumns(ArrayList<HashMap<String, String>> data) {
        ArrayList<Column> columns = new ArrayList<>();
        if (data != null && data.size() > 0) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                Column column = new Column();
                HashMap<String, String> item = data.get(i);
                if (item != null) {
                    column.setColumnId(Integer.parseInt(item.get("columnId")));
                    column.setColumnName(item.get("columnName"));
                    // Here phoneIcon goes to the column image URL, whereas requestNewsList stores
                    // it through setPhoneIcon.
                    column.setColumnImgUrl(item.get("phoneIcon"));
                    column.setPadIcon(item.get(""));
                    column.setLinkUrl(item.get("linkUrl"));
                    column.setColumnTopNum(Integer.parseInt(item.get("topCount")));
                    // Blank columnType or columnStyle leaves the Column's own default in place
                    // instead of storing an empty value.
                    if (!StringUtils.isBlank(item.get("columnType"))) {
                        column.setColumnType(item.get("columnType"));
                    }
                    if (!StringUtils.isBlank(item.get("columnStyle"))) {
                        column.setColumnStyle(item.get("columnStyle"));
                    }
                    column.setColumnValue(item.get("columnvalue"));
                    // A missing or non-"true" value parses as false.
                    column.setForbidden(Boolean.parseBoolean(item.get("isForbidden")));
                    column.setDescription(item.get("description"));
                    // The full node name is taken from columnName here, unlike requestNewsList,
                    // which reads "casNames".
                    column.setFullNodeName(item.get("columnName"));
                    columns.add(column);
                }
            }
        }
        return columns;
    }

    /**
     * 加载话题列表
     */
    public void loadTopicList(String keyword, int keySort) {
        // Public entry point for topic search; the results reach topicView asynchronously.
        fetchTopicList(keyword, keySort);
    }

}
