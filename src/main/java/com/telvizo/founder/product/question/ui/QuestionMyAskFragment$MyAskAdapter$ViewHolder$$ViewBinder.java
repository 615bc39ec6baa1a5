/*
 * Binds the views of one row in the asked-questions list to the row holder by id, and nulls them
 * on unbind. Five lookups cover the question half: topic, question text, author, time and photo.
 * Four cover the answer half: text, answerer, time and photo. The last one is the divider between
 * the two halves. Every lookup is required, so the row layout must contain all ten ids, and a
 * missing id makes binding fail with the field's description.
 */
package com.telvizo.founder.product.question.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class QuestionMyAskFragment$MyAskAdapter$ViewHolder$$ViewBinder<T extends QuestionMyAskFragment.MyAskAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_title, "field 'title'");
    target.title = finder.castView(view, R.id.question_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.q_user_title, "field 'qTitle'");
    target.qTitle = finder.castView(view, R.id.q_user_title, "field 'qTitle'");
    view = finder.findRequiredView(source, R.id.q_user_name, "field 'qUserName'");
    target.qUserName = finder.castView(view, R.id.q_user_name, "field 'qUserName'");
    view = finder.findRequiredView(source, R.id.q_user_time, "field 'qTime'");
    target.qTime = finder.castView(view, R.id.q_user_time, "field 'qTime'");
    view = finder.findRequiredView(source, R.id.q_user_photo, "field 'qPhoto'");
    target.qPhoto = finder.castView(view, R.id.q_user_photo, "field 'qPhoto'");
    view = finder.findRequiredView(source, R.id.a_user_title, "field 'aTitle'");
    target.aTitle = finder.castView(view, R.id.a_user_title, "field 'aTitle'");
    view = finder.findRequiredView(source, R.id.a_user_name, "field 'aUserName'");
    target.aUserName = finder.castView(view, R.id.a_user_name, "field 'aUserName'");
    view = finder.findRequiredView(source, R.id.a_user_time, "field 'aTime'");
    target.aTime = finder.castView(view, R.id.a_user_time, "field 'aTime'");
    view = finder.findRequiredView(source, R.id.a_user_photo, "field 'aPhoto'");
    target.aPhoto = finder.castView(view, R.id.a_user_photo, "field 'aPhoto'");
    // The divider is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.q_split, "field 'split'");
    target.split = view;
  }

  /**
   * Clears all ten references. The holder itself is still attached to its row as the tag.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.qTitle = null;
    target.qUserName = null;
    target.qTime = null;
    target.qPhoto = null;
    target.aTitle = null;
    target.aUserName = null;
    target.aTime = null;
    target.aPhoto = null;
    target.split = null;
  }
}
