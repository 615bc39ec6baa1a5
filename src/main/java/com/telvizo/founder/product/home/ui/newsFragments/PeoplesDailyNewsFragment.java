package com.telvizo.founder.product.home.ui.newsFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dm.mdstream.ui.MdStreamFragment;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;

/**
 * The People's Daily column (style 341): the news stream page of the People's Daily SDK, which
 * SplashActivity sets up (MdStream); the SDK opens its articles in PeoplesDailyDetailActivity.
 */
public class PeoplesDailyNewsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.container);
        return frame;
    }

    @Override
    protected void initViewsAndEvents() {
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, new MdStreamFragment()).commit();
        }
    }
}
