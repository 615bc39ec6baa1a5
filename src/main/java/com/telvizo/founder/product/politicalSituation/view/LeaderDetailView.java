/*
 * Callback contract through which LeaderDetailPresenter delivers a parsed leader or an error
 * message.
 */
package com.telvizo.founder.product.politicalSituation.view;

import com.telvizo.founder.product.politicalSituation.bean.PSLeaderInfoBean;

/**
 * 人物详情的回调接口
 */
public interface LeaderDetailView {
    void onLeaderLoaded(PSLeaderInfoBean result);
    void showError(String result);
}
