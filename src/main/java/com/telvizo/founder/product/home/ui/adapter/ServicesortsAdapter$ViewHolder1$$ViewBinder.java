/*
 * Fills a ServicesortsAdapter.ViewHolder1 from the four-item service layout by binding its icon,
 * label and right-hand line view by id. Each view is cast to its field's type, and unbind sets all
 * three fields to null.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ServicesortsAdapter$ViewHolder1$$ViewBinder<T extends ServicesortsAdapter.ViewHolder1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_service_four, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_service_four, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_service_four, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service_four, "field 'tv_service'");
    // The line view is cast to TextView, its field's declared type, so the element under this id
    // must be a TextView or the cast fails.
    view = finder.findRequiredView(source, R.id.rigth_line_servicesorts, "field 'rigth_line_service'");
    target.rigth_line_service = finder.castView(view, R.id.rigth_line_servicesorts, "field 'rigth_line_service'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.tv_service = null;
    target.rigth_line_service = null;
  }
}
