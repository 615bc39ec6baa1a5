/*
 * Extends BaseView with the calls that deliver question data: a first page of questions, further
 * pages to append, the question categories, and whether more pages remain along with the total
 * count.
 */
package com.telvizo.founder.product.question.contract;

import com.telvizo.founder.product.question.bean.QuestionListBean;
import com.telvizo.founder.product.question.bean.QuestionTypeBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.List;

public interface QuestionListView extends BaseView {
    void showQuestionList(List<QuestionListBean> list);

    void setHasMoreData(boolean hasMoreData, int totalCount);

    void showQuestionTypes(List<QuestionTypeBean> questionTypes);

    void showMoreQuestionList(List<QuestionListBean> questionListBeans);
}
