/*
 * Lists by name the child columns of the id passed in "theParentColumnId". On a tap it stores and
 * broadcasts the chosen column, then closes. initView sets up an empty string adapter. initData
 * fetches the children, keeps the Column objects in cities and puts their names into the adapter
 * in the same order, so a row position maps straight back to a Column. chooseCity writes the
 * position to preferences and the Column to the cache, keyed by site id. It then posts the Column
 * as a sticky event, so subscribers that register later still receive it.
 */
package com.telvizo.founder.product.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.data.AppRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Choosing the city of the local column: the sub-columns of "theParentColumnId" are the cities.
 * The chosen one is kept (prefs "readerMsg" and the cache "right_column_siteID_") and posted as a
 * sticky GlobalState.ColumnHolder, so the channel pager puts it in place of the local column.
 */
public class SwitchLocationActivity extends BaseActivity {

    private int parentColumnId;
    /**
     * Parallel to the adapter's names: entry i is the Column whose name is shown in row i.
     */
    private final ArrayList<Column> cities = new ArrayList<Column>();
    private ArrayAdapter<String> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_location;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.switch_location);
    }

    @Override
    protected void readArguments(Bundle extras) {
        // getInt returns 0 when the key is missing, and 0 is then sent as the parent id.
        parentColumnId = extras.getInt("theParentColumnId");
    }

    @Override
    protected void initView() {
        ListView listView = (ListView) findViewById(R.id.listview);
        // Starts with an empty list so the screen can show before the names arrive.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseCity(position);
            }
        });
    }

    @Override
    protected void initData() {
        AppRepository.getInstance().loadColumns(ReaderApplication.siteId + "", parentColumnId + "", "0",
                new ApiListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        ColumnsResponse response = JsonParser.fromJson(data, ColumnsResponse.class);
                        // A failed parse or a missing column list keeps the previous rows. On
                        // success, cities and the adapter are rebuilt together from the same loop,
                        // so their order matches.
                        if (response != null && response.columns != null) {
                            cities.clear();
                            cities.addAll(response.columns);
                            adapter.clear();
                            for (Column city : cities) {
                                adapter.add(city.getColumnName());
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }

    private void chooseCity(int position) {
        Column city = cities.get(position);
        // The same row index is written under both keys; choosing the third city stores 2 in each.
        getSharedPreferences("readerMsg", Context.MODE_PRIVATE).edit()
                .putInt("citySelectedPos", position).putInt("rightCitySelectedPos", position).apply();
        // The key carries the site id, so each site keeps its own chosen city.
        cache.put("right_column_siteID_" + ReaderApplication.siteId, city);
        // Because the event is sticky, a subscriber that registers after this activity has closed
        // still gets the latest chosen city.
        EventBus.getDefault().postSticky(new GlobalState.ColumnHolder(city));
        finish();
    }
}
