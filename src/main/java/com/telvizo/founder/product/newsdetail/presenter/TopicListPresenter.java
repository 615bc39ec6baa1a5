/*
 * Loads one page of the topic history list. The request URL gets a page parameter appended, and
 * the JSON "list" field is passed to ArticleParser under the key articles. The parsed rows go to
 * TopicView.showTopicList with a flag that is true only when 20 or more rows were parsed. Loading
 * is shown on start and hidden after every answer while a view is attached, and detachView drops
 * the view so later answers are ignored.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.view2.TopicView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *历史专题列表
 */
public class TopicListPresenter {
    private String tag = "MineTopicPresenter";
    TopicView view = null;

    public TopicListPresenter(TopicView view) {
        this.view = view;
    }

    /**
     * Replaced on every loadTopics call, so it holds only the latest request's listener.
     */
    ApiListener<String> callback;


    public void loadTopics(String api, int page) {
        callback = new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String result) {
                HashMap<String, Object> resultMap = new HashMap<>();
                String dataString;
                try {
                    // The contains check only skips bodies without the text "list". A body that
                    // mentions list but has no such key throws in getString; the exception is
                    // ignored and the map stays empty.
                    if (!StringUtils.isBlank(result) && result.contains("list")) {
                        JSONObject jsonObject = new JSONObject(result);
                        dataString = jsonObject.getString("list");
                        if (!StringUtils.isBlank(dataString))
                            resultMap.put("articles", dataString);
                    }

                } catch (Exception e) {

                }
                ArrayList<HashMap<String, String>> arrTopic = null;

                // Called even with an empty map; a null or empty result is handled below.
                arrTopic = ArticleParser.parse(resultMap);

                // 19 rows give showTopicList(rows, false), and 20 or more give true. Null or no
                // rows give false, with the list passed as it is.
                if (arrTopic != null && arrTopic.size() > 0) {
                    if (arrTopic.size() < 20) {
                        if (view != null)
                            view.showTopicList(arrTopic, false);
                    } else {
                        if (view != null)
                            view.showTopicList(arrTopic, true);
                    }

                } else {
                    if (view != null)
                        view.showTopicList(arrTopic, false);
                }
                // Hidden after the list is shown, on every success.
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
        // api must already contain a query string: "topics?siteID=1" with page 2 becomes
        // "topics?siteID=1&page=2".
        api = api + "&page=" + page;
        HttpRequestManager.getInstance().fetch(api, callback);
    }

    public void detachView() {
        this.view = null;
    }

}
