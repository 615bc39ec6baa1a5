package com.telvizo.founder.product.askgov.adapter;

import android.app.Activity;
import android.content.Context;

import com.telvizo.founder.product.askgov.bean.AskGovBean;
import com.telvizo.founder.product.askgovold.adapter.AskGovListAdapter;
import com.telvizo.founder.product.bean.Column;

import java.util.ArrayList;

/**
 * The ask-gov question list of the list screen and of the home feed's ask-gov block: the rows of
 * AskGovListAdapter (title, picture, time, "已回复" tag; a tap opens the question's detail).
 */
public class AskGovAdapter extends AskGovListAdapter {

    public AskGovAdapter(Context context, Activity activity, ArrayList<AskGovBean> items, Column column, boolean isMine) {
        super(activity, items, column);
    }

    public void setData(ArrayList<AskGovBean> items) {
        setItems(items);
    }
}
