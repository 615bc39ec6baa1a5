/*
 * Asks the member service for a URL tied to a uid and shows it through MessageView. fetchUrl adds
 * uid and siteID query parameters, and the listener switches loading on and off, reads the
 * ResultBean's data as JSON and shows its "url" value.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.view.MessageView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class UidUrlPresenter implements AuthPresenter {

    private MessageView view;

    public UidUrlPresenter(MessageView view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    public void fetchUrl(String url, String uid) {
        // Assumes the given url has no query string yet. Example: "x/api" with uid "7" becomes
        // "x/api?uid=7&siteID=" followed by the application's siteId.
        url += "?uid=" + uid + "&siteID=" + ReaderApplication.siteId;
        //发请求
        MemberCenterService.getInstance().requestByUrl(url, new ApiListener() {
            @Override
            public void onStart() {

                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(Object response) {
                if (view != null) {
                    view.hideLoading();
                }
                JSONObject data = null;
                try {
                    // The response must be a ResultBean; the catch handles only JSONException, so
                    // a response of another type throws from this cast.
                    if (((ResultBean) response).getData() != null) {
                        data = new JSONObject(((ResultBean) response).getData().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Missing or unparsable data shows null; data without a "url" key shows "",
                // because optString returns "" for a missing key.
                if (data != null) {
                    String url = data.optString("url");
                    if (view != null) {
                        view.showMessage(url);
                    }
                } else {
                    if (view != null) {
                        view.showMessage(null);
                    }
                }
            }

            @Override
            public void onError(Object error) {
                // On error only the loading state is closed; no message is shown.
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
