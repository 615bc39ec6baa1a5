/*
 * Binds the fourteen annotated view fields of AskGovListFragment to views in an inflated layout,
 * and later clears them. bind looks up each id in the given source through the ButterKnife Finder,
 * casts the view to the field's declared type and stores it on the target. unbind sets the same
 * fields back to null. bind must run before the fragment touches any of these fields, and any
 * field read after unbind is null.
 */
package com.telvizo.founder.product.askgov.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class AskGovListFragment$$ViewBinder<T extends com.telvizo.founder.product.askgov.ui.AskGovListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is absent from source, findRequiredView fails, and the
   * quoted field description names the field in that failure. castView likewise fails when the
   * found view is not of the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.title_bar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.tv_living_title, "field 'toolbarTV'");
    target.toolbarTV = finder.castView(view, R.id.tv_living_title, "field 'toolbarTV'");
    view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColumnLayout'");
    // thirdColumnLayout, layout_error and layout_error2 are declared as plain View, so the found
    // view is assigned without a cast.
    target.thirdColumnLayout = view;
    view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnBar'");
    target.thirdColumnBar = finder.castView(view, R.id.news_third_column, "field 'thirdColumnBar'");
    view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'listView'");
    target.listView = finder.castView(view, R.id.newslist_fragment, "field 'listView'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressinner'");
    target.progressinner = finder.castView(view, R.id.pro_newslist, "field 'progressinner'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'askBtn'");
    target.askBtn = finder.castView(view, R.id.add_btn, "field 'askBtn'");
    view = finder.findRequiredView(source, R.id.ask_btn_back, "field 'askBtnBackView'");
    target.askBtnBackView = finder.castView(view, R.id.ask_btn_back, "field 'askBtnBackView'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    target.layout_error = view;
    view = finder.findRequiredView(source, R.id.layout_error2, "field 'layout_error2'");
    target.layout_error2 = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'error_text'");
    target.error_text = finder.castView(view, R.id.error_text, "field 'error_text'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view = finder.findRequiredView(source, R.id.error_text2, "field 'error_text2'");
    target.error_text2 = finder.castView(view, R.id.error_text2, "field 'error_text2'");
    view = finder.findRequiredView(source, R.id.btn_refresh2, "field 'btn_refresh2'");
    target.btn_refresh2 = finder.castView(view, R.id.btn_refresh2, "field 'btn_refresh2'");
  }

  /**
   * Clears exactly the fourteen fields that bind set, so the fragment no longer holds views from
   * the old layout.
   */
  @Override
  public void unbind(T target) {
    target.toolbarLayout = null;
    target.toolbarTV = null;
    target.thirdColumnLayout = null;
    target.thirdColumnBar = null;
    target.listView = null;
    target.progressinner = null;
    target.askBtn = null;
    target.askBtnBackView = null;
    target.layout_error = null;
    target.layout_error2 = null;
    target.error_text = null;
    target.btn_refresh = null;
    target.error_text2 = null;
    target.btn_refresh2 = null;
  }
}
