/*
 * Requests poll info for one short id from the poll/info endpoint, adding the signed-in user's id
 * or "0". The JSON answer is bound with fastjson into a WenJuanScoreBean. When a view is set it
 * receives that bean. It receives null instead for an empty body, a body that binds to null, or a
 * network error.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.bean.WenJuanScoreBean;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;

/**
 * Loads poll info for one short id and passes it to FocusActionListener.onScoreLoaded.
 */
public class PollPresenter {
    private FocusActionListener view;
    public PollPresenter(Context context, FocusActionListener view) {
        this.context = context;
        this.view = view;
    }
    private Context context;
    /**
     * 获取投票样式信息
     */
    public void loadPollInfo(String shortID) {
        Account account = ReaderApplication.getInstance().getAccount();
        // Falls back to "0" when there is no account, no account data or an empty id, so the
        // request is still sent without a signed-in user.
        String userID = "0";
        if (account != null && account.getData() != null && !TextUtils.isEmpty(account.getData().getId())) {
            userID = account.getData().getId();
        }
        // shortID and userID are appended to the query exactly as given, without URL encoding.
        String url = ReaderApplication.getInstance().apiAddress + "poll/info?shortID=" + shortID + "&&userID=" + userID;
        HttpRequestManager.getInstance().fetch(url, new ApiListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object object) {
                // The listener is raw-typed, so the body arrives as Object and is cast to String.
                String result = (String) object;
                // An empty result is reported as onScoreLoaded(null), the same as onError.
                if (!TextUtils.isEmpty(result)) {
                  WenJuanScoreBean wenJuanScore = JSONObject.toJavaObject(JSONObject.parseObject(result),WenJuanScoreBean.class);
                    // A body that converts to null is reported as onScoreLoaded(null), the same as
                    // a network error.
                    if (view != null&&wenJuanScore!= null) {
                        view.onScoreLoaded(wenJuanScore);
                    }else if (view != null){
                        view.onScoreLoaded(null);
                    }
                } else if (view != null) {
                    view.onScoreLoaded(null);
                }
            }

            @Override
            public void onError(Object msg) {
                if (view != null) {
                    // The error message is dropped; only null reaches the view.
                    view.onScoreLoaded(null);
                }
            }
        });
    }
}
