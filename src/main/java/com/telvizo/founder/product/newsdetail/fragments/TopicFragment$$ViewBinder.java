/*
 * Butter Knife binder that finds the topic list, its progress bar, the empty-tip layout and its
 * text inside the given source, and assigns them to the fragment's fields; unbind sets all four
 * back to null.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$$ViewBinder<T extends TopicFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and castView converts each view
   * to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topic_newslist, "field 'listViewOfNews'");
    target.listViewOfNews = finder.castView(view, R.id.topic_newslist, "field 'listViewOfNews'");
    view = finder.findRequiredView(source, R.id.pro_newslist, "field 'proNewslist'");
    target.proNewslist = finder.castView(view, R.id.pro_newslist, "field 'proNewslist'");
    view = finder.findRequiredView(source, R.id.rl_erro_tip, "field 'rl_erro_tip'");
    target.rl_erro_tip = finder.castView(view, R.id.rl_erro_tip, "field 'rl_erro_tip'");
    view = finder.findRequiredView(source, R.id.tv_error_tip, "field 'tv_error_tip'");
    target.tv_error_tip = finder.castView(view, R.id.tv_error_tip, "field 'tv_error_tip'");
  }

  /**
   * After unbind, TopicFragment's null checks on listViewOfNews and rl_erro_tip treat these views
   * as gone.
   */
  @Override public void unbind(T target) {
    target.listViewOfNews = null;
    target.proNewslist = null;
    target.rl_erro_tip = null;
    target.tv_error_tip = null;
  }
}
