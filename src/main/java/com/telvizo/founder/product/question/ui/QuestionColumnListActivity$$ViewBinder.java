/*
 * Binds the required title TextView by id into QuestionColumnListActivity for ButterKnife and
 * clears that field again on unbind.
 */
package com.telvizo.founder.product.question.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class QuestionColumnListActivity$$ViewBinder<T extends QuestionColumnListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
  }

  @Override public void unbind(T target) {
    target.tvHomeTitle = null;
  }
}
