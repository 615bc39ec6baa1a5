/*
 * Binds the seven views of one reply row into a ReplyToMeAdapter.ViewHolder, and clears them
 * again. bind finds each view by id inside the given source and casts it to the field's type; if
 * an id is missing, it fails with an error that names the field. unbind sets every field to null
 * so the holder no longer refers to row views.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ReplyToMeListFragment$ReplyToMeAdapter$ViewHolder$$ViewBinder<T extends ReplyToMeListFragment.ReplyToMeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Runs through ButterKnife.bind in the ViewHolder constructor, once for each newly
        // inflated row. Recycled rows keep their holder from the view tag instead.
        target.replyContent = finder.castView((View) finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'"), R.id.reply_content, "field 'replyContent'");
        target.replyUserName = finder.castView((View) finder.findRequiredView(source, R.id.reply_user_name, "field 'replyUserName'"), R.id.reply_user_name, "field 'replyUserName'");
        target.replyUserPhoto = finder.castView((View) finder.findRequiredView(source, R.id.reply_user_photo, "field 'replyUserPhoto'"), R.id.reply_user_photo, "field 'replyUserPhoto'");
        target.originalContent = finder.castView((View) finder.findRequiredView(source, R.id.original_content, "field 'originalContent'"), R.id.original_content, "field 'originalContent'");
        target.timeView = finder.castView((View) finder.findRequiredView(source, R.id.reply_time, "field 'timeView'"), R.id.reply_time, "field 'timeView'");
        target.article_title = finder.castView((View) finder.findRequiredView(source, R.id.article_title, "field 'article_title'"), R.id.article_title, "field 'article_title'");
        target.originalContentUser = finder.castView((View) finder.findRequiredView(source, R.id.original_content_username, "field 'originalContentUser'"), R.id.original_content_username, "field 'originalContentUser'");
    }

    @Override
    public void unbind(T target) {
        target.replyContent = null;
        target.replyUserName = null;
        target.replyUserPhoto = null;
        target.originalContent = null;
        target.timeView = null;
        target.article_title = null;
        target.originalContentUser = null;
    }
}
