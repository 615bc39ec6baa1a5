/*
 * Lists the member's questions to the government offices, loaded by AskGovListPresenter and drawn
 * by AskGovListAdapter.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.widget.BaseAdapter;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgovold.adapter.AskGovListAdapter;
import com.telvizo.founder.product.memberCenter.presenter.AskGovListPresenter;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;

/**
 * 我的问政: the questions the member put to the government offices; a tap opens the answer.
 */
public class MyAskGovFragment extends BaseListFragment {

    @Override
    protected BaseAccountPresenter createPresenter() {
        return new AskGovListPresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Unlike the other lists here, this adapter is built from the inherited activity, items
        // and column rather than from a context alone.
        return new AskGovListAdapter(activity, items, column);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    public String getEmptyText() {
        return "暂时无问政内容";
    }
}
