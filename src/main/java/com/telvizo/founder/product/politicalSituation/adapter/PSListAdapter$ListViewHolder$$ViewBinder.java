/*
 * Fills ListViewHolder's name, duty, photo, detail link and content layout from their ids as
 * required views, and fills the bottom line as an optional one. unbind then nulls all six fields.
 * A missing required id fails the bind, while a missing optional id leaves its field null.
 */
package com.telvizo.founder.product.politicalSituation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class PSListAdapter$ListViewHolder$$ViewBinder<T extends PSListAdapter.ListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Ids and field names differ here, as with pslist_username and tv_name, and the
        // description uses the field name.
        view = finder.findRequiredView(source, R.id.pslist_username, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.pslist_username, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.pslist_info, "field 'tv_info'");
        target.tv_info = finder.castView(view, R.id.pslist_info, "field 'tv_info'");
        view = finder.findRequiredView(source, R.id.pslist_photo, "field 'img_head'");
        target.img_head = finder.castView(view, R.id.pslist_photo, "field 'img_head'");
        view = finder.findRequiredView(source, R.id.pslist_goinfo, "field 'pslist_goinfo'");
        target.pslist_goinfo = finder.castView(view, R.id.pslist_goinfo, "field 'pslist_goinfo'");
        view = finder.findRequiredView(source, R.id.layout_ps_item_content, "field 'layout_content'");
        target.layout_content = finder.castView(view, R.id.layout_ps_item_content, "field 'layout_content'");
        // findOptionalView returns null when the inflated layout has no such id, so line_botttom
        // is null for such layouts; PSListAdapter touches it only when cardStyle is 1.
        view = finder.findOptionalView(source, R.id.line_ps_card_bottom, null);
        target.line_botttom = view;
    }

    @Override public void unbind(T target) {
        target.tv_name = null;
        target.tv_info = null;
        target.img_head = null;
        target.pslist_goinfo = null;
        target.layout_content = null;
        target.line_botttom = null;
    }
}
