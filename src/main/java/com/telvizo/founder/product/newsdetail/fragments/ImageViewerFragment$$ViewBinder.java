/*
 * Butter Knife binder that finds the three views of the image viewer layout inside the given
 * source, stores them in the fragment's bound fields, and nulls those fields again on unbind.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

// Generated code from Butter Knife. Do not modify!
public class ImageViewerFragment$$ViewBinder<T extends ImageViewerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails on a missing id, and then castView,
   * which converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_detail_imageview, "field 'imgDetailImageview'");
    target.imgDetailImageview = finder.castView(view, R.id.img_detail_imageview, "field 'imgDetailImageview'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_detail_progress, "field 'tvDetailProgress'");
    target.tvDetailProgress = finder.castView(view, R.id.tv_detail_progress, "field 'tvDetailProgress'");
  }

  /**
   * Clearing the fields lets the fragment's null checks on tvDetailProgress detect that its views
   * are gone.
   */
  @Override public void unbind(T target) {
    target.imgDetailImageview = null;
    target.contentInitProgressbar = null;
    target.tvDetailProgress = null;
  }
}
