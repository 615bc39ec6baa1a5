/*
 * Connects the three @Bind fields of MyCommentListFragmentOld to their views. bind looks up each
 * required view by id in the source, casts it and stores it in the matching field. unbind sets the
 * same three fields back to null. The field description string is what findRequiredView reports
 * when a view is missing.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Writes the fields directly on the target, so those fields must stay non-private in the fragment.
 */
public class MyCommentListFragmentOld$$ViewBinder<T extends MyCommentListFragmentOld> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_mycomment_no, "field 'tvMycommentNo'");
		target.tvMycommentNo = (TextView) finder.castView(view, R.id.tv_mycomment_no, "field 'tvMycommentNo'");
		view = finder.findRequiredView(source, R.id.lv_member_center_mycomment, "field 'lvMemberCenterMycomment'");
		target.lvMemberCenterMycomment = (ListViewOfNews) finder.castView(view, R.id.lv_member_center_mycomment, "field 'lvMemberCenterMycomment'");
		view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
		target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
	}

	@Override public void unbind(T target) {
		target.tvMycommentNo = null;
		target.lvMemberCenterMycomment = null;
		target.contentInitProgressbar = null;
	}
}
