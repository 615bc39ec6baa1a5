/*
 * Connects ImageViewActivity's fields to the views in its layout, and sends clicks on the tappable
 * views to the activity's single onClick. bind looks up each view by id through the ButterKnife
 * Finder, casts it to the field's type and assigns it. A view that is also a click target is kept
 * in a local, so the same instance receives both the field assignment and a
 * DebouncingOnClickListener. unbind sets back to null each field that bind assigned, in the same
 * order. A field added to or removed from the activity must be added to or removed from both
 * methods.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.HackyViewPager;
import com.telvizo.founder.product.widget.TypefaceTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * T may be ImageViewActivity or a subclass. Fields are written directly as target.x, so every
 * bound field in the activity must be visible from this package.
 */
public class ImageViewActivity$$ViewBinder<T extends ImageViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against FrameLayout, so the layout's view for this id
        // must be a FrameLayout or a subclass of it.
        target.contair = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.imageview_contair, "field 'contair'"), R.id.imageview_contair, "field 'contair'");
        // The description names both the field and onClick because this one view is both bound and
        // clickable. layoutError is typed View, so no cast is needed before the assignment.
        View view = (View) finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
        target.layoutError = view;
        // The debouncing listener ignores a click that arrives while an earlier debounced click is
        // still being handled, so a quick double tap on the error panel runs onClick, and with it
        // the reload, only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // Each listener forwards to the same onClick, which switches on the view id. Every
                // view that gets a listener here needs a matching case there, or its taps do
                // nothing.
                target.onClick(p0);
            }
        });
        target.layout_error_404 = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_error_404, "field 'layout_error_404'"), R.id.layout_error_404, "field 'layout_error_404'");
        target.imageViewpager = (HackyViewPager) finder.castView((View) finder.findRequiredView(source, R.id.image_viewpager, "field 'imageViewpager'"), R.id.image_viewpager, "field 'imageViewpager'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'"), R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.tvPageHeade = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_page_header, "field 'tvPageHeade'"), R.id.tv_page_header, "field 'tvPageHeade'");
        target.bottomLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.image_view_bottom, "field 'bottomLinearLayout'"), R.id.image_view_bottom, "field 'bottomLinearLayout'");
        target.bottomLinearLayout2 = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.image_view_bottom2, "field 'bottomLinearLayout2'"), R.id.image_view_bottom2, "field 'bottomLinearLayout2'");
        target.tvImgDetailTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_img_detail_title, "field 'tvImgDetailTitle'"), R.id.tv_img_detail_title, "field 'tvImgDetailTitle'");
        // view is reused as a scratch local. The instance found by id is cast into the field and
        // then given the listener, so the listener always sits on exactly the bound view.
        view = (View) finder.findRequiredView(source, R.id.tv_img_detail_title2, "field 'tvImgDetailTitle2' and method 'onClick'");
        target.tvImgDetailTitle2 = (TextView) finder.castView(view, R.id.tv_img_detail_title2, "field 'tvImgDetailTitle2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_img_detail_content, "field 'tvImgDetailContent' and method 'onClick'");
        target.tvImgDetailContent = (TextView) finder.castView(view, R.id.tv_img_detail_content, "field 'tvImgDetailContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The cast type comes from the field's declaration (LinearLayout), not from the id, so a
        // layout change to this view's class must keep it a LinearLayout.
        target.textImageScrollview = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.text_image_scrollview, "field 'textImageScrollview'"), R.id.text_image_scrollview, "field 'textImageScrollview'");
        target.llDetailBottom = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_detail_bottom, "field 'llDetailBottom'"), R.id.ll_detail_bottom, "field 'llDetailBottom'");
        view = (View) finder.findRequiredView(source, R.id.lldetail_back, "field 'llDetailBack' and method 'onClick'");
        target.llDetailBack = (LinearLayout) finder.castView(view, R.id.lldetail_back, "field 'llDetailBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'imgBtnCommentPublish' and method 'onClick'");
        target.imgBtnCommentPublish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'imgBtnCommentSpeak' and method 'onClick'");
        target.imgBtnCommentSpeak = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_detail_praise, "field 'imgDetailPraise' and method 'onClick'");
        target.imgDetailPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'imgDetailPraiseCancle' and method 'onClick'");
        // Unlike the plain View fields above, this one is typed ImageButton, so it goes through
        // castView before the listener is attached.
        target.imgDetailPraiseCancle = (ImageButton) finder.castView(view, R.id.img_detail_praise_cancle, "field 'imgDetailPraiseCancle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDetailPraiseNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'"), R.id.tv_detail_praise_num, "field 'tvDetailPraiseNum'");
        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'imgBtnDetailShare' and method 'onClick'");
        target.imgBtnDetailShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'imgBtnDetailCollect' and method 'onClick'");
        target.imgBtnDetailCollect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'imgBtnDetailCollectCancle' and method 'onClick'");
        target.imgBtnDetailCollectCancle = (ImageButton) finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'imgBtnDetailCollectCancle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.lldetail_more, "field 'topMore' and method 'onClick'");
        target.topMore = (LinearLayout) finder.castView(view, R.id.lldetail_more, "field 'topMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id spellings here, such as imageview_chose_secondtnum, must match the layout
        // resource exactly. The field names are free and do not have to match the ids.
        target.firstNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_chose_firstnum, "field 'firstNum'"), R.id.imageview_chose_firstnum, "field 'firstNum'");
        target.secondNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_chose_secondtnum, "field 'secondNum'"), R.id.imageview_chose_secondtnum, "field 'secondNum'");
        target.firstNum2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_chose_firstnum2, "field 'firstNum2'"), R.id.imageview_chose_firstnum2, "field 'firstNum2'");
        target.secondNum2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.imageview_chose_secondtnum2, "field 'secondNum2'"), R.id.imageview_chose_secondtnum2, "field 'secondNum2'");
        view = (View) finder.findRequiredView(source, R.id.save_img_btn, "field 'saveImgBtn' and method 'onClick'");
        target.saveImgBtn = (TextView) finder.castView(view, R.id.save_img_btn, "field 'saveImgBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.commentNumText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'"), R.id.tv_detailed_comment_num, "field 'commentNumText'");
        // comment_list_layout and collect_layout are typed View, so the result of findRequiredView
        // is assigned without castView.
        target.comment_list_layout = (View) finder.findRequiredView(source, R.id.comment_list_layout, "field 'comment_list_layout'");
        target.collect_layout = (View) finder.findRequiredView(source, R.id.collect_layout, "field 'collect_layout'");
        target.empty_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'"), R.id.empty_layout, "field 'empty_layout'");
        target.line5_scrollview = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.line5_scrollview, "field 'line5_scrollview'"), R.id.line5_scrollview, "field 'line5_scrollview'");
        target.test_line_height_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.test_line_height_layout, "field 'test_line_height_layout'"), R.id.test_line_height_layout, "field 'test_line_height_layout'");
        target.test_line_height = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.test_line_height, "field 'test_line_height'"), R.id.test_line_height, "field 'test_line_height'");
        // The field scrollView is bound from id linear_image_abstract. The activity later resizes
        // the height of this ScrollView to fit the title and caption.
        target.scrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.linear_image_abstract, "field 'scrollView'"), R.id.linear_image_abstract, "field 'scrollView'");
    }

    /**
     * unbind only clears the fields. The listeners set in bind stay on the views. After this call,
     * any code in the activity that reads these fields sees null.
     */
    @Override
    public void unbind(T target) {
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
        target.scrollView = null;
    }
}
