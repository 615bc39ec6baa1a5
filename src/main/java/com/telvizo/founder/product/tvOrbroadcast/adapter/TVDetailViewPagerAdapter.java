/*
 * Supplies ViewPager pages from a caller-owned list of fragments: the page count is the list size
 * and page n is fragments.get(n).
 */
package com.telvizo.founder.product.tvOrbroadcast.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/*
*
*
* 视频/广播详情Adapter
*
*
* */

public class TVDetailViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TVDetailViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..size-1 throw IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
