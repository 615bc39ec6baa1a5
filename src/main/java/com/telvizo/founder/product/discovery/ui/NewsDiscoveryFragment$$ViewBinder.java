/*
 * Fills the five view fields of a NewsDiscoveryFragment by resource id and sends clicks on the
 * discovery row to the fragment's OnClick. unbind sets the same five fields back to null. Every
 * lookup goes through findRequiredView, so bind only succeeds against a layout that contains all
 * five ids. The quoted description passed with each id only names the field or method when a
 * lookup or cast fails.
 */
package com.telvizo.founder.product.discovery.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsDiscoveryFragment$$ViewBinder<T extends NewsDiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discovery_main_newslist, "field 'discoveryListView'");
    target.discoveryListView = finder.castView(view, R.id.discovery_main_newslist, "field 'discoveryListView'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.discovery_no, "field 'noDiscoveryTextView'");
    target.noDiscoveryTextView = finder.castView(view, R.id.discovery_no, "field 'noDiscoveryTextView'");
    view = finder.findRequiredView(source, R.id.discovery_title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.discovery_title_tv, "field 'title'");
    // This one view is both stored in a field and given a click handler, so its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.rl_discovery_discovery, "field 'showDiscovery' and method 'OnClick'");
    target.showDiscovery = finder.castView(view, R.id.rl_discovery_discovery, "field 'showDiscovery'");
    // The debouncing listener lets only the first of several rapid clicks reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on, and the fragment's OnClick picks the action by its id.
        target.OnClick(clicked);
      }
    });
  }

  /**
   * Clearing the fields drops the fragment's references to its views once the layout is no longer
   * used.
   */
  @Override
  public void unbind(T target) {
    target.discoveryListView = null;
    target.proNewslist = null;
    target.noDiscoveryTextView = null;
    target.title = null;
    target.showDiscovery = null;
  }
}
