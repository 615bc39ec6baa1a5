/*
 * Pages fragments by their views instead of by fragment objects. instantiateItem adds each
 * fragment to the FragmentManager without a container and runs the transaction at once so its view
 * exists. It then attaches that view to the pager and returns it as the page key. destroyItem only
 * detaches the view, so the fragment stays added and is reattached later. getItemPosition always
 * answers POSITION_NONE, so setData's notifyDataSetChanged rebuilds every page.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends PagerAdapter implements NiceTabLayout.PageIconProvider {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    public NewsFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, ArrayList<String> tabTitle) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = tabTitle;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the fragment stays added. Errors are printed instead of
        // thrown.
        try {
            if (container != null && object != null) {
                container.removeView((View) object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // executePendingTransactions runs the add at once, so the fragment's view can exist before
        // the check below. Without it, the first call could return null.
        Fragment fragment = getFragment(position);
        //如果要显示的Fragment还未添加
        if (!fragment.isAdded()) {
            //开启一个事物
            FragmentTransaction ft = fragmentManager.beginTransaction();
            //添加fragment
            ft.add(fragment, fragment.getClass().getName());
            //提交事物
            ft.commitAllowingStateLoss();
            //强制执行了这个等待中的事物
            fragmentManager.executePendingTransactions();
        }
        //如果Fragment的view不为空且parent为空
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            //将Fragment的view添加进容器
            container.addView(fragment.getView());
        }
        // Returns the fragment's view, or null if none was created; isViewFromObject compares
        // pages against this value.
        return fragment.getView();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    //根据position获取对应的Fragment
    public Fragment getFragment(int position) {
        // Records the fragment last asked for by position.
        currentFragment = fragments.get(position);
        return fragments.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //替换数据并刷新
    public void setData(List<Fragment> fragments, List<String> titles) {
        // The lists are stored, not copied. titles needs at least as many entries as fragments,
        // because getPageTitle indexes it by the same position.
        this.fragments = fragments;
        this.titles = titles;
        this.notifyDataSetChanged();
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
        // Every page reports the same icon resource.
        return R.drawable.icon;
    }
}
