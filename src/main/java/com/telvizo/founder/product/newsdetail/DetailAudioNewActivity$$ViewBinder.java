/*
 * Looks up each view DetailAudioNewActivity needs in the given source, stores it in the matching
 * field of the target and attaches click handlers. Fifteen views get a handler: eleven are also
 * stored in fields and four are only wired. Every handler is a DebouncingOnClickListener that
 * forwards to the target's single onClick(View), so that method must tell the buttons apart by the
 * view it receives. bind needs the layout holding these ids to be in place. unbind then nulls the
 * same twenty-five fields.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

/**
 * Binds the annotated views of DetailAudioNewActivity and routes its @OnClick taps
 * (the annotation processor is not run, so the binder is written out like the others).
 */
public class DetailAudioNewActivity$$ViewBinder<T extends com.telvizo.founder.product.newsdetail.DetailAudioNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder resolves each id against source. findRequiredView throws IllegalStateException naming
   * the description string when an id is missing, so every id here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Views are looked up in this order, and the first missing one stops bind, which leaves all
    // later fields null.
    view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'tv_audio_title'");
    // castView casts to the field's declared type and throws IllegalStateException with the
    // description if the view is of another type.
    target.tv_audio_title = finder.castView(view, R.id.tv_audio_title, "field 'tv_audio_title'");
    view = finder.findRequiredView(source, R.id.img_playing_play, "field 'playingPlay' and method 'onClick'");
    target.playingPlay = finder.castView(view, R.id.img_playing_play, "field 'playingPlay'");
    // The debouncing listener ignores further clicks on any debounced view until its re-enable has
    // run on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The end and start time labels, the seek bar and the cover are only stored; they get no click
    // handler.
    view = finder.findRequiredView(source, R.id.tv_audio_endtime, "field 'tv_endTime'");
    target.tv_endTime = finder.castView(view, R.id.tv_audio_endtime, "field 'tv_endTime'");
    view = finder.findRequiredView(source, R.id.tv_audio_starttime, "field 'tv_startTime'");
    target.tv_startTime = finder.castView(view, R.id.tv_audio_starttime, "field 'tv_startTime'");
    view = finder.findRequiredView(source, R.id.audio_seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.audio_seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.img_playing_next, "field 'playingNext' and method 'onClick'");
    target.playingNext = finder.castView(view, R.id.img_playing_next, "field 'playingNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_playing_pre, "field 'playingPre' and method 'onClick'");
    target.playingPre = finder.castView(view, R.id.img_playing_pre, "field 'playingPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_audio_cover, "field 'image_cover'");
    target.image_cover = finder.castView(view, R.id.image_audio_cover, "field 'image_cover'");
    // The menu icon is both stored and routed to onClick.
    view = finder.findRequiredView(source, R.id.image_audio_menu, "field 'image_audio_menu' and method 'onClick'");
    target.image_audio_menu = finder.castView(view, R.id.image_audio_menu, "field 'image_audio_menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two progress bars, the list and the root layout are only stored.
    view = finder.findRequiredView(source, R.id.audio_detail_progress, "field 'progressBar_audio_detail'");
    target.progressBar_audio_detail = finder.castView(view, R.id.audio_detail_progress, "field 'progressBar_audio_detail'");
    view = finder.findRequiredView(source, R.id.progressbar_playing, "field 'progressbar_playing'");
    target.progressbar_playing = finder.castView(view, R.id.progressbar_playing, "field 'progressbar_playing'");
    view = finder.findRequiredView(source, R.id.audio_detail_list, "field 'listview_audio_detail'");
    target.listview_audio_detail = finder.castView(view, R.id.audio_detail_list, "field 'listview_audio_detail'");
    view = finder.findRequiredView(source, R.id.activity_audio_main, "field 'layout_audio_main'");
    target.layout_audio_main = finder.castView(view, R.id.activity_audio_main, "field 'layout_audio_main'");
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'lldetail_back' and method 'onClick'");
    target.lldetail_back = finder.castView(view, R.id.lldetail_back, "field 'lldetail_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
    target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
    view = finder.findRequiredView(source, R.id.tv_audio_author, "field 'tv_audio_author'");
    target.tv_audio_author = finder.castView(view, R.id.tv_audio_author, "field 'tv_audio_author'");
    view = finder.findRequiredView(source, R.id.tv_audio_source, "field 'tv_audio_source'");
    target.tv_audio_source = finder.castView(view, R.id.tv_audio_source, "field 'tv_audio_source'");
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
    target.praiseBtn = finder.castView(view, R.id.img_detail_praise, "field 'praiseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel-praise view is stored without a click handler, unlike praiseBtn above.
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
    target.praiseCancleBtn = finder.castView(view, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = finder.castView(view, R.id.img_btn_detail_collect, "field 'collectBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both collect and cancel-collect go to the same onClick, so the target decides from the view
    // which action applies.
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
    // This field and imgBtnCommontViewer take the plain View without castView, so no type check
    // runs for them.
    target.commontBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = finder.castView(view, R.id.img_btn_detail_share, "field 'shareBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next four views have no field; they are looked up only to forward their taps to onClick.
    view = finder.findRequiredView(source, R.id.img_audio_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_audio_list, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_audio_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // As with every other required view, a layout without this id makes bind throw before the
    // listener is set.
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the twenty-five fields that bind filled. It does not remove the click
   * listeners, which still refer to target.
   */
  @Override public void unbind(T target) {
    target.tv_audio_title = null;
    target.playingPlay = null;
    target.tv_endTime = null;
    target.tv_startTime = null;
    target.mSeekBar = null;
    target.playingNext = null;
    target.playingPre = null;
    target.image_cover = null;
    target.image_audio_menu = null;
    target.progressBar_audio_detail = null;
    target.progressbar_playing = null;
    target.listview_audio_detail = null;
    target.layout_audio_main = null;
    target.lldetail_back = null;
    target.commentListLayout = null;
    target.tv_audio_author = null;
    target.tv_audio_source = null;
    target.praiseBtn = null;
    target.praiseCancleBtn = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.commontBtn = null;
    target.commentNumText = null;
    target.imgBtnCommontViewer = null;
    target.shareBtn = null;
  }
}
