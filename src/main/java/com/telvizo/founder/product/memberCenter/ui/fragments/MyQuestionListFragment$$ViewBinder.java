/*
 * Binds three views of MyQuestionListFragment by resource id. bind looks up each required view in
 * the source and casts it to its field's type, and ButterKnife fails if an id is missing. unbind
 * sets the same three fields back to null so the fragment stops holding the views.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class MyQuestionListFragment$$ViewBinder<T extends MyQuestionListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvMycommentNo = finder.castView(finder.findRequiredView(source, R.id.tv_mycomment_no, "field 'tvMycommentNo'"), R.id.tv_mycomment_no, "field 'tvMycommentNo'");

        target.lvMemberCenterMyQuestion = finder.castView(finder.findRequiredView(source, R.id.lv_member_center_mycomment, "field 'lvMemberCenterMyQuestion'"), R.id.lv_member_center_mycomment, "field 'lvMemberCenterMyQuestion'");

        target.contentInitProgressbar = finder.castView(finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'"), R.id.content_init_progressbar, "field 'contentInitProgressbar'");

    }

    @Override
    public void unbind(T target) {
        // Sets exactly the fields assigned in bind back to null.
        target.tvMycommentNo = null;

        target.lvMemberCenterMyQuestion = null;

        target.contentInitProgressbar = null;

    }
}
