/*
 * Fills BaseAccountPresenter's paging from MemberCenterService.fetchMyCollections, keyed by the
 * inherited uid, with this presenter receiving each page.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.MemberListView;

public class MyCollectionsPresenter extends BaseAccountPresenter{
	public MyCollectionsPresenter(Context context, MemberListView view, ReaderApplication application) {
		super(context, view, application);
	}

	@Override
	protected void loadPage(int page) {
		MemberCenterService.getInstance()
				.fetchMyCollections(page,uid, this);
	}
}
