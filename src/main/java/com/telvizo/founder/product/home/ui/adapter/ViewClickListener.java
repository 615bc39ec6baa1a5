/*
 * Click listener that captures a text view, a map, a position and an extra string when created,
 * and on click passes them to doNext, with null as the second argument.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

class ViewClickListener implements View.OnClickListener {

    final NewsListAdapter3 adapter;
    final TextView textView;
    final HashMap map;
    final int position;
    final String extra;

    ViewClickListener(NewsListAdapter3 adapter, TextView textView, HashMap map, int position, String extra) {
        this.adapter = adapter;
        this.textView = textView;
        this.map = map;
        this.position = position;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        adapter.doNext(textView, null, map, position, extra);
    }
}
