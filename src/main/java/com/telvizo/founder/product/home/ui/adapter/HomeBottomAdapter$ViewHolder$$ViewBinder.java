/*
 * Connects the views of a HomeBottomAdapter.ViewHolder to a row view through ButterKnife's Finder,
 * and clears them again in unbind. The label and the icon are required lookups, so a layout
 * without either id fails with the quoted field text.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ShSwitchView;

public class HomeBottomAdapter$ViewHolder$$ViewBinder<T extends HomeBottomAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		target.leftItem = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.left_item,
						"field 'leftItem'"),
				R.id.left_item,
				"field 'leftItem'");
		target.leftMyCommentIcon = finder
				.castView(
						(View) finder
								.findRequiredView(
										source,
										R.id.left_my_comment_icon,
										"field 'leftMyCommentIcon'"),
						R.id.left_my_comment_icon,
						"field 'leftMyCommentIcon'");
		// Optional lookup. A layout without the red dot id leaves redDoc null instead of failing.
		target.redDoc = (View) finder.findOptionalView(source,
				R.id.left_item_reddoc, null);

		// The switch is also looked up as optional, so rows inflated without it get a null
		// switchView.
		target.switchView = finder.castView(
				(View) finder.findOptionalView(
						source, R.id.wiperswitch,
						null), R.id.wiperswitch,
				"field 'switchView'");
	}

	@Override
	public void unbind(final T target) {
		// Every bound field is nulled, so the holder stops referring to the row's views.
		target.leftItem = null;
		target.leftMyCommentIcon = null;
		target.redDoc = null;

		target.switchView = null;
	}
}
