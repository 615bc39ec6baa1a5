/*
 * Implements the page-loading hook of BaseAccountPresenter. It asks the repository's
 * loadMyQuestions for the requested page with the inherited userId, passing this presenter as the
 * receiver of the result.
 */
package com.telvizo.founder.product.question.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.view.MemberListView;
import com.telvizo.founder.product.question.request.QuestionRepository;

public class QuestionLoadMorePresenter extends BaseAccountPresenter {
    public QuestionLoadMorePresenter(Context context, MemberListView listView, ReaderApplication app) {
        super(context, listView, app);
    }

    @Override
    protected void loadPage(int page) {
        QuestionRepository.getInstance().loadMyQuestions(page, userId, QuestionLoadMorePresenter.this);
    }
}
