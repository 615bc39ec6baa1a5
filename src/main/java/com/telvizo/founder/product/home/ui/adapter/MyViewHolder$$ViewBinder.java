/*
 * Fills the four views of MyViewHolder, a grid service item: the root, image, title and selection
 * mark. It uses ButterKnife's Finder, where each lookup is required, so a missing id fails and
 * names the field. unbind releases all four. Only holderView skips castView, since its field is a
 * plain View.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class MyViewHolder$$ViewBinder<T extends MyViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		// The field type is View, so the found view is assigned directly without a narrowing cast.
		target.holderView = (View) finder.findRequiredView(
				source, R.id.home_service_grid_item,
				"field 'holderView'");
		target.homeServiceGriditemImage = finder
				.castView(
						(View) finder
								.findRequiredView(
										source,
										R.id.home_service_griditem_image,
										"field 'homeServiceGriditemImage'"),
						R.id.home_service_griditem_image,
						"field 'homeServiceGriditemImage'");
		target.homeServiceGriditemTitle = finder
				.castView(
						(View) finder
								.findRequiredView(
										source,
										R.id.home_service_griditem_title,
										"field 'homeServiceGriditemTitle'"),
						R.id.home_service_griditem_title,
						"field 'homeServiceGriditemTitle'");
		target.selectMode = finder
				.castView(
						(View) finder.findRequiredView(
								source, R.id.select_mode,
								"field 'selectMode'"),
						R.id.select_mode,
						"field 'selectMode'");
	}

	@Override
	public void unbind(final T target) {
		target.holderView = null;
		target.homeServiceGriditemImage = null;
		target.homeServiceGriditemTitle = null;
		target.selectMode = null;
	}
}
