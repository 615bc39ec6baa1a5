/*
 * Loads one page of the topic list and shows it on a SubscribeView. Page 0 replaces the list
 * through showTopics, and any other page adds to it through appendTopics. The "list" array is read
 * with org.json and bound to TopicInBean objects with fastjson. The boolean passed along is true
 * only when the page has 20 or more topics. Loading is shown on start and hidden after each answer
 * while a view is attached.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.view2.SubscribeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题列表
 */
public class TopicPresenter {
    private String tag = "TopicPresenter";
    SubscribeView view = null;

    public TopicPresenter(SubscribeView view) {
        this.view = view;
    }

    /**
     * Overwritten by each loadTopicList call, so it holds only the latest request's listener.
     */
    ApiListener<String> callback;


    public void loadTopicList(String api, int page) {
        callback = new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(String result) {

                List<TopicInBean> data = null;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // org.json extracts the list array, which is turned back into text for
                        // fastjson to bind. A missing or non-array list throws JSONException,
                        // which is logged, and data stays null.
                        data = JSONArray.parseArray(new JSONObject(result).getJSONArray("list").toString(), TopicInBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Page 0 with 25 topics gives showTopics(data, true), and page 3 with 5 topics
                // gives appendTopics(data, false). Null data gives false on either branch.
                if (page == 0) {
                    if (data != null) {
                        if (data.size() < 20) {
                            if (view != null)
                                view.showTopics(data, false);
                        } else if (view != null)
                            view.showTopics(data, true);
                    } else if (view != null)
                        view.showTopics(data, false);
                } else {
                    if (data != null) {
                        if (data.size() < 20) {
                            if (view != null)
                                view.appendTopics(data, false);
                        } else if (view != null)
                            view.appendTopics(data, true);
                    } else if (view != null)
                        view.appendTopics(data, false);
                }
                // Hidden on every success, after the list call.
                if (view != null)
                    view.hideLoading();

            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showError(msg);
                    view.hideLoading();
                }
            }
        };
        // The page number is appended as &page=, so api must already carry a query string.
        api = api + "&page=" + page;
        HttpRequestManager.getInstance().fetch(api, callback);
    }

    /**
     * Answers arriving later see a null view and are dropped.
     */
    public void detachView() {
        this.view = null;
    }

}
