/*
 * View contract that displays account data, plus a flag telling whether this is a refresh.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface AccountView extends BaseView {
    void showAccount(Account data, boolean  refresh);

}
