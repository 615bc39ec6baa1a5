/*
 * Loads a column's interaction items page by page into a ListView2. start shows loading and
 * requests the first page. refresh and loadMore set the loadingMore flag and delegate to loadList,
 * which builds a list URL with a page size of 20, a tag chosen by the column style and lastDocId
 * as the cursor, then fetches it through NewsListLoader. The listener parses a JSON array of
 * InteractionBean, records the last item's file id as the next cursor, and either appends to or
 * replaces the shown list according to loadingMore.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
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

public class ColumnInteractionPresenter implements AuthPresenter {
    private ListView2 view;
    private Context context;
    /**
     * Only refresh and loadMore set this, so results from start replace the list; onStart uses it
     * to pick the refresh or load-more indicator.
     */
    private boolean loadingMore;
    private boolean isFirstPage;
    private boolean isRefresh;
    private int pageOffset;
    private static final String TAG = "f";
    public int lastDocId;

    private Column column;



    private ReaderApplication app;

    public ColumnInteractionPresenter(Context context, ListView2 view, Column column, ReaderApplication app) {
        this.context = context;
        this.view = view;
        this.column = column;
        this.app = app;
    }

    @Override
    public void start() {
        // main entry function

        view.showLoading();
        loadList(0, 0, 0, 0);


    }



    /**
     * type is not read. pageOffset 0 marks a first page. For example, loadMore(345, 20, 2) sets
     * the cursor to 345 and the offset to 20, so isFirstPage is false, and it requests page 2.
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
                        // A full page of 20 enables further loading and a shorter one disables it.
                        // A blank body or a parse failure, which the empty catch swallows, leaves
                        // list null and leads to the error branch below.
                        if (list != null && list.size() == 20)
                            view.setLoading(true);
                        else
                            view.setLoading(false);
                    }
                } catch (Exception e) {

                }

                if (list != null) {
                    int size = list.size();
                    if (size > 0) {
                        InteractionBean interactionBean = list.get(size - 1);
                        // The last item's file id becomes the next cursor; an empty page keeps the
                        // cursor that was passed in.
                        lastDocId = interactionBean.getFileId();
                        view.setPage(lastDocId);
                    }else {
                        view.setPage(lastDocId);
                    }

                    if (isFirstPage) {
                        ColumnInteractionPresenter.this.pageOffset = 20;

                    }
                    LogUtil.d(TAG + "-loadNewsListData-thisLastdocID:" + lastDocId);
                    LogUtil.d(TAG + "-loadNewsListData-isLoadMore:" + loadingMore);

                    if (loadingMore) { // append
                        view.appendList(list);

                    } else {
                        view.showList(list);
                        view.hideLoading();
                    }

                } else {
                    view.hideLoading();
                    view.showError("");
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
        if (5001 == column.getColumnStyleIndex()) {

            tags = app.qaTag;
        }else if (5002 == column.getColumnStyleIndex())
            tags = app.forumTag;
        String originalUrl = ArticleApi.buildQaListUrl(app.apiAddress, ReaderApplication.siteId, page, 20, tags, lastDocId);

        LogUtil.d(TAG + "-loadNewsListData-urlParams:" + originalUrl);

        NewsListLoader.getInstance().loadNewsList(isFirstPage, originalUrl, listener);


    }

    /**
     * Cursor and offset are both 0, so a refresh is always a first page; its argument is used as
     * the page number.
     */
    public void refresh(int pageOffset) {

        isRefresh = true;
        loadingMore = false;

        loadList(0, 0, 0, pageOffset);

    }

    /**
     * criteria becomes the cursor and sharedCount the page offset, so a non-zero sharedCount marks
     * this as a later page.
     */
    public void loadMore(int criteria, int sharedCount, int page) {
        isRefresh = false;
        loadingMore = true;
        loadList(0, criteria, sharedCount, page);
    }




}
