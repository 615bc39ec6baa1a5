/*
 * loadData asks ServiceColumnPresenter for the groups under the column. showColumns rebuilds the
 * page with a title and an empty four-column grid for each group. It keeps each grid's item list
 * and adapter keyed by group id. The presenter then fills each grid through showColumnsAt with
 * that group's id, which changes the list in place and redraws its adapter. The page is built in
 * code as a vertical list inside a NestedScrollView.
 */
package com.telvizo.founder.product.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.callback.ColumnDataView;
import com.telvizo.founder.product.home.presenter.ServiceColumnPresenter;
import com.telvizo.founder.product.home.ui.adapter.HomeServiceAdapter;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The services tab (style 103): the column's sub-columns are the service groups, each shown as
 * its name over a grid of its own sub-columns (ServiceColumnPresenter); a tap on a name or a
 * service opens that column.
 */
public class HomeServiceFragment extends BaseFragment implements ColumnDataView {

    private Column column;
    private ServiceColumnPresenter presenter;
    private LinearLayout groupsLayout;
    /** The grid of each group, by the group's column id. */
    private HashMap<Integer, List<Column>> groupItems = new HashMap<Integer, List<Column>>();
    /**
     * Uses the same keys as groupItems; showColumnsAt reads both maps for one group id.
     */
    private HashMap<Integer, HomeServiceAdapter> groupAdapters = new HashMap<Integer, HomeServiceAdapter>();

    @Override
    protected void readArguments(Bundle arguments) {
        column = (Column) arguments.getSerializable("column");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout file is used; groups are added to groupsLayout as title and grid pairs.
        NestedScrollView scrollView = new NestedScrollView(inflater.getContext());
        groupsLayout = new LinearLayout(inflater.getContext());
        groupsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(groupsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    protected void initPresenter() {
        presenter = new ServiceColumnPresenter(this);
    }

    @Override
    protected void loadData() {
        // Without a column nothing loads, and the page stays empty.
        if (column != null) {
            presenter.loadServiceColumns(column.getColumnId());
        }
    }

    @Override
    public void showColumns(ArrayList<Column> columnList) {
        // A result that arrives before the view exists is dropped.
        if (groupsLayout == null) {
            return;
        }
        // Each call starts over, so grids and ids from an earlier result no longer receive
        // showColumnsAt updates.
        groupsLayout.removeAllViews();
        groupItems.clear();
        groupAdapters.clear();
        // 12 dp in pixels: at density 2 that is 24 px, with 12 px under each title.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (final Column group : columnList) {
            TextView title = new TextView(context);
            title.setText(group.getColumnName());
            title.setTextColor(Color.parseColor(themeColor));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(padding, padding, padding, padding / 2);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColumnUtil.openColumn(context, group);
                }
            });
            groupsLayout.addView(title);

            // The adapter holds this same list, so showColumnsAt can fill it in place without
            // building a new adapter.
            final List<Column> items = new ArrayList<Column>();
            HomeServiceAdapter adapter = new HomeServiceAdapter(context, items, false);
            adapter.setOnItemClickListener(new HomeServiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions outside the current items are ignored.
                    if (position >= 0 && position < items.size()) {
                        ColumnUtil.openColumn(context, items.get(position));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    // Long presses are not consumed.
                    return false;
                }
            });
            RecyclerView grid = new RecyclerView(context);
            // The grid does not scroll on its own; it takes its content height and the outer
            // scroll view moves the page, so 6 services show as 2 rows of 4.
            grid.setNestedScrollingEnabled(false);
            grid.setLayoutManager(new GridLayoutManager(context, 4));
            grid.setAdapter(adapter);
            groupsLayout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Keyed by group id: if two groups share an id, the later group's grid replaces the
            // earlier one in both maps.
            groupItems.put(group.getColumnId(), items);
            groupAdapters.put(group.getColumnId(), adapter);
        }
    }

    @Override
    public void showColumnsAt(int groupId, ArrayList<Column> columnList) {
        // An id with no grid from the last showColumns is ignored.
        List<Column> items = groupItems.get(groupId);
        if (items != null) {
            items.clear();
            items.addAll(columnList);
            groupAdapters.get(groupId).notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String msg) {
        // Only a non-empty message is shown, and only while a context is held.
        if (context != null && msg != null && msg.length() > 0) {
            ToastUtil.showShortToast(context, msg);
        }
    }

    @Override
    public void onDestroy() {
        // presenter is null if initPresenter never ran.
        if (presenter != null) {
            presenter.cancelRequests();
        }
        super.onDestroy();
    }
}
