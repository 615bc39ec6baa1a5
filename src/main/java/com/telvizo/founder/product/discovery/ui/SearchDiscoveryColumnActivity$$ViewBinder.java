/*
 * Fills the six view fields of a SearchDiscoveryColumnActivity by resource id, and connects the
 * search and clear icons to the activity's OnClick. unbind sets the same six fields back to null.
 * Each lookup is required, so the activity's layout must contain all six ids. The quoted text
 * passed with each id only names the field or method when a lookup or cast fails.
 */
package com.telvizo.founder.product.discovery.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceEditText;

public class SearchDiscoveryColumnActivity$$ViewBinder<T extends SearchDiscoveryColumnActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The search icon is both stored in a field and given a click listener. The debouncing
    // listener lets only the first of several rapid taps through.
    view = finder.findRequiredView(source, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn' and method 'OnClick'");
    target.ImgSearchBtn = finder.castView(view, R.id.bt_searchcolumn_searchbt, "field 'ImgSearchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both icon listeners call the same OnClick, which tells the two icons apart by the
        // clicked view's id.
        target.OnClick(clicked);
      }
    });
    // The keyword field, the result list and the two overlay layouts only get fields; they have no
    // click handlers.
    view = finder.findRequiredView(source, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.et_searchcolumn_keyword, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn' and method 'OnClick'");
    target.imgClearBtn = finder.castView(view, R.id.bt_searchcolumn_clearbt, "field 'imgClearBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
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
   * Clearing the fields drops the activity's references to its views; the click listeners set
   * during bind stay on those views.
   */
  @Override
  public void unbind(T target) {
    target.ImgSearchBtn = null;
    target.etKeyWord = null;
    target.imgClearBtn = null;
    target.lvSearchResult = null;
    target.llSearchNoResult = null;
    target.llSearchLoading = null;
  }
}
