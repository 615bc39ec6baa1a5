/*
 * View callback that receives the raw sign-up reply string from SaveActivityPresenter.
 */
package com.telvizo.founder.product.campaign.view;

import com.telvizo.founder.product.welcome.view.base.BaseView;

public interface JoinView extends BaseView {
    void onSaveResult(String data);
}
