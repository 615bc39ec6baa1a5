/*
 * Binds the views of a column list row into ColumnItemAdapter.ViewHolder fields and releases them
 * again. Only the label text and the icon are required. The other twelve views are looked up as
 * optional, so one holder type can serve row layouts that contain different subsets of these ids.
 * For an id the inflated layout lacks, the field is set to null, which is why the adapter
 * null-checks the red dot, the switch, the version label and the divider before using them.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.OutView;
import com.telvizo.founder.product.widget.ShSwitchView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

public class ColumnItemAdapter$ViewHolder$$ViewBinder<T extends ColumnItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Required lookups fail with the quoted field description when the layout lacks the id. Optional
   * lookups pass no description because a missing view is allowed there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_item, "field 'leftItem'");
    target.leftItem = finder.castView(view, R.id.left_item, "field 'leftItem'");
    view = finder.findRequiredView(source, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    target.leftMyCommentIcon = finder.castView(view, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    // From here every lookup is optional: the big and sticking icon views, the red dot, the
    // night-mode switch, the version label, the divider, and the group of third-type views.
    view = finder.findOptionalView(source, R.id.left_my_comment_icon_big, null);
    target.leftMyCommentIcon_big = finder.castView(view, R.id.left_my_comment_icon_big, "field 'leftMyCommentIcon_big'");
    view = finder.findOptionalView(source, R.id.left_my_comment_icon_big_sticking, null);
    target.leftMyCommentIcon_big_sticking = finder.castView(view, R.id.left_my_comment_icon_big_sticking, "field 'leftMyCommentIcon_big_sticking'");
    view = finder.findOptionalView(source, R.id.layout_big_sticking, null);
    target.layout_big_sticking = finder.castView(view, R.id.layout_big_sticking, "field 'layout_big_sticking'");
    view = finder.findOptionalView(source, R.id.view_top_sticking, null);
    target.view_top_sticking = finder.castView(view, R.id.view_top_sticking, "field 'view_top_sticking'");
    view = finder.findOptionalView(source, R.id.left_item_reddoc, null);
    target.redDoc = finder.castView(view, R.id.left_item_reddoc, "field 'redDoc'");
    view = finder.findOptionalView(source, R.id.wiperswitch, null);
    target.switchView = finder.castView(view, R.id.wiperswitch, "field 'switchView'");
    view = finder.findOptionalView(source, R.id.version_name, null);
    target.version_name = finder.castView(view, R.id.version_name, "field 'version_name'");
    view = finder.findOptionalView(source, R.id.member_item_dvider, null);
    target.member_item_dviderew = finder.castView(view, R.id.member_item_dvider, "field 'member_item_dviderew'");
    view = finder.findOptionalView(source, R.id.left_my_comment_icon_big_sticking_3, null);
    target.leftMyCommentIcon_big_sticking_3 = finder.castView(view, R.id.left_my_comment_icon_big_sticking_3, "field 'leftMyCommentIcon_big_sticking_3'");
    view = finder.findOptionalView(source, R.id.layout_big_sticking_3, null);
    target.layout_big_sticking_3 = finder.castView(view, R.id.layout_big_sticking_3, "field 'layout_big_sticking_3'");
    view = finder.findOptionalView(source, R.id.view_top_sticking_3, null);
    target.view_top_sticking_3 = finder.castView(view, R.id.view_top_sticking_3, "field 'view_top_sticking_3'");
    view = finder.findOptionalView(source, R.id.left_item_3, null);
    target.leftItem_3 = finder.castView(view, R.id.left_item_3, "field 'leftItem_3'");
  }

  /**
   * Clears all fourteen fields so the holder no longer references the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.leftItem = null;
    target.leftMyCommentIcon = null;
    target.leftMyCommentIcon_big = null;
    target.leftMyCommentIcon_big_sticking = null;
    target.layout_big_sticking = null;
    target.view_top_sticking = null;
    target.redDoc = null;
    target.switchView = null;
    target.version_name = null;
    target.member_item_dviderew = null;
    target.leftMyCommentIcon_big_sticking_3 = null;
    target.layout_big_sticking_3 = null;
    target.view_top_sticking_3 = null;
    target.leftItem_3 = null;
  }
}
