package com.telvizo.founder.product.askgov.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Results of a submit: onSubmitFailed (server message or ""), onTokenError (the video token request failed) and onSubmitResult (the saveQa answer).
 */
public interface AskGovHeaderView extends BaseView{
    void onSubmitFailed(String message);
    void onTokenError(String message);
    void onSubmitResult(String result);
}
