/*
 * Column adapter that keeps the member-center icon loading but uses the left-hand item layout and
 * passes false as the home flag.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.content.Context;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;

import java.util.List;

public class LeftColumnAdapter extends MemberColumnAdapter {

    public LeftColumnAdapter(Context context, List<Column> data) {
        super(context, data, false);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.member_column_list_item_left;
    }

}
