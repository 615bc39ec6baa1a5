/*
 * Shows one picture in a zoomable PhotoView, loading it with Glide on every resume and showing a
 * spinner plus a percentage label until the load finishes. readArguments puts the picture's URL
 * into imageUrl. Download progress arrives through progressListener, which onResume registers with
 * GlideClientProvider and onDestroy removes. Taps on the picture are passed to the host activity
 * so that it can toggle its bars.
 */
package com.telvizo.founder.product.newsdetail.fragments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.core.glide.GlideProgressListener;
import com.telvizo.founder.product.core.glide.GlideClientProvider;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.TopicImageViewActivity;
import com.telvizo.founder.product.newsdetail.bean.DetailResponse;
import com.telvizo.founder.product.util.DrawableUtil;

import java.text.NumberFormat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerFragment extends BaseFragment {

    private static final String TAG = ImageViewerFragment.class.getName();
    @Bind(R.id.img_detail_imageview)
    PhotoView imgDetailImageview;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @Bind(R.id.tv_detail_progress)
    TextView tvDetailProgress;

    /**
     * Set from the "imgEntity" argument, and null when the fragment was opened with a bare
     * "imageUrl" instead.
     */
    private DetailResponse.ImagesEntity.ImagearrayEntity imageEntity;
    /** The picture shown: the entity's, or the "imageUrl" argument (a topic's pictures). */
    private String imageUrl;

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null) {
            // The entity's URL takes precedence, and "imageUrl" is read only when no entity was
            // passed. A null bundle leaves both fields null.
            imageEntity = (DetailResponse.ImagesEntity.ImagearrayEntity) args.getSerializable("imgEntity");
            imageUrl = imageEntity != null ? imageEntity.getImageUrl() : args.getString("imageUrl");
        }
    }
    @Override
    protected void loadData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onLoadCache() {

    }

    @Override
    protected void initViewsAndEvents() {
        // themeColor goes through Color.parseColor, so it must be a color string that method
        // accepts, or this line throws.
        contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        imgDetailImageview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Only the two known host activities react to a tap; under any other host a tap
                // does nothing.
                if (activity instanceof ImageViewActivity) {
                    ((ImageViewActivity) activity).toggleBars();
                } else if (activity instanceof TopicImageViewActivity) {
                    ((TopicImageViewActivity) activity).toggleBars();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_view_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires the "imgEntity" or "imageUrl" argument; without either the URL is null and the
        // endsWith below throws. The load restarts on every resume, not just once.
        String imgUrl = imageUrl;
        GlideClientProvider.addListener(progressListener);

        // URLs ending in "gif", "gif.2" or "gif.0" take this branch: for example ".../a.gif.0"
        // goes here, while ".../a.jpg" takes the other branch.
        if (imgUrl.endsWith("gif") || imgUrl.endsWith("gif.2") || imgUrl.endsWith("gif.0")) {
            // This custom target hides the spinner and the percentage label only on success,
            // because this branch sets no error drawable and no failure callback.
            Glide.with(this).load(imgUrl).into(new GlideDrawableImageViewTarget(imgDetailImageview) {

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    imgDetailImageview.setImageDrawable(resource);
                    contentInitProgressbar.setVisibility(View.GONE);
                    tvDetailProgress.setVisibility(View.GONE);
                }
            });
        } else {
            // Non-GIF pictures show the nflogo drawable on failure, and the listener hides the
            // loading indicators for both outcomes.
            Glide.with(this).load(imgUrl)
                    .error(R.drawable.nflogo)
                    .listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    contentInitProgressbar.setVisibility(View.GONE);
                    tvDetailProgress.setVisibility(View.GONE);
                    // Returning false keeps Glide's own failure handling, so the error drawable is
                    // still shown.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    contentInitProgressbar.setVisibility(View.GONE);
                    tvDetailProgress.setVisibility(View.GONE);
                    // Returning false again lets Glide put the loaded drawable into
                    // imgDetailImageview itself.
                    return false;
                }
            }).into(imgDetailImageview);
        }

        // isGray comes from the base class. The filter is set on the view, so it also covers
        // whichever drawable the pending load sets later.
        if (isGray) {
            imgDetailImageview.setColorFilter(DrawableUtil.createGrayColorFilter());
        }
    }

    /**
     * Turns each progress report into a percentage string: for example, 512 of 2048 bytes gives
     * 0.25, which formats as "25%" in a locale such as US English.
     */
    GlideProgressListener progressListener = new GlideProgressListener() {
        @Override
        public void onProgress(long bytesRead, long totalBytes, boolean done) {
            final NumberFormat percentInstance = NumberFormat.getPercentInstance();
            percentInstance.setMinimumFractionDigits(0);
            // The cast to double avoids integer division, which would give 0 for every report
            // before the last byte arrives.
            final String progressText = "" + percentInstance.format(bytesRead / (double) totalBytes);
            if (tvDetailProgress != null) {
                // post queues setText on the view's UI thread, so progress reported from another
                // thread still updates the label there.
                tvDetailProgress.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked a second time because unbind may clear the field between posting
                        // and running.
                        if (tvDetailProgress != null) {
                            tvDetailProgress.setText(progressText);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addListener call in onResume, so the destroyed fragment stops receiving
        // progress reports.
        GlideClientProvider.removeListener(progressListener);
    }
    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }
}
