/*
 * Shows the sub-columns of the column passed in the arguments as a two-column grid, and opens the
 * tapped one. The arguments are read first, the grid is built in onCreateView, then
 * initViewsAndEvents binds the adapter to the columns list and sets the click handler. loadData
 * asks AppRepository for the children of the column. The success callback refills the columns list
 * in place and notifies the adapter, and the click handler reads the tapped entry from that list
 * by position.
 */
package com.telvizo.founder.product.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.ui.adapter.ServicesortsAdapter;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.ReaderApplication;

import java.util.ArrayList;

/**
 * The service categories tab (style 104): the column's sub-columns in a grid of two, each its
 * picture and name; a tap opens the category.
 */
public class HomeServiceSortsFragment extends BaseFragment {

    private Column column;
    private GridView gridView;
    private ServicesortsAdapter adapter;
    /**
     * The list object stays the same for the fragment's life. Loads change only its contents, and
     * taps index into it.
     */
    private final ArrayList<Column> columns = new ArrayList<Column>();

    @Override
    protected void readArguments(Bundle arguments) {
        // This is null when no "column" argument is given, and loadData then requests nothing.
        column = (Column) arguments.getSerializable("column");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(2);
        return gridView;
    }

    @Override
    protected void initViewsAndEvents() {
        adapter = new ServicesortsAdapter(readApp, context, columns);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the columns list directly. With two cells per row, the first
                // cell of the second row is position 2.
                ColumnUtil.openColumn(context, columns.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        // Without a column there is no id to ask for, so the grid stays empty.
        if (column == null) {
            return;
        }
        // Both ids go over as strings, built by string concatenation.
        AppRepository.getInstance().loadColumns(ReaderApplication.siteId + "", column.getColumnId() + "", "0",
                new ApiListener<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        ColumnsResponse response = JsonParser.fromJson(data, ColumnsResponse.class);
                        // If the response fails to parse, has no columns, or arrives before the
                        // adapter exists, the current list is left as it is. An empty columns list
                        // still clears the grid, because the list is cleared and nothing is added.
                        if (response != null && response.columns != null && adapter != null) {
                            columns.clear();
                            columns.addAll(response.columns);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Errors are ignored, so a failed load leaves whatever the grid already
                    // showed.
                    @Override
                    public void onError(String error) {
                    }
                });
    }
}
