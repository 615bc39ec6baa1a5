/*
 * Sends a request with parameters to a caller-given URL through MemberCenterService and reflects
 * the outcome on a ResultView. The view shows loading when the request starts. On success, loading
 * is hidden and the result is shown as a ResultBean; on error, loading is only hidden. start does
 * nothing.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.view.ResultView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.HashMap;

public class MemberPresenter implements AuthPresenter {
    private ResultView view;

    public MemberPresenter(ResultView view) {
        this.view = view;
    }

    public void loadMember(String url, HashMap<String,Object> params) {
        MemberCenterService.getInstance().requestWithParams(url, params, new ApiListener() {

            @Override
            public void onStart() {
                // Only this callback checks view for null. onSuccess and onError call it directly,
                // so the view must still be set when they run.
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                view.hideLoading();
                // Assumes the service delivers a ResultBean; any other type throws
                // ClassCastException here.
                view.showResult((ResultBean) result);
            }

            @Override
            public void onError(Object error) {
                // The error object is dropped; the view only stops showing loading.
                view.hideLoading();
            }
        });
    }

    @Override
    public void start() {

    }
}
