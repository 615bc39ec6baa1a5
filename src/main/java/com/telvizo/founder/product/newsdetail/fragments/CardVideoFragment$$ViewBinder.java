/*
 * Copies the views named by CardVideoFragment's @Bind fields from source into the target fragment,
 * and unbind sets the same seven fields back to null.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class CardVideoFragment$$ViewBinder<T extends CardVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds a required view by id, then castView converts it to the field's
    // declared type; the quoted field name is used in ButterKnife's error message if either step
    // fails.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    // The id recyclerViewVideo fills the field recyclerView, so the message names the field rather
    // than the id.
    view = finder.findRequiredView(source, R.id.recyclerViewVideo, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerViewVideo, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.layout_video_card_tool_bar, "field 'tool_bar_layout'");
    target.tool_bar_layout = finder.castView(view, R.id.layout_video_card_tool_bar, "field 'tool_bar_layout'");
    view = finder.findRequiredView(source, R.id.video_card_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.video_card_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.layout_card_video_content, "field 'layout_content'");
    target.layout_content = finder.castView(view, R.id.layout_card_video_content, "field 'layout_content'");
    // line_top_split and ll_actionBar are plain View fields, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.line_top_split, "field 'line_top_split'");
    target.line_top_split = view;
    view = finder.findRequiredView(source, R.id.ll_actionBar, "field 'll_actionBar'");
    target.ll_actionBar = view;
  }

  /**
   * Clears the target's references to the views; code that reads these fields afterwards sees
   * null.
   */
  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tool_bar_layout = null;
    target.titleView = null;
    target.layout_content = null;
    target.line_top_split = null;
    target.ll_actionBar = null;
  }
}
