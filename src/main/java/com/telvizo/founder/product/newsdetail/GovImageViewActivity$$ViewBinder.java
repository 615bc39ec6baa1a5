/*
 * Attaches the gallery activity's fields to the views of its inflated layout and routes taps on
 * fourteen of those views to its single onClick method. bind looks up each view by resource id,
 * casts it to the field's declared type where that type is narrower than View, stores it on the
 * target, and for clickable ids installs a debouncing listener that forwards to target.onClick.
 * unbind clears every field that bind set. The field names and ids here must stay in step with the
 * @Bind and @OnClick annotations on GovImageViewActivity.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

/**
 * Generic over the activity type so it also serves subclasses of GovImageViewActivity, whose
 * inherited fields are assigned through the same code.
 */
public class GovImageViewActivity$$ViewBinder<T extends GovImageViewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails at once, with the quoted field and method names in its message, when the id
   * is absent from the layout. So a layout that drops any one of these ids fails here on binding
   * and not later on a null field. The same local view variable is reused for every id, which is
   * why each listener is attached before the next lookup replaces it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks the found view against the field's type. A layout that uses a different
    // widget class for this id fails here with the quoted description.
    view = finder.findRequiredView(source, R.id.imageview_contair, "field 'contair'");
    target.contair = finder.castView(view, R.id.imageview_contair, "field 'contair'");
    // layoutError is declared as plain View, so the found view is stored without a cast. The click
    // on it is handled by onClick, which reloads the detail data.
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = view;
    // Every listener in this method forwards the tapped view itself. onClick then chooses its
    // action by switching on view.getId(), so the one handler serves all fourteen ids. The
    // debouncing base class drops a rapid repeat click before it reaches doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bindings with no listener only store the view. The activity toggles their visibility or text
    // later.
    view = finder.findRequiredView(source, R.id.layout_error_404, "field 'layout_error_404'");
    target.layout_error_404 = finder.castView(view, R.id.layout_error_404, "field 'layout_error_404'");
    view = finder.findRequiredView(source, R.id.image_viewpager, "field 'imageViewpager'");
    target.imageViewpager = finder.castView(view, R.id.image_viewpager, "field 'imageViewpager'");
    view = finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    target.contentInitProgressbar = finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_page_header, "field 'tvPageHeade'");
    target.tvPageHeade = finder.castView(view, R.id.tv_page_header, "field 'tvPageHeade'");
    view = finder.findRequiredView(source, R.id.image_view_bottom, "field 'bottomLinearLayout'");
    target.bottomLinearLayout = finder.castView(view, R.id.image_view_bottom, "field 'bottomLinearLayout'");
    view = finder.findRequiredView(source, R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
    target.bottomLinearLayout2 = finder.castView(view, R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
    view = finder.findRequiredView(source, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
    target.tvImgDetailTitle = finder.castView(view, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
    // Both text views of the caption panel route to onClick, where either tap hides or shows the
    // caption and bottom bar together.
    view = finder.findRequiredView(source, R.id.tv_img_detail_title2, "field 'tvImgDetailTitle2' and method 'onClick'");
    target.tvImgDetailTitle2 = finder.castView(view, R.id.tv_img_detail_title2, "field 'tvImgDetailTitle2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_img_detail_content, "field 'tvImgDetailContent' and method 'onClick'");
    target.tvImgDetailContent = finder.castView(view, R.id.tv_img_detail_content, "field 'tvImgDetailContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_image_scrollview, "field 'textImageScrollview'");
    target.textImageScrollview = finder.castView(view, R.id.text_image_scrollview, "field 'textImageScrollview'");
    view = finder.findRequiredView(source, R.id.ll_detail_bottom, "field 'llDetailBottom'");
    target.llDetailBottom = finder.castView(view, R.id.ll_detail_bottom, "field 'llDetailBottom'");
    view = finder.findRequiredView(source, R.id.lldetail_back, "field 'llDetailBack' and method 'onClick'");
    target.llDetailBack = finder.castView(view, R.id.lldetail_back, "field 'llDetailBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'imgBtnCommentPublish' and method 'onClick'");
    // Fields declared as View are assigned directly. Their clicks still reach onClick through the
    // listener below.
    target.imgBtnCommentPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'imgBtnCommentSpeak' and method 'onClick'");
    target.imgBtnCommentSpeak = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
    target.imgBtnCommontViewer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'imgDetailPraise' and method 'onClick'");
    target.imgDetailPraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'imgDetailPraiseCancle' and method 'onClick'");
    target.imgDetailPraiseCancle = finder.castView(view, R.id.img_detail_praise_cancle, "field 'imgDetailPraiseCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The praise count label has no click handler. Taps on praise go to imgDetailPraise and
    // imgDetailPraiseCancle.
    view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
    target.tvDetailPraiseNum = finder.castView(view, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
    view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare' and method 'onClick'");
    target.imgBtnDetailShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'imgBtnDetailCollect' and method 'onClick'");
    target.imgBtnDetailCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'imgBtnDetailCollectCancle' and method 'onClick'");
    target.imgBtnDetailCollectCancle = finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'imgBtnDetailCollectCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lldetail_more, "field 'topMore' and method 'onClick'");
    target.topMore = finder.castView(view, R.id.lldetail_more, "field 'topMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageview_chose_firstnum, "field 'firstNum'");
    target.firstNum = finder.castView(view, R.id.imageview_chose_firstnum, "field 'firstNum'");
    view = finder.findRequiredView(source, R.id.imageview_chose_secondtnum, "field 'secondNum'");
    target.secondNum = finder.castView(view, R.id.imageview_chose_secondtnum, "field 'secondNum'");
    view = finder.findRequiredView(source, R.id.imageview_chose_firstnum2, "field 'firstNum2'");
    target.firstNum2 = finder.castView(view, R.id.imageview_chose_firstnum2, "field 'firstNum2'");
    view = finder.findRequiredView(source, R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
    target.secondNum2 = finder.castView(view, R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
    view = finder.findRequiredView(source, R.id.save_img_btn, "field 'saveImgBtn' and method 'onClick'");
    target.saveImgBtn = finder.castView(view, R.id.save_img_btn, "field 'saveImgBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last bound views have no listeners. Several are only shown or hidden by the activity,
    // and the last two have no use in the activity's own code.
    view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
    view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'comment_list_layout'");
    target.comment_list_layout = view;
    view = finder.findRequiredView(source, R.id.collect_layout, "field 'collect_layout'");
    target.collect_layout = view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = finder.castView(view, R.id.empty_layout, "field 'empty_layout'");
    view = finder.findRequiredView(source, R.id.line5_scrollview, "field 'line5_scrollview'");
    target.line5_scrollview = finder.castView(view, R.id.line5_scrollview, "field 'line5_scrollview'");
    view = finder.findRequiredView(source, R.id.test_line_height_layout, "field 'test_line_height_layout'");
    target.test_line_height_layout = finder.castView(view, R.id.test_line_height_layout, "field 'test_line_height_layout'");
    view = finder.findRequiredView(source, R.id.test_line_height, "field 'test_line_height'");
    target.test_line_height = finder.castView(view, R.id.test_line_height, "field 'test_line_height'");
  }

  /**
   * Sets to null every field that bind assigned, in the same order, so the activity no longer
   * refers to the layout's views. The click listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.contair = null;
    target.layoutError = null;
    target.layout_error_404 = null;
    target.imageViewpager = null;
    target.contentInitProgressbar = null;
    target.tvPageHeade = null;
    target.bottomLinearLayout = null;
    target.bottomLinearLayout2 = null;
    target.tvImgDetailTitle = null;
    target.tvImgDetailTitle2 = null;
    target.tvImgDetailContent = null;
    target.textImageScrollview = null;
    target.llDetailBottom = null;
    target.llDetailBack = null;
    target.imgBtnCommentPublish = null;
    target.imgBtnCommentSpeak = null;
    target.imgBtnCommontViewer = null;
    target.imgDetailPraise = null;
    target.imgDetailPraiseCancle = null;
    target.tvDetailPraiseNum = null;
    target.imgBtnDetailShare = null;
    target.imgBtnDetailCollect = null;
    target.imgBtnDetailCollectCancle = null;
    target.topMore = null;
    target.firstNum = null;
    target.secondNum = null;
    target.firstNum2 = null;
    target.secondNum2 = null;
    target.saveImgBtn = null;
    target.commentNumText = null;
    target.comment_list_layout = null;
    target.collect_layout = null;
    target.empty_layout = null;
    target.line5_scrollview = null;
    target.test_line_height_layout = null;
    target.test_line_height = null;
  }
}
