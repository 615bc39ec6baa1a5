/*
 * Builds a two-page ViewPager whose page count and tab titles come from TABS, each page a new
 * TopicFragment given its page index as the "TOPIC_TYPE" argument. The TabLayout is coloured with
 * the theme colour and bound to the pager, so the tabs take their titles from the adapter and
 * selection stays in step with the pages.
 */
package com.telvizo.founder.product.newsdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.newsdetail.fragments.TopicFragment;

/**
 * 话题 (the member centre's topics entry): the user's own posts to topics and the topics the user
 * follows, one tab each (TopicFragment with TOPIC_TYPE 0 and 1).
 */
public class TopicActivity extends BaseActivity {

    /**
     * The order fixes each page's TOPIC_TYPE: index 0 gets type 0 and index 1 gets type 1, so
     * reordering the entries swaps which list each tab shows.
     */
    private static final String[] TABS = {"我的话题", "关注话题"};

    @Override
    protected int getLayoutId() {
        return R.layout.topic_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "话题";
    }

    @Override
    protected void initView() {
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_topic);
        // FragmentPagerAdapter keeps the fragments it made in the fragment manager, so getItem
        // normally runs once per position and later visits reuse that fragment.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                TopicFragment fragment = new TopicFragment();
                Bundle args = new Bundle();
                args.putInt("TOPIC_TYPE", position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_topic);
        // themeColor comes from BaseActivity, and Color.parseColor throws IllegalArgumentException
        // if it is not a parsable colour string; unselected tab text is grey and the selected tab
        // uses the theme colour.
        tabs.setSelectedTabIndicatorColor(Color.parseColor(themeColor));
        tabs.setTabTextColors(Color.parseColor("#666666"), Color.parseColor(themeColor));
        // This comes after setAdapter because setupWithViewPager builds the tabs from the
        // adapter's getPageTitle.
        tabs.setupWithViewPager(pager);
    }
}
