/*
 * Shows a leader's résumé as HTML in one TextView and keeps it current: the text first comes from
 * the fragment arguments, and every PSEventBean received on the main thread replaces it. The
 * fragment is on the default EventBus from onCreate to onDestroy, so an event can arrive before
 * the view exists; the text is then only stored, and it is drawn once initViewsAndEvents finds the
 * view.
 */
package com.telvizo.founder.product.politicalSituation.fragment;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.politicalSituation.bean.PSEventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "履历介绍" tab of a leader's page: the résumé text ("introduction" argument, HTML allowed),
 * replaced by the newer text each time the page reloads the leader (PSEventBean).
 */
public class PoliticalInfoFragment extends BaseFragment {

    /**
     * Last résumé text received, from the arguments or from an event; null is drawn as empty text.
     */
    private String introduction;
    private TextView introductionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.political_info_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        introduction = arguments.getString("introduction");
    }

    @Override
    protected void initViewsAndEvents() {
        introductionView = (TextView) getView().findViewById(R.id.ps_info_introduction);
        showIntroduction();
    }

    private void showIntroduction() {
        if (introductionView != null) {
            introductionView.setText(introduction == null ? "" : Html.fromHtml(introduction));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaderLoaded(PSEventBean event) {
        introduction = event.getDetails();
        showIntroduction();
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate, so the destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
