/*
 * Finds three views by id in source and stores them in the fragment's annotated fields: the news
 * list, the progress bar and the add button. findRequiredView throws when a view with that id is
 * missing, so the layout must contain all three. unbind sets the same fields back to null so the
 * fragment stops holding views it no longer shows.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MyListFragment$$ViewBinder<T extends MyListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.newslist_fragment, "field 'newsListFragment'");
        target.newsListFragment = finder.castView(view, R.id.newslist_fragment, "field 'newsListFragment'");
        view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
        target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'");
        target.addBtn = finder.castView(view, R.id.add_btn, "field 'addBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind filled, in the same order.
        target.newsListFragment = null;
        target.proNewslist = null;
        target.addBtn = null;
    }
}
