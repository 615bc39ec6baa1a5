/*
 * Assigns CommitTopicActivity's view fields from the inflated layout, and clears them again when
 * unbinding. bind looks up each view by resource id through ButterKnife's Finder. findRequiredView
 * fails when the id is absent, and castView checks the view's type; both put the quoted field
 * description in their error message. unbind sets every bound field back to null.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.MyGridView;
import com.telvizo.founder.product.widget.TypefaceEditText;

public class CommitTopicActivity$$ViewBinder<T extends CommitTopicActivity> implements
		ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		target.toolbarLayout = (RelativeLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.title_bar_layout,
						"field 'toolbarLayout'"), R.id.title_bar_layout,
				"field 'toolbarLayout'");

		target.toolbarTV = (TextView) finder.castView((View) finder.findRequiredView(
				source, R.id.tv_living_title, "field 'toolbarTV'"),
				R.id.tv_living_title, "field 'toolbarTV'");

		// ll_actionBar is declared as a plain View, so this lookup goes straight to the field
		// without a castView step.
		target.ll_actionBar = (View) finder.findRequiredView(source,
				R.id.ll_actionBar, "field 'll_actionBar'");

		target.backView = (ImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.living_back,
						"field 'backView'"), R.id.living_back, "field 'backView'");

		target.title_submit = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.title_submit,
						"field 'title_submit'"), R.id.title_submit,
				"field 'title_submit'");

		target.etBaoliaoContent = (TypefaceEditText) finder.castView((View) finder
				.findRequiredView(source, R.id.et_baoliao_content,
						"field 'etBaoliaoContent'"), R.id.et_baoliao_content,
				"field 'etBaoliaoContent'");

		target.grideviewImagesBl = (MyGridView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.grideview_images_topic, "field 'grideviewImagesBl'"),
				R.id.grideview_images_topic, "field 'grideviewImagesBl'");

		target.tvFeedbackWordnum = (TextView) finder.castView((View) finder
				.findRequiredView(source, R.id.tv_feedback_wordnum,
						"field 'tvFeedbackWordnum'"), R.id.tv_feedback_wordnum,
				"field 'tvFeedbackWordnum'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the activity's references to the layout's views after
		// unbinding. Any code that reads these fields afterwards sees null.
		target.toolbarLayout = null;
		target.toolbarTV = null;
		target.ll_actionBar = null;
		target.backView = null;
		target.title_submit = null;
		target.etBaoliaoContent = null;
		target.grideviewImagesBl = null;
		target.tvFeedbackWordnum = null;
	}
}
