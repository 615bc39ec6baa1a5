/*
 * View contract that shows a column list and, through a separate call, a list of
 * SelfMediaDetailBean entries.
 */
package com.telvizo.founder.product.home.callback;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import java.util.ArrayList;

public interface SelfMediaView extends BaseView{
    void showColumns(ArrayList<Column> columns);
    void showSelfMedia(ArrayList<SelfMediaDetailBean> medias);
}
