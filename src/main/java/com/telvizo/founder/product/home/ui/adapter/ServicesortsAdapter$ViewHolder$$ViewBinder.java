/*
 * Fills a ServicesortsAdapter.ViewHolder from the two-item service layout. bind looks up the icon
 * and label by id, failing if either is absent, and casts them into the holder. unbind sets both
 * fields back to null.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class ServicesortsAdapter$ViewHolder$$ViewBinder<T extends ServicesortsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_service_two, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_service_two, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_service_two, "field 'tv_service'");
    target.tv_service = finder.castView(view, R.id.tv_service_two, "field 'tv_service'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.tv_service = null;
  }
}
