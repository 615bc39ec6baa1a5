/*
 * Binds the four views of DetailLivingFragment's layout to its fields and routes clicks on the
 * new-data button to the fragment's onClick; unbind clears those fields again.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class DetailLivingFragment$$ViewBinder<T extends DetailLivingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.see_detail_living_list, "field 'seeDetailLivingList'");
    target.seeDetailLivingList = finder.castView(view, R.id.see_detail_living_list, "field 'seeDetailLivingList'");
    view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty, "field 'empty'");
    view = finder.findRequiredView(source, R.id.md_pro_living_progressbar, "field 'mdProLivingProgressbar'");
    target.mdProLivingProgressbar = finder.castView(view, R.id.md_pro_living_progressbar, "field 'mdProLivingProgressbar'");
    // The button field is a plain View, so no cast is needed, and the debouncing listener drops
    // rapid repeat clicks before they reach onClick.
    view = finder.findRequiredView(source, R.id.newdata_btn, "field 'newdataBtn' and method 'onClick'");
    target.newdataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Nulls the same four fields that bind set; the click listener stays attached to the view
   * itself.
   */
  @Override public void unbind(T target) {
    target.seeDetailLivingList = null;
    target.empty = null;
    target.mdProLivingProgressbar = null;
    target.newdataBtn = null;
  }
}
