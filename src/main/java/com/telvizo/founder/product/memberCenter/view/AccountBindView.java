/*
 * View contract that shows an account after a binding attempt, along with whether the attempt
 * succeeded.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface AccountBindView extends BaseView {
    void showAccount(Account account, boolean success);
}
