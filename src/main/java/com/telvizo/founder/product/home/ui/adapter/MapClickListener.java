/*
 * Click listener that, when clicked, passes its stored map and the adapter's current pendingLabel
 * (read at click time) to dealItem.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;

import java.util.HashMap;

class MapClickListener implements View.OnClickListener {

    final NewsListAdapter3 adapter;
    final HashMap map;

    MapClickListener(NewsListAdapter3 adapter, HashMap map) {
        this.adapter = adapter;
        this.map = map;
    }

    @Override
    public void onClick(View view) {
        adapter.dealItem(map, adapter.pendingLabel);
    }
}
