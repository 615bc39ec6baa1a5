/*
 * Fills BaseAccountPresenter's paging by requesting each page from
 * MemberCenterService.fetchCommentList for the inherited userId, with this presenter receiving the
 * result.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.view.MemberListView;

/**
 * 评论列表
 */
public class CommentListPresenter extends BaseAccountPresenter{
	public CommentListPresenter(Context context, MemberListView view, ReaderApplication application) {
		super(context, view, application);
	}

	@Override
	protected void loadPage(int page) {
		MemberCenterService.getInstance()
				.fetchCommentList(page,userId, this);
	}
}
