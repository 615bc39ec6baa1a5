/*
 * Builds the moduleView request URL for an inserted module and page, loads it through
 * NewsListLoader, and shows the module's articles in an ItemListView. Each call creates a new
 * InsertModuleBean and ModuleCallback. The callback converts the bean's articles into item maps
 * with ArticleParser and passes them on with the bean's hasMore flag and the page that was
 * requested. After detach clears the view, later replies are dropped.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.callback.ItemListView;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 插入模块 presenter
 * 加载插入模块
 */
public class InsertModulePresenter implements AuthPresenter {
    private ItemListView view;
    private ReaderApplication app;
    private Context context;
    /**
     * The last page asked for; each callback keeps its own copy taken when the request is made.
     */
    private int pageIndex = 0;


    public InsertModulePresenter(Context context,
                                 ItemListView view,
                                 ReaderApplication application) {
        this.view = view;
        this.app = application;
        this.context = context;
    }

    /**
     * 加载插入的模块
     *
     * @param id        模块的id
     * @param pageIndex 页码
     */

    public void loadModule(int id, int pageIndex) {
        // Must be set before ModuleCallback is created, because the callback copies pageIndex when
        // it is constructed.
        this.pageIndex = pageIndex;
        // For id 5, page 2 and no account, the URL is apiAddress +
        // "moduleView?id=5&userID=0&page=2&count=10".
        StringBuffer sb = new StringBuffer();
        sb.append(app.apiAddress);

        sb.append("moduleView");
        sb.append("?id=");
        sb.append(id);
        // The account comes from the application singleton, not from the app field passed to the
        // constructor.
        Account account = ReaderApplication.getInstance().getAccount();
        if (account != null && !StringUtils2.isEmpty(account.getData().getUserid())) {
            sb.append("&userID=");
            sb.append(account.getMember().getUserid());
        } else {
            sb.append("&userID=0");
        }
        sb.append("&page=");
        sb.append(pageIndex);
        sb.append("&count=10");

        // Each request gets its own bean and callback, so each reply carries its own page number.
        InsertModuleBean bean = new InsertModuleBean();
        ModuleCallback callback = new ModuleCallback(bean);
        NewsListLoader.getInstance().loadModule(sb.toString(), bean, callback);

    }

    class ModuleCallback implements ApiListener<InsertModuleBean> {
        private InsertModuleBean bean;
        /**
         * Field initializers run when the callback is constructed, so this keeps the page of the
         * request that created it even if loadModule is called again before the reply arrives.
         */
        private final int requestPage = pageIndex;

        public ModuleCallback(InsertModuleBean bean) {
            this.bean = bean;
        }

        @Override
        public void onSuccess(InsertModuleBean bean) {
            if (view != null) {
                // 转换
                HashMap<String, String> map = new HashMap<String, String>();
                // The parameter bean shadows the field of the same name and is the one read here;
                // its articles are stored as text under "articles", and a null value becomes the
                // text "null".
                map.put("articles", String.valueOf(bean.articles));
                ArrayList<HashMap<String, String>> item = ArticleParser.parseArticles(map);
                // requestPage lets the view tell which page the items belong to; for example, it
                // can tell page 1 apart from a later page that is appended.
                view.showItems(item, bean.hasMore, requestPage);
            }
        }

        @Override
        public void onError(InsertModuleBean bean) {
            // Every error shows the same fixed message, whatever bean is passed in.
            if (view != null) view.showMessage("获取失败");
        }

        @Override
        public void onStart() {

        }
    }

    @Override
    public void start() {

    }

    /**
     * Once view is null, both callback methods skip their work, so replies that arrive after
     * detach change nothing.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
    }
}
