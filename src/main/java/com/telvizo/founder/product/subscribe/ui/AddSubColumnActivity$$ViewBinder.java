/*
 * Wires the views of AddSubColumnActivity. bind finds each required view by ID in source, casts it
 * to the field's type and stores it in the activity's field, and unbind clears those fields again.
 * The back button and the search bar get a DebouncingOnClickListener that forwards to the
 * activity's OnClick, which switches on the clicked view's ID. findRequiredView fails with the
 * given description when an ID is not found in source.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class AddSubColumnActivity$$ViewBinder<T extends com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing view reports which
    // binding needed it.
    view = finder.findRequiredView(source, R.id.addsubscribe_left, "field 'back' and method 'OnClick'");
    target.back = finder.castView(view, R.id.addsubscribe_left, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.addsubscribe_title, "field 'titleView'"), R.id.addsubscribe_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.addsubscribe_search, "field 'search' and method 'OnClick'");
    target.search = finder.castView(view, R.id.addsubscribe_search, "field 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.catsTitleLayout = finder.castView(finder.findRequiredView(source, R.id.addsub_cats_layout, "field 'catsTitleLayout'"), R.id.addsub_cats_layout, "field 'catsTitleLayout'");
    target.catsVpLayout = finder.castView(finder.findRequiredView(source, R.id.addsub_cats_vp, "field 'catsVpLayout'"), R.id.addsub_cats_vp, "field 'catsVpLayout'");
    target.sub_right_search = finder.castView(finder.findRequiredView(source, R.id.sub_right_search, "field 'sub_right_search'"), R.id.sub_right_search, "field 'sub_right_search'");
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.titleView = null;
    target.search = null;
    target.catsTitleLayout = null;
    target.catsVpLayout = null;
    target.sub_right_search = null;
  }
}
