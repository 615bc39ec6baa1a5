/*
 * Binds the five header views of SelfMediaSubDetailMoreActivity, the logo, title, subscribe and
 * cancel icons and description text, to their layout ids, and unbind nulls the same five fields.
 * No click listeners are attached here, so the subscribe and cancel icons get no handler through
 * this binding. Every lookup is required, so each id must exist in the activity's layout.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class SelfMediaSubDetailMoreActivity$$ViewBinder<T extends com.telvizo.founder.product.subscribe.ui.SelfMediaSubDetailMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's declared type, so a field type changed in
    // the activity must still match the widget used in the layout.
    view = finder.findRequiredView(source, R.id.selfmedia_detailmore_header_logo, "field 'headerLogo'");
    target.headerLogo = finder.castView(view, R.id.selfmedia_detailmore_header_logo, "field 'headerLogo'");
    view = finder.findRequiredView(source, R.id.selfmedia_detailmore_header_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.selfmedia_detailmore_header_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.selfmedia_detailmore_addsub, "field 'addSubView'");
    target.addSubView = finder.castView(view, R.id.selfmedia_detailmore_addsub, "field 'addSubView'");
    view = finder.findRequiredView(source, R.id.selfmedia_detailmore_canclesub, "field 'cancleSubView'");
    target.cancleSubView = finder.castView(view, R.id.selfmedia_detailmore_canclesub, "field 'cancleSubView'");
    view = finder.findRequiredView(source, R.id.selfmedia_detailmore_header_abstract, "field 'headerInfoView'");
    target.headerInfoView = finder.castView(view, R.id.selfmedia_detailmore_header_abstract, "field 'headerInfoView'");
  }

  @Override public void unbind(T target) {
    target.headerLogo = null;
    target.titleView = null;
    target.addSubView = null;
    target.cancleSubView = null;
    target.headerInfoView = null;
  }
}
