/*
 * Connects NewsDetailActivity, a nested class of NewsDetailService, to the views of its layout,
 * and sends taps on many of them to the activity's one onClick method. bind looks up each resource
 * id through the Finder in a fixed order and casts the view to the field's type unless the field
 * takes a plain View. It stores the view on the target and, for ids tied to onClick, attaches a
 * debouncing listener. unbind nulls the same fields again. Any field added to bind needs a
 * matching line in unbind, and every id listed must exist in the inflated layout.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

/**
 * Binds the annotated views of NewsDetailActivity and routes its @OnClick taps
 * (the annotation processor is not run, so the binder is written out like the others).
 */
public class NewsDetailService$NewsDetailActivity$$ViewBinder<T extends com.telvizo.founder.product.newsdetail.NewsDetailService.NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final because each anonymous listener captures target; source is
   * whatever the Finder searches, the activity or a root view. A missing or wrongly typed id
   * throws partway through, so fields earlier in the list are set and later ones are not assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rightMore is looked up, cast and made tappable. The description names both the field and
    // onClick, so an error for a missing lldetail_more says which code needed it.
    view = finder.findRequiredView(source, R.id.lldetail_more, "field 'rightMore' and method 'onClick'");
    target.rightMore = finder.castView(view, R.id.lldetail_more, "field 'rightMore'");
    // Each DebouncingOnClickListener passes a tap on only if no debounced tap is still waiting for
    // the main thread to re-enable clicks. The gate is shared across all listeners of that class,
    // so quick taps on two different buttons here give a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All taps in this binder land in the same onClick with the tapped view as argument, which
        // is the only thing that tells the buttons apart there.
        target.onClick(p0);
      }
    });
    // tv_title is stored after the cast and gets no listener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // collectBtn goes into its field as the raw View with no castView call, which compiles only if
    // that field is typed View or a supertype.
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // collectCancleBtn, unlike collectBtn, goes through castView, so its id must hold the view
    // class the field declares.
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The comment-publish button and its _topic twin are separate views with separate listeners,
    // and both ids are required.
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
    target.commontBtn = finder.castView(view, R.id.img_btn_comment_publish, "field 'commontBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish_topic, "field 'commontBtnTopic' and method 'onClick'");
    target.commontBtnTopic = finder.castView(view, R.id.img_btn_comment_publish_topic, "field 'commontBtnTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // imgBtnCommontViewer, praiseBtn, speakCommontBtn and the three share views are stored uncast
    // like collectBtn, yet each still gets a listener.
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
    target.praiseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The praise and cancel-praise views are bound one after the other, each with its own
    // listener, so onClick can be reached from either with the matching view.
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
    target.praiseCancleBtn = finder.castView(view, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // praiseNumTV is cast and stored but not made tappable.
    view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    target.praiseNumTV = finder.castView(view, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'speakCommontBtn' and method 'onClick'");
    target.speakCommontBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Three share targets follow: the topic-content layout, shareBtn and shareBtnTopic, all routed
    // to onClick. bt_share further down has no listener.
    view = finder.findRequiredView(source, R.id.layout_topic_content_share, "field 'shareBtn_topic_content' and method 'onClick'");
    target.shareBtn_topic_content = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_share_topic, "field 'shareBtnTopic' and method 'onClick'");
    target.shareBtnTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bt_share is only cast and stored; this binder attaches nothing to it.
    view = finder.findRequiredView(source, R.id.bt_news_detail_share, "field 'bt_share'");
    target.bt_share = finder.castView(view, R.id.bt_news_detail_share, "field 'bt_share'");
    // collectLayout and, a few lines down, bar are the remaining uncast fields without a listener.
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
    target.collectLayout = view;
    // commentListLayout, praise_list_layout and commentNumText are cast lookups only.
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
    target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
    view = finder.findRequiredView(source, R.id.praise_list_layout, "field 'praise_list_layout'");
    target.praise_list_layout = finder.castView(view, R.id.praise_list_layout, "field 'praise_list_layout'");
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    view = finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'");
    target.frame_audio = finder.castView(view, R.id.content_view_audio, "field 'frame_audio'");
    view = finder.findRequiredView(source, R.id.content_topic_bottom, "field 'content_topic_bottom'");
    target.content_topic_bottom = finder.castView(view, R.id.content_topic_bottom, "field 'content_topic_bottom'");
    view = finder.findRequiredView(source, R.id.content_botom, "field 'content_botom'");
    target.content_botom = finder.castView(view, R.id.content_botom, "field 'content_botom'");
    view = finder.findRequiredView(source, R.id.newsdetail_bar, "field 'bar'");
    target.bar = view;
    // vVideoView and vAudioView come from two ids and are cast separately; flVideoContainer after
    // them is another required id.
    view = finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'");
    target.vVideoView = finder.castView(view, R.id.video_videoview, "field 'vVideoView'");
    view = finder.findRequiredView(source, R.id.video_audioview, "field 'vAudioView'");
    target.vAudioView = finder.castView(view, R.id.video_audioview, "field 'vAudioView'");
    view = finder.findRequiredView(source, R.id.flVideoContainer, "field 'flVideoContainer'");
    target.flVideoContainer = finder.castView(view, R.id.flVideoContainer, "field 'flVideoContainer'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.rl_content, "field 'rl_content'");
    // The progress bar and empty view are plain lookups; a layout lacking either stops bind before
    // the back button is wired.
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'nfProgressBar'");
    target.nfProgressBar = finder.castView(view, R.id.content_init_progressbar, "field 'nfProgressBar'");
    view = finder.findRequiredView(source, R.id.newsdetail_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.newsdetail_empty, "field 'emptyView'");
    // backBtn, bound from lldetail_back, is cast and tappable. lldetail_back_topic at the end of
    // bind goes to the same onClick but keeps no field.
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Two bottom layouts are bound, layoutBottom_topic and layoutBottom, and both ids must be
    // present; neither takes taps here.
    view = finder.findRequiredView(source, R.id.layout_topic_detail_bottom, "field 'layoutBottom_topic'");
    target.layoutBottom_topic = finder.castView(view, R.id.layout_topic_detail_bottom, "field 'layoutBottom_topic'");
    view = finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'");
    target.layoutBottom = finder.castView(view, R.id.layout_detail_bottom, "field 'layoutBottom'");
    // layoutError is cast and also tappable, so onClick receives this layout itself; errorText
    // right after it is only stored.
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_text, "field 'errorText'");
    // The activity-detail bottom ids follow: the comment count is only stored, while sign-up,
    // collect and comment each forward taps.
    view = finder.findRequiredView(source, R.id.tv_activity_detail_comment_num, "field 'tv_activity_commnetNum'");
    target.tv_activity_commnetNum = finder.castView(view, R.id.tv_activity_detail_comment_num, "field 'tv_activity_commnetNum'");
    view = finder.findRequiredView(source, R.id.tv_activity_detail_bottom_sign_up, "field 'tv_activity_signUp' and method 'onClick'");
    target.tv_activity_signUp = finder.castView(view, R.id.tv_activity_detail_bottom_sign_up, "field 'tv_activity_signUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageView_activity_detail_bottom_collect, "field 'img_activity_collect' and method 'onClick'");
    target.img_activity_collect = finder.castView(view, R.id.imageView_activity_detail_bottom_collect, "field 'img_activity_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_activity_detail_bottom_comment, "field 'layout_activity_comment' and method 'onClick'");
    target.layout_activity_comment = finder.castView(view, R.id.layout_activity_detail_bottom_comment, "field 'layout_activity_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layout_activity_bottom is bound after the three tappable ids above, so if it is missing,
    // those fields are already set when bind throws.
    view = finder.findRequiredView(source, R.id.layout_activity_bottom, "field 'layout_activity_bottom'");
    target.layout_activity_bottom = finder.castView(view, R.id.layout_activity_bottom, "field 'layout_activity_bottom'");
    // tv_detial_title, mLayoutNewDetal and news_detail_audio_image are only stored. Each is a
    // separate required id, and a wrong class under any of them fails in castView.
    view = finder.findRequiredView(source, R.id.tv_news_detail_title, "field 'tv_detial_title'");
    target.tv_detial_title = finder.castView(view, R.id.tv_news_detail_title, "field 'tv_detial_title'");
    view = finder.findRequiredView(source, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    target.mLayoutNewDetal = finder.castView(view, R.id.layout_newdetail, "field 'mLayoutNewDetal'");
    view = finder.findRequiredView(source, R.id.news_detail_audio_image, "field 'news_detail_audio_image'");
    target.news_detail_audio_image = finder.castView(view, R.id.news_detail_audio_image, "field 'news_detail_audio_image'");
    // audioBtn and cancleAudioBtn are a pair of tappable views, each with its own listener.
    view = finder.findRequiredView(source, R.id.view_btn_audio, "field 'audioBtn' and method 'onClick'");
    target.audioBtn = finder.castView(view, R.id.view_btn_audio, "field 'audioBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn' and method 'onClick'");
    target.cancleAudioBtn = finder.castView(view, R.id.view_btn_audio_cancle, "field 'cancleAudioBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_audio_content, "field 'audioContentTitle'");
    target.audioContentTitle = finder.castView(view, R.id.news_detail_audio_content, "field 'audioContentTitle'");
    // audioCancel, audioPause and audioResume each forward taps to onClick. The title view before
    // them, and qaBtn and audioLayout after them, get no listener.
    view = finder.findRequiredView(source, R.id.news_detail_audio_cancel, "field 'audioCancel' and method 'onClick'");
    target.audioCancel = finder.castView(view, R.id.news_detail_audio_cancel, "field 'audioCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_audio_pause, "field 'audioPause' and method 'onClick'");
    target.audioPause = finder.castView(view, R.id.news_detail_audio_pause, "field 'audioPause'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.news_detail_audio_resume, "field 'audioResume' and method 'onClick'");
    target.audioResume = finder.castView(view, R.id.news_detail_audio_resume, "field 'audioResume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // qaBtn is cast and stored, but this binder attaches no listener to it.
    view = finder.findRequiredView(source, R.id.qa_btn, "field 'qaBtn'");
    target.qaBtn = finder.castView(view, R.id.qa_btn, "field 'qaBtn'");
    view = finder.findRequiredView(source, R.id.ll_detail_audio, "field 'audioLayout'");
    target.audioLayout = finder.castView(view, R.id.ll_detail_audio, "field 'audioLayout'");
    // lldetail_back_topic is bound only for its click: no field receives it, so unbind has nothing
    // to clear for it. Being last, a missing id here throws after every field is set.
    view = finder.findRequiredView(source, R.id.lldetail_back_topic, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field bind assigned, in the same order, dropping the activity's references to its
   * views. The click listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.rightMore = null;
    target.tv_title = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.commontBtn = null;
    target.commontBtnTopic = null;
    target.imgBtnCommontViewer = null;
    target.praiseBtn = null;
    target.praiseCancleBtn = null;
    target.praiseNumTV = null;
    target.speakCommontBtn = null;
    target.shareBtn_topic_content = null;
    target.shareBtn = null;
    target.shareBtnTopic = null;
    target.bt_share = null;
    target.collectLayout = null;
    target.commentListLayout = null;
    target.praise_list_layout = null;
    target.commentNumText = null;
    target.frame_audio = null;
    target.content_topic_bottom = null;
    target.content_botom = null;
    target.bar = null;
    target.vVideoView = null;
    target.vAudioView = null;
    target.flVideoContainer = null;
    target.linearLayout = null;
    target.rl_content = null;
    target.nfProgressBar = null;
    target.emptyView = null;
    target.backBtn = null;
    target.layoutBottom_topic = null;
    target.layoutBottom = null;
    target.layoutError = null;
    target.errorText = null;
    target.tv_activity_commnetNum = null;
    target.tv_activity_signUp = null;
    target.img_activity_collect = null;
    target.layout_activity_comment = null;
    target.layout_activity_bottom = null;
    target.tv_detial_title = null;
    target.mLayoutNewDetal = null;
    target.news_detail_audio_image = null;
    target.audioBtn = null;
    target.cancleAudioBtn = null;
    target.audioContentTitle = null;
    target.audioCancel = null;
    target.audioPause = null;
    target.audioResume = null;
    target.qaBtn = null;
    // audioLayout was the last field bind assigned; lldetail_back_topic, bound only for its click,
    // has no line here.
    target.audioLayout = null;
  }
}
