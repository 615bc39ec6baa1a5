/*
 * Connects LivingListItemDetailActivity's annotated fields to the views of its inflated layout,
 * and sends taps on some of those views to the activity's single onClick method. bind walks a
 * fixed list of resource ids in order. Each id is looked up through the Finder, cast to the
 * field's type where needed and stored on the target, and clickable ones also get a debouncing
 * listener. unbind later sets every field that bind filled back to null. The two methods must stay
 * in step, so a field added to bind needs a matching null in unbind.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

/**
 * Binds the annotated views of LivingListItemDetailActivity and routes its @OnClick taps
 * (the annotation processor is not run, so the binder is written out like the others).
 */
public class LivingListItemDetailActivity$$ViewBinder<T extends com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called with the Finder that knows how to search source (the activity or a root view) and with
   * the activity to fill. target and finder are final because the anonymous listeners below
   * capture target. The first id that cannot be found or cast throws: fields set before it stay
   * set and later ones are not assigned, so the layout must contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; it only carries the view from findRequiredView to the
    // cast and, for clickable ids, to setOnClickListener.
    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // absent, which is why the text records both the field and the onClick method that depend on
    // it.
    view = finder.findRequiredView(source, R.id.btn_order, "field 'btn_order' and method 'onClick'");
    // castView converts the plain View to the field's declared type, and reports the same kind of
    // description if the layout holds a different class under this id.
    target.btn_order = finder.castView(view, R.id.btn_order, "field 'btn_order'");
    // The debouncing listener lets a tap through only when no other debounced tap is still waiting
    // for the main thread to re-enable clicks. That gate is shared by all such listeners, so two
    // fast taps on different buttons here yield one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this binder forwards to the same onClick, so the View argument is the
        // only thing that separates one button's tap from another's.
        target.onClick(p0);
      }
    });
    // From here, ids without an onClick binding are only looked up and stored; a missing one still
    // aborts bind at that point.
    view = finder.findRequiredView(source, R.id.live_info, "field 'liveInfoView'");
    target.liveInfoView = finder.castView(view, R.id.live_info, "field 'liveInfoView'");
    view = finder.findRequiredView(source, R.id.live_detail_top_logo, "field 'topLogoView'");
    target.topLogoView = finder.castView(view, R.id.live_detail_top_logo, "field 'topLogoView'");
    view = finder.findRequiredView(source, R.id.live_detail_top_name, "field 'topNameView'");
    target.topNameView = finder.castView(view, R.id.live_detail_top_name, "field 'topNameView'");
    view = finder.findRequiredView(source, R.id.layout_live_onlinepeoples, "field 'layout_onlinepeoples'");
    target.layout_onlinepeoples = finder.castView(view, R.id.layout_live_onlinepeoples, "field 'layout_onlinepeoples'");
    view = finder.findRequiredView(source, R.id.unfold_layout, "field 'unfold_layout'");
    target.unfold_layout = finder.castView(view, R.id.unfold_layout, "field 'unfold_layout'");
    view = finder.findRequiredView(source, R.id.layout_living_content, "field 'layout_living_content'");
    target.layout_living_content = finder.castView(view, R.id.layout_living_content, "field 'layout_living_content'");
    view = finder.findRequiredView(source, R.id.layout_live_scrollview, "field 'layout_live_scrollview'");
    target.layout_live_scrollview = finder.castView(view, R.id.layout_live_scrollview, "field 'layout_live_scrollview'");
    // unfold_icon is both kept as a field and wired to onClick, unlike unfold_layout just above,
    // which is only stored.
    view = finder.findRequiredView(source, R.id.unfold_icon, "field 'unfold_icon' and method 'onClick'");
    target.unfold_icon = finder.castView(view, R.id.unfold_icon, "field 'unfold_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.living_start_time, "field 'living_start_time'");
    target.living_start_time = finder.castView(view, R.id.living_start_time, "field 'living_start_time'");
    view = finder.findRequiredView(source, R.id.textview_live_onlinepeoples, "field 'text_onlinepeoples'");
    target.text_onlinepeoples = finder.castView(view, R.id.textview_live_onlinepeoples, "field 'text_onlinepeoples'");
    view = finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'");
    target.liveTitle = finder.castView(view, R.id.live_title, "field 'liveTitle'");
    view = finder.findRequiredView(source, R.id.livestatus, "field 'liveStatusView'");
    target.liveStatusView = finder.castView(view, R.id.livestatus, "field 'liveStatusView'");
    view = finder.findRequiredView(source, R.id.btn_is_play, "field 'goOnPlay' and method 'onClick'");
    target.goOnPlay = finder.castView(view, R.id.btn_is_play, "field 'goOnPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.is_play_layout, "field 'isContinuePlayLayout'");
    target.isContinuePlayLayout = finder.castView(view, R.id.is_play_layout, "field 'isContinuePlayLayout'");
    view = finder.findRequiredView(source, R.id.play_stop_layout, "field 'play_stop_layout'");
    target.play_stop_layout = finder.castView(view, R.id.play_stop_layout, "field 'play_stop_layout'");
    view = finder.findRequiredView(source, R.id.layout_error_404, "field 'layout_error_404'");
    target.layout_error_404 = finder.castView(view, R.id.layout_error_404, "field 'layout_error_404'");
    // bottom_divider_line is never passed through castView: the View goes straight into the field.
    // That compiles only because the field is typed View or a supertype, so any view class under
    // this id is accepted.
    view = finder.findRequiredView(source, R.id.bottom_divider_line, "field 'bottom_divider_line'");
    target.bottom_divider_line = view;
    view = finder.findRequiredView(source, R.id.see_list_item_detail_footer, "field 'see_list_item_detail_footer'");
    target.see_list_item_detail_footer = finder.castView(view, R.id.see_list_item_detail_footer, "field 'see_list_item_detail_footer'");
    view = finder.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
    target.seeListItemDetailShare = finder.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
    target.seeListItemDetailComment = finder.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.see_list_item_detail_collect, "field 'collectBtn' and method 'onClick'");
    // collectBtn is likewise stored without a cast while still getting a tap listener, whereas
    // collectCancleBtn below is cast to its declared type.
    target.collectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.isee_list_item_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = finder.castView(view, R.id.isee_list_item_detail_collect_cancle, "field 'collectCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.question_viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.question_viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'");
    target.mTablayout = finder.castView(view, R.id.tablayout, "field 'mTablayout'");
    view = finder.findRequiredView(source, R.id.view_live_onlinepeoples_point, "field 'view_live_onlinepeoples_point'");
    target.view_live_onlinepeoples_point = view;
    // videoLayout is stored and also made tappable; onClick receives this view for those taps.
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Two separate video fields are bound: mVideoView here from PLVideoView, and vVideoView
    // further down from video_videoview. Both ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.PLVideoView, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.PLVideoView, "field 'mVideoView'");
    view = finder.findRequiredView(source, R.id.switch_mode_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = finder.castView(view, R.id.switch_mode_btn, "field 'switchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // playSeekBar is stored without any listener from this binder, while the play, full-screen,
    // close and mode buttons that follow all forward taps to onClick.
    view = finder.findRequiredView(source, R.id.player_seekbar_process, "field 'playSeekBar'");
    target.playSeekBar = finder.castView(view, R.id.player_seekbar_process, "field 'playSeekBar'");
    view = finder.findRequiredView(source, R.id.player_button_play, "field 'playBtn' and method 'onClick'");
    target.playBtn = finder.castView(view, R.id.player_button_play, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.player_button_fullScreen, "field 'fullScreenBtn' and method 'onClick'");
    target.fullScreenBtn = finder.castView(view, R.id.player_button_fullScreen, "field 'fullScreenBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.player_icon_close_bottom, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = finder.castView(view, R.id.player_icon_close_bottom, "field 'closeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.palyer_switchmode_button, "field 'switchmodeBtn' and method 'onClick'");
    target.switchmodeBtn = finder.castView(view, R.id.palyer_switchmode_button, "field 'switchmodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.player_bottombar, "field 'playCtrlLayout'");
    target.playCtrlLayout = finder.castView(view, R.id.player_bottombar, "field 'playCtrlLayout'");
    view = finder.findRequiredView(source, R.id.playback_tag, "field 'playback_tag'");
    target.playback_tag = view;
    view = finder.findRequiredView(source, R.id.left_bottom_back, "field 'left_bottom_back'");
    target.left_bottom_back = finder.castView(view, R.id.left_bottom_back, "field 'left_bottom_back'");
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'img_detail_praise' and method 'onClick'");
    target.img_detail_praise = finder.castView(view, R.id.img_detail_praise, "field 'img_detail_praise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The praise and cancel-praise images each get their own listener, so onClick is reached from
    // either one with the matching view.
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'img_detail_praise_cancle' and method 'onClick'");
    target.img_detail_praise_cancle = finder.castView(view, R.id.img_detail_praise_cancle, "field 'img_detail_praise_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.praise_animation, "field 'praise_animation'");
    target.praise_animation = finder.castView(view, R.id.praise_animation, "field 'praise_animation'");
    view = finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'");
    target.vVideoView = finder.castView(view, R.id.video_videoview, "field 'vVideoView'");
    view = finder.findRequiredView(source, R.id.addsubscribe_right_column, "field 'll_title'");
    target.ll_title = finder.castView(view, R.id.addsubscribe_right_column, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.md_pro_living_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.md_pro_living_progressbar, "field 'progressBar'");
    // left_bottom gets a listener but no field, so only the method half of the description appears
    // and unbind has nothing to clear for it. It is the last lookup, so a missing left_bottom
    // throws after all other fields are already set.
    view = finder.findRequiredView(source, R.id.left_bottom, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Sets back to null each field that bind assigned, in the same order, so the activity stops
   * holding its views. The listeners set in bind are not touched here and stay on their views.
   */
  @Override public void unbind(T target) {
    target.btn_order = null;
    target.liveInfoView = null;
    target.topLogoView = null;
    target.topNameView = null;
    target.layout_onlinepeoples = null;
    target.unfold_layout = null;
    target.layout_living_content = null;
    target.layout_live_scrollview = null;
    target.unfold_icon = null;
    target.living_start_time = null;
    target.text_onlinepeoples = null;
    target.liveTitle = null;
    target.liveStatusView = null;
    target.goOnPlay = null;
    target.isContinuePlayLayout = null;
    target.play_stop_layout = null;
    target.layout_error_404 = null;
    target.bottom_divider_line = null;
    target.see_list_item_detail_footer = null;
    target.seeListItemDetailShare = null;
    target.seeListItemDetailComment = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.mViewPager = null;
    target.mTablayout = null;
    target.view_live_onlinepeoples_point = null;
    target.videoLayout = null;
    target.mVideoView = null;
    target.switchBtn = null;
    target.playSeekBar = null;
    target.playBtn = null;
    target.fullScreenBtn = null;
    target.closeBtn = null;
    target.switchmodeBtn = null;
    target.playCtrlLayout = null;
    target.playback_tag = null;
    target.left_bottom_back = null;
    target.img_detail_praise = null;
    target.img_detail_praise_cancle = null;
    target.praise_animation = null;
    target.vVideoView = null;
    target.ll_title = null;
    // progressBar was the last field bind set; left_bottom, bound only for its click, has no entry
    // here.
    target.progressBar = null;
  }
}
