/*
 * Pages the member's own comments through fetchMyComments, keyed by the account userid read once
 * in the constructor; with no account, userId2 stays null and is passed as null.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.view.MemberListView;

public class MemberUserListPresenter extends BaseAccountPresenter{
	String userId2;
	public MemberUserListPresenter(Context context, MemberListView view, ReaderApplication application) {
		super(context, view, application);
		Account account = application.getAccount();
		if(account != null){
			// Read only at construction, so a later login or account switch does not change the id
			// used for paging.
			userId2 = account.getMember().getUserid();
		}
	}

	@Override
	protected void loadPage(int page) {
		MemberCenterService.getInstance().fetchMyComments(page, userId2, this);
	}


}
