/*
 * Submits a user's question and reports the outcome to the question detail activity. buildParams
 * gathers the form fields into a map, and submitQuestion posts that map to the "ask" path under
 * the app's global address. The activity shows loading when the request starts and hides it after
 * being told of success or failure.
 */
package com.telvizo.founder.product.question.presenter;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.question.ui.QuestionDetailActivity;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.HashMap;

/**
 * 我要提问
 */

public class QuestionAskPresenter implements AuthPresenter {

    private static final String TAG = "d";
    private QuestionDetailActivity activity;


    public QuestionAskPresenter(QuestionDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void start() {

    }

    /**
     * Expects the map from buildParams. The reply counts as success only when the body is exactly
     * "true"; any other body, including null, or a network error, reports false.
     */
    public void submitQuestion(HashMap map) {
        String url = getSubmitUrl();
        HttpRequestManager.getInstance().postMap(url, map, new ApiListener<String>() {
            @Override
            public void onStart() {
                activity.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (result != null && result.equals("true"))
                    activity.onAskResult(true);
                else
                    activity.onAskResult(false);//失败
                // Loading is hidden after the result is reported, on both branches.
                activity.hideLoading();
            }

            @Override
            public void onError(String errMsg) {
                activity.onAskResult(false);
                activity.hideLoading();
            }
        });
    }

    public String getSubmitUrl() {
        // The base address comes from a string resource, not from app.apiAddress as the list
        // presenters use.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "ask";
    }

    /**
     * Every value is a String, and the site id is turned into text by string concatenation.
     */
    public HashMap buildParams(Account account, String description, String subjectId, String currentVersion, String topic) {
        HashMap map = new HashMap();
        map.put("siteID", "" + ReaderApplication.siteId);
        // With no account, userID, userName and pic are left out, so the request carries only the
        // site, question, subject, topic and device fields.
        if (account != null) {
            map.put("userID", account.getMember().getUserid());
            map.put("userName", account.getMember().getNickname());
            map.put("pic", account.getMember().getHead());
        }
        map.put("question", description);
        map.put("subjectID", subjectId);//话题id
        map.put("topic", topic);//话题内容
        map.put("device", currentVersion);
        return map;
    }
}
