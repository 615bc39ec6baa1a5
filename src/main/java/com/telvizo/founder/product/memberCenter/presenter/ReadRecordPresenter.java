/*
 * Keeps refresh or load-more state for a comment list and turns a MyComment JSON reply into show
 * or append calls on a CommentListView. refresh and loadMore only set the two flags, and nothing
 * in this class sends a request, so call stays null and detach only clears the view. onSuccess and
 * onError run only when this presenter is passed elsewhere as a listener.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.MyComment;
import com.telvizo.founder.product.memberCenter.view.CommentListView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 会员评论列表Presenter
 */
@Deprecated
public class ReadRecordPresenter implements ApiListener<String>, AuthPresenter{
    private static final String TAG = "p";
    private Context context;
    private CommentListView view;
    private ReaderApplication application;
    private String userId;
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    private Call call = null;

    public ReadRecordPresenter(Context context, ReaderApplication application, CommentListView v, String userId) {
        this.context = context;
        this.application = application;
        this.view = v;
        this.userId = userId;
    }

    @Override
    public void start() {
        refresh(0,0);
    }

    public void refresh(int columnId, int contentId) {
        isRefreshing = true;
        isLoadingMore = false;
    }

    @Override
    public void onStart() {
        if(view != null){
            view.showLoading();
            view.setRefreshState(isRefreshing, isLoadingMore);
        }
    }

    @Override
    public void onSuccess(String jsonStr) {
        // Takes the list from the parsed MyComment; it must be non-null for the size check below.
        ArrayList<MyComment.ListEntity> comments = (ArrayList) MyComment.objectFromData(jsonStr).getList();
        if (view != null) {
            // A page of exactly 20 comments is taken as full and keeps loading more enabled; a
            // shorter page turns it off.
            if (comments.size() == 20) {
                view.setLoadState(true, 0);
            } else {//没更多
                view.setLoadState(false, 0);
            }
        }
        // The flags set by refresh or loadMore decide whether the comments replace the list or are
        // appended; as with the questions list, only one is true.
        if (isRefreshing && view != null) {
            view.showComments(comments);
            view.hideLoading();
        }
        if (isLoadingMore && view != null) {
            view.appendComments(comments);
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
    }

    public void detach() {
        if (view != null) {
            view = null;
        }
        if (call != null) {
            call.cancel();
        }
    }
}
