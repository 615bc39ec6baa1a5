/*
 * Pages a list of AddSubsCatFragment instances in a pager by attaching each fragment to the
 * FragmentManager without a container, then putting the fragment's root view into the pager's
 * container. instantiateItem returns that view as the page key, so isViewFromObject compares by
 * identity and destroyItem only detaches the view. setFragments swaps in a new list, removes
 * fragments that were dropped from it, and makes the pager rebuild every page.
 */
package com.telvizo.founder.product.subscribe.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.telvizo.founder.product.subscribe.ui.AddSubsCatFragment;

import java.util.ArrayList;
import java.util.List;

public class AddSubCatsAdapter extends PagerAdapter {

	/**
	 * Replaced by both the constructor and setFragments. currentFragment holds whichever fragment
	 * getFragment returned last.
	 */
	private List<AddSubsCatFragment> fragments = new ArrayList<>();
	private FragmentManager fragmentManager;
	private AddSubsCatFragment currentFragment;

	public AddSubCatsAdapter(FragmentManager fragmentManager, List<AddSubsCatFragment> fragments) {
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The fragment itself stays added, so a later instantiateItem sees isAdded() true and
		// reuses its existing view.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AddSubsCatFragment fragment = getFragment(position);
		if (!fragment.isAdded()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// The fragment is added by tag with no container id, so the manager never places its
			// view. executePendingTransactions runs the add at once, which lets getView below see
			// the created view.
			transaction.add(fragment, fragment.getClass().getName());
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		// Adding a view that already has a parent would throw, so a view still in the container is
		// left where it is.
		if (fragment.getView() != null && fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}
		return fragment.getView();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	// every page is rebuilt after notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public AddSubsCatFragment getFragment(int position) {
		// Positions outside the list throw IndexOutOfBoundsException.
		currentFragment = fragments.get(position);
		return currentFragment;
	}
    
	public void setFragments(List<AddSubsCatFragment> list) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (AddSubsCatFragment fragment : fragments) {
			// Only fragments that are in the old list, are added, and are absent from the new list
			// are removed. Fragments kept in both lists stay attached, and contains matches them
			// by equals.
			if (fragment.isAdded() && !list.contains(fragment)) {
				transaction.remove(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
		fragments = list;
		this.notifyDataSetChanged();
	}

}
