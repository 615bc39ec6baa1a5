package com.telvizo.founder.product.askgov.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

/**
 * Header text is set as three separate strings: title, subtitle and tip.
 */
public interface AskGovHeaderView extends BaseView{
    void setTitle(String title);
    void setSubtitle(String subtitle);
    void setTip(String tip);
}
