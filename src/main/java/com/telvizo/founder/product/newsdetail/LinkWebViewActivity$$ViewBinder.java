/*
 * Connects the activity's view fields and its click handling to an inflated layout. bind looks up
 * each view by id in source, casts it to the declared type of the matching field on target and
 * stores it there. For the nine clickable ids it also attaches a listener that forwards to
 * target.onClick, where one switch on the view id handles them all. unbind nulls the same twenty
 * fields so the activity stops holding views, but it leaves the listeners already set on those
 * views in place.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.TypefaceTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LinkWebViewActivity$$ViewBinder<T extends com.telvizo.founder.product.newsdetail.LinkWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines finds the view and then narrows it
    // to the field type. The description string names the field in the failure raised when the id
    // is missing from source.
    View view;
    view = finder.findRequiredView(source, R.id.fl_web_view, "field 'flWebView'");
    target.flWebView = finder.castView(view, R.id.fl_web_view, "field 'flWebView'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose'");
    target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'imgShare'");
    target.imgShare = finder.castView(view, R.id.img_share, "field 'imgShare'");
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'backBtn' and method 'onClick'");
    target.backBtn = finder.castView(view, R.id.lldetail_back, "field 'backBtn'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable step posted by the previous click from any such listener, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lldetail_more, "field 'rightMore' and method 'onClick'");
    target.rightMore = finder.castView(view, R.id.lldetail_more, "field 'rightMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // collectLayout, shareBtn, collectBtn, commontBtn and imgBtnCommontViewer are declared as
    // plain View. The found view is therefore stored without a cast, and any layout element with
    // these ids fits.
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
    target.collectLayout = view;
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // collectCancleBtn is cast to ImageButton because applyTheme replaces its drawable with a
    // tinted one in grey mode.
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
    target.collectCancleBtn = finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
    target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.layout_content = finder.castView(view, R.id.layout_content, "field 'layout_content'");
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
    target.commontBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'img_detail_praise' and method 'onClick'");
    target.img_detail_praise = finder.castView(view, R.id.img_detail_praise, "field 'img_detail_praise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'img_detail_praise_cancle' and method 'onClick'");
    target.img_detail_praise_cancle = finder.castView(view, R.id.img_detail_praise_cancle, "field 'img_detail_praise_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // content_botom is the bottom bar that initView hides with GONE when the bottomBar argument is
    // exactly the string "false".
    view = finder.findRequiredView(source, R.id.content_botom, "field 'bottomLayoutView'");
    target.bottomLayoutView = finder.castView(view, R.id.content_botom, "field 'bottomLayoutView'");
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'tv_detailed_comment_num'");
    target.tv_detailed_comment_num = finder.castView(view, R.id.tv_detailed_comment_num, "field 'tv_detailed_comment_num'");
    // empty_layout is the placeholder the activity shows in place of layout_content when the url
    // is blank or the page reports an error.
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = finder.castView(view, R.id.empty_layout, "field 'empty_layout'");
  }

  /**
   * After this runs the fields are null. Any activity code that still executes, such as a late
   * network callback that touches tv_detailed_comment_num, finds null fields instead of views.
   */
  @Override
  public void unbind(T target) {
    target.flWebView = null;
    target.contentInitProgressbar = null;
    target.imgBack = null;
    target.imgClose = null;
    target.imgShare = null;
    target.backBtn = null;
    target.rightMore = null;
    target.collectLayout = null;
    target.shareBtn = null;
    target.collectBtn = null;
    target.collectCancleBtn = null;
    target.commentListLayout = null;
    target.layout_content = null;
    target.commontBtn = null;
    target.imgBtnCommontViewer = null;
    target.img_detail_praise = null;
    target.img_detail_praise_cancle = null;
    target.bottomLayoutView = null;
    target.tv_detailed_comment_num = null;
    target.empty_layout = null;
  }
}
