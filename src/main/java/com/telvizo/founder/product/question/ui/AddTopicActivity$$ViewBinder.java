/*
 * Binds AddTopicActivity's views for ButterKnife. bind looks up each required view by id and casts
 * it into the matching target field. It routes clicks on the back, submit and add-picture views to
 * the target's onClick. unbind clears the same seven fields, so the activity no longer holds its
 * views.
 */
package com.telvizo.founder.product.question.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.nicespinner.NiceSpinner;
import com.telvizo.founder.product.widget.TypefaceEditText;

public class AddTopicActivity$$ViewBinder<T extends AddTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so each field
    // set here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.activity_add_topic, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.activity_add_topic, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.view_btn_left, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.view_btn_left, "field 'mBack'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks and hands the rest to doClick.
    // All three clickable views share one onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.view_submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_topic, "field 'eTitle'");
    target.eTitle = finder.castView(view, R.id.edt_topic, "field 'eTitle'");
    view = finder.findRequiredView(source, R.id.edt_content, "field 'eDetail'");
    target.eDetail = finder.castView(view, R.id.edt_content, "field 'eDetail'");
    view = finder.findRequiredView(source, R.id.btn_add_pic, "field 'addPic' and method 'onClick'");
    target.addPic = finder.castView(view, R.id.btn_add_pic, "field 'addPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.type_spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.type_spinner, "field 'spinner'");
  }

  /**
   * Nulls every field set in bind; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.parentView = null;
    target.mBack = null;
    target.mSubmit = null;
    target.eTitle = null;
    target.eDetail = null;
    target.addPic = null;
    target.spinner = null;
  }
}
