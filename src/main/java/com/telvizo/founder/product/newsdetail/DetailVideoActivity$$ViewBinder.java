/*
 * Connects DetailVideoActivity's annotated fields to views in its inflated layout and routes
 * clicks on nine views to the activity's single onClick(View). bind looks up each id in source
 * through the ButterKnife Finder, casts the view where the field type is narrower than View,
 * stores it on the target and, for clickable ids, attaches a DebouncingOnClickListener that
 * forwards the clicked view. unbind sets the same eighteen fields back to null and leaves the
 * listeners in place on the views.
 */
package com.telvizo.founder.product.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TypefaceTextView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The type bound T lets bind assign the activity's package-private fields directly, which only
 * works because the binder sits in the same package as the activity.
 */
public class DetailVideoActivity$$ViewBinder <T extends DetailVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView treats a missing id as an error, and the description string names the
        // field in that error; castView does the same for a view of the wrong type, so a layout
        // change surfaces here at bind time.
        target.vVideoView = (JCVideoPlayerStandard) finder.castView((View) finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'"), R.id.video_videoview, "field 'vVideoView'");
        target.mProgressView = (MaterialProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.video_progress, "field 'mProgressView'"), R.id.video_progress, "field 'mProgressView'");
        target.mListView = (ListViewOfNews) finder.castView((View) finder.findRequiredView(source, R.id.video_list, "field 'mListView'"), R.id.video_list, "field 'mListView'");
        // Fields declared as plain View need no castView, so the looked-up view is stored as is
        // and the same object then gets the click listener.
        View share;
        share = (View) finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = share;
        // Every listener in bind calls the same target.onClick, which switches on v.getId(); a new
        // clickable view needs its id added to that switch as well as a binding here.
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View collect;
        collect = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = collect;
        collect.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View collectCancle;
        collectCancle = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        // collectCancleBtn is an ImageButton field, so unlike collectBtn this view is cast before
        // storing; the uncast local still receives the listener.
        target.collectCancleBtn = (ImageButton) finder.castView(collectCancle, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
        collectCancle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View img_btn_comment_publish;
        // The comment-publish button is stored under the field name commontBtn, which is what the
        // activity reads to show or hide it.
        img_btn_comment_publish = (View) finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = img_btn_comment_publish;
        img_btn_comment_publish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View speakCommontBtn;
        speakCommontBtn = (View) finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'speakCommontBtn' and method 'onClick'");
        target.speakCommontBtn = speakCommontBtn;
        speakCommontBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View imgBtnCommontViewer;
        imgBtnCommontViewer = (View) finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = imgBtnCommontViewer;
        imgBtnCommontViewer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View praise;
        praise = (View) finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
        // praiseBtn and praiseCancleBtn follow the collect-cancel pattern: cast for the
        // ImageButton field, listener on the raw view.
        target.praiseBtn = (ImageButton) finder.castView(praise, R.id.img_detail_praise, "field 'praiseBtn'");
        praise.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View praiseCancle;
        praiseCancle = (View) finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
        target.praiseCancleBtn = (ImageButton) finder.castView(praiseCancle, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
        praiseCancle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining views are display-only: found, cast to their field type and stored, with
        // no listener attached.
        target.praiseNumTV = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'"), R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        target.layoutBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'"), R.id.layout_detail_bottom, "field 'layoutBottom'");
        target.frame_audio = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'"), R.id.content_view_audio, "field 'frame_audio'");
        target.commentNumText = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'"), R.id.tv_detailed_comment_num, "field 'commentNumText'");
        target.commentListLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'"), R.id.comment_list_layout, "field 'commentListLayout'");
        target.empty_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'"), R.id.empty_layout, "field 'empty_layout'");
        target.layout_video_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_video_content, "field 'layout_video_content'"), R.id.layout_video_content, "field 'layout_video_content'");
        // The back area is bound only for its click and has no field, so unbind has nothing to
        // clear for it.
        View lldetail_back;
        lldetail_back = (View) finder.findRequiredView(source, R.id.lldetail_back, "method 'onClick'");
        lldetail_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears only the field references so the activity stops holding the view tree; the click
     * listeners set in bind are not removed.
     */
    @Override
    public void unbind(T target) {
        target.vVideoView = null;
        target.mProgressView = null;
        target.mListView = null;
        target.shareBtn = null;
        target.collectBtn = null;
        target.collectCancleBtn = null;
        target.commontBtn = null;
        target.speakCommontBtn = null;
        target.imgBtnCommontViewer = null;
        target.praiseBtn = null;
        target.praiseCancleBtn = null;
        target.praiseNumTV = null;
        target.layoutBottom = null;
        target.frame_audio = null;
        target.commentNumText = null;
        target.commentListLayout = null;
        target.empty_layout = null;
        target.layout_video_content = null;
    }
}
