/*
 * Connects each view field of a comment-row ViewHolder to its child view by resource id, and later
 * clears those fields. bind looks up each id under source with findRequiredView, which fails with
 * the quoted field description when the view is missing. For typed fields, castView then checks
 * the view's class against the field before the assignment. unbind sets the same nineteen fields
 * back to null, so the holder no longer refers to the row's views.
 */
package com.telvizo.founder.product.video;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.util.multiplechoicealbun.ui.NoScrollGridView;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.view.NonScrollListView;

/**
 * T is bounded by VideoCommentAdapter.ViewHolder, so any subclass of the holder can be bound with
 * the same lookups and casts.
 */
public class VideoCommentAdapter$ViewHolder$$ViewBinder<T extends VideoCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    /**
     * Each assignment passes the same id and field description to both finder calls, so a missing
     * view and a view of the wrong class both report the field by name.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The order of these lookups does not matter, because each one reads only its own id from
        // source and writes only its own field.
        target.flCommentHead = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.fl_comment_head, "field \'flCommentHead\'"), R.id.fl_comment_head, "field \'flCommentHead\'");
        target.commentListHeader = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.comment_list_header, "field \'commentListHeader\'"), R.id.comment_list_header, "field \'commentListHeader\'");
        target.newcommentUserPhoto = (NewUIRoundImageView)finder.castView((View)finder.findRequiredView(source, R.id.newcomment_user_photo, "field \'newcommentUserPhoto\'"), R.id.newcomment_user_photo, "field \'newcommentUserPhoto\'");
        target.textNewcommentAuthor = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_newcomment_author, "field \'textNewcommentAuthor\'"), R.id.text_newcomment_author, "field \'textNewcommentAuthor\'");
        target.textNewcommentTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_newcomment_time, "field \'textNewcommentTime\'"), R.id.text_newcomment_time, "field \'textNewcommentTime\'");
        target.newcommentGreatImage = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.newcomment_great_image, "field \'newcommentGreatImage\'"), R.id.newcomment_great_image, "field \'newcommentGreatImage\'");
        target.newcommentGreatCancleImage = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field \'newcommentGreatCancleImage\'"), R.id.newcomment_great_cancle_image, "field \'newcommentGreatCancleImage\'");
        target.commentPriseFl = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.comment_prise_fl, "field \'commentPriseFl\'"), R.id.comment_prise_fl, "field \'commentPriseFl\'");
        target.newcommentGreatCount = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.newcomment_great_count, "field \'newcommentGreatCount\'"), R.id.newcomment_great_count, "field \'newcommentGreatCount\'");
        target.dianzanTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.dianzan_tv, "field \'dianzanTv\'"), R.id.dianzan_tv, "field \'dianzanTv\'");
        target.textNewcommentContent = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_newcomment_content, "field \'textNewcommentContent\'"), R.id.text_newcomment_content, "field \'textNewcommentContent\'");
        target.replyLv = (NonScrollListView)finder.castView((View)finder.findRequiredView(source, R.id.reply_lv, "field \'replyLv\'"), R.id.reply_lv, "field \'replyLv\'");
        target.moreReplyText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.more_reply_text, "field \'moreReplyText\'"), R.id.more_reply_text, "field \'moreReplyText\'");
        target.imgGrid = (NoScrollGridView)finder.castView((View)finder.findRequiredView(source, R.id.comment_img_grid, "field \'imgGrid\'"), R.id.comment_img_grid, "field \'imgGrid\'");
        target.reply = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_reply, "field \'reply\'"), R.id.text_reply, "field \'reply\'");
        target.tipoffs = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_tipoffs, "field \'tipoffs\'"), R.id.text_tipoffs, "field \'tipoffs\'");
        target.deleteView = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_delete, "field \'deleteView\'"), R.id.text_delete, "field \'deleteView\'");
        // splite_line and view_bottom_video are declared as plain View, so they are assigned
        // straight from findRequiredView without a castView step.
        target.splite_line = (View)finder.findRequiredView(source, R.id.splite_line, "field \'splite_line\'");
        target.view_bottom_video = (View)finder.findRequiredView(source, R.id.view_bottom_video, "field \'view_bottom_video\'");
    }

    /**
     * unbind clears exactly the fields that bind set, in the same order; any field bind adds must
     * also be cleared here, or the holder keeps that view after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.flCommentHead = null;
        target.commentListHeader = null;
        target.newcommentUserPhoto = null;
        target.textNewcommentAuthor = null;
        target.textNewcommentTime = null;
        target.newcommentGreatImage = null;
        target.newcommentGreatCancleImage = null;
        target.commentPriseFl = null;
        target.newcommentGreatCount = null;
        target.dianzanTv = null;
        target.textNewcommentContent = null;
        target.replyLv = null;
        target.moreReplyText = null;
        target.imgGrid = null;
        target.reply = null;
        target.tipoffs = null;
        target.deleteView = null;
        target.splite_line = null;
        target.view_bottom_video = null;
    }
}
