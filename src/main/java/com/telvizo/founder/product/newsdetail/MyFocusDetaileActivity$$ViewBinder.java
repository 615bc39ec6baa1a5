/*
 * Copies the four views that the activity's layout declares into the activity's annotated fields
 * on bind, and clears those same fields on unbind so the activity stops holding the view tree.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class MyFocusDetaileActivity$$ViewBinder<T extends MyFocusDetaileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView looks each id up in source and throws, quoting the field description, when
   * the view is missing; castView then converts it to the field's declared type, so a layout
   * mismatch fails here at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.authorListview = finder.castView((View) finder.findRequiredView(source, R.id.my_focus_detaile_listview, "field 'authorListview'"), R.id.my_focus_detaile_listview, "field 'authorListview'");
    target.myfocus_detaile_progress = finder.castView((View) finder.findRequiredView(source, R.id.myfocus_detaile_progress, "field 'myfocus_detaile_progress'"), R.id.myfocus_detaile_progress, "field 'myfocus_detaile_progress'");
    target.text_focus_detaile_noresult = finder.castView((View) finder.findRequiredView(source, R.id.text_focus_detaile_noresult, "field 'text_focus_detaile_noresult'"), R.id.text_focus_detaile_noresult, "field 'text_focus_detaile_noresult'");
    target.title_view_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_home_title, "field 'title_view_title'"), R.id.tv_home_title, "field 'title_view_title'");
  }

  /**
   * Nulls exactly the fields bind set; the header and nested-list views that the activity finds by
   * itself are left alone.
   */
  @Override public void unbind(T target) {
    target.authorListview = null;
    target.myfocus_detaile_progress = null;
    target.text_focus_detaile_noresult = null;
    target.title_view_title = null;
  }
}
