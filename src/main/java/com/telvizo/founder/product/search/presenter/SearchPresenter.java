/*
 * Connects the search screen's view to SearchRepository and NewsListLoader. search sends a paged
 * keyword request with this presenter as listener. onSuccess then parses the JSON "list" into
 * string maps and passes them on with a flag saying whether another page may follow. loadModules
 * fetches default modules and hot words, then requests articles for every module at once and
 * counts the answers in loadedCount. Once each module has answered, empty modules are filtered out
 * and the rest are shown with the hot words.
 */
package com.telvizo.founder.product.search.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.search.model.SearchRepository;
import com.telvizo.founder.product.search.view.SearchResultView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchPresenter implements ApiListener<String>, AuthPresenter {
    private static final String TAG = "a";
    private Context context;
    private SearchResultView view;
    private ReaderApplication app;
    private int columnId;
    private int type;
    private Call call = null;
    /**
     * Number of module article requests answered in the current loadModules run. It is reset
     * before the requests go out and again once all have answered.
     */
    private int	loadedCount	=	0;
    private List<InsertModuleBean.TopWords> topWords = new ArrayList<InsertModuleBean.TopWords>();//热搜数据
    private List<InsertModuleBean> modules = new ArrayList<InsertModuleBean>();//默认专区数据
    public SearchPresenter(Context context, ReaderApplication app, SearchResultView view, int columnId, int type) {
        this.context = context;
        this.view = view;
        this.type = type;
        this.columnId = columnId;
        this.app = app;
    }


    /**
     * 搜索新闻
     *
     * @param keyword 关键字
     */
    public void search(String keyword,int page) {

        // TextUtils.isEmpty is also true for null, so a null or empty keyword only shows an error
        // and sends no request.
        if (!TextUtils.isEmpty(keyword)) {
            call = SearchRepository.getInstance().search(keyword,page, columnId, type, this);
        } else if (view != null) {
            view.showError("请输入关键字");
        }
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onSuccess(String strMsg) {
        if (view != null) {
            view.hideLoading();
        }
        // A null result means the JSON could not be parsed, and it is reported through onError
        // like a failed request.
        ArrayList<HashMap<String, String>> items = parseResults(StringUtils2.clean(strMsg));
        if (items == null) {
            onError(strMsg);
            return;
        }

        // For example, 20 items report hasMore true and 7 report false, so a last page holding
        // exactly 20 still reports more.
        boolean hasMore =true;
        // The threshold is a fixed 20, the count SearchService asks for per page, so a page of
        // fewer than 20 items ends paging.
        if(items==null || (items!=null && items.size()<20)){
            hasMore =false;
        }

        if (view != null) {
            view.hideLoading();
            view.showSearchResults(items,hasMore);
        }

    }

    /**
     * Each element of "list" becomes a map of its keys to their toString values, so nested objects
     * come through as JSON text. Returns null on a parse error.
     */
    private ArrayList<HashMap<String, String>> parseResults(String jsonStr){

        // Empty input yields an empty list rather than null, so the view gets zero results with
        // hasMore false instead of an error.
        ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
        try{
            if(!TextUtils.isEmpty(jsonStr)){
                LogUtil.debug("AAA--strMsg-search:" + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing "list" key or a value that is not an array throws, and the catch turns
                // that into null.
                JSONArray jsonItemArr = (JSONArray) jsonObject.get("list");
                for (int i = 0; i < jsonItemArr.length(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject itemObject = (JSONObject) jsonItemArr.get(i);
                    Iterator<String> kv = itemObject.keys();
                    while (kv.hasNext()) {
                        String key = kv.next().toString();
                        // A JSON null value becomes the string "null".
                        String value = itemObject.get(key).toString();
                        map.put(key, value);
                    }
                    listItem.add(map);
                }
            }else{
                listItem.clear();
            }
        }catch(Exception e){
            return null;
        }
        return listItem;
    }
    @Override
    public void onError(String data) {
        if (view != null) {
            view.hideLoading();
            view.showError("获取接口失败");
        }
    }


    /**
     * 加载新闻模块
     */
    public void loadModules() {
        SearchRepository.getInstance().loadModules(app.siteId, 1,new ApiListener<String>() {
            @Override
            public void onStart() {

                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String answer) {
                String moudles="";
                String tops="";
                try {
                    JSONObject object = new JSONObject(answer);
                    // optString gives "" for a missing key, and Gson returns null for empty input,
                    // so either list can reach the view as null.
                    moudles = object.optString("modules");
                    tops = object.optString("tops");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calls this anonymous listener's own onError, which shows the data error
                    // rather than the search one.
                    onError(answer);
                    return;
                }



                Type type = new TypeToken<ArrayList<InsertModuleBean.TopWords>>(){}.getType();
                topWords = new Gson().fromJson(tops, type);

                Type type2 = new TypeToken<ArrayList<InsertModuleBean>>(){}.getType();

               modules = new Gson().fromJson(moudles, type2);

                // With no modules there are no articles to fetch, so modules and hot words go
                // straight to the view.
                if(modules == null || modules.size()<=0){
                    if (view != null) {
                        view.hideLoading();
                        view.showModules(modules,topWords);
                    }
                }else{
                    loadedCount	=	0;
                    // ModuleCallback updates this same modules field, so it must be assigned
                    // before the fetch starts.
                    fetchModuleArticles(modules);
                }

            }

            @Override
            public void onError(String answer) {
                if (view != null) {
                    view.hideLoading();
                    view.showError("获取数据失败");
                }
            }
        });
    }


    /**
     * 获取指定模块下，文章列表
     *
     * @param result modules
     */
    private void fetchModuleArticles(List<InsertModuleBean> result) {
        // One request per module is sent without waiting, so answers may return in any order;
        // ModuleCallback matches each answer to its module by id.
        for (InsertModuleBean moduleBean : result) {
            StringBuffer sbReq = new StringBuffer();
            sbReq.append(app.apiAddress);
            sbReq.append("moduleView");//请求的模块接口
            sbReq.append("?id=");
            sbReq.append(moduleBean.module);
            Account account = ReaderApplication.getInstance().getAccount();
            // A signed-in account with a non-empty user id adds that user's id; otherwise userID=0
            // is sent.
            if(account!=null && !StringUtils2.isEmpty(account.getData().getUserid())){
                sbReq.append("&userID=");
                sbReq.append(account.getMember().getUserid());
            }else{
                //未登陆默认传userID为零
                sbReq.append("&userID=");
                sbReq.append("0");
            }
            String reqUrl = sbReq.toString();
            ModuleCallback callback = new ModuleCallback(moduleBean);
            NewsListLoader.getInstance().loadModuleBean(reqUrl, moduleBean, callback);
        }
    }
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
            try {
                // Type 5 modules keep their own data, but their answer still counts toward
                // completion.
                if (module.type != 5) {
                    for (int i = 0; i < modules.size(); i++) {
                        InsertModuleBean item = modules.get(i);
                        if (item.module == module.module) {
                            // Removing the module and reinserting it at i keeps it in its original
                            // position.
                            modules.remove(item);
                            item.articles = result.articles;
                            item.columns = result.columns;
                            item.hasMore = result.hasMore;
                            modules.add(i, item);
                            break;
                        }
                    }
                }
                // onError does not increase this count. If any module request fails, the count
                // never reaches the module total, so that run's modules are not shown.
                loadedCount++;
                // With three modules, for example, the third answer brings loadedCount to 3,
                // matching modules.size(), and only then is the list filtered and shown.
                if (modules.size() == loadedCount) {
                    if (view != null) {
                        view.hideLoading();
                    }
                    loadedCount =	0;
                    // The cast holds because Gson builds an ArrayList from the TypeToken, and
                    // filterModules returns one.
                    modules = filterModules((ArrayList<InsertModuleBean>) modules);
                    if(view != null){
                        view.showModules(modules,topWords);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(InsertModuleBean data) {

            if (view != null) {
                view.hideLoading();
                view.showError("获取数据失败");
            }

        }
    }


    /**
     * 过滤掉文章列表为空的模块
     */
    public ArrayList<InsertModuleBean> filterModules(ArrayList<InsertModuleBean> modules) {
        // Removals go to this copy while the loop walks the original, which avoids a
        // ConcurrentModificationException.
        ArrayList<InsertModuleBean> mods = new ArrayList<InsertModuleBean>();
        // Null or empty input is returned unchanged.
        if (modules == null || modules.size() == 0)
            return	modules;
        mods.addAll(modules);
        for (InsertModuleBean module : modules) {
            // type 为 0、4、5 的模块直接保留
            if (module != null && (module.type == 0 || module.type == 4 || module.type == 5)) {
                continue;
            }
            if (module != null && module.articles != null) {
                if (module != null && module.articles != null) {
                    try {
                        String articlesJson = module.articles.toString();
                        // The articles are turned back into text and parsed. An empty or null
                        // result drops the module, while a parse exception keeps it.
                        ArrayList<HashMap<String,String>> arrayList = ArticleParser.parse(articlesJson);
                        if(arrayList !=null && arrayList.size()!=0){
                            // 有文章的模块保留
                        }else{
                            if (mods.contains(module)) {
                                mods.remove(module);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                continue;
            }
            // Reached for a null module and for any other type whose articles are null; both are
            // dropped. For example, modules of type 0, type 1 with two articles and type 2 with
            // null articles keep only the first two.
            if (mods.contains(module)) {
                mods.remove(module);
            }
        }
        return mods;
    }
    /**
     * Callbacks still arrive after this, but their null checks keep them from touching a view.
     */
    public void detachView() {
        if (view != null) {
            view = null;
        }
    }
    @Override
    public void release() {
    }
}
