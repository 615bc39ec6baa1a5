/*
 * Loads a subscription home screen and the user's subscribed self-media accounts from the app's
 * API. loadSubscribeView fetches columns with their article lists and an optional set of insert
 * modules. The columns and per-column articles go to the HomeContentView; each module is then
 * requested separately, and all modules are shown together once every module request has answered.
 * loadSubscribedXys turns the self-media list into SelfMediaDetailBean objects for the
 * SelfMediaView. Both views may be null or cleared by release, and every view call here checks for
 * that.
 */
package com.telvizo.founder.product.subscribe.presenter;

import android.content.Context;
import android.net.Uri;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.HomeContentView;
import com.telvizo.founder.product.home.callback.SelfMediaView;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.subscribe.api.SubscribeService;
import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribePresenter implements AuthPresenter {

    private String tag = "SelfMediaSubScribePresenterIml";
    private Context context;
    private ReaderApplication application;

    /**
     * Modules from the latest subscribeView response; ModuleCallback reads its size at each
     * completion to decide when the round is finished.
     */
    private ArrayList<InsertModuleBean> modules;
    /**
     * Number of module requests answered in the current round; it goes back to 0 when it reaches
     * modules.size().
     */
    private int loadedCount;

    private HomeContentView homeView;
    private SelfMediaView subscribeView;

    public SubscribePresenter(Context context, ReaderApplication application){
        this.context = context;
        this.application = application;
    }

    public void setHomeView(HomeContentView view){
        this.homeView = view;

    }

    public void setSubscribeView(SelfMediaView view){
        this.subscribeView = view;
    }

    /**
     * Example: userId "7" and columnId "30" give apiAddress + "subscribeView?userID=7&siteID=" +
     * siteId + "&columnID=30". The containers below are created per call and filled only by the
     * success callback. subCols holds each column's raw article-list JSON text, keyed by column
     * id, until buildColumnList parses it.
     */
    public void loadSubscribeView(String userId, String columnId) {
        // 封装各映射关系
        ArrayList<Column> cols = new ArrayList<Column>();
        HashMap<Integer, Object> subCols = new HashMap<Integer, Object>();
        HashMap<Integer, ArrayList<HashMap<String, String>>> articlesMap = new HashMap<Integer, ArrayList<HashMap<String, String>>>();

        StringBuffer sb = new StringBuffer();
        sb.append(application.apiAddress);
        sb.append("subscribeView");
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
                        JSONArray list = null;
                        // The cast throws ClassCastException when list is present but not an
                        // array, and the catch below handles that like a JSON error.
                        list = (JSONArray) objJson.opt("list");
                        final JSONArray modulesStr = objJson.optJSONArray("modules");
                        if(list != null){
                            int size = list.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject obj = list.getJSONObject(i);
                                if (obj != null) {
                                    // getString throws if either column or list is missing, which
                                    // stops the loop at that entry and keeps the columns gathered
                                    // so far.
                                    Column col = Column.objectFromData(obj.getString("column"));
                                    String articleStr = obj.getString("list");
                                    if (col != null) {
                                        int colId = col.getColumnId();
                                        // A repeated column id overwrites the earlier article text
                                        // while cols keeps both entries, so both columns later get
                                        // the last list.
                                        subCols.put(colId, articleStr);
                                        cols.add(col);
                                    }
                                }
                            }
                        }

                        //解析modules
                        if(objJson.has("modules")){
                            final Type modulesType = new com.google.gson.reflect.TypeToken<ArrayList<InsertModuleBean>>() {
                            }.getType();
                            // When modules is absent the field is set to null; a blank body skips
                            // this whole block, so modules keeps the value from the previous load.
                            String modulesStrNext = objJson.optString("modules");

                            modules = new Gson().fromJson(modulesStrNext, modulesType);
                        } else {
                            modules = null;
                        }

                    }
                } catch (Exception e) {
                    // After a parse failure the view gets the columns gathered so far, and
                    // execution then continues with the steps below.
                    if (homeView != null) {
                        homeView.appendColumns(cols);
                        homeView.hideLoading();
                    }
                }

                if (homeView != null) {
                    homeView.appendColumns(cols);
                }

                if (cols != null && cols.size() > 0 && subCols != null) {
                    int s = cols.size();
                    for (int x = 0; x < s; x++) {
                        Column obj = cols.get(x);
                        if (obj != null) {
                            int colId = obj.getColumnId();
                            // Articles are parsed column by column, in the order of cols, only
                            // after the whole response has been read.
                            ArrayList<HashMap<String, String>> articlesList = buildColumnList(subCols, colId);
                            articlesMap.put(colId, articlesList);
                        }
                    }
                }

                if (homeView != null) {
                    homeView.showItemsByColumn(articlesMap);
                }

                // 开始加载模板内容
                if(modules != null && modules.size() > 0){
                    // 开始加载模板具体内容
                    loadModules(modules);
                } else {
                    // Without modules the view is told explicitly with null; with modules,
                    // showModules is called from ModuleCallback instead.
                    if(homeView != null){
                        homeView.showModules(null);
                    }
                }

                if (homeView != null) {
                    // hideLoading runs here even while module requests are pending; ModuleCallback
                    // calls it again when the last one answers.
                    homeView.hideLoading();
                }

            }

            @Override
            public void onError(String errorMessage) {

                // articlesMap is still empty at this point, so a request error shows an empty map.
                if (homeView != null) {
                    homeView.showItemsByColumn(articlesMap);
                    homeView.hideLoading();
                }
            }
        });
    }

    public void reloadSubscribeView(String userId, String columnId) {
        loadSubscribeView(userId, columnId);
    }

    /**
     * Loads the self-media subscribed by the user for device and key; each entry becomes a
     * SelfMediaDetailBean carrying only xyID, topic, description, icon and rssCount.
     */
    public void loadSubscribedXys(String userId, String device, String key){
        final ArrayList<SelfMediaDetailBean> list = new ArrayList<>();

        // Query values other than key are appended without URL encoding; key goes through Uri.encode.
        String url = application.apiAddress + "getSubcribeXys" + "?" + "userID=" + userId + "&" + "siteID=" +ReaderApplication.siteId+ "&device=" + device + "&key=" + Uri.encode(key);
        SubscribeService.getInstance().fetchSubscribeCount(url, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    // A blank body leads to no showSelfMedia call at all, while a parse error
                    // partway through passes the beans built before it.
                    if (!StringUtils.isBlank(result)) {
                        JSONObject objJson = new JSONObject(result);
                        // list is read as text and parsed again into an array; a missing key
                        // throws into the catch, which shows an empty list.
                        String listStr = objJson.getString("list");
                        // 到此处为止，已经拿到“我的自媒体”的内容
                        JSONArray arr =new JSONArray(listStr);
                        if(arr.length() > 0){
                            int size = arr.length();
                            for(int i = 0; i < size; i++){
                                SelfMediaDetailBean bean = new SelfMediaDetailBean();
                                JSONObject obj = (JSONObject)arr.get(i);
                                bean.setXyID(obj.optInt("xyID"));
                                bean.setTopic(obj.optString("topic"));
                                bean.setDescription(obj.optString("description"));
                                bean.setIcon(obj.optString("icon"));
                                bean.setRssCount(obj.optInt("rssCount"));

                                list.add(bean);
                            }
                        }

                        if(subscribeView != null){
                            subscribeView.showSelfMedia(list);
                        }
                    }
                } catch (Exception e) {
                    if(subscribeView != null){
                        subscribeView.showSelfMedia(list);
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

                if(subscribeView != null){
                    subscribeView.showSelfMedia(list);
                }
            }
        });
    }

    /**
     * Turns the stored JSON text for colId into flat string maps, with each value taken in its
     * toString form. For example, {"fileId":101,"title":"A"} becomes fileId "101" and title "A".
     * Empty objects are skipped, and any exception returns the items built before it.
     */
    private ArrayList<HashMap<String, String>> buildColumnList(HashMap<Integer, Object> subCols, int colId) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            if(subCols != null){
                JSONArray array = new JSONArray((String) subCols.get(colId));
                if(array != null){
                    int arrSize = array.length();
                    if (arrSize > 0) {
                        for (int i = 0; i < arrSize; i++) {
                            JSONObject subObj = new JSONObject(array.get(i).toString());
                            HashMap<String, String> item = new HashMap<String, String>();

                            Iterator<?> curKeys = subObj.keys();
                            while (curKeys.hasNext()) {
                                String curKey = curKeys.next().toString();
                                item.put(curKey, subObj.get(curKey).toString());
                            }
                            if (item.size() > 0) {
                                list.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
            e.getMessage();
        }

        return list;
    }

    /**
     * 开始加载模板
     * */
    private void loadModules(ArrayList<InsertModuleBean> modules) {
        // One moduleView request per module, each with its own ModuleCallback sharing loadedCount.
        for(InsertModuleBean module : modules){
            StringBuffer sb = new StringBuffer();
            sb.append(application.apiAddress);
            sb.append("moduleView");
            sb.append("?id=");
            sb.append(module.module);
            Account account = ReaderApplication.getInstance().getAccount();
            // A missing account or an empty user id sends userID=0.
            if (account == null || StringUtils2.isEmpty(account.getData().getUserid())) {
                //未登录
                sb.append("&userID=0");
            } else {
                // 已登录
                sb.append("&userID=");
                sb.append(account.getMember().getUserid());
            }
            String url = sb.toString();

            ApiListener<InsertModuleBean> listener = new ModuleCallback(module);
            NewsListLoader.getInstance().loadModule(url, module, listener);
        }

    }
    /**
     * Counts answers to the module requests started by loadModules; the result argument is not
     * read, and the view receives the whole modules list.
     */
    class ModuleCallback implements ApiListener<InsertModuleBean>{
        private InsertModuleBean module;

        public ModuleCallback(InsertModuleBean module) {
            this.module = module;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(InsertModuleBean result) {
            // Successes and failures are both counted, so every round reaches the module count
            // and resets loadedCount to 0.
            loadedCount++;
            // Example: with 3 modules, the third answer, success or failure, shows all three and
            // resets the counter.
            if(modules.size() == loadedCount){
                loadedCount = 0;
                if(homeView != null){
                    homeView.showModules(modules);
                    homeView.hideLoading();
                }
            }
        }

        @Override
        public void onError(InsertModuleBean errorMessage) {
            onSuccess(errorMessage);
        }
    }

    /**
     * Dropping the views lets callbacks still in flight finish without touching them, since each
     * view call in this class checks for null.
     */
    public void release() {
        if(homeView != null){
            homeView = null;
        }
        if(subscribeView != null){
            subscribeView = null;
        }
    }

    @Override
    public void start() {
    }
}
