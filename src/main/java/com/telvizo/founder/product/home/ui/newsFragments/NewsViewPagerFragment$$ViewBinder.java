/*
 * Connects a NewsViewPagerFragment's view fields to the views of its layout, and routes six views'
 * clicks to the fragment's onClick. bind looks up each id in the given source with
 * findRequiredView, casts the view with castView to the field's type, and stores it. unbind sets
 * those same fields back to null, so the fragment no longer holds the views. Every lookup is
 * required, so the layout must contain all of these ids, including the two clickable ones that
 * have no field.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

/**
 * The type bound lets bind and unbind reach the fragment's fields directly, and it lets subclasses
 * of the fragment be bound as well.
 */
public class NewsViewPagerFragment$$ViewBinder<T extends NewsViewPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each found view is stored in its field before the next
    // lookup overwrites the local.
    View view;
    // The text string appears in the error raised when the id is absent, naming the field or
    // method that needed the view.
    view = finder.findRequiredView(source, R.id.view_custom_bottom_divider, "field 'view_custom_bottom_divider'");
    // castView checks the view against the field's type, so a layout view of another type fails
    // here during binding rather than at first use.
    target.view_custom_bottom_divider = finder.castView(view, R.id.view_custom_bottom_divider, "field 'view_custom_bottom_divider'");
    // mIndicator is bound to main_column_indicator. Field names and ids differ in several pairs,
    // so search by id when tracing a field back to the layout.
    view = finder.findRequiredView(source, R.id.main_column_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.main_column_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
    view = finder.findRequiredView(source, R.id.frame_news_sub, "field 'frame_news_sub'");
    target.frame_news_sub = finder.castView(view, R.id.frame_news_sub, "field 'frame_news_sub'");
    view = finder.findRequiredView(source, R.id.home_mainview_split, "field 'home_mainview_split'");
    target.home_mainview_split = finder.castView(view, R.id.home_mainview_split, "field 'home_mainview_split'");
    // home_mainview_split1 goes to view_divier1, not to a field named after the id.
    view = finder.findRequiredView(source, R.id.home_mainview_split1, "field 'view_divier1'");
    target.view_divier1 = finder.castView(view, R.id.home_mainview_split1, "field 'view_divier1'");
    view = finder.findRequiredView(source, R.id.rl_news_subcribe, "field 'rl_news_subcribe'");
    target.rl_news_subcribe = finder.castView(view, R.id.rl_news_subcribe, "field 'rl_news_subcribe'");
    // The id layout_home_top is stored in layout_home_top_view.
    view = finder.findRequiredView(source, R.id.layout_home_top, "field 'layout_home_top_view'");
    target.layout_home_top_view = finder.castView(view, R.id.layout_home_top, "field 'layout_home_top_view'");
    view = finder.findRequiredView(source, R.id.layout_home_top_custom, "field 'layout_home_top_custom'");
    target.layout_home_top_custom = finder.castView(view, R.id.layout_home_top_custom, "field 'layout_home_top_custom'");
    // The four gradient background views are bound one by one: plain, below, nine and alpha, each
    // to its own field.
    view = finder.findRequiredView(source, R.id.layout_home_top_gradientbg, "field 'view_gradientbg'");
    target.view_gradientbg = finder.castView(view, R.id.layout_home_top_gradientbg, "field 'view_gradientbg'");
    view = finder.findRequiredView(source, R.id.layout_home_top_gradientbg_below, "field 'view_gradientbg_below'");
    target.view_gradientbg_below = finder.castView(view, R.id.layout_home_top_gradientbg_below, "field 'view_gradientbg_below'");
    view = finder.findRequiredView(source, R.id.layout_home_top_gradientbg_nine, "field 'view_gradientbg_nine'");
    target.view_gradientbg_nine = finder.castView(view, R.id.layout_home_top_gradientbg_nine, "field 'view_gradientbg_nine'");
    view = finder.findRequiredView(source, R.id.layout_home_top_gradientbg_alpha, "field 'view_gradientbg_alpha'");
    target.view_gradientbg_alpha = finder.castView(view, R.id.layout_home_top_gradientbg_alpha, "field 'view_gradientbg_alpha'");
    // home_top_left is looked up twice: here for the field, and again further down to attach the
    // click listener.
    view = finder.findRequiredView(source, R.id.home_top_left, "field 'homeTopLeftBtn'");
    target.homeTopLeftBtn = finder.castView(view, R.id.home_top_left, "field 'homeTopLeftBtn'");
    view = finder.findRequiredView(source, R.id.column_red_dot, "field 'columnRedDot'");
    target.columnRedDot = finder.castView(view, R.id.column_red_dot, "field 'columnRedDot'");
    // home_top_right, like home_top_left, is both a field and a click target.
    view = finder.findRequiredView(source, R.id.home_top_right, "field 'homeTopRightBtn'");
    target.homeTopRightBtn = finder.castView(view, R.id.home_top_right, "field 'homeTopRightBtn'");
    view = finder.findRequiredView(source, R.id.top_right_search_icon_layout, "field 'top_right_search_icon_layout'");
    target.top_right_search_icon_layout = finder.castView(view, R.id.top_right_search_icon_layout, "field 'top_right_search_icon_layout'");
    // home_column_left_reddoc gets a field, while home_column_left itself only gets a click
    // listener and has no field.
    view = finder.findRequiredView(source, R.id.home_column_left_reddoc, "field 'homeColumnLeftReddoc'");
    target.homeColumnLeftReddoc = finder.castView(view, R.id.home_column_left_reddoc, "field 'homeColumnLeftReddoc'");
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tv_home_title'");
    target.tv_home_title = finder.castView(view, R.id.tv_home_title, "field 'tv_home_title'");
    view = finder.findRequiredView(source, R.id.img_home_title, "field 'img_home_title'");
    target.img_home_title = finder.castView(view, R.id.img_home_title, "field 'img_home_title'");
    view = finder.findRequiredView(source, R.id.img_home_top_alpha_nine, "field 'img_home_top_alpha_nine'");
    target.img_home_top_alpha_nine = finder.castView(view, R.id.img_home_top_alpha_nine, "field 'img_home_top_alpha_nine'");
    // logo_left_search_lay is both a field and a click target.
    view = finder.findRequiredView(source, R.id.logo_left_search_lay, "field 'logo_left_search_lay'");
    target.logo_left_search_lay = finder.castView(view, R.id.logo_left_search_lay, "field 'logo_left_search_lay'");
    view = finder.findRequiredView(source, R.id.logo_left_search_tv, "field 'logo_left_search_tv'");
    target.logo_left_search_tv = finder.castView(view, R.id.logo_left_search_tv, "field 'logo_left_search_tv'");
    view = finder.findRequiredView(source, R.id.one_column_top_layout, "field 'one_column_top_layout'");
    target.one_column_top_layout = finder.castView(view, R.id.one_column_top_layout, "field 'one_column_top_layout'");
    view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
    target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
    view = finder.findRequiredView(source, R.id.home_toolbar_all_layout, "field 'home_toolbar_all_layout'");
    target.home_toolbar_all_layout = finder.castView(view, R.id.home_toolbar_all_layout, "field 'home_toolbar_all_layout'");
    view = finder.findRequiredView(source, R.id.one_column_top_title, "field 'one_column_top_title'");
    target.one_column_top_title = finder.castView(view, R.id.one_column_top_title, "field 'one_column_top_title'");
    view = finder.findRequiredView(source, R.id.other_tool_bar_layout, "field 'other_tool_bar_layout'");
    target.other_tool_bar_layout = finder.castView(view, R.id.other_tool_bar_layout, "field 'other_tool_bar_layout'");
    view = finder.findRequiredView(source, R.id.other_title, "field 'other_title'");
    target.other_title = finder.castView(view, R.id.other_title, "field 'other_title'");
    view = finder.findRequiredView(source, R.id.column_bar_layout, "field 'column_bar_layout'");
    target.column_bar_layout = finder.castView(view, R.id.column_bar_layout, "field 'column_bar_layout'");
    view = finder.findRequiredView(source, R.id.popwindow_anchor, "field 'popwindow_anchor'");
    target.popwindow_anchor = finder.castView(view, R.id.popwindow_anchor, "field 'popwindow_anchor'");
    // img_logo_left_search fills the field logo_left_search_img, with the words in a different
    // order.
    view = finder.findRequiredView(source, R.id.img_logo_left_search, "field 'logo_left_search_img'");
    target.logo_left_search_img = finder.castView(view, R.id.img_logo_left_search, "field 'logo_left_search_img'");
    view = finder.findRequiredView(source, R.id.home_top_right_reddoc, "field 'home_top_right_reddoc'");
    target.home_top_right_reddoc = finder.castView(view, R.id.home_top_right_reddoc, "field 'home_top_right_reddoc'");
    // The click listener goes on rl_news_subcribe, not on this view.
    view = finder.findRequiredView(source, R.id.iv_news_subcribe, "field 'newsSubcribe'");
    target.newsSubcribe = finder.castView(view, R.id.iv_news_subcribe, "field 'newsSubcribe'");
    view = finder.findRequiredView(source, R.id.layout_content_viewpager, "field 'layout_content_viewpager'");
    target.layout_content_viewpager = finder.castView(view, R.id.layout_content_viewpager, "field 'layout_content_viewpager'");
    view = finder.findRequiredView(source, R.id.home_top_left_reddoc, "field 'homeTopLeftReddoc'");
    target.homeTopLeftReddoc = finder.castView(view, R.id.home_top_left_reddoc, "field 'homeTopLeftReddoc'");
    // The id ll_actionBar1 fills the field ll_actionBar.
    view = finder.findRequiredView(source, R.id.ll_actionBar1, "field 'll_actionBar'");
    target.ll_actionBar = finder.castView(view, R.id.ll_actionBar1, "field 'll_actionBar'");
    // R.id.line is stored as line_divider.
    view = finder.findRequiredView(source, R.id.line, "field 'line_divider'");
    target.line_divider = finder.castView(view, R.id.line, "field 'line_divider'");
    view = finder.findRequiredView(source, R.id.home_top_left_layout, "field 'homeTopLeftLayout'");
    target.homeTopLeftLayout = finder.castView(view, R.id.home_top_left_layout, "field 'homeTopLeftLayout'");
    view = finder.findRequiredView(source, R.id.textBanner_hotwords_rolling, "field 'textBanner_hotwords'");
    target.textBanner_hotwords = finder.castView(view, R.id.textBanner_hotwords_rolling, "field 'textBanner_hotwords'");
    // From here on, views are looked up only to attach clicks. Each listener passes the clicked
    // view unchanged to target.onClick, so one method serves all six.
    view = finder.findRequiredView(source, R.id.home_top_left, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        // target is final so the anonymous listener can use it. The listener keeps a reference to
        // the fragment for as long as the view holds the listener.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_top_right, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_news_subcribe, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    // home_column_right and home_column_left are looked up only here, but they must still exist in
    // the layout or binding fails.
    view = finder.findRequiredView(source, R.id.home_column_right, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_column_left, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    // logo_left_search_lay was already found for its field and is looked up again here for its
    // listener.
    view = finder.findRequiredView(source, R.id.logo_left_search_lay, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind assigned, in the same order. Any field read after unbind is
    // null.
    target.view_custom_bottom_divider = null;
    target.mIndicator = null;
    target.vpNews = null;
    target.frame_news_sub = null;
    target.home_mainview_split = null;
    target.view_divier1 = null;
    target.rl_news_subcribe = null;
    target.layout_home_top_view = null;
    target.layout_home_top_custom = null;
    target.view_gradientbg = null;
    target.view_gradientbg_below = null;
    target.view_gradientbg_nine = null;
    target.view_gradientbg_alpha = null;
    target.homeTopLeftBtn = null;
    target.columnRedDot = null;
    target.homeTopRightBtn = null;
    target.top_right_search_icon_layout = null;
    target.homeColumnLeftReddoc = null;
    target.tv_home_title = null;
    target.img_home_title = null;
    target.img_home_top_alpha_nine = null;
    target.logo_left_search_lay = null;
    target.logo_left_search_tv = null;
    target.one_column_top_layout = null;
    target.home_toolbar_layout = null;
    target.home_toolbar_all_layout = null;
    target.one_column_top_title = null;
    target.other_tool_bar_layout = null;
    target.other_title = null;
    target.column_bar_layout = null;
    target.popwindow_anchor = null;
    target.logo_left_search_img = null;
    target.home_top_right_reddoc = null;
    target.newsSubcribe = null;
    target.layout_content_viewpager = null;
    target.homeTopLeftReddoc = null;
    target.ll_actionBar = null;
    target.line_divider = null;
    target.homeTopLeftLayout = null;
    target.textBanner_hotwords = null;
  }
}
