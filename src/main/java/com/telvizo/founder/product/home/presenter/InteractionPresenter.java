/*
 * Loads interaction items for a column style into a ListView2, with a page size of 20 and the last
 * item's file id as the cursor. start shows loading and calls loadList, which builds the list URL
 * and fetches it through NewsListLoader. The listener parses a JSON array of InteractionBean,
 * updates the cursor and the view's paging state, and shows the list.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.InteractionBean;
import com.telvizo.founder.product.home.callback.ListView2;
import com.telvizo.founder.product.home.data.ArticleApi;
import com.telvizo.founder.product.home.data.NewsListLoader;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class InteractionPresenter implements AuthPresenter {
    private ListView2 view;
    private Context context;
    /**
     * Never assigned in this class, so it stays false: onStart always shows the refresh indicator
     * and results always replace the list.
     */
    private boolean loadingMore;
    private boolean isFirstPage;
    private int pageOffset;
    private static final String TAG = "g";
    public int lastDocId;

    private int columnStyle;

    private ReaderApplication app;

    public InteractionPresenter(Context context, ListView2 view, int columnStyle, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.columnStyle = columnStyle;
        this.app = app;
    }

    @Override
    public void start() {
        // main entry function

        view.showLoading();
        loadList(0, 0, 0, 0);


    }



    /**
     * type is not read. pageOffset 0 marks a first page, and page goes into the URL; the cursor is
     * kept in the public lastDocId field.
     */
    public void loadList(int type, int _lastDocId, int pageOffset, int page) {

        LogUtil.d(TAG + "loadNewsListData--time");

        this.lastDocId = _lastDocId;
        this.pageOffset = pageOffset;
        isFirstPage = (pageOffset == 0);

        ApiListener listener = new ApiListener<String>() {

            @Override
            public void onStart() {
                view.setRefreshing(!loadingMore, loadingMore);
            }

            @Override
            public void onSuccess(String result) {
                List<InteractionBean> list = null;
                try {
                    if (!StringUtils.isBlank(result)) {
                        Type arrayType = new TypeToken<ArrayList<InteractionBean>>() {
                        }.getType();
                        list= new Gson().fromJson(result, arrayType);
                        // Exactly 20 items, one full page, enable further loading; fewer disable
                        // it. A blank body skips this call.
                        if (list != null && list.size() == 20)
                            view.setLoading(true);
                        else
                            view.setLoading(false);
                    }
                } catch (Exception e) {
                    // A parse failure ends the callback here: loading is turned off, the indicator
                    // hidden, an error shown, and the cursor left unchanged.
                    view.setLoading(false);
                    view.hideLoading();
                    view.showError("");
                    return;
                }

                // A blank body is not an error here: list stays null and is
                // still passed to showList or appendList.
                int size = 0;
                if (list != null) {
                    size = list.size();
                }
                if (size > 0) {
                    InteractionBean interactionBean = list.get(size - 1);
                    // The last item's file id becomes the next cursor; an empty or null list keeps
                    // the cursor that was passed in.
                    lastDocId = interactionBean.getFileId();
                    view.setPage(lastDocId);
                }else {
                    view.setPage(lastDocId);
                }

                if (isFirstPage) {
                    InteractionPresenter.this.pageOffset = 20;

                }
                LogUtil.d(TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                LogUtil.d(TAG + "-loadNewsListData-isLoadMore:" + loadingMore);

                if (loadingMore) { // append
                    view.appendList(list);
                } else {
                    view.showList(list);
                    view.hideLoading();
                }
            } // end of onsuccess

            @Override
            public void onError(String errorMsg) {
                view.hideLoading();
                view.showError("");
            }

        };
        String tags = null;
        // Style 5001 uses qaTag, 5002 uses forumTag, and any other style sends null tags.
        if (5001 == columnStyle) {
            tags = app.qaTag;
        }else if (5002 == columnStyle)
            tags = app.forumTag;
        String originalUrl = ArticleApi.buildQaListUrl(app.apiAddress, ReaderApplication.siteId, page, 20, tags, lastDocId);

        LogUtil.d(TAG + "-loadNewsListData-urlParams:" + originalUrl);

        NewsListLoader.getInstance().loadNewsList(isFirstPage, originalUrl, listener);


    }




}
