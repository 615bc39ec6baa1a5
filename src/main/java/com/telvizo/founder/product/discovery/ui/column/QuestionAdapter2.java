package com.telvizo.founder.product.discovery.ui.column;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The 问答 tab of a discovery column page. The page loads no questions for a column, so the tab
 * shows an empty list.
 */
public class QuestionAdapter2 extends BaseAdapter {

    private Context context;

    public QuestionAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }
}
