/*
 * Fills BaseAccountPresenter's paging by requesting each page from
 * MemberCenterService.fetchMyActivities for the inherited userId, with this presenter as the
 * listener.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.MemberListView;

public class MyActivitiesPresenter extends BaseAccountPresenter{
	public MyActivitiesPresenter(Context context, MemberListView view, ReaderApplication application) {
		super(context, view, application);
	}

	@Override
	protected void loadPage(int page) {
		MemberCenterService.getInstance()
				.fetchMyActivities(page,userId, this);
	}
}
