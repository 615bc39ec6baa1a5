/*
 * Looks up each view of a ReplyAdapter.ViewHolder, which is one reply row, by resource id and
 * stores it in the matching holder field, then clears those fields again. ViewHolder's constructor
 * calls ButterKnife.bind(this, view), and that call lands in bind with the inflated reply row as
 * source. findRequiredView fails when an id is missing, and castView converts each view to the
 * field's declared type. unbind nulls the same thirteen fields.
 */
package com.telvizo.founder.product.comment.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ReplyAdapter$ViewHolder$$ViewBinder<T extends ReplyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Binding stops at the first id that is missing from the reply layout. The exception names the
   * field through its description string, and every field after it stays unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newcomment_user_photo, "field 'userPhoto'");
    target.userPhoto = finder.castView(view, R.id.newcomment_user_photo, "field 'userPhoto'");
    view = finder.findRequiredView(source, R.id.text_newcomment_author, "field 'userName'");
    target.userName = finder.castView(view, R.id.text_newcomment_author, "field 'userName'");
    view = finder.findRequiredView(source, R.id.text_newcomment_time, "field 'time'");
    target.time = finder.castView(view, R.id.text_newcomment_time, "field 'time'");
    // commentTime holds the praise count view, not a time.
    view = finder.findRequiredView(source, R.id.newcomment_great_count, "field 'commentTime'");
    target.commentTime = finder.castView(view, R.id.newcomment_great_count, "field 'commentTime'");
    view = finder.findRequiredView(source, R.id.comment_prise_fl, "field 'priseBtn'");
    target.priseBtn = finder.castView(view, R.id.comment_prise_fl, "field 'priseBtn'");
    view = finder.findRequiredView(source, R.id.newcomment_great_image, "field 'greatView'");
    target.greatView = finder.castView(view, R.id.newcomment_great_image, "field 'greatView'");
    view = finder.findRequiredView(source, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
    target.greatCancleView = finder.castView(view, R.id.newcomment_great_cancle_image, "field 'greatCancleView'");
    view = finder.findRequiredView(source, R.id.text_newcomment_content, "field 'commentContent'");
    target.commentContent = finder.castView(view, R.id.text_newcomment_content, "field 'commentContent'");
    view = finder.findRequiredView(source, R.id.dianzan_tv, "field 'newDianzan'");
    target.newDianzan = finder.castView(view, R.id.dianzan_tv, "field 'newDianzan'");
    // new_divider is declared as a plain View, so it is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.new_divider, "field 'new_divider'");
    target.new_divider = view;
    view = finder.findRequiredView(source, R.id.more_jubao, "field 'jubaoBtn'");
    target.jubaoBtn = finder.castView(view, R.id.more_jubao, "field 'jubaoBtn'");
    // The text_reply id is stored in the field called reply here, while TopHolder stores the same
    // id in text_reply.
    view = finder.findRequiredView(source, R.id.text_reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.text_reply, "field 'reply'");
    view = finder.findRequiredView(source, R.id.text_delete, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.text_delete, "field 'deleteView'");
  }

  /**
   * Nulls every field that bind assigned, so the holder keeps no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.userPhoto = null;
    target.userName = null;
    target.time = null;
    target.commentTime = null;
    target.priseBtn = null;
    target.greatView = null;
    target.greatCancleView = null;
    target.commentContent = null;
    target.newDianzan = null;
    target.new_divider = null;
    target.jubaoBtn = null;
    target.reply = null;
    target.deleteView = null;
  }
}
