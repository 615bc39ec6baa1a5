/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the intent, opening at the given
 * index. GalleryPagerAdapter inflates one page per URL the first time it is needed, caches it by
 * position, and uses Glide to load the image into a zoomable PhotoView. A progress spinner, tinted
 * with the theme color, hides when loading ends, and gray mode adds a grayscale transformation.
 * The save button runs ImageSaver on a new thread for the page being shown, and its result comes
 * back through messageHandler as a toast. Swiping right on the first page closes the activity.
 */
package com.telvizo.founder.product.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.newsdetail.model.ImageSaver;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import uk.co.senab.photoview.PhotoView;

/**
 * 全屏浏览图片activity
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * viewpager，负责显示图片
     */
    private ViewPager galleryPager;

    /**
     * 按位置缓存的view
     */
    private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    /**
     * 图片urls
     */
    private ArrayList<String> imageUrls;
    /**
     * Index to open at, read from the intent's "position" extra with a default of 0; it is not
     * updated as the user swipes.
     */
    private int position;

    private TypefaceTextView saveButton;

    /**
     * Turned on only when the special config's turn-gray value is exactly 1.
     */
    private boolean grayMode = false;
    /**
     * Passed to Color.parseColor for the spinner tint, so any value taken from uiConfig must be a
     * color string that parseColor accepts.
     */
    public String themeColor = "#D24844"; // 默认主题色
    private final int successCode = 0;
    private final int failureCode = 1;
    private final int existsCode = 2;
    /**
     * ImageSaver runs on its own thread. Sending the result codes here moves the toast onto the
     * thread that created this activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case successCode:
                    ToastUtil.show(context, "保存成功");
                    break;

                case failureCode:
                    ToastUtil.show(context, "下载失败");
                    break;

                case existsCode:
                    ToastUtil.show(context, "图片已存在");
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.see_image_gallery);

        ReaderApplication readerApplication = ReaderApplication.getInstance();
        if (readerApplication != null && readerApplication.specialConfig != null) {
            grayMode = readerApplication.specialConfig.getTurnGray() == 1;
        }
        if (readerApplication != null && readerApplication.uiConfig != null) {
            themeColor = readerApplication.uiConfig.getThemeColor();
        }

        readIntent();
        initViews();
    }

    private void initViews() {

        ImageView backButton = (ImageView) this.findViewById(R.id.see_image_gallery_back);
        saveButton = (TypefaceTextView) findViewById(R.id.save_img_btn);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView description = (TextView) this.findViewById(R.id.description);
        // The int addition happens before string concatenation, so opening at index 0 of 5 URLs
        // shows "1/5".
        description.setText(position + 1 + "/" + imageUrls.size());

        galleryPager = (ViewPager) this.findViewById(R.id.see_image_gallery_viewpager);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter();
        galleryPager.setAdapter(adapter);
        galleryPager.setOffscreenPageLimit(imageUrls.size());
        // Set after the adapter is attached, so the pager opens on the image that was tapped
        // rather than the first one.
        galleryPager.setCurrentItem(position);

        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This parameter shadows the field, so the counter follows the page being shown
                // while the field keeps the opening index.
                description.setText(position + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // This is the limit in effect from here on; the pager keeps up to three pages on each side
        // of the current one alive.
        galleryPager.setOffscreenPageLimit(3);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentImage();
            }
        });
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        imageUrls = intent.getStringArrayListExtra("urls");
        position = intent.getIntExtra("position", 0);
    }

    private void saveCurrentImage() {
        // Uses the pager's current item instead of the opening position, so the image saved is the
        // one on screen.
        ImageSaver imageSaver = new ImageSaver(context, imageUrls.get(galleryPager.getCurrentItem()),
                new ImageSaver.ImageSaveCallback() {

                    @Override
                    public void onSaved(Bitmap bitmap) {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = successCode;
                        messageHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed() {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = failureCode;
                        messageHandler.sendMessage(msg);
                    }

                    @Override
                    public void onAlreadyExists() {
                        Message msg = messageHandler.obtainMessage();
                        msg.what = existsCode;
                        messageHandler.sendMessage(msg);
                    }
                });
        // The network and disk work runs off the UI thread, and the toast comes back through
        // messageHandler.
        new Thread(imageSaver).start();
    }

    @Override
    public boolean onSwipeRight(float xVelocity, float yVelocity) {
        // Only on the first page does a right swipe close the activity. On any other page,
        // returning false leaves the gesture unhandled here.
        if (galleryPager.getCurrentItem() == 0) {
            this.finish();
            this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }


    /**
     * 往viewpager里填充图片的适配器
     */
    class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            if (((Fragment) object).isAdded()) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * A position's view is inflated and its Glide load started only once; later calls for that
         * position reuse the cached view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = viewCache.get(position);
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_viewpager_gallery, null, false);
                final MaterialProgressBar progressBar = (MaterialProgressBar) view.findViewById(R.id.content_init_progressbar);
                progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                PhotoView imageView = (PhotoView) view.findViewById(R.id.img_detail_imageview);
                // 灰色模式下对图片附加变换
                if (grayMode) {
                    Glide.with(context).load(imageUrls.get(position)).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)}).error(R.drawable.default_grid).listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                        // Both callbacks (onException, onResourceReady) hide the spinner, so it disappears whichever one is
                        // called.
                        @Override
                        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its default handling, so the
                            // error drawable still appears.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide put the loaded drawable into the
                            // PhotoView as usual.
                            return false;
                        }
                    }).into(imageView);

                } else {
                    Glide.with(context).load(imageUrls.get(position)).error(R.drawable.default_grid).listener(new RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(imageView);
                }
                // The view is cached before it is added to the container, so destroyItem can find
                // it later by the same position.
                viewCache.put(position, view);
            }
            if (view != null)
                container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in viewCache, so returning to this
            // page reattaches it without reloading.
            View view = viewCache.get(position);
            if (view != null)
                container.removeView(view);
        }
    }
}
