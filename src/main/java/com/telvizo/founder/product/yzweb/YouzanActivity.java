/*
 * Hosts one YouzanFragment, passing the launching intent's extras as its arguments, and routes
 * back presses and activity results to fragments. Back is offered to the fragment first. Activity
 * results go to every top-level fragment and, recursively, to their child fragments, so a request
 * started through the activity, such as the login request in YouzanFragment, still reaches the
 * fragment that made it.
 */
package com.telvizo.founder.product.yzweb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.util.LogUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Youzan 宿主 Activity
 */
public class YouzanActivity extends AppCompatActivity {

    private YouzanFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yz_placeholder);

        fragment = new YouzanFragment();
        // The extras must carry the "url" string that YouzanFragment reads in onViewCreated.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.placeholder, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // handleBackPressed returns true when the fragment consumed the press, for example by
        // moving back in the page history; only otherwise does the activity close.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("robin_BaseActivity onActivityResult");
        FragmentManager fm = getSupportFragmentManager();
        // The fragment list may hold null entries; those are logged with the request code in hex
        // instead of receiving the result.
        for (int i = 0; i < fm.getFragments().size(); i++) {
            Fragment fragment = fm.getFragments().get(i);
            if(null == fragment){
                LogUtil.error(Integer.toHexString(requestCode));
            }else{
                dispatchResult(fragment, requestCode, resultCode, data);
            }

        }
    }

    /**
     * Depth-first: the fragment gets the result before its children, and null children are
     * skipped.
     */
    private void dispatchResult( Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List list = fragment.getChildFragmentManager().getFragments();
        if (list != null) {
            Iterator ite = list.iterator();
            while (ite.hasNext()) {
                Fragment f = (Fragment) ite.next();
                if (null != f) {
                    dispatchResult(f, requestCode, resultCode, data);
                }
            }
        } else if (list == null) {
            LogUtil.debug("robin_MyBaseFragmentActivity is null");
            return;
        }
    }
}
