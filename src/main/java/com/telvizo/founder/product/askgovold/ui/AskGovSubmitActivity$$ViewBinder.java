/*
 * Connects the submit form's widgets to the activity. bind looks up each layout id in the given
 * source and stores the view in the matching field of the target, and unbind clears those same
 * fields. Every lookup goes through findRequiredView, so if the layout lacks any of the fifteen
 * ids, binding fails rather than leaving that field null. bind has to run after the layout is
 * inflated and before the activity touches any bound widget. unbind drops the references so the
 * views can be released.
 */
package com.telvizo.founder.product.askgovold.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.CheckBoxSample;
import com.telvizo.founder.product.view.nicespinner.NiceSpinner;
import com.telvizo.founder.product.widget.TypefaceEditText;

public class AskGovSubmitActivity$$ViewBinder<T extends AskGovSubmitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast to the declared field type. The quoted field name appears
   * only in the error raised when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.see_live_submit_gridview, "field 'vGridView'");
    target.vGridView = finder.castView(view, R.id.see_live_submit_gridview, "field 'vGridView'");
    // parentView and realname_layout are declared as plain View, so they are assigned without the
    // castView step.
    view = finder.findRequiredView(source, R.id.askgov_layout, "field 'parentView'");
    target.parentView = view;
    view = finder.findRequiredView(source, R.id.BL_ET_title, "field 'topicView'");
    target.topicView = finder.castView(view, R.id.BL_ET_title, "field 'topicView'");
    view = finder.findRequiredView(source, R.id.BL_ET_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.BL_ET_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.BL_ET_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.BL_ET_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.BL_ET_tel, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.BL_ET_tel, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.agreement_checkbox, "field 'agreement'");
    target.agreement = finder.castView(view, R.id.agreement_checkbox, "field 'agreement'");
    view = finder.findRequiredView(source, R.id.tv_protocol_text, "field 'tv_protocol_text'");
    target.tv_protocol_text = finder.castView(view, R.id.tv_protocol_text, "field 'tv_protocol_text'");
    view = finder.findRequiredView(source, R.id.name_checkbox, "field 'nameAgree'");
    target.nameAgree = finder.castView(view, R.id.name_checkbox, "field 'nameAgree'");
    view = finder.findRequiredView(source, R.id.agreement_tv, "field 'agreementText'");
    target.agreementText = finder.castView(view, R.id.agreement_tv, "field 'agreementText'");
    view = finder.findRequiredView(source, R.id.city_spinner, "field 'citySpinner'");
    target.citySpinner = finder.castView(view, R.id.city_spinner, "field 'citySpinner'");
    view = finder.findRequiredView(source, R.id.title_submit, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.title_submit, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.type_spinner, "field 'typeSpinner'");
    target.typeSpinner = finder.castView(view, R.id.type_spinner, "field 'typeSpinner'");
    view = finder.findRequiredView(source, R.id.part_spinner, "field 'partSpinner'");
    target.partSpinner = finder.castView(view, R.id.part_spinner, "field 'partSpinner'");
    view = finder.findRequiredView(source, R.id.realname_layout, "field 'realname_layout'");
    target.realname_layout = view;
  }

  /**
   * Nulls exactly the fields that bind set, in the same order. After this the activity must not
   * touch its bound widgets until bind runs again.
   */
  @Override public void unbind(T target) {
    target.vGridView = null;
    target.parentView = null;
    target.topicView = null;
    target.contentView = null;
    target.nameView = null;
    target.phoneView = null;
    target.agreement = null;
    target.tv_protocol_text = null;
    target.nameAgree = null;
    target.agreementText = null;
    target.citySpinner = null;
    target.submitBtn = null;
    target.typeSpinner = null;
    target.partSpinner = null;
    target.realname_layout = null;
  }
}
