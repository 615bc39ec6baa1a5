/*
 * Binds the drawer fragment's layout views into its fields and wires taps on the avatar and
 * nickname views to the fragment's onClick. The bind method looks up each view from the source,
 * casts it to the field's type and assigns it; unbind clears the same fields once the fragment's
 * views are gone.
 */
package com.telvizo.founder.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

public class MemberCenterNavigationDrawerFragment$$ViewBinder<T extends com.telvizo.founder.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so
    // every listed view must exist in the inflated drawer layout.
    view = finder.findRequiredView(source, R.id.login_head_left, "field 'loginHeadLeft' and method 'onClick'");
    target.loginHeadLeft = finder.castView(view, R.id.login_head_left, "field 'loginHeadLeft'");
    // The debouncing listener drops rapid repeat taps, so a double tap on the avatar opens only
    // one screen through target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_nickname_left, "field 'titleNicknameLeft' and method 'onClick'");
    target.titleNicknameLeft = finder.castView(view, R.id.title_nickname_left, "field 'titleNicknameLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.list_left_drawer, "field 'listLeftDrawer'");
    target.listLeftDrawer = finder.castView(view, R.id.list_left_drawer, "field 'listLeftDrawer'");
    view = finder.findRequiredView(source, R.id.left_weather_city, "field 'weatherCity'");
    target.weatherCity = finder.castView(view, R.id.left_weather_city, "field 'weatherCity'");
    view = finder.findRequiredView(source, R.id.left_weather_icon, "field 'weatherIcon'");
    target.weatherIcon = finder.castView(view, R.id.left_weather_icon, "field 'weatherIcon'");
    view = finder.findRequiredView(source, R.id.left_weather_text, "field 'weatherText'");
    target.weatherText = finder.castView(view, R.id.left_weather_text, "field 'weatherText'");
    view = finder.findRequiredView(source, R.id.pg_left_drawer, "field 'mProgressBar'");
    // The progress view is stored uncast because the field is typed as a plain View.
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.draw_top, "field 'draw_top'");
    target.draw_top = finder.castView(view, R.id.draw_top, "field 'draw_top'");
    view = finder.findRequiredView(source, R.id.drawer_weather, "field 'draw_weather'");
    target.draw_weather = finder.castView(view, R.id.drawer_weather, "field 'draw_weather'");
  }

  @Override
  public void unbind(T target) {
    // Clears all nine bound fields; the fragment's null checks in refreshType rely on this once
    // views are destroyed.
    target.loginHeadLeft = null;
    target.titleNicknameLeft = null;
    target.listLeftDrawer = null;
    target.weatherCity = null;
    target.weatherIcon = null;
    target.weatherText = null;
    target.mProgressBar = null;
    target.draw_top = null;
    target.draw_weather = null;
  }
}
