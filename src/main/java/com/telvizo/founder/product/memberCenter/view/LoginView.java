/*
 * View contract that switches between logged-in and logged-out display.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface LoginView extends BaseView {
    void showLogin();
    void showLogout();
}
