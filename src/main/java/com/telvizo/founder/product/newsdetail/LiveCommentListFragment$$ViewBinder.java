/*
 * Binds the fragment's five view fields to the views with matching ids when its layout is bound,
 * and clears them on unbind. Each lookup goes through findRequiredView, so a layout missing any of
 * these ids fails at bind time with a message naming the field. castView then converts the found
 * view to the field's declared type.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class LiveCommentListFragment$$ViewBinder<T extends LiveCommentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list, "field 'lvCommentList'");
    target.lvCommentList = finder.castView(view, R.id.comment_list, "field 'lvCommentList'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'nodataTextView'");
    target.nodataTextView = finder.castView(view, R.id.tv_no_data, "field 'nodataTextView'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layout_error'");
    target.layout_error = finder.castView(view, R.id.layout_error, "field 'layout_error'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
  }

  /**
   * Nulling the fields drops the fragment's references to the released view hierarchy, so they
   * must not be used between unbind and the next bind.
   */
  @Override public void unbind(T target) {
    target.lvCommentList = null;
    target.contentInitProgressbar = null;
    target.nodataTextView = null;
    target.layout_error = null;
    target.btn_refresh = null;
  }
}
