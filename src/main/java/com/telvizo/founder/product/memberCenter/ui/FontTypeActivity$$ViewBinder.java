/*
 * Binds FontTypeActivity's views: bind finds each required view by id in source, casts it and
 * stores it in the target's field, and sends back-button clicks to target.onClick. unbind clears
 * the same four fields, so the activity stops holding its views.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class FontTypeActivity$$ViewBinder<T extends FontTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this view, binding fails with this description instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.btn_back, "field 'backBtn'");
    // The debouncing listener drops clicks that come in quick succession, so one tap calls onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.font_type_recycler, "field 'typeListView'");
    target.typeListView = finder.castView(view, R.id.font_type_recycler, "field 'typeListView'");
    view = finder.findRequiredView(source, R.id.title_view_title, "field 'title'");
    target.title = finder.castView(view, R.id.title_view_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.AppAwareHeader, "field 'AppAwareHeader'");
    target.AppAwareHeader = finder.castView(view, R.id.AppAwareHeader, "field 'AppAwareHeader'");
  }

  @Override
  public void unbind(T target) {
    target.backBtn = null;
    target.typeListView = null;
    target.title = null;
    target.AppAwareHeader = null;
  }
}
