/*
 * Loads a category's question list page by page and pushes it to an AskGovView. start and reload
 * fetch page 0, while loadMore advances pageIndex and fetches the next page with the caller's
 * lastFileId. Every request goes through loadPage, which builds the list URL and hands a listener
 * to AskGovRepository. That listener parses the "qas" array and keeps only items that are open or
 * posted by the signed-in account. It then either replaces or appends the view's list, depending
 * on loadingMore. pageIndex and loadingMore are the state shared between these calls, and detach
 * drops the view so late responses touch nothing.
 */
package com.telvizo.founder.product.askgov.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgovold.model.AskGovApi;
import com.telvizo.founder.product.askgovold.model.AskGovRepository;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.askgov.view.AskGovView;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskGovListPresenter {

    private AskGovView view;
    private Context context;

    private ReaderApplication app;
    /**
     * Page counter used only by loadMore and onError; reload puts it back to 0.
     */
    private int pageIndex = 0;
    private int categoryId;

    /**
     * Chooses replace versus append in onSuccess and whether onError rolls back pageIndex;
     * loadMore sets it and reload clears it.
     */
    private boolean loadingMore;//是否正在加载更多


    public AskGovListPresenter(Context context,
                               AskGovView view,
                               ReaderApplication app,
                               int categoryId) {
        this.context = context;
        this.view = view;
        this.app = app;
        this.categoryId = categoryId;
    }


    //加载
    public void start() {
        if (view != null) view.showLoading();

        // The first load always sends page 0 and lastFileId 0, the same request as reload.
        loadPage(0, categoryId, 0);
    }

    //加载分页
    public void loadPage(int page, int categoryId, int lastFileId) {
        // The listener captures page, so onError can tell whether a failed response belongs to the
        // page pageIndex still points at.
        ApiListener apiListener = new ApiListener() {
            @Override
            public void onSuccess(Object obj) {
                ArrayList<AskGovBean> data = null;
                ArrayList<AskGovBean> fetched = null;
                try {
                    if (null != obj) {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        JSONArray contents = jsonObject.optJSONArray("qas");
                        if (contents != null && contents.length() > 0) {
                            String contentStr = contents.toString();
                            data = JsonParser.parseAskGovList(contentStr);
                            // Unfiltered copy, handed to updateHasMore at the end.
                            fetched = new ArrayList<AskGovBean>(data);

                            int size = data.size();
                            boolean isFinished = false;
                            // Walks backwards so each remove leaves the indexes still to visit in
                            // place. An item stays when isOpen is 1 or its user ID equals the
                            // account ID parsed from the account data. For example, of [open,
                            // closed by another user, closed by me] only the middle one is
                            // removed.
                            for (int i = size - 1; i >= 0 && !isFinished; i--) {
                                if (i >= data.size()) {
                                    i = data.size() - 1;
                                    isFinished = true;
                                }
                                if (data.get(i).getIsOpen() == 1
                                        || data.get(i).getUserID() == Integer.valueOf(app.getAccount().getData().getId())) {
                                } else {
                                    data.remove(i);
                                }
                            }

                            // If filtering removed everything on a first load, the empty view
                            // shows; during a load more nothing changes, so the existing list
                            // stays.
                            if (data != null && data.size() > 0) {
                                int currentPage = data.get(data.size() - 1).getFileId();//把在哪条新闻截取下来的ID设置进一个全局变量里以供下次从该页加载的时候用
                                if (view != null) {
                                    view.setCurrentPage(currentPage);
                                    view.setLoadMoreVisible(false);
                                    view.showEmptyView(false);
                                    if (!loadingMore) {
                                        view.showAskGovList(data);
                                    } else {
                                        view.appendAskGovList(data);
                                    }
                                }
                            } else {
                                if (!loadingMore) {
                                    if (view != null) {
                                        view.showEmptyView(true);
                                    }
                                }
                            }
                        } else if (contents != null && contents.length() <= 0) {
                            if (!loadingMore) {
                                if (view != null) {
                                    view.setLoadMoreVisible(true);
                                }
                            }
                        } else {
                            // A missing "qas" array goes to this listener's own onError, after
                            // which updateHasMore and hideLoading below still run.
                            onError("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This also runs after a parse failure or an empty page, with nothing fetched, so
                // the more indicator is switched off.
                updateHasMore(fetched);
                if (view != null)
                    view.hideLoading();
            }


            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoadMoreVisible(false);
                    view.showEmptyView(false);
                    // The first flag marks a full refresh and the second a load more, so exactly
                    // one of them is true.
                    view.setLoadingState(!loadingMore, loadingMore);
                }
            }


            @Override
            public void onError(Object errMsg) {
                // Rolling back only when pageIndex still equals this request's page makes the next
                // loadMore ask for the same page again; for example, a failed page 3 leaves
                // pageIndex at 2.
                if (loadingMore && AskGovListPresenter.this.pageIndex == page) {
                    AskGovListPresenter.this.pageIndex--;
                }
                if (view != null) {
                    view.setLoadMoreVisible(true);
                    view.hideLoading();
                    view.showError("");
                }
            }

        };

        // The page size of 20 here matches the multiple-of-20 test in updateHasMore.
        String url = AskGovApi.buildListUrl(app.apiAddress, ReaderApplication.siteId, 20, lastFileId, page, categoryId);
        AskGovRepository.getInstance().load(page, url, apiListener);
    }

    //加载新的数据
    public void reload(int categoryId) {
        // Resetting both fields makes the response replace the list and makes onError skip the
        // page rollback.
        pageIndex = 0;
        loadingMore = false;
        loadPage(0, categoryId, 0);
    }


    //加载更多数据
    public void loadMore(int itemCount, int categoryId, int lastFileId) {
        // The incremented counter is sent as the page, and the caller's lastFileId goes into
        // the URL unchanged. For example, the first loadMore after reload sends page 1. itemCount is not used.
        this.pageIndex++;
        loadingMore = true;
        loadPage(this.pageIndex, categoryId, lastFileId);
    }

    //判断是否还有数据
    public void updateHasMore(ArrayList<AskGovBean> data) {
        // A further page is assumed only when the list is a non-empty multiple of 20. For example,
        // 20 items show the indicator, while 13 or 0 hide it. The count is taken before the
        // open/own-user filtering.
        if ((null == data || data.size() == 0) || (data.size() % 20 != 0)) {
            if (view != null)
                view.showHasMore(false);
        } else {
            if (view != null)
                view.showHasMore(true);
        }
    }


    /**
     * All callbacks null-check view, so responses arriving after this update nothing.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
    }


}
