/*
 * Loads a subscription page's columns, the item lists under each column and any inserted modules,
 * and pushes them to a HomeContentView. It also loads column catalogs for a ColumnView, loads a
 * user's subscribed columns for a SelfMediaView, and posts subscribe and cancel requests whose
 * results go to a ColumnClickListener. Each request builds a URL, hands it to a repository or
 * loader singleton with an ApiListener, and parses the reply inside that callback before calling
 * the view. State shared between calls and callbacks includes modules, moduleLoadCount, isRefresh
 * and the listView/fromListView pair. The matching view setter or constructor must run before any
 * method that reports to that view.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.ColumnClickListener;
import com.telvizo.founder.product.home.callback.ColumnView;
import com.telvizo.founder.product.home.callback.HomeContentView;
import com.telvizo.founder.product.home.callback.SelfMediaView;
import com.telvizo.founder.product.home.data.ColumnApi;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.home.data.HomeRepository;
import com.telvizo.founder.product.home.data.SubscribeRepository;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;
import com.telvizo.founder.product.widget.ListViewOfNews;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribePresenter implements AuthPresenter {
    private String TAG = "NewsSubScribePresenterIml";
    private Context context;
    private ReaderApplication app;
    private HomeContentView view;
    private ColumnView columnView;
    private SelfMediaView subscribeView;
    /**
     * Sent as the column id when the subscribe view URL is built in loadColumns.
     */
    private int subscribeColumnId;
    private String sourceName;
    /**
     * Set by start from the network check and passed to the repository. startListLoad does not
     * update it, so it keeps its last value, which is false if start never ran.
     */
    private boolean offline;
    /**
     * Defaults to "-1" and is replaced only by the six-argument constructor.
     */
    private String uid = "-1";
    /**
     * Once startListLoad sets this, it stays true. Every later module completion then calls
     * listView.finishRefresh.
     */
    private boolean fromListView = false;
    private ListViewOfNews listView;
    private boolean isRefresh = false;

    /**
     * Holds the modules parsed by the most recent loadColumns success. ModuleCallback reads this
     * field rather than the list handed to loadModules, so a newer load that replaces it changes
     * what callbacks still in flight check.
     */
    private ArrayList<InsertModuleBean> modules = null;

    private ColumnClickListener topicView;

    public void setTopicView(ColumnClickListener topicView) {
        this.topicView = topicView;
    }

    public void setColumnView(ColumnView columnView) {
        this.columnView = columnView;
    }

    public void setSubscribeView(SelfMediaView subscribeView) {
        this.subscribeView = subscribeView;
    }



    /**
     * Leaves view null. This suits only the column catalog, subscribed list and subscribe/cancel
     * paths, because start and startListLoad call view without a null check.
     */
    public SubscribePresenter(Context context, ReaderApplication app){
        this.context = context;
        this.app = app;
    }

    public SubscribePresenter(Context context, HomeContentView view, int subscribeColumnId, String sourceName, String uid, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.subscribeColumnId = subscribeColumnId;
        this.sourceName = sourceName;
        this.uid = uid;
        this.app = app;
    }

    @Override
    public void start() {
        // The loading indicator is shown before the network check so it is visible during the
        // whole load. The offline flag must be set before loadColumns because that value is sent
        // with the request.
        view.showLoading();
        if (InfoHelper.checkNetWork(context)) {
            offline = false;
        } else {
            offline = true;
        }
        loadColumns();
    }
    private void loadColumns() {
        // A fresh set of collections is made on every call, so results from two overlapping loads
        // never mix.
        final ArrayList<Column> columns = new ArrayList<>();
        final HashMap<Integer, Object> topicLists = new HashMap<>();
        final HashMap<Integer, ArrayList<HashMap<String, String>>> columnItems = new HashMap<>();
        String baseUrl = app.apiAddress;
        String url = ColumnApi.buildSubscribeViewUrl(baseUrl, ReaderApplication.siteId, uid, sourceName, subscribeColumnId);
        SubscribeRepository.getInstance().loadSubscribeList(offline, url, new ApiListener<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                // The reply is expected to be an object whose "list" array holds entries. Each
                // entry has a "column" object and its own "list" of items, kept as raw text by
                // column id and parsed later.
                String str = StringUtils2.clean(result);
                try {
                    if (!StringUtils.isBlank(str)) {
                        JSONObject jobc = new JSONObject(str);
                        String listc = jobc.getString("list");
                        JSONArray array = new JSONArray(listc);
                        Type insertModules = new TypeToken<ArrayList<InsertModuleBean>>(){}.getType();
                        // If "modules" is absent, optString gives an empty string, and Gson
                        // returns null for empty input. In that case the no-modules branch below
                        // runs.
                        String strModules = jobc.optString("modules");

                        Gson gson = new Gson();
                        modules = gson.fromJson(strModules, insertModules);
                        int len = array.length();
                        if (len != 0) {
                            for (int i = 0; i < len; i++) {
                                JSONObject entry = (JSONObject)array.get(i);
                                JSONObject columnJson = (JSONObject) entry.get("column");
                                Column column = new Column();
                                column.setColumnId(columnJson.getInt("columnId"));
                                column.setColumnName(columnJson.getString("columnName"));
                                column.setColumnImgUrl(columnJson.optString("phoneIcon", ""));
                                column.setPadIcon(columnJson.optString("padIcon", ""));
                                column.setLinkUrl(columnJson.optString("linkUrl", ""));
                                // getInt throws when columnId, columnName or topCount is missing.
                                // The catch below then ends parsing, and only the columns already
                                // added are shown.
                                column.setColumnTopNum(columnJson.getInt("topCount"));
                                column.setColumnType(String.valueOf(columnJson.optInt("columnType", 0)));
                                column.setColumnStyle(String.valueOf(columnJson.optInt("columnStyle", 0)));//栏目样式
                                column.setColumnValue(columnJson.optString("columnvalue", ""));
                                // The value read from "noShowcolumn" is passed unchanged to
                                // setShowcolumn.
                                column.setShowcolumn(columnJson.optBoolean("noShowcolumn", false));
                                column.setForbidden(columnJson.optBoolean("isForbidden", false));
                                column.setDescription(columnJson.optString("description", ""));
                                column.setFullNodeName(columnJson.optString("casNames", ""));
                                column.setRssCount(columnJson.optInt("rssCount", 0));
                                columns.add(column);
                                int cid = columnJson.getInt("columnId");
                                String itemsJson = entry.getString("list");
                                topicLists.put(cid, itemsJson);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Columns are shown before their items, so the view already has the columns when
                // showItemsByColumn arrives.
                view.showColumns(columns);
                if (columns != null && columns.size() > 0 && topicLists != null) {
                    // Items are parsed only for the first min(subscribedColumns size, columns
                    // size) columns. With 5 columns and 3 subscribed, only the first 3 get an
                    // entry in columnItems.
                    int count = app.subscribedColumns.size();
                    for (int i = 0; i < count && i < columns.size(); i++) {
                        Column column = columns.get(i);
                        if(column == null){
                            continue;
                        }
                        int columnId = column.getColumnId();
                        ArrayList<HashMap<String, String>> topicList = parseTopicList(topicLists, columnId);
                        columnItems.put(columnId, topicList);
                    }
                }
                //通知更新列表
                view.showItemsByColumn(columnItems);
                // When modules exist, hideLoading below runs right away and ModuleCallback calls
                // it again later. Without modules, the list view's refresh ends here instead.
                if(modules!=null && modules.size()>0){
                    loadModules(modules);
                }else {
                    view.showModules(null);
                    if(listView != null)  listView.finishRefresh();
                }
                view.hideLoading();
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                view.showError("");
                // Columns are filled only in onSuccess, so this always shows an empty list after
                // an error.
                view.showColumns(columns);
            }
        });

    }
    /**
     * 解析订阅栏目下的内容
     */
    private ArrayList<HashMap<String, String>> parseTopicList(final HashMap<Integer, Object> hashMap, final int columnId) {
        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        if(hashMap != null){
            try {
                // A missing column id or invalid text ends up in the catch. The method then
                // returns the items parsed so far, possibly none, and never null.
                String itemsJson = (String) hashMap.get(columnId);
                JSONArray jsonArray = new JSONArray(itemsJson);
                if (jsonArray.length() > 0) {
                    int len = jsonArray.length();
                    for (int j = 0; j < len; j++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.get(j).toString());
                        HashMap<String, String> topic = new HashMap<>();
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            topic.put(key, jsonObject.get(key).toString());
                        }
                        // Empty objects are dropped, so the returned list can be shorter than the
                        // array.
                        if (topic.size() > 0) {
                            list.add(topic);
                        }
                    }
                }
            } catch (Exception e) {
                e.getStackTrace();
                e.getMessage();
            }
        }
        return list;
    }

    /**
     * 由列表视图触发加载栏目
     */
    public void startListLoad(ListViewOfNews listView) {
        this.listView = listView;
        fromListView = true;
        loadColumns();
    }

    /**
     * Posts a subscribe request to apiAddress + "topicSub" and reports to topicView with the
     * action label "Add". topicView must be set first. Latitude, longitude and address come from
     * app.adManager.
     */
    public void subscribeTopic(final Column column, String siteId, String subsequenceId, String menuIdString) {
        HashMap<String, String> resultMap = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        String url = app.apiAddress + "topicSub";
        // The starting params map is discarded here in favour of the one built by ColumnApi.
        params = ColumnApi.buildInsertParams("" + ReaderApplication.siteId, column.getColumnId(),
                "1", String.valueOf(app.adManager.getLatitude()), String.valueOf(app.adManager.getLongitude()), app.adManager.getAddress(),
                siteId, subsequenceId, menuIdString);
        SubscribeRepository.getInstance().loadFeedWithParams(url, params, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("Add==onSuccess: result" + result);
                try {
                    // A bare "true" or "false" reply becomes {"success": value}. Any other reply
                    // is read as a JSON object, and each of its values is stored as a string.
                    if (result.equals("true")) {
                        resultMap.put("success", "true");
                    } else if (result.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            resultMap.put(key, jsonObject.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                topicView.onColumnAction("Add", column, resultMap);
            }

            @Override
            public void onError(String message) {
                if (view != null) view.showError("");
                // On a network error the listener gets an empty map, and it has no "success" key.
                topicView.onColumnAction("Add", column, resultMap);
            }
        });
    }

    /**
     * Mirrors subscribeTopic for apiAddress + "topicSubCancel", with the same reply handling. The
     * action label passed to topicView is "Cancle".
     */
    public void cancelSubscribe(final Column column, String siteId, String subscribeId) {
        HashMap<String, String> resultMap = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        String url = app.apiAddress + "topicSubCancel";
        params = ColumnApi.buildSubscribeParams("" + ReaderApplication.siteId, column.getColumnId(),
                siteId, subscribeId, "1", String.valueOf(app.adManager.getLatitude()), String.valueOf(app.adManager.getLongitude()),
                app.adManager.getAddress());
        SubscribeRepository.getInstance().loadFeedWithParams(url, params, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("Cancel==onSuccess: result:" + result);
                try {
                    if (result.equals("true")) {
                        resultMap.put("success", "true");
                    } else if (result.equals("false")) {
                        resultMap.put("success", "false");
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        Iterator it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            resultMap.put(key, jsonObject.get(key).toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called whether or not parsing succeeded, so the listener always gets exactly one
                // callback per success.
                topicView.onColumnAction("Cancle", column, resultMap);

            }

            @Override
            public void onError(String message) {
                if (view != null) view.showError("");
                topicView.onColumnAction("Cancle", column, resultMap);
            }
        });
    }

    /**
     * 抓取栏目列表页
     */
    private void fetchColumns(int type) {
        final ArrayList<Column> columns = new ArrayList<Column>();
        String url = ColumnApi.buildColumnsUrl(type);
        SubscribeRepository.getInstance().loadSite(url, new ApiListener<String>() {
            @Override
            public void onStart() {
                // Refresh shows a loading state. Load-more calls reload instead.
                if(isRefresh){
                    columnView.showLoading();
                }else {
                    columnView.reload();
                }
            }

            @Override
            public void onSuccess(String json) {
                ColumnsResponse response = JsonParser.parse(json, ColumnsResponse.class);
                // A null parse result or an empty column list leaves columns empty. The view still
                // gets that empty list in both branches.
                if (response != null && response.columns != null && response.columns.size() > 0) {
                    columns.addAll(response.columns);
                }

                if(isRefresh){
                    columnView.showColumns(columns);
                    // After a refresh, a second fetch starts, using the first column's id as its
                    // type, and its results are appended. For example, refreshColumns(0) shows
                    // columns starting with id 12, then loadMoreColumns(12) appends the next
                    // batch.
                    if(columns!=null && columns.size()>0) {
                        int first = columns.get(0).getColumnId();
                        loadMoreColumns(first);
                    }
                }else {
                    columnView.appendColumns(columns);
                }
            }

            @Override
            public void onError(String message) {
                columnView.showError("");
                if(isRefresh){
                    columnView.showColumns(columns);
                }else {
                    columnView.appendColumns(columns);
                }
            }
        });
    }

    /**
     * Despite the parameter name, the value is only passed through as the catalog type for the
     * URL.
     */
    public void refreshColumns(int home) {
        isRefresh = true;
        fetchColumns(home);
    }

    public void loadMoreColumns(int home) {
        isRefresh = false;
        fetchColumns(home);
    }

    /**
     * Loads the user's subscribed columns through a silent request and always ends with one
     * showColumns call on subscribeView. It shows a non-empty list on success, or null after an
     * error message.
     */
    private void requestSubscribed(String siteid, int userId) {
        String url = ColumnApi.buildSubscribedColumnsUrl(siteid, userId);
        HomeRepository.getInstance().loadSilently(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String str) {
                ArrayList<HashMap<String, String>> columnList = new ArrayList<>();
                try {
                    if (!StringUtils.isBlank(str)) {
                        // The reply must be a top-level array of objects. A blank reply or a parse
                        // failure leaves the list empty, which leads to the error branch below.
                        JSONArray jsonArray = new JSONArray(str);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            HashMap<String, String> columnMap = new HashMap<>();
                            JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                columnMap.put(key, jsonObject.get(key).toString());
                            }
                            columnList.add(columnMap);
                        }
                    }else {
                        columnList.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    columnList.clear();
                }
                if(columnList.size()>0){
                    // toColumns runs outside the try block. A bad columnId or topCount throws out
                    // of this callback before subscribeView is told anything.
                    ArrayList<Column> columns = toColumns(columnList);
                    subscribeView.showColumns(columns);
                }else {
                    subscribeView.showError("没有数据");
                    subscribeView.showColumns(null);
                }

            }
            @Override
            public void onError(String message) {
                subscribeView.showError("");
                subscribeView.showColumns(null);
            }
        });
    }
    /**
     * 转换栏目对象
     */
    private ArrayList<Column> toColumns(ArrayList<HashMap<String, String>> columnList) {
        ArrayList<Column> columns = new ArrayList<>();
        if (columnList != null && columnList.size() > 0) {
            int count = columnList.size();
            for (int i = 0; i < count; i++) {
                Column column = new Column();
                HashMap<String, String> hashMap = columnList.get(i);
                if (hashMap != null) {
                    column.setColumnId(Integer.parseInt(hashMap.get("columnId")));
                    column.setColumnName(hashMap.get("columnName"));
                    column.setColumnImgUrl(hashMap.get("phoneIcon"));
                    column.setPadIcon(hashMap.get("padIcon"));
                    column.setLinkUrl(hashMap.get("linkUrl"));
                    column.setColumnTopNum(Integer.parseInt(hashMap.get("topCount")));
                    // Blank type and style values are skipped, so Column keeps whatever defaults
                    // it has.
                    if (!StringUtils.isBlank(hashMap.get("columnType"))) {
                        column.setColumnType(hashMap.get("columnType"));//栏目属性
                    }
                    if (!StringUtils.isBlank(hashMap.get("columnStyle"))) {
                        column.setColumnStyle(hashMap.get("columnStyle"));//栏目样式
                    }
                    column.setColumnValue(hashMap.get("columnvalue"));//栏目值
                    column.setForbidden(Boolean.parseBoolean(hashMap.get("isForbidden")));
                    column.setDescription(hashMap.get("description"));
                    // Full node name is taken from columnName here, while loadColumns reads it
                    // from "casNames".
                    column.setFullNodeName(hashMap.get("columnName"));
                    columns.add(column);
                }
            }
        }
        return columns;
    }

    /**
     *获取已经订阅的栏目列表
     */
    public void fetchSubscribed(String siteid, int userId) {
        requestSubscribed(siteid, userId);
    }


    /**
     * This builds one request per module from apiAddress. Module id 7 with member
     * uid 42 gives apiAddress + "moduleView?id=7&userID=42". Without an account the userID part
     * is left out.
     */
    private void loadModules(ArrayList<InsertModuleBean> modules) {
        // One ModuleCallback is created per module, and all of them share moduleLoadCount. The
        // order in which modules complete does not matter.
        for (InsertModuleBean mod : modules) {
            //加载模块
            StringBuffer sb = new StringBuffer();
            sb.append(app.apiAddress);
            sb.append("moduleView");
            sb.append("?id=");
            sb.append(mod.moduleID);
            // getMember is called on any non-null account, so an account without a member would
            // fail here.
            Account account = ReaderApplication.getInstance().getAccount();
            if (account != null) {
                sb.append("&userID=");
                sb.append(account.getMember().getUid());
            }
            String moduleurl = sb.toString();
            ModuleCallback callback = new ModuleCallback(mod);
            NewsListLoader.getInstance().loadModule(moduleurl, mod, callback);
        }
    }
    /**
     * Counts completed module requests across every ModuleCallback. It is reset to 0 only when it
     * reaches modules.size().
     */
    private int moduleLoadCount;

    /**
     * 模块加载回调
     */
    class ModuleCallback implements ApiListener<InsertModuleBean> {
        private InsertModuleBean module;
        public ModuleCallback(InsertModuleBean module) {
            this.module = module;
        }
        @Override
        public void onStart() {
        }
        @Override
        public void onSuccess(InsertModuleBean result) {
            // Modules are shown only if every module in the shared list has non-null data. With 3
            // modules where one failed and kept null data, the third completion hides loading but
            // skips showModules.
            boolean complete = true;
            for (InsertModuleBean mod : modules) {
                if (mod.data == null) {
                    complete = false;
                    break;
                }
            }
            // The count rises on each success or failure. When it reaches the number of modules it
            // is reset to 0 and loading ends; with 3 modules, the third completion ends it.
            moduleLoadCount++;
            if (modules.size() == moduleLoadCount) {
                moduleLoadCount = 0;
                if (complete) {
                    view.showModules(modules);
                }
                view.hideLoading();
                if (fromListView) {
                    listView.finishRefresh();
                }
            }
        }
        @Override
        public void onError(InsertModuleBean result) {
            // Errors are counted as completions through onSuccess. Without this, one failed module
            // would keep the count below the total and loading would never end.
            onSuccess(result);
        }
    }



}
