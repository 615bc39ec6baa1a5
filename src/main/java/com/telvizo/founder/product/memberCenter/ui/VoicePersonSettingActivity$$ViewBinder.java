/*
 * Binds the activity's RecyclerView from the inflated layout when bind runs, and clears that
 * reference in unbind so the activity no longer holds the view afterwards.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class VoicePersonSettingActivity$$ViewBinder<T extends VoicePersonSettingActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
