/*
 * Connects SubscribeColumnDetailActivity's view fields to its inflated layout. bind looks up each
 * view by resource id in the source, casts it to the field's declared type and stores it on the
 * target. For five of those views it also installs a click listener that forwards to
 * target.onClick. unbind sets every field that bind filled back to null, so the two form a pair:
 * bind runs before any field is read, and unbind runs once the views are no longer used.
 */
package com.telvizo.founder.product.newsdetail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The generic bound to the activity lets bind and unbind write its package-visible fields
 * directly, which works because the binder sits in the same package.
 */
public class SubscribeColumnDetailActivity$$ViewBinder<T extends SubscribeColumnDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the source, and
    // the quoted text names the field in that failure. castView then converts the view to the
    // field's type, so a layout whose view has another class fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.mydynamic_bg, "field 'bgView'");
    target.bgView = finder.castView(view, R.id.mydynamic_bg, "field 'bgView'");
    view = finder.findRequiredView(source, R.id.mydynamic_user_photo, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.mydynamic_user_photo, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.mydynamic_user_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.mydynamic_user_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The description names both the field and onClick because this one view serves both bindings;
    // the same View reference then receives the listener below.
    view = finder.findRequiredView(source, R.id.addsubscribe_right_add, "field 'addSubcribeView' and method 'onClick'");
    target.addSubcribeView = finder.castView(view, R.id.addsubscribe_right_add, "field 'addSubcribeView'");
    // The debouncing listener lets a burst of taps reach onClick once, and onClick tells the five
    // clickable views apart by getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.addsubscribe_right_cancel, "field 'cancleSubcribeView' and method 'onClick'");
    target.cancleSubcribeView = finder.castView(view, R.id.addsubscribe_right_cancel, "field 'cancleSubcribeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mydynamic_focus, "field 'subscribeNumView'");
    target.subscribeNumView = finder.castView(view, R.id.mydynamic_focus, "field 'subscribeNumView'");
    view = finder.findRequiredView(source, R.id.mydynamic_user_abstract, "field 'infoView'");
    target.infoView = finder.castView(view, R.id.mydynamic_user_abstract, "field 'infoView'");
    view = finder.findRequiredView(source, R.id.subcribedetail_top, "field 'topLayoutView'");
    target.topLayoutView = finder.castView(view, R.id.subcribedetail_top, "field 'topLayoutView'");
    view = finder.findRequiredView(source, R.id.mydynamic_back, "field 'backView' and method 'onClick'");
    target.backView = finder.castView(view, R.id.mydynamic_back, "field 'backView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mydynamic_add, "field 'toolAddView' and method 'onClick'");
    target.toolAddView = finder.castView(view, R.id.mydynamic_add, "field 'toolAddView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.mydynamic_share, "field 'shareView' and method 'onClick'");
    target.shareView = finder.castView(view, R.id.mydynamic_share, "field 'shareView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager, indicator and layout containers are bound without listeners; the activity
    // attaches its own page-change listener only after it has built more than one page.
    view = finder.findRequiredView(source, R.id.mydynamic_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mydynamic_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.mydynamic_indicator, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.mydynamic_indicator, "field 'magicIndicator'");
    view = finder.findRequiredView(source, R.id.layout_mydynamic_indicator, "field 'layout_mydynamic_indicator'");
    target.layout_mydynamic_indicator = finder.castView(view, R.id.layout_mydynamic_indicator, "field 'layout_mydynamic_indicator'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appbar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.layout_subscribe_content, "field 'layout_subscribe_content'");
    target.layout_subscribe_content = finder.castView(view, R.id.layout_subscribe_content, "field 'layout_subscribe_content'");
    view = finder.findRequiredView(source, R.id.collapsingLayout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsingLayout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = finder.castView(view, R.id.main_layout, "field 'main_layout'");
  }

  /**
   * Clears the same nineteen fields that bind assigned. Only the fields are cleared; the click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.bgView = null;
    target.photoView = null;
    target.nameView = null;
    target.title = null;
    target.addSubcribeView = null;
    target.cancleSubcribeView = null;
    target.subscribeNumView = null;
    target.infoView = null;
    target.topLayoutView = null;
    target.backView = null;
    target.toolAddView = null;
    target.shareView = null;
    target.mViewPager = null;
    target.magicIndicator = null;
    target.layout_mydynamic_indicator = null;
    target.mAppBarLayout = null;
    target.layout_subscribe_content = null;
    target.collapsingToolbarLayout = null;
    target.main_layout = null;
  }
}
