package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Receives the ResultBean that MemberPresenter passes on after a successful request.
 */
public interface ResultView extends BaseView {
    void showResult(ResultBean result);
}
