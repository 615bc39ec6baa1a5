/*
 * Shared paging for member-center list presenters: a subclass implements loadPage to request one
 * page, and the ApiListener callbacks route the reply to a MemberListView. The page counter
 * decides whether a reply replaces the list (page 0) or is appended, and loadData moves from the
 * first page to later ones on repeated calls.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.view.MemberListView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.List;

public abstract class BaseAccountPresenter implements ApiListener<List>, AuthPresenter {

    public Context context;
    MemberListView view;
    public ReaderApplication application;
    /**
     * Zero-based index of the page last requested; onSuccess and onError read it to choose between
     * replacing and appending.
     */
    int page =0;
    public String userId = "0";
    public String uid = "0";

    public BaseAccountPresenter(Context context, MemberListView view, ReaderApplication application){
        this.view =view;
        this.context = context;
        this.application = application;
        Account account = application.getAccount();
        // With no logged-in account, uid and userId stay "0".
        if(account!=null){
            uid= account.getMember().getUid();
            userId = account.getMember().getUserid();
        }
    }

    /**
     * Implementations request the given page and report back through this object's ApiListener
     * methods.
     */
    abstract protected void loadPage(int page);

    public void nextPage(){
        page++;
        loadPage(page);
    }

    public void resetPage(){
        page = 0;
        loadPage(page);
    }

    private boolean loaded;

    /** The first call loads page 0, each later one the next page. */
    public void loadData() {
        if (loaded) {
            nextPage();
        } else {
            loaded = true;
            resetPage();
        }
    }

    public void refresh() {
        // Unlike loadData, always restarts at page 0, and marks the presenter loaded so the next
        // loadData asks for page 1.
        loaded = true;
        resetPage();
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onSuccess(List result) {
        view.hideLoading();
        if(result!=null) {
            // On page 0 a null or empty result shows the empty state; on later pages the result,
            // even null or empty, is handed to appendList as is.
            if (page == 0) {
                if(result!=null&&result.size()>0) {
                    view.showList(result);
                }else{
                    view.showEmpty();
                }
            } else {
                view.appendList(result);
            }
        }else{
            if (page == 0) {
                view.showEmpty();
            }else{
                view.appendList(null);
            }
        }
    }

    @Override
    public void onError(List msg) {
        view.hideLoading();
        // A failure is handled like an empty result for the current page, then an error with an
        // empty message is shown.
        if (page == 0) {
            view.showEmpty();
        } else {
            view.appendList(null);
        }
        view.showError("");
    }

    @Override
    public void start(){
    }
}
