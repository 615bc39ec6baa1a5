/*
 * Shows a static list: the layout's ListViewOfNews receives a TelevisionListAdapter built from the
 * activity alone. No data is read from the arguments or loaded, and every loading and error
 * callback does nothing. Refresh and load-more are switched off, so the adapter's own contents are
 * all the list ever shows.
 */
package com.telvizo.founder.product.tvOrbroadcast.ui;

import android.os.Bundle;

import butterknife.Bind;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.NewsListBaseFragment;
import com.telvizo.founder.product.tvOrbroadcast.adapter.TelevisionListAdapter;
import com.telvizo.founder.product.widget.ListViewOfNews;

public class TelevisionListFragment extends NewsListBaseFragment {

    @Bind(R.id.listview_television)
    ListViewOfNews listView;

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The adapter receives only the activity; no list data or presenter is passed in.
        listView.setAdapter(new TelevisionListAdapter(getActivity()));
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    protected void readArguments(Bundle bunlde) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_television;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh stays off because this fragment has no loader to run.
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }
}
