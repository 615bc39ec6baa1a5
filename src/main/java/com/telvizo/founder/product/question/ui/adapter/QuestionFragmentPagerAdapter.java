/*
 * Pages a fixed list of fragments, adding each one to the fragment manager the first time it is
 * shown and giving its root view to the ViewPager as the page object. instantiateItem attaches
 * that view to the container only when it has no parent. destroyItem just detaches the view and
 * leaves the fragment added, so it can be reused. Titles come from a parallel list by position,
 * and every page uses the same icon.
 */
package com.telvizo.founder.product.question.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;

/**
 * @描述：说客Fragment适配器
 */
public class QuestionFragmentPagerAdapter extends PagerAdapter implements
        NiceTabLayout.PageIconProvider {

    /**
     * Both lists are read by the same position, so titles needs at least as many entries as
     * fragments.
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    private FragmentManager fragmentManager;

    private Fragment currentFragment;

    public QuestionFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = getFragment(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The tag is the fragment's class name, so two pages of the same fragment class share
            // one tag.
            ft.add(fragment, fragment.getClass().getName());
            ft.commitAllowingStateLoss();
            // Runs the add at once, so the fragment's view can be read right below instead of
            // after the transaction runs later.
            fragmentManager.executePendingTransactions();
        }

        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        // The fragment's view is the page object, and isViewFromObject compares against it by
        // identity.
        return fragment.getView();

    }

    public Fragment getFragment(int position) {
        // Also records the requested fragment in currentFragment as a side effect.
        currentFragment = fragments.get(position);

        return currentFragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getPageIconResId(int position) {
        return R.drawable.icon;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every page as removed on
     * notifyDataSetChanged, so all pages are destroyed and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        // 这个方法用来告诉ViewPager数据发生了变化的
        return POSITION_NONE;
    }
}
