/*
 * View contract for a screen that lists columns, shows the current user's account and displays
 * short text tips.
 */
package com.telvizo.founder.product.memberCenter.view;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface ColumnView extends BaseView {
    void showColumns(ArrayList<Column> columns);

    void showUserAccount(Account account);

    void showTip(String msg);
}
