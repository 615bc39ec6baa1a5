/*
 * Binds the views of a SplashActivity. Each required view is looked up by id in the source, cast
 * to its field's type and stored in the target. Four of the views (the splash picture, both
 * buttons and the error layout) also get a debouncing click listener that forwards to
 * target.onClick. unbind sets the same twelve fields back to null.
 */
package com.telvizo.founder.product.welcome.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.NfProgressBar;
import com.telvizo.founder.product.view.VideoView;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local variable is reused for every lookup. Each listener is therefore attached right
    // after its own lookup, before the next lookup replaces view.
    View view;
    // findRequiredView throws with the given description if the id is missing from the layout.
    // castView then converts the view to the field's type, so a layout with the wrong widget type
    // fails here at bind time rather than later when the field is used.
    view = finder.findRequiredView(source, R.id.viewpagerSpash, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpagerSpash, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ivSpash, "field 'ivSpash' and method 'onClick'");
    target.ivSpash = finder.castView(view, R.id.ivSpash, "field 'ivSpash'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable has run, so
    // a quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_splash, "field 'videoLayoutView'");
    target.videoLayoutView = finder.castView(view, R.id.video_splash, "field 'videoLayoutView'");
    view = finder.findRequiredView(source, R.id.progress_bar_splash, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar_splash, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.vdoViSpash, "field 'vdoViSpash'");
    target.vdoViSpash = finder.castView(view, R.id.vdoViSpash, "field 'vdoViSpash'");
    view = finder.findRequiredView(source, R.id.seekbar_splash, "field 'seekBarView'");
    target.seekBarView = finder.castView(view, R.id.seekbar_splash, "field 'seekBarView'");
    view = finder.findRequiredView(source, R.id.flSplashWebview, "field 'flSplashWebview'");
    target.flSplashWebview = finder.castView(view, R.id.flSplashWebview, "field 'flSplashWebview'");
    view = finder.findRequiredView(source, R.id.btnSplashSkip, "field 'btnSplashSkip' and method 'onClick'");
    target.btnSplashSkip = finder.castView(view, R.id.btnSplashSkip, "field 'btnSplashSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSplashjump, "field 'btnSplashjump' and method 'onClick'");
    target.btnSplashjump = finder.castView(view, R.id.btnSplashjump, "field 'btnSplashjump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.layout_splash, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout_splash, "field 'layout'");
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.ivSpash = null;
    target.videoLayoutView = null;
    target.progressBar = null;
    target.vdoViSpash = null;
    target.seekBarView = null;
    target.flSplashWebview = null;
    target.btnSplashSkip = null;
    target.btnSplashjump = null;
    target.layoutError = null;
    target.layoutContent = null;
    target.layout = null;
  }
}
