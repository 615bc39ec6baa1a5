/*
 * Looks up the three views of the about screen by id, stores them in the activity's fields, and
 * sets those fields back to null on unbind. Every lookup is required, so a layout that lacks one
 * of these ids fails at bind time rather than leaving a null field.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_about_us, "field 'flAboutUs'");
    target.flAboutUs = finder.castView(view, R.id.fl_about_us, "field 'flAboutUs'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.about_as_image, "field 'aboutUsView'");
    target.aboutUsView = finder.castView(view, R.id.about_as_image, "field 'aboutUsView'");
  }

  @Override
  public void unbind(T target) {
    target.flAboutUs = null;
    target.contentInitProgressbar = null;
    target.aboutUsView = null;
  }
}
