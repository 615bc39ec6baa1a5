/*
 * Hosts one EpaperFragment in R.id.fragment_content and passes it the isActivity argument set to
 * true, which makes the fragment show its back button. When the activity is re-created, it takes
 * the fragment the FragmentManager restored instead of adding a second one.
 */
package com.telvizo.founder.product.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.digital.BaseFragmentActivity;
import com.telvizo.founder.product.util.LogUtil;

public class EpapaerActivity extends BaseFragmentActivity {

    private String tag = "EpapaerActivity";
    private EpaperFragment epaperFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_epaper);
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // The support FragmentManager has already restored the fragment at this point, so
            // adding another would put two in the container.
            epaperFragment = (EpaperFragment) fm.findFragmentById(R.id.fragment_content);
            return;
        }
        epaperFragment = new EpaperFragment();
        Bundle arg = new Bundle();
        arg.putBoolean("isActivity", true);
        epaperFragment.setArguments(arg);
        LogUtil.i("onCreate:epaperFragment: " + epaperFragment);
        fm.beginTransaction().add(R.id.fragment_content, epaperFragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish() after super closes the activity even when super only popped a back
        // stack entry.
        finish();
        LogUtil.i("EpapaerActivity onBackPressed");
    }

    @Override
    public void onDestroy() {
        LogUtil.i("EpapaerActivity onDestroy");
        super.onDestroy();
    }
}
