/*
 * Wires SearchSubscribeCatActivity's six view fields to their layout views and sends clicks on the
 * search and clear buttons to the activity's OnClick, while unbind clears the same six fields.
 * bind can only succeed once the activity's layout is in place, since every lookup is required and
 * fails when its id is missing from source.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class SearchSubscribeCatActivity$$ViewBinder<T extends com.telvizo.founder.product.subscribe.ui.SearchSubscribeCatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports which
    // bindings needed it; the one found view then gets both the cast and the listener.
    view = finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn' and method 'OnClick'");
    target.ImgSearchBtn = finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn'");
    // DebouncingOnClickListener ignores further clicks arriving in quick succession, so a double
    // tap on search starts one request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn' and method 'OnClick'");
    target.imgClearBtn = finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn'");
    // Both buttons share target.OnClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_searchcolumn_searchresult, "field 'lvSearchResult'");
    target.lvSearchResult = finder.castView(view, R.id.lv_searchcolumn_searchresult, "field 'lvSearchResult'");
    view = finder.findRequiredView(source, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
    target.llSearchNoResult = finder.castView(view, R.id.ll_searchcolumn_no_result, "field 'llSearchNoResult'");
    view = finder.findRequiredView(source, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
    target.llSearchLoading = finder.castView(view, R.id.ll_searchcolumn_loading_mask, "field 'llSearchLoading'");
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ImgSearchBtn = null;
    target.etKeyWord = null;
    target.imgClearBtn = null;
    target.lvSearchResult = null;
    target.llSearchNoResult = null;
    target.llSearchLoading = null;
  }
}
