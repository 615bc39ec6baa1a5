/*
 * Finds the offline article list and the title text by resource id in the given source, casts each
 * to its field's type and stores it on the activity; unbind clears both fields. A missing id makes
 * findRequiredView fail with the quoted field description.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class OfflineDownloadMoreActivity$$ViewBinder<T extends com.telvizo.founder.product.memberCenter.ui.OfflineDownloadMoreActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.offline_more_list, "field 'listView'");
        target.listView = finder.castView(view, R.id.offline_more_list, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
        target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.tvHomeTitle = null;
    }
}
