/*
 * Binds the nine views of a QuestionAdapter row, from the user photo and content image to the
 * counts and user name, to the view holder's fields, and clears them again. bind looks up each id
 * in the source through ButterKnife's finder as a required view. It casts each view to the field's
 * declared type and names the field in any error. unbind sets every field it filled back to null,
 * so a holder that outlives its row does not keep the row's views.
 */
package com.telvizo.founder.product.question.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.FollowButton;

public class QuestionAdapter$QuestionViewHolder$$ViewBinder<T extends QuestionAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in this order, and a missing or mistyped view makes the finder throw, so the
    // fields after it stay unset.
    view = finder.findRequiredView(source, R.id.user_photo, "field 'heade_image'");
    target.heade_image = finder.castView(view, R.id.user_photo, "field 'heade_image'");
    view = finder.findRequiredView(source, R.id.question_follow_btn, "field 'follow_btn'");
    target.follow_btn = finder.castView(view, R.id.question_follow_btn, "field 'follow_btn'");
    view = finder.findRequiredView(source, R.id.question_image, "field 'image'");
    target.image = finder.castView(view, R.id.question_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.question_status, "field 'status'");
    target.status = finder.castView(view, R.id.question_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.question_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.question_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.question_title, "field 'titile'");
    target.titile = finder.castView(view, R.id.question_title, "field 'titile'");
    view = finder.findRequiredView(source, R.id.question_follow_count, "field 'follow_count'");
    target.follow_count = finder.castView(view, R.id.question_follow_count, "field 'follow_count'");
    view = finder.findRequiredView(source, R.id.question_question_count, "field 'question_count'");
    target.question_count = finder.castView(view, R.id.question_question_count, "field 'question_count'");
    view = finder.findRequiredView(source, R.id.question_user, "field 'userName'");
    target.userName = finder.castView(view, R.id.question_user, "field 'userName'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.heade_image = null;
    target.follow_btn = null;
    target.image = null;
    target.status = null;
    target.tag = null;
    target.titile = null;
    target.follow_count = null;
    target.question_count = null;
    target.userName = null;
  }
}
