/*
 * Adapts Column beans for the member center by overriding two ColumnItemAdapter hooks: the row
 * layout, and icon loading through Glide from each column's phone icon URL.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.ui.adapter.ColumnItemAdapter;

import java.util.List;

/**
 * 栏目的adapter
 */

public class MemberColumnAdapter extends ColumnItemAdapter {
    /**
     * The two-argument form fixes the home flag to true; subclasses such as LeftColumnAdapter use
     * the three-argument form to choose it.
     */
    public MemberColumnAdapter(Context context, List<Column> data) {
        super(context, data, true);
    }

    public MemberColumnAdapter(Context context, List<Column> data, boolean isHome) {
        super(context, data, isHome);
    }

    @Override
    protected void loadIcon(ImageView icon, Column column, boolean isNight) {
        String phoneIcon = column.getPhoneIcon();
        // A blank phone icon skips the load and leaves the ImageView as it is; otherwise the image
        // is center-cropped and requested at immediate priority.
        if (!StringUtils.isBlank(phoneIcon)) {
            Glide.with(context)
                    .load(phoneIcon)
                    .centerCrop()
                    .priority(Priority.IMMEDIATE)
                    .into(icon);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.member_column_list_item_membercenter;
    }
}
