package com.telvizo.founder.product.newsdetail.view;

import com.telvizo.founder.product.newsdetail.bean.ActivityDetailBean;

/**
 * The detail presenters' name for the activity-detail view (ActivityDetailView): told the sign-up
 * side of an activity article once loadActivityInfo has it.
 */
public interface ArticleActionListener {

    void showActivityDetail(ActivityDetailBean bean);
}
