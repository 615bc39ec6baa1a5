/*
 * Wires a VideoListAdapter.CommentViewHolder to the views of one comment row. The
 * ButterKnife.bind(this, view) call in that holder's constructor reaches bind here, which looks up
 * each view by id under source and stores it in the matching holder field. Each lookup goes
 * through finder.findRequiredView, so a layout lacking any listed id makes ButterKnife throw, with
 * the quoted field description in its message. unbind sets every field that bind filled back to
 * null, so the holder stops referencing the row's views; adding a holder field means adding it to
 * both methods.
 */
package com.telvizo.founder.product.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class VideoListAdapter$CommentViewHolder$$ViewBinder<T extends VideoListAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how source is searched; for a holder bound with ButterKnife.bind(this, view),
   * source is the row View given to the holder constructor. The reused local view carries each
   * lookup into the cast on the following line.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView hands the found view back as the field's declared type, here FrameLayout, so a
    // layout view whose class does not fit the field fails during binding rather than later in
    // getView.
    view = finder.findRequiredView(source, R.id.fl_comment_head, "field 'flCommentHead'");
    target.flCommentHead = finder.castView(view, R.id.fl_comment_head, "field 'flCommentHead'");
    view = finder.findRequiredView(source, R.id.comment_list_header, "field 'commentListHeader'");
    target.commentListHeader = finder.castView(view, R.id.comment_list_header, "field 'commentListHeader'");
    view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
    target.newcommentUserPhoto = finder.castView(view, R.id.newcomment_user_photo, "field 'newcommentUserPhoto'");
    view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
    target.textNewcommentAuthor = finder.castView(view, R.id.text_newcomment_author, "field 'textNewcommentAuthor'");
    view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'textNewcommentTime'");
    target.textNewcommentTime = finder.castView(view, R.id.text_newcomment_time, "field 'textNewcommentTime'");
    view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
    target.newcommentGreatImage = finder.castView(view, R.id.newcomment_great_image, "field 'newcommentGreatImage'");
    view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
    target.newcommentGreatCancleImage = finder.castView(view, R.id.newcomment_great_cancle_image, "field 'newcommentGreatCancleImage'");
    view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'commentPriseFl'");
    target.commentPriseFl = finder.castView(view, R.id.comment_prise_fl, "field 'commentPriseFl'");
    view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
    target.newcommentGreatCount = finder.castView(view, R.id.newcomment_great_count, "field 'newcommentGreatCount'");
    view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'dianzanTv'");
    target.dianzanTv = finder.castView(view, R.id.dianzan_tv, "field 'dianzanTv'");
    view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'textNewcommentContent'");
    target.textNewcommentContent = finder.castView(view, R.id.text_newcomment_content, "field 'textNewcommentContent'");
    view = finder.findRequiredView(source, R.id.reply_lv, "field 'replyLv'");
    target.replyLv = finder.castView(view, R.id.reply_lv, "field 'replyLv'");
    view = finder.findRequiredView(source, R.id.more_reply_text, "field 'moreReplyText'");
    target.moreReplyText = finder.castView(view, R.id.more_reply_text, "field 'moreReplyText'");
    // Field names and ids do not always match, as for imgGrid and tv_check_more_comments; the R.id
    // constant picks the view, and the quoted string only names the field in error messages.
    view = finder.findRequiredView(source, R.id.comment_img_grid, "field 'imgGrid'");
    target.imgGrid = finder.castView(view, R.id.comment_img_grid, "field 'imgGrid'");
    view = finder.findRequiredView(source, R.id.text_reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.text_reply, "field 'reply'");
    view = finder.findRequiredView(source, R.id.text_tipoffs, "field 'tipoffs'");
    target.tipoffs = finder.castView(view, R.id.text_tipoffs, "field 'tipoffs'");
    view = finder.findRequiredView(source, R.id.text_delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.text_delete, "field 'deleteView'");
    // splite_line is declared as a plain View in the holder, so the found view is stored with no
    // cast.
    view = finder.findRequiredView(source, R.id.splite_line, "field 'splite_line'");
    target.splite_line = view;
    view = finder.findRequiredView(source, R.id.tv_video_check_more_comments, "field 'tv_check_more_comments'");
    target.tv_check_more_comments = finder.castView(view, R.id.tv_video_check_more_comments, "field 'tv_check_more_comments'");
  }

  /**
   * Clears the same fields bind set, so the holder holds the row's views only between the two
   * calls.
   */
  @Override public void unbind(T target) {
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
    target.tv_check_more_comments = null;
  }
}
