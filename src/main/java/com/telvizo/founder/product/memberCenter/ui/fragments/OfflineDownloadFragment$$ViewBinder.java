/*
 * Binds the offline download screen's four views into a fragment's package-visible fields, and
 * clears them again. bind looks up each view by id in the given source and casts it to the field's
 * type. unbind sets every field back to null.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class OfflineDownloadFragment$$ViewBinder<T extends OfflineDownloadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is used only in the error that is raised when the id is missing or
        // the view has the wrong type.
        target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.content_init_progressbar, "field 'progressBar'"), R.id.content_init_progressbar, "field 'progressBar'");
        target.listView = finder.castView((View) finder.findRequiredView(source, R.id.offline_list, "field 'listView'"), R.id.offline_list, "field 'listView'");
        target.downToast = finder.castView((View) finder.findRequiredView(source, R.id.download_toast, "field 'downToast'"), R.id.download_toast, "field 'downToast'");
        target.tipLayout = finder.castView((View) finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'"), R.id.tip_layout, "field 'tipLayout'");
    }

    @Override
    public void unbind(T target) {
        target.progressBar = null;
        target.listView = null;
        target.downToast = null;
        target.tipLayout = null;
    }
}
