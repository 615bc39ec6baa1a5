/*
 * Connects TVColumnMoreChannelsFragment's view fields to the views in its inflated layout and
 * clears them again. bind looks up each view by resource id, casts it to the field's declared type
 * and assigns it. The quoted field names only label the error raised when a view is missing or has
 * the wrong type. Only the refresh button also gets a click listener. unbind nulls the same eight
 * fields and leaves the views themselves untouched.
 */
package com.telvizo.founder.product.tvOrbroadcast.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class TVColumnMoreChannelsFragment$$ViewBinder<T extends TVColumnMoreChannelsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every field below is non-null once
    // bind completes normally.
    view = finder.findRequiredView(source, R.id.listview_tv_morechannel, "field 'listChannels'");
    target.listChannels = finder.<ListViewOfNews>castView(view, R.id.listview_tv_morechannel, "field 'listChannels'");
    view = finder.findRequiredView(source, R.id.layout_tv_error, "field 'layout_error'");
    target.layout_error = finder.<LinearLayout>castView(view, R.id.layout_tv_error, "field 'layout_error'");
    view = finder.findRequiredView(source, R.id.btn_tv_refresh, "field 'btn_refresh' and method 'onClick'");
    target.btn_refresh = finder.<Button>castView(view, R.id.btn_tv_refresh, "field 'btn_refresh'");
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread has
    // handled the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.image_eorror_nodata, "field 'image_eorror_nodata'");
    target.image_eorror_nodata = finder.<ImageView>castView(view, R.id.image_eorror_nodata, "field 'image_eorror_nodata'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'progressBar'");
    target.progressBar = finder.<MaterialProgressBar>castView(view, R.id.pro_newslist, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'tool_bar_layout'");
    target.tool_bar_layout = finder.<RelativeLayout>castView(view, R.id.title_bar_layout, "field 'tool_bar_layout'");
    view = finder.findRequiredView(source, R.id.tv_living_title, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.tv_living_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.layout_tv_bg, "field 'layout_tv_bg'");
    target.layout_tv_bg = finder.<LinearLayout>castView(view, R.id.layout_tv_bg, "field 'layout_tv_bg'");
  }

  /**
   * Only field references are cleared; the click listener set in bind stays attached to the button
   * view.
   */
  @Override public void unbind(T target) {
    target.listChannels = null;
    target.layout_error = null;
    target.btn_refresh = null;
    target.image_eorror_nodata = null;
    target.progressBar = null;
    target.tool_bar_layout = null;
    target.titleView = null;
    target.layout_tv_bg = null;
  }
}
