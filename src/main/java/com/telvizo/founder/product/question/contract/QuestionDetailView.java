/*
 * Declares no methods of its own, so only BaseView's calls reach this view.
 */
package com.telvizo.founder.product.question.contract;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface QuestionDetailView extends BaseView {

}
