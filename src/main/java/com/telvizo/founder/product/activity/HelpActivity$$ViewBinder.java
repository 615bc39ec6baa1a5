/*
 * Binds HelpActivity's four view fields to the views inflated from its layout, and clears them
 * again. Each lookup is required, so a missing id makes bind throw instead of leaving a null
 * field. The string passed with each id names the target field, which ButterKnife uses in that
 * error message.
 */
package com.telvizo.founder.product.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.ActivityBackgroundImage;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.imgbutton_help_finish, "field 'button'");
    target.button = finder.castView(view, R.id.imgbutton_help_finish, "field 'button'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.activity_image, "field 'activityImageView'");
    target.activityImageView = finder.castView(view, R.id.activity_image, "field 'activityImageView'");
  }

  /**
   * Nulls the same four fields that bind set, so the activity stops holding those views after it
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.hint = null;
    target.button = null;
    target.viewPager = null;
    target.activityImageView = null;
  }
}
