/*
 * Connects the detail activity's fields to the views in its layout and routes its button clicks.
 * bind looks up thirteen views by id in source, casts each to its field's type and stores it on
 * the target. Seven of them, the back, share, comment, both collect, join and comment-join
 * buttons, also get a debounced click listener that forwards to the activity's single OnClick
 * method. unbind clears the same thirteen fields, so it pairs with one earlier bind on the same
 * target.
 */
package com.telvizo.founder.product.campaign.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;

/**
 * T may be the activity or any subclass of it, so one binder assigns the fields for both.
 */
public class NewsActivityDetailActivity$$ViewBinder<T extends NewsActivityDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each clickable view is looked up once, and that one reference is used both for the field
        // and for the listener.
        view = (View) finder.findRequiredView(source, R.id.view_btn_left, "field 'backBtn' and method 'OnClick'");
        target.backBtn = (LinearLayout) finder.castView(view, R.id.view_btn_left, "field 'backBtn'");
        // ButterKnife's debouncing listener drops a second click that arrives before the main
        // thread re-enables clicks, so one fast double tap on any of these buttons reaches OnClick
        // only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same OnClick, which tells the buttons apart by view
                // id.
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_share, "field 'shareBtn' and method 'OnClick'");
        target.shareBtn = (ImageView) finder.castView(view, R.id.btn_share, "field 'shareBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.comment_image, "field 'commentBtn' and method 'OnClick'");
        target.commentBtn = (ImageView) finder.castView(view, R.id.comment_image, "field 'commentBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_btn_collect, "field 'collectBtn' and method 'OnClick'");
        target.collectBtn = (ImageView) finder.castView(view, R.id.view_btn_collect, "field 'collectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn' and method 'OnClick'");
        target.cancleCollectBtn = (ImageView) finder.castView(view, R.id.view_btn_collect_cancle, "field 'cancleCollectBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.join_activity, "field 'joinActivity' and method 'OnClick'");
        target.joinActivity = (TextView) finder.castView(view, R.id.join_activity, "field 'joinActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.comment_activity, "field 'commentActivity' and method 'OnClick'");
        target.commentActivity = (TextView) finder.castView(view, R.id.comment_activity, "field 'commentActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The last six views are only stored for display changes; they get no click listener.
        view = (View) finder.findRequiredView(source, R.id.ll_webview, "field 'mLayoutNewDetal'");
        target.mLayoutNewDetal = (FrameLayout) finder.castView(view, R.id.ll_webview, "field 'mLayoutNewDetal'");
        // webViewInit and nfProgressBar are declared as plain View, so no cast is needed.
        view = (View) finder.findRequiredView(source, R.id.content_init, "field 'webViewInit'");
        target.webViewInit = view;
        view = (View) finder.findRequiredView(source, R.id.content_init_progressbar1, "field 'nfProgressBar'");
        target.nfProgressBar = view;
        view = (View) finder.findRequiredView(source, R.id.join_icon, "field 'joinIcon'");
        target.joinIcon = (ImageView) finder.castView(view, R.id.join_icon, "field 'joinIcon'");
        view = (View) finder.findRequiredView(source, R.id.join_layout, "field 'joinLayout'");
        target.joinLayout = (FrameLayout) finder.castView(view, R.id.join_layout, "field 'joinLayout'");
        view = (View) finder.findRequiredView(source, R.id.view_bottom_comment_num, "field 'commentNumText'");
        target.commentNumText = (TextView) finder.castView(view, R.id.view_bottom_comment_num, "field 'commentNumText'");
    }

    @Override
    public void unbind(T target) {
        target.backBtn = null;
        target.shareBtn = null;
        target.commentBtn = null;
        target.collectBtn = null;
        target.cancleCollectBtn = null;
        target.joinActivity = null;
        target.commentActivity = null;
        target.mLayoutNewDetal = null;
        target.webViewInit = null;
        target.nfProgressBar = null;
        target.joinIcon = null;
        target.joinLayout = null;
        target.commentNumText = null;

    }
}
