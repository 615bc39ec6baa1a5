package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.memberCenter.beans.MyQuestion;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.List;

/**
 * View contract for a paged list of questions. It can replace or append entries, switch the
 * refresh control on or off, and set the load state.
 */
public interface QuestionListView extends BaseView {
    void showQuestions(List<MyQuestion> list);

    void setQuestionRefresh(boolean enable, boolean refresh);

    void appendQuestions(List<MyQuestion> list);

    void setQuestionLoad(boolean refresh, int loadState);
}
