/*
 * Fetches a topic detail from a caller-supplied URL and shows it on the constructor's view when
 * the body is non-empty and JsonParser yields a TopicDetailBean. An empty body, a body that parses
 * to null, a null view or a failed request all leave the view untouched, because onStart and
 * onError do nothing.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import android.text.TextUtils;

import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.bean.TopicDetailBean;
import com.telvizo.founder.product.newsdetail.view2.TopicDetailView;
import com.telvizo.founder.product.util.JsonParser;

/**
 * 专题文章列表
 */
public class TopicDetailPresenter {


    private TopicDetailView view;
    public TopicDetailPresenter(TopicDetailView view){
        this.view = view;
    }
    public void loadTopicDetail(String url){
        HttpRequestManager.getInstance().fetch(url, new ApiListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                TopicDetailBean data = null;
                // The body is read through toString because the listener is raw-typed. An empty
                // string skips parsing, so data stays null.
                if (!TextUtils.isEmpty(object.toString())) {
                    data = JsonParser.fromJson(object.toString(), TopicDetailBean.class);
                }
                if (data != null && view != null){
                    view.showTopicDetail(data);
                }
            }

            @Override
            public void onError(Object msg) {

            }
        });
    }
}
