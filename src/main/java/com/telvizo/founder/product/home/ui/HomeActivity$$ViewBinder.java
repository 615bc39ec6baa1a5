/*
 * Copies view references from the inflated HomeActivity layout into the activity's package-visible
 * fields, and clears them again. bind looks up each id with findRequiredView, which fails with the
 * quoted field description when the view is absent, then casts the view to the field's type.
 * unbind nulls the same six fields so the activity drops its view references.
 */
package com.telvizo.founder.product.home.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.layoutError = (LinearLayout) finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view = finder.findRequiredView(source, R.id.container, "field 'layoutContainer'");
    target.layoutContainer = (FrameLayout) finder.castView(view, R.id.container, "field 'layoutContainer'");
    view = finder.findRequiredView(source, R.id.help_image, "field 'help_image'");
    target.help_image = (ImageView) finder.castView(view, R.id.help_image, "field 'help_image'");
    view = finder.findRequiredView(source, R.id.gv_home_bottom, "field 'bottomGridView'");
    target.bottomGridView = (GridView) finder.castView(view, R.id.gv_home_bottom, "field 'bottomGridView'");
    view = finder.findRequiredView(source, R.id.view_status_bar, "field 'view_status_bar'");
    // view_status_bar is a plain View field, so it is assigned without the castView step.
    target.view_status_bar = view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
  }

  @Override
  public void unbind(T target) {
    target.layoutError = null;
    target.layoutContainer = null;
    target.help_image = null;
    target.bottomGridView = null;
    target.view_status_bar = null;
    target.drawerLayout = null;
  }
}
