/*
 * Lists the system notices sent to the member, loaded by MemberListPresenter and drawn by an
 * anonymous adapter.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.memberCenter.beans.SysMsgResponse.SysMsg;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.MemberListPresenter;
import com.telvizo.founder.product.util.DateUtil;

/**
 * 通知: the system notices sent to the member.
 */
public class SysMsgListFragment extends BaseListFragment {

    @Override
    protected BaseAccountPresenter createPresenter() {
        return new MemberListPresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps no list of its own and reads the inherited items list on every call,
        // so it needs no setData. A null items list gives zero rows.
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Shares the row layout of MyActivityFragment: the title line shows the notice
                    // title, the time line its creation time formatted by DateUtil.formatTimeDiff,
                    // and the flag line the notice body.
                    convertView = View.inflate(context, R.layout.adapter_item_collect, null);
                }
                // Every entry of items must be a SysMsg, or this cast throws ClassCastException.
                SysMsg msg = (SysMsg) items.get(position);
                ((TextView) convertView.findViewById(R.id.collect_adapter_item_title)).setText(msg.title);
                ((TextView) convertView.findViewById(R.id.collect_adapter_time)).setText(DateUtil.formatTimeDiff(msg.created));
                ((TextView) convertView.findViewById(R.id.collect_adapter_flag)).setText(msg.content);
                return convertView;
            }
        };
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "暂时无通知";
    }
}
