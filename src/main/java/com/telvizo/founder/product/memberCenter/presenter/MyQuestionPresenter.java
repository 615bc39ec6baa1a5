/*
 * Loads a user's questions from MemberCenterService and shows them in a QuestionListView, with
 * this presenter serving as the request listener. refresh and loadMore set the isRefreshing and
 * isLoadingMore flags before requesting, and onSuccess reads them to either replace or append the
 * Gson-parsed list. detach drops the view so later callbacks skip all UI work, and it cancels the
 * request stored by the latest refresh.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.MyQuestion;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.QuestionListView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * 会员留言界面Presenter
 */
public class MyQuestionPresenter implements ApiListener<String>, AuthPresenter {
    private static final String TAG = "s";
    private Context context;
    private QuestionListView view;
    private ReaderApplication application;
    private String userId;
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    private Call call = null;

    public MyQuestionPresenter(Context context, ReaderApplication application, QuestionListView v, String userId) {
        this.context = context;
        this.application = application;
        this.view = v;
        this.userId = userId;
    }

    @Override
    public void start() {
        // The first load uses column 0 and content 0.
        refresh(0, 0);
    }

    public void refresh(int columnId, int contentId) {
        isRefreshing = true;
        isLoadingMore = false;
        call = MemberCenterService
                .getInstance()
                .fetchMyQuestions(columnId, userId, contentId, this, ReaderApplication.siteId + "");
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
            view.setQuestionRefresh(isRefreshing, isLoadingMore);
        }
    }

    @Override
    public void onSuccess(String jsonStr) {
        Type type = new TypeToken<ArrayList<MyQuestion>>() {
        }.getType();
        // Gson returns null for an empty reply, and that case is turned into an empty list so the
        // size check below does not throw.
        ArrayList<MyQuestion> questions = new Gson().fromJson(jsonStr, type);
        if (questions == null) {
            questions = new ArrayList<>();
        }
        if (view != null) {
            // A page of exactly 20 items is taken as full, so loading more stays enabled; any
            // other size, including 0, turns it off.
            if (questions.size() == 20) {
                view.setQuestionLoad(true, 0);
            } else {//没更多
                view.setQuestionLoad(false, 0);
            }
        }
        // refresh and loadMore always set the two flags opposite to each other, so only one of
        // these branches runs for a response.
        if (isRefreshing && view != null) {
            view.showQuestions(questions);
            view.hideLoading();
        }
        if (isLoadingMore && view != null) {
            view.appendQuestions(questions);
            view.hideLoading();
        }
    }

    @Override
    public void onError(String message) {
        if (view != null) {
            view.showError(message);
            view.hideLoading();
        }
    }

    public void loadMore(int columnId, int contentId) {
        isRefreshing = false;
        isLoadingMore = true;
        MemberCenterService.getInstance().fetchMyQuestions(columnId, userId, contentId, this, ReaderApplication.siteId + "");
    }

    public void detach() {
        if (view != null) {
            view = null;
        }
        if(call != null) {
            call.cancel();
        }
    }
}
