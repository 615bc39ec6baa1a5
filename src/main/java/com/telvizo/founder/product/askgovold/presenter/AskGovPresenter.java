/*
 * Drives the Q&A list screen. start and refresh load page 0, loadMore loads the next page, and
 * each result is parsed and pushed to AskGovView either as a new list or appended to the current
 * one. The page counter and the loadingMore flag are shared between these entry points and the
 * listener callbacks, which read the values current when a response arrives.
 */
package com.telvizo.founder.product.askgovold.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.askgovold.model.AskGovApi;
import com.telvizo.founder.product.askgovold.model.AskGovRepository;
import com.telvizo.founder.product.askgovold.view.AskGovView;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;

public class AskGovPresenter implements AuthPresenter {

    private AskGovView view;
    private ReaderApplication app;
    private int page = 0;
    private Context context;
    private boolean loadingMore;
    private int columnId;

    public AskGovPresenter(Context context, AskGovView view, ReaderApplication app, int columnId) {
        this.context = context;
        this.view = view;
        this.app = app;
        this.columnId = columnId;

    }

    @Override
    public void start() {

        view.showLoading();

        //加载列表数据
        fetchPage(0, columnId, 0);
    }

    public void fetchPage(final int page, final int columnId, int lastAskGovId) {
        ApiListener listener = new ApiListener() {
            @Override
            public void onStart() {
                view.setLoadingState(!loadingMore, loadingMore);
            }

            @Override
            public void onSuccess(Object data) {
                ArrayList<AskGovBean> dataLists = null;
                if (data != null) {
                    dataLists = JsonParser.parseAskGovList((String) data);
                    if (dataLists != null && dataLists.size() > 0) {
                        // The fileId of the last item is handed to the view as the paging cursor.
                        int lastFileId = dataLists.get(dataLists.size() - 1).getFileId();
                        view.setLastFileId(lastFileId);
                        if (!loadingMore) {
                            view.showList(dataLists);
                        } else {
                            view.appendList(dataLists);
                        }
                    }
                }
                updateHasMore(dataLists);
                view.hideLoading();
            }

            @Override
            public void onError(Object error) {
                // Rolls back the increment from loadMore only when this request's page is still
                // the current one, so a failure that arrives after a refresh or a later loadMore
                // does not shift the counter.
                if (loadingMore && AskGovPresenter.this.page == page) {
                    AskGovPresenter.this.page--;
                }
                view.hideLoading();
                view.showError("");
            }
        };

        String url = AskGovApi.buildListUrl(app.apiAddress, ReaderApplication.siteId, 20, lastAskGovId, page, columnId);
        AskGovRepository.getInstance().load(page, url, listener);
    }

    public void refresh(int columnId) {
        this.page = 0;
        loadingMore = false;
        fetchPage(0, columnId, 0);
    }

    public void loadMore(int lastAskGovId, int columnId, int myLastAskGovId) {
        // The counter is advanced before the request is sent, and onError rolls it back on
        // failure. myLastAskGovId is the value sent as lastFileId.
        this.page++;
        loadingMore = true;
        fetchPage(page, columnId, myLastAskGovId);
    }

    // 当本次拉取数据小于 pageCount 说明已经没有更多的数据
    public void updateHasMore(ArrayList<AskGovBean> data) {
        // The page size is 20, so any count that is not a multiple of 20 ends paging. For example,
        // 13 items give false, 20 or 40 give true, and null or empty also give false.
        if (data == null || data.size() == 0 || data.size() % 20 != 0) {
            view.setHasMore(false);
        } else {
            view.setHasMore(true);
        }
    }
}
