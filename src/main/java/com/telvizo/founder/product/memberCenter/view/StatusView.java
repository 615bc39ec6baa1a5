package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * View contract that enables or disables a control and reports success or failure with a message.
 */
public interface StatusView extends BaseView {
    void setState(boolean enable);

    void showState(boolean success, String msg);
}
