/*
 * Fills the title, status and time TextViews of LiveNoticeAdapter.ViewHolder through ButterKnife's
 * Finder. All three lookups are required, so a row without one fails and names that field. unbind
 * nulls all three again.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;

public class LiveNoticeAdapter$ViewHolder$$ViewBinder<T extends LiveNoticeAdapter.ViewHolder>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		target.mTitle = finder
				.castView(
						(View) finder.findRequiredView(
								source,
								R.id.title,
								"field 'mTitle'"),
						R.id.title,
						"field 'mTitle'");
		target.mStatus = finder
				.castView(
						(View) finder.findRequiredView(
								source, R.id.status,
								"field 'mStatus'"),
						R.id.status,
						"field 'mStatus'");
		target.mTime = finder.castView(
				(View) finder.findRequiredView(
						source, R.id.time,
						"field 'mTime'"), R.id.time,
				"field 'mTime'");
	}

	@Override
	public void unbind(final T target) {
		target.mTitle = null;
		target.mStatus = null;
		target.mTime = null;
	}
}
