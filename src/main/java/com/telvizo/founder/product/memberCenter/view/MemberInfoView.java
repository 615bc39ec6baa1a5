/*
 * View contract that shows account details, or a state with no account.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface MemberInfoView extends BaseView {
    void showInfo(Account account);
    void showNoAccount();
}
