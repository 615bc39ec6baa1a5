/*
 * Shows a tab strip above a swipeable pager, with one page for each column passed in the "columns"
 * argument. readArguments keeps that list and onCreateView builds the two views in code.
 * initViewsAndEvents needs those views: it colours the tabs from the theme and attaches an adapter
 * that turns each column into its page through ColumnUtil, and the tab titles come from the column
 * names.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.ColumnUtil;

import java.util.ArrayList;

/**
 * A member column made of tabs (styles 301, 310, 1000001): the "columns" argument lists the tabs,
 * each a column whose style picks its page (ColumnUtil.createColumnFragment), e.g. replies to me
 * and notices, or the questions followed and asked.
 */
public class TabViewPagerFargment extends BaseFragment {

    /**
     * Starts empty, so a missing argument gives a pager with no pages instead of a null list.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    @SuppressWarnings("unchecked")
    protected void readArguments(Bundle arguments) {
        ArrayList<Column> list = (ArrayList<Column>) arguments.getSerializable("columns");
        if (list != null) {
            columns = list;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(inflater.getContext());
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(inflater.getContext());
        // FragmentPagerAdapter needs its pager to have an id, because it adds each page fragment
        // into the container with that id.
        viewPager.setId(R.id.pager);
        // Height 0 with weight 1 lets the pager take all the height the tabs leave.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void initViewsAndEvents() {
        // themeColor must be a colour string that Color.parseColor accepts; it marks the selected
        // tab's text and the indicator, while the other tabs use grey.
        int color = Color.parseColor(themeColor);
        tabLayout.setTabTextColors(Color.parseColor("#666666"), color);
        tabLayout.setSelectedTabIndicatorColor(color);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = ColumnUtil.createColumnFragment(columns.get(position), null);
                // A column whose style ColumnUtil does not handle gets a blank page, because
                // getItem must not return null.
                return fragment != null ? fragment : new Fragment();
            }

            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return columns.get(position).getColumnName();
            }
        });
        // Must come after setAdapter: it builds one tab per page from getPageTitle and keeps the
        // tabs and pages in step both ways.
        tabLayout.setupWithViewPager(viewPager);
    }
}
