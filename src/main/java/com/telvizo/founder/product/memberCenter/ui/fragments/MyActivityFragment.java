/*
 * Shows the campaigns the member signed up for and opens a campaign's detail screen on tap. The
 * fragment only supplies what BaseListFragment asks for: MyActivitiesPresenter as the loader,
 * ActivityAdapter2 as the row builder, and the empty-state icon and text. The adapter gets its
 * rows through setData, which redraws the list; each row shows the title, the campaign's date
 * range and the sign-up date from MyActivityBean.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.campaign.bean.ActivityBean;
import com.telvizo.founder.product.campaign.ui.NewsActivityDetailActivity;
import com.telvizo.founder.product.memberCenter.beans.MyActivityBeanResponse.MyActivityBean;
import com.telvizo.founder.product.memberCenter.presenter.BaseAccountPresenter;
import com.telvizo.founder.product.memberCenter.presenter.MyActivitiesPresenter;
import com.telvizo.founder.product.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动: the campaigns the member signed up for; a tap opens the campaign.
 */
public class MyActivityFragment extends BaseListFragment {

    @Override
    protected BaseAccountPresenter createPresenter() {
        return new MyActivitiesPresenter(context, this, readApp);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ActivityAdapter2(context);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_follow;
    }

    @Override
    public String getEmptyText() {
        return "暂时无活动内容";
    }

    /**
     * Row adapter over MyActivityBean with a list of its own, so no rows appear until setData is
     * called.
     */
    public class ActivityAdapter2 extends BaseAdapter {
        private final Context context;
        private List<MyActivityBean> data = new ArrayList<>();

        public ActivityAdapter2(Context context) {
            this.context = context;
        }

        /**
         * Stores the caller's list itself, not a copy, and redraws. A null list shows zero rows
         * because getCount checks for null, but getItem and getView do not.
         */
        public void setData(List data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_item_collect, null);
            }
            final MyActivityBean item = data.get(position);
            ((TextView) convertView.findViewById(R.id.collect_adapter_item_title)).setText(item.title);
            // The range depends on the start time. With start and end set the text is "start -
            // end", and with only a start it is the start alone. With no start it is empty even
            // when an end exists, because the end part sits inside the else branch.
            String time = TextUtils.isEmpty(item.startTime) ? "" : DateUtil.formatDate(item.startTime)
                    + (TextUtils.isEmpty(item.endTime) ? "" : " - " + DateUtil.formatDate(item.endTime));
            ((TextView) convertView.findViewById(R.id.collect_adapter_time)).setText(time);
            ((TextView) convertView.findViewById(R.id.collect_adapter_flag)).setText(
                    TextUtils.isEmpty(item.created) ? "" : "报名于 " + DateUtil.formatDate(item.created));
            // The listener is set again on every bind, since a recycled row would otherwise still
            // open the campaign it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the title and fileId are filled in. The detail screen gets the bean
                    // under "data" and the same id again under "theNewsID".
                    ActivityBean activityBean = new ActivityBean();
                    activityBean.setTitle(item.title);
                    activityBean.setFileId(item.fileId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", activityBean);
                    bundle.putInt("theNewsID", item.fileId);
                    Intent intent = new Intent(context, NewsActivityDetailActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
