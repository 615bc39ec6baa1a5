/*
 * Pages through system messages for a MemberListView. For each requested page it calls
 * MemberCenterService and passes itself as the listener, reusing BaseAccountPresenter for
 * everything else.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.MemberListView;

public class MemberListPresenter extends BaseAccountPresenter {
    public MemberListPresenter(Context context, MemberListView view, ReaderApplication app) {
        super(context, view, app);
    }

    /**
     * Overrides the base class's page hook; the page number goes to fetchSysMessages unchanged.
     */
    @Override
    protected void loadPage(int page) {
        MemberCenterService.getInstance().fetchSysMessages(page, this);
    }
}
