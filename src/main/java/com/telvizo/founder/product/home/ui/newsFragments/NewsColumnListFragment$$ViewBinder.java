/*
 * Binds the fragment's view fields from an inflated layout and clears them again. bind looks each
 * id up through the Finder, which throws when a required view is missing; the quoted description
 * names the field in that error. castView converts the view to the field's declared type. The
 * refresh button also gets a click listener that forwards to the fragment's onViewClicked. unbind
 * nulls every field that bind set, so bind must run before the fields are used and unbind once the
 * views are gone.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class NewsColumnListFragment$$ViewBinder<T extends com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // titleBar and line_top_split are declared as plain View, so the found view is stored
        // directly without castView.
        view = finder.findRequiredView(source, R.id.title_bar_layout, "field 'titleBar'");
        target.titleBar = view;
        view = finder.findRequiredView(source, R.id.tv_living_title, "field 'titleName'");
        target.titleName = finder.castView(view, R.id.tv_living_title, "field 'titleName'");
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.fl_third_center_container, "field 'thirdContainer'");
        target.thirdContainer = finder.castView(view, R.id.fl_third_center_container, "field 'thirdContainer'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
        view = finder.findRequiredView(source, R.id.third_column_bg, "field 'thirdColummBg'");
        target.thirdColummBg = finder.castView(view, R.id.third_column_bg, "field 'thirdColummBg'");
        view = finder.findRequiredView(source, R.id.news_third_column, "field 'thirdColumnView'");
        target.thirdColumnView = finder.castView(view, R.id.news_third_column, "field 'thirdColumnView'");
        view = finder.findRequiredView(source, R.id.main_news, "field 'layout_bg'");
        target.layout_bg = finder.castView(view, R.id.main_news, "field 'layout_bg'");
        view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        view = finder.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
        target.layout_error = finder.castView(view, R.id.layout_error, "field 'layout_error'");
        // The description names both the field and the method because this one lookup serves both
        // bindings; a missing view fails for either reason.
        view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh' and method 'onViewClicked'");
        target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
        // DebouncingOnClickListener ignores further clicks until it has re-enabled itself on the
        // main thread, so a fast double tap on refresh runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.image_eorror_nodata, "field 'image_eorror_nodata'");
        target.image_eorror_nodata = finder.castView(view, R.id.image_eorror_nodata, "field 'image_eorror_nodata'");
        view = finder.findRequiredView(source, R.id.layout_list_content, "field 'layout_list_content'");
        target.layout_list_content = finder.castView(view, R.id.layout_list_content, "field 'layout_list_content'");
        view = finder.findRequiredView(source, R.id.layout_video_tool_bar, "field 'tool_bar_layout'");
        target.tool_bar_layout = finder.castView(view, R.id.layout_video_tool_bar, "field 'tool_bar_layout'");
        view = finder.findRequiredView(source, R.id.video_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.video_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.line_top_split, "field 'line_top_split'");
        target.line_top_split = view;
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
        target.titleName = null;
        target.newsListFragment = null;
        target.thirdContainer = null;
        target.proNewslist = null;
        target.addBtn = null;
        target.thirdColummBg = null;
        target.thirdColumnView = null;
        target.layout_bg = null;
        target.home_toolbar_layout = null;
        target.layout_error = null;
        target.btn_refresh = null;
        target.image_eorror_nodata = null;
        target.layout_list_content = null;
        target.tool_bar_layout = null;
        target.titleView = null;
        target.line_top_split = null;
    }
}
