/*
 * Looks up each view of the ask-gov submit form's layout by its resource id, casts it to the type
 * of the activity's matching field and stores it there, and attaches a debounced click listener
 * where onClick is wanted. bind must run once the layout is set, because every lookup is required.
 * unbind later clears the same fields so the activity stops holding the views.
 */
package com.telvizo.founder.product.askgov.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

/**
 * Binds the form's annotated views and routes the taps on submit, the group, region and
 * department rows and the agreement text to onClick.
 */
public class AskGovSubmitActivity$$ViewBinder<T extends AskGovSubmitActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what finder searches. findRequiredView throws with the quoted description when an id
   * is absent, and castView throws when the view doesn't fit the field's type. A renamed id or a
   * changed widget type in the layout therefore fails here at bind, not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, so each listener must be attached right after its
    // own find and before the next reassignment, or it lands on the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.see_live_submit_gridview, "field 'vGridView'");
    target.vGridView = finder.castView(view, R.id.see_live_submit_gridview, "field 'vGridView'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // After a click, ButterKnife's debouncing listeners all stay disabled until the main thread
    // runs the re-enable they post, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners in this method call the same onClick and pass it the tapped view.
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.secrecy_checkbox, "field 'secrecy'");
    target.secrecy = finder.castView(view, R.id.secrecy_checkbox, "field 'secrecy'");
    // title_submit goes into submitBtn without a click listener; from this binder, only
    // btn_submit's taps reach onClick.
    view = finder.findRequiredView(source, R.id.title_submit, "field 'submitBtn'");
    target.submitBtn = finder.castView(view, R.id.title_submit, "field 'submitBtn'");
    view = finder.findRequiredView(source, R.id.agreement_tv, "field 'agreementText' and method 'onClick'");
    target.agreementText = finder.castView(view, R.id.agreement_tv, "field 'agreementText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The agreement checkbox is only stored; taps on it are not routed here, unlike those on
    // agreementText.
    view = finder.findRequiredView(source, R.id.agreement_checkbox, "field 'agreement'");
    target.agreement = finder.castView(view, R.id.agreement_checkbox, "field 'agreement'");
    view = finder.findRequiredView(source, R.id.city_spinner, "field 'citySpinner'");
    target.citySpinner = finder.castView(view, R.id.city_spinner, "field 'citySpinner'");
    view = finder.findRequiredView(source, R.id.part_spinner, "field 'partSpinner'");
    target.partSpinner = finder.castView(view, R.id.part_spinner, "field 'partSpinner'");
    view = finder.findRequiredView(source, R.id.type_spinner, "field 'typeSpinner'");
    target.typeSpinner = finder.castView(view, R.id.type_spinner, "field 'typeSpinner'");
    view = finder.findRequiredView(source, R.id.name_checkbox, "field 'nameAgree'");
    target.nameAgree = finder.castView(view, R.id.name_checkbox, "field 'nameAgree'");
    // The four text inputs are required too; a layout without any of them makes bind throw.
    view = finder.findRequiredView(source, R.id.BL_ET_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.BL_ET_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.BL_ET_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.BL_ET_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.BL_ET_tel, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.BL_ET_tel, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.BL_ET_title, "field 'topicView'");
    target.topicView = finder.castView(view, R.id.BL_ET_title, "field 'topicView'");
    view = finder.findRequiredView(source, R.id.realname_layout, "field 'realname_layout'");
    target.realname_layout = finder.castView(view, R.id.realname_layout, "field 'realname_layout'");
    view = finder.findRequiredView(source, R.id.askgov_layout, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.askgov_layout, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.secrecy_checkbox_ll, "field 'secrecy_checkbox_ll'");
    target.secrecy_checkbox_ll = finder.castView(view, R.id.secrecy_checkbox_ll, "field 'secrecy_checkbox_ll'");
    view = finder.findRequiredView(source, R.id.edit_content_length_tv, "field 'edit_content_length_tv'");
    target.edit_content_length_tv = finder.castView(view, R.id.edit_content_length_tv, "field 'edit_content_length_tv'");
    // The field name and the layout id differ (layout_askgov_department and layout_askgov_part),
    // so searching for one won't find the other.
    view = finder.findRequiredView(source, R.id.layout_askgov_part, "field 'layout_askgov_department'");
    target.layout_askgov_department = finder.castView(view, R.id.layout_askgov_part, "field 'layout_askgov_department'");
    view = finder.findRequiredView(source, R.id.city_choice, "field 'cityChoice'");
    target.cityChoice = finder.castView(view, R.id.city_choice, "field 'cityChoice'");
    // The five stars are bound one by one into separate fields, and each is required in the
    // layout.
    view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star2 = finder.castView(view, R.id.star2, "field 'star2'");
    view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = finder.castView(view, R.id.star3, "field 'star3'");
    view = finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star4 = finder.castView(view, R.id.star4, "field 'star4'");
    view = finder.findRequiredView(source, R.id.star5, "field 'star5'");
    target.star5 = finder.castView(view, R.id.star5, "field 'star5'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    // tv_type, tv_department and tv_city are each stored and made clickable, and each gets its own
    // listener instance.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'onClick'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department' and method 'onClick'");
    target.tv_department = finder.castView(view, R.id.tv_department, "field 'tv_department'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onClick'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_protocol_text is stored without a listener; agreement taps come through agreementText.
    view = finder.findRequiredView(source, R.id.tv_protocol_text, "field 'tv_protocol_text'");
    target.tv_protocol_text = finder.castView(view, R.id.tv_protocol_text, "field 'tv_protocol_text'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the views can be collected with the
   * activity. The click listeners stay on the views, and any later use of these fields throws
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.vGridView = null;
    target.btn_submit = null;
    target.secrecy = null;
    target.submitBtn = null;
    target.agreementText = null;
    target.agreement = null;
    target.citySpinner = null;
    target.partSpinner = null;
    target.typeSpinner = null;
    target.nameAgree = null;
    target.contentView = null;
    target.nameView = null;
    target.phoneView = null;
    target.topicView = null;
    target.realname_layout = null;
    target.parentView = null;
    target.secrecy_checkbox_ll = null;
    target.edit_content_length_tv = null;
    target.layout_askgov_department = null;
    target.cityChoice = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
    target.star5 = null;
    target.tv_1 = null;
    target.tv_type = null;
    target.tv_department = null;
    target.tv_city = null;
    target.tv_protocol_text = null;
  }
}
