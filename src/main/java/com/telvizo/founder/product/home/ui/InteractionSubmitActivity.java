/*
 * Hosts a single HomeBaoliaoFragment in R.id.container and hands it the extras the activity was
 * started with. The toolbar title comes from the "column" in those extras, or from a fixed string
 * when there is none.
 */
package com.telvizo.founder.product.home.ui;

import android.os.Bundle;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;

/**
 * Sending a tip-off or a reader's post from an interaction list: the tip-off form
 * (HomeBaoliaoFragment) for the list's "column", closing once it is sent.
 */
public class InteractionSubmitActivity extends BaseActivity {

    /**
     * Starts as an empty Bundle so the title lookup has something to read until readArguments
     * replaces it.
     */
    private Bundle arguments = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interaction_submit;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        Column column = (Column) arguments.getSerializable("column");
        return column != null ? column.getColumnName() : getString(R.string.baoliao_submit);
    }

    @Override
    protected void readArguments(Bundle extras) {
        arguments = extras;
    }

    @Override
    protected void initView() {
        // After a configuration change the fragment manager restores the earlier fragment. A new
        // one is added only when the container is empty, so the form is not stacked twice.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            HomeBaoliaoFragment fragment = new HomeBaoliaoFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
