/*
 * Connects the views of ListVideoCommentActivity's layout to the activity's fields and click
 * handler. bind looks up each id in source through the finder. Where a field's type is narrower
 * than View, it casts the view to that type; it then stores the view on target. For clickable ids
 * it attaches a debouncing listener that forwards to target.onClick, which tells the views apart
 * by id. unbind clears the same fields, so bind must run first, and the fields are only usable
 * between the two calls.
 */
package com.telvizo.founder.product.video;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Typed on T, a ListVideoCommentActivity or a subclass, so the activity's package-private fields
 * can be written directly from this same package.
 */
public class ListVideoCommentActivity$$ViewBinder<T extends ListVideoCommentActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is absent from
        // the layout, and castView does the same when the view has the wrong class; either one
        // stops binding partway.
        view = (View) finder.findRequiredView(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        target.contentInitProgressbar = (MaterialProgressBar) finder.castView(view, R.id.content_init_progressbar, "field 'contentInitProgressbar'");
        view = (View) finder.findRequiredView(source, R.id.comment_back, "field 'mBack' and method 'onClick'");
        target.mBack = (LinearLayout) finder.castView(view, R.id.comment_back, "field 'mBack'");
        // DebouncingOnClickListener filters rapid repeat taps before doClick runs. Every listener
        // here calls the one target.onClick, so a new clickable id also needs a case in that
        // switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_comment, "field 'imgBtnComment'");
        // imgBtnComment is declared as a plain View, so no cast is needed; the same holds for
        // back, praiseBtn, shareBtn, collectLayout and collectBtn.
        target.imgBtnComment = view;
        view = (View) finder.findRequiredView(source, R.id.comment_list_back, "field 'back' and method 'onClick'");
        target.back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = (RelativeLayout) finder.castView(view, R.id.img_btn_comment_publish, "field 'commontBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout' and method 'onClick'");
        target.commentListLayout = (LinearLayout) finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        target.commentNumText = (TextView) finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        view = (View) finder.findRequiredView(source, R.id.praise_list_layout, "field 'praise_list_layout'");
        target.praise_list_layout = (LinearLayout) finder.castView(view, R.id.praise_list_layout, "field 'praise_list_layout'");
        // praiseBtn and praiseCancleBtn, like collectBtn and collectCancleBtn below, are bound as
        // a pair; the activity switches their visibility so that one of each pair shows.
        view = (View) finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn' and method 'onClick'");
        target.praiseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn' and method 'onClick'");
        target.praiseCancleBtn = (ImageButton) finder.castView(view, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.collect_layout, "field 'collectLayout'");
        target.collectLayout = view;
        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = (ImageButton) finder.castView(view, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ll_empty has no field, only a click that routes to onClick and finishes the activity, so
        // unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.ll_empty, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only nulls the fields and leaves the click listeners on the views. Every field assigned in
     * bind is cleared here, fourteen in all.
     */
    @Override public void unbind(T target) {
        target.contentInitProgressbar = null;
        target.mBack = null;
        target.imgBtnComment = null;
        target.back = null;
        target.commontBtn = null;
        target.commentListLayout = null;
        target.commentNumText = null;
        target.praise_list_layout = null;
        target.praiseBtn = null;
        target.praiseCancleBtn = null;
        target.shareBtn = null;
        target.collectLayout = null;
        target.collectBtn = null;
        target.collectCancleBtn = null;
    }
}
