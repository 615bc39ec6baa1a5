/*
 * Builds the leader screen of a column from presenter calls whose answers come back through the
 * PoliticalListView callbacks. loadData asks for the column and the groups at once; the column
 * answer starts the header articles, and the groups answer builds one tab per group and selects
 * the first. Selecting a group resets paging and loads page 0, and reaching the list's end asks
 * for the next page. groupId, page, hasMore and loadingMore are shared by the scroll listener,
 * selectGroup and the leader callbacks, and they decide when a next page may be asked for and
 * whether its answer is kept.
 */
package com.telvizo.founder.product.politicalSituation.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.politicalSituation.adapter.PSListAdapter;
import com.telvizo.founder.product.politicalSituation.bean.PSGroupBean;
import com.telvizo.founder.product.politicalSituation.bean.PSLeaderInfoBean;
import com.telvizo.founder.product.politicalSituation.presenter.PoliticalListPresenter;
import com.telvizo.founder.product.politicalSituation.view.PoliticalListView;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The political-situation column (style 108): the column's top articles as a header, a row of
 * leader groups (getCats code LEADER) and the leaders of the chosen group, page by page as the
 * list reaches its end. A leader opens his page (PSListAdapter).
 */
public class PoliticalSituationNewFragment extends BaseFragment implements PoliticalListView {

    private Column column;
    private PoliticalListPresenter presenter;
    private PSListAdapter adapter;
    private final List<PSLeaderInfoBean> leaders = new ArrayList<>();
    /**
     * headerData holds only the first topCount header articles, while headerExtras holds the whole
     * header list.
     */
    private final ArrayList<HashMap<String, String>> headerData = new ArrayList<>();
    private final ArrayList<HashMap<String, String>> headerExtras = new ArrayList<>();
    private List<PSGroupBean> groups;
    private LinearLayout groupTabs;
    private RecyclerView leaderList;
    private View progress;
    /**
     * Category id of the selected group, or 0 when no group is selected.
     */
    private int groupId;
    /**
     * Last page whose leaders were added; the first page is 0.
     */
    private int page;
    private boolean hasMore;
    private boolean loadingMore;

    @Override
    protected int getLayoutId() {
        return R.layout.political_situation_new_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        column = (Column) arguments.getSerializable("column");
    }

    @Override
    protected void initViewsAndEvents() {
        View root = getView();
        groupTabs = (LinearLayout) root.findViewById(R.id.ps_group_tabs);
        progress = root.findViewById(R.id.ps_progress);
        leaderList = (RecyclerView) root.findViewById(R.id.ps_leader_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        leaderList.setLayoutManager(layoutManager);
        adapter = new PSListAdapter(context, leaders, column, headerExtras, headerData, 0,
                column.getColumnName(), column.getColumnId());
        leaderList.setAdapter(adapter);
        leaderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only while scrolling down with the last item visible, more pages possible
                // and no request open. For example, with 21 items the request goes out once
                // position 20 is the last one visible. loadingMore is set before the call so that
                // the following scroll events do not ask for the same page again.
                if (hasMore && !loadingMore && dy > 0
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadingMore = true;
                    presenter.loadMoreLeaders(groupId, page + 1);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new PoliticalListPresenter(context, readApp, column, this);
    }

    @Override
    protected void loadData() {
        presenter.loadColumn(column.getColumnId());
        presenter.loadCategories();
    }

    @Override
    public void onColumnLoaded(Column result) {
        // A null answer keeps the column from the arguments.
        if (result != null) {
            column = result;
            adapter.setColumn(result);
        }
        // The header shows the column's first topCount articles.
        presenter.start();
    }

    @Override
    public void onNewsListLoaded(ArrayList<HashMap<String, String>> result) {
        // Both lists are cleared first so that a reload replaces the header; a null answer leaves
        // them empty. Example: topCount 3 with 10 articles gives headerData 3 and headerExtras 10,
        // and 2 articles put 2 in each.
        headerExtras.clear();
        headerData.clear();
        if (result != null) {
            headerExtras.addAll(result);
            headerData.addAll(result.subList(0, Math.min(column.getTopCount(), result.size())));
        }
        adapter.setHeaderData(headerExtras, headerData);
    }

    @Override
    public void onCategoriesLoaded(List<PSGroupBean> result) {
        groups = result;
        // Cleared so that a repeated answer does not add a second row of tabs.
        groupTabs.removeAllViews();
        if (groups == null || groups.isEmpty()) {
            // With no groups, the list falls back to the unfiltered one with groupId 0.
            selectGroup(-1);
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(groups.get(i).getCatName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            int padding = DensityUtils.dip2px(context, 12);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectGroup(index);
                }
            });
            groupTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectGroup(0);
    }

    /** Loads the first page of a group's leaders; -1 (no groups) lists all leaders. */
    private void selectGroup(int index) {
        // Index -1 never reads groups, which may be null in that case.
        groupId = index < 0 ? 0 : groups.get(index).getCatID();
        // The chosen tab takes the theme colour and the rest are grey; with -1, every tab is grey.
        for (int i = 0; i < groupTabs.getChildCount(); i++) {
            ((TextView) groupTabs.getChildAt(i)).setTextColor(i == index
                    ? Color.parseColor(themeColor) : Color.parseColor("#333333"));
        }
        page = 0;
        // hasMore false stops the scroll listener until the first page arrives, and loadingMore
        // false makes onMoreLeadersLoaded drop a next page still on its way for the previous
        // group.
        hasMore = false;
        loadingMore = false;
        presenter.loadLeaderList(groupId, 0);
    }

    @Override
    public void onLeadersLoaded(List<PSLeaderInfoBean> result) {
        leaders.clear();
        if (result != null) {
            leaders.addAll(result);
        }
        // An empty first page means no next page is asked for; page stays 0.
        hasMore = !leaders.isEmpty();
        adapter.setLeaders(leaders);
    }

    @Override
    public void onMoreLeadersLoaded(List<PSLeaderInfoBean> result) {
        // Drops an answer that is no longer awaited, such as a page asked for before the group
        // changed.
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        // An empty or null page ends paging for this group until a group is selected again.
        if (result == null || result.isEmpty()) {
            hasMore = false;
            return;
        }
        // page counts only the pages that arrived: after page 0 and two more, page is 2 and the
        // next request asks for 3.
        page++;
        leaders.addAll(result);
        adapter.setLeaders(leaders);
    }

    @Override
    public void showCategoryError(String result) {
        ToastUtil.showShortToast(context, "获取分类失败");
        // Without groups, the screen still lists leaders, unfiltered.
        selectGroup(-1);
    }

    @Override
    public void showError(String result) {
        // Frees the scroll listener so that the next scroll can ask for the same page again;
        // hasMore is left as it was.
        loadingMore = false;
        ToastUtil.showShortToast(context, getString(R.string.network_error));
    }

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }
}
