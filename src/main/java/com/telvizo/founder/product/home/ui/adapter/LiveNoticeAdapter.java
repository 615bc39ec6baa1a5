/*
 * Shows live notices as rows with a title, a formatted start time and a label taken from the
 * notice type. Rows are recycled through a ButterKnife-bound holder kept in each view's tag.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.bean.LiveNotivceModel;
import com.telvizo.founder.product.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeAdapter extends BaseAdapter {
    Context context;
    private List<LiveNotivceModel> items = new ArrayList<>();
    private LayoutInflater inflater;

    public LiveNoticeAdapter(Context context, List<LiveNotivceModel> items) {
        this.context = context;
        // The constructor argument replaces the empty default list, so passing null makes getCount
        // throw.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
        ViewHolder viewHolder;
        // A view is reused only if it already carries a holder in its tag; anything else is
        // inflated fresh and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.adapter_live_notice_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        LiveNotivceModel item =
                items.get(position);
        viewHolder.mTitle.setText(item.getTitle());

        // The start time is shown year first, down to the minute, in 24-hour form.
        viewHolder.mTime.setText(DateUtil.format(item.getStartTime(), "yyyy-MM-dd HH:mm"));

        // The default also covers unknown types. For example, type 0 or type 7 shows "图文直播", and
        // types 1, 2 and 3 all show "视频直播".
        String status = "图文直播";
        switch (item.getType()) {
            case 0:
                status = "图文直播";
                break;
            case 1:
                status = "视频直播";
                break;
            case 2:
                status = "视频直播";
                break;
            case 3:
                status = "视频直播";
                break;
        }
        viewHolder.mStatus.setText(status);


        return convertView;
    }

    public class ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.status)
        TextView mStatus;
        @Bind(R.id.time)
        TextView mTime;

        ViewHolder(View view) {
            // Fills mTitle, mStatus and mTime through the generated
            // LiveNoticeAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this, view);
        }
    }

}
