/*
 * Declares no methods beyond BaseView, so it offers only BaseView's calls.
 */
package com.telvizo.founder.product.question.contract;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface QuestionTypeView extends BaseView {

}
