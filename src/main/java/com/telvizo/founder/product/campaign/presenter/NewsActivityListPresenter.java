/*
 * Loads pages of the site's campaign list and hands them to a NewsActivityListView. Each reply's
 * "list" array is parsed into ActivityBean objects. The isLoadMore flag decides whether the page
 * replaces the shown list or is appended to it. refresh and loadMore set that flag before loading;
 * start only shows loading and requests page 0, keeping whatever the flag holds. Each load also
 * tells the view whether a further page is likely.
 */
package com.telvizo.founder.product.campaign.presenter;

import com.founder.mobile.common.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.campaign.model.ActivityService;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.view.NewsActivityListView;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsActivityListPresenter implements AuthPresenter {

    private String TAG = "NewsActivityListPresenterImpl";

    /**
     * Shared by all callbacks. It is read when a reply arrives, not when the request starts, so it
     * must not change while a load is in flight.
     */
    private boolean isLoadMore;
    private NewsActivityListView view;
    private ReaderApplication app;

    public NewsActivityListPresenter(NewsActivityListView view, ReaderApplication app) {
        this.view = view;
        this.app = app;
    }

    @Override
    public void start() {
        view.showLoading();
        loadNewsList(0);
    }

    /**
     * Parse failures are reported through onError and nothing is shown or appended. A blank result
     * gives an empty list, which is still shown or appended.
     */
    public void loadNewsList(int page) {
        ApiListener<String> listener = new ApiListener<String>() {
            @Override
            public void onStart() {
                // The first argument marks a first-page load and the second a next-page load;
                // exactly one is true.
                view.setLoadingState(!isLoadMore, isLoadMore);
            }

            @Override
            public void onSuccess(String result) {
                List<ActivityBean> activities = new ArrayList<ActivityBean>();
                try {
                    if (!StringUtils.isBlank(result)) {
                        JsonParser parser = new JsonParser();
                        JsonObject root = parser.parse(result).getAsJsonObject();
                        JsonArray list = root.getAsJsonArray("list");
                        Gson gson = new Gson();
                        for (JsonElement element : list) {
                            ActivityBean activityBean = gson.fromJson(element, ActivityBean.class);
                            activities.add(activityBean);
                        }

                        // A full page of 20 means more may follow. For example, 20 items set
                        // hasMore true and 7 set it false. A blank reply skips this step, leaving
                        // hasMore unchanged.
                        if (activities.size() == 20) {
                            view.setHasMore(true);
                        } else {
                            view.setHasMore(false);
                        }

                        Set ids = new HashSet();
                        if (root.has("docList")) {
                            JsonArray array = root.getAsJsonArray("docList");
                            for (int i = 0; i < array.size(); i++) {
                                ids.add(array.get(i).getAsString());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing "list" array making the loop throw,
                    // goes to this listener's onError. That hides loading and shows an empty error
                    // message.
                    onError(e.getMessage());
                    return;

                }

                LogUtil.debug(TAG + "-loadNewsListData-isLoadMore:" + isLoadMore);
                // Only the fresh-list path calls hideLoading; appending leaves the loading
                // indicator to the view.
                if (isLoadMore) {
                    view.appendActivities(activities);
                } else {
                    view.showActivities(activities);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String error) {
                view.hideLoading();
                view.showError("");
            }
        };
        ActivityService.getInstance().getActivityList(ReaderApplication.siteId, page, 0, listener, "");
    }
    /**
     * Resets to replace mode and reloads from page 0.
     */
    public void refresh() {
        isLoadMore = false;
        loadNewsList(0);
    }

    /**
     * Switches to append mode for the given page number.
     */
    public void loadMore(int pageNo) {
        isLoadMore = true;
        loadNewsList(pageNo);
    }
}
