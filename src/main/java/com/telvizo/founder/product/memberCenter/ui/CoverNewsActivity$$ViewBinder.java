/*
 * Binds CoverNewsActivity's image, video, web container and back views to its fields and sends
 * back-button clicks to the activity's onClick. unbind nulls all four fields. Every lookup is
 * required, so the layout must contain each id.
 */
package com.telvizo.founder.product.memberCenter.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.view.VideoView;

public class CoverNewsActivity$$ViewBinder<T extends CoverNewsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Lookup and cast happen in one expression; castView raises an error naming the field if
        // the view is not the field's type.
        target.imageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.covernews_image, "field 'imageView'"), R.id.covernews_image, "field 'imageView'");
        target.videoView = (VideoView) finder.castView((View) finder.findRequiredView(source, R.id.covernews_video, "field 'videoView'"), R.id.covernews_video, "field 'videoView'");
        target.webViewFrameLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.covernews_webview, "field 'webViewFrameLayout'"), R.id.covernews_webview, "field 'webViewFrameLayout'");
        View view = (View) finder.findRequiredView(source, R.id.covernews_back, "field 'back' and method 'onClick'");
        target.back = (ImageView) finder.castView(view, R.id.covernews_back, "field 'back'");
        // Only the back view gets a listener. The image, video and web views are bound for display
        // alone.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.videoView = null;
        target.webViewFrameLayout = null;
        target.back = null;
    }
}
