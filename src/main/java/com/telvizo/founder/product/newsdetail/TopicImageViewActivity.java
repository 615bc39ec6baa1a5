/*
 * Shows a list of picture addresses in a full-screen ViewPager, one ImageViewerFragment per page,
 * under a bar with the title, a back button and an "n/total" index. readArguments fills images and
 * the start position before initView builds the pager from them. The page-change listener,
 * together with a direct call at start, keeps the index text matching the page shown.
 */
package com.telvizo.founder.product.newsdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.newsdetail.fragments.ImageViewerFragment;

import java.util.ArrayList;

/**
 * The pictures of a topic (or the one picture of an activity article), full screen, one a page;
 * a tap on a picture shows or hides the bar with the title and the index.
 * Extras: "topicArrayList" (the picture addresses) and "topicImgPosition", or one "topicImageUrl";
 * "topicTitle".
 */
public class TopicImageViewActivity extends BaseActivity {

    /**
     * Filled only in readArguments; the adapter reads it by index, so changing it after initView
     * without notifying the adapter would break the pager.
     */
    private final ArrayList<String> images = new ArrayList<String>();
    private int position;
    private String title;
    private View bar;
    private TextView indexView;

    @Override
    protected void readArguments(Bundle extras) {
        // The extra must be an ArrayList or absent, since another type makes the cast throw
        // ClassCastException; each element becomes text through String.valueOf, so a null element
        // turns into the string "null".
        ArrayList<?> list = (ArrayList<?>) extras.getSerializable("topicArrayList");
        if (list != null) {
            for (Object url : list) {
                images.add(String.valueOf(url));
            }
        }
        String single = extras.getString("topicImageUrl");
        // The single address is only a fallback: with three list pictures plus a topicImageUrl,
        // only the three are shown.
        if (images.isEmpty() && !TextUtils.isEmpty(single)) {
            images.add(single);
        }
        position = extras.getInt("topicImgPosition", 0);
        // The default "" is used when the key is missing, so the title view never gets null.
        title = extras.getString("topicTitle", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_image_view_activity;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initView() {
        bar = findViewById(R.id.layout_topic_image_bar);
        indexView = (TextView) findViewById(R.id.tv_topic_image_index);
        ((TextView) findViewById(R.id.tv_topic_image_title)).setText(title);
        findViewById(R.id.btn_topic_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_topic_image);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                ImageViewerFragment fragment = new ImageViewerFragment();
                Bundle args = new Bundle();
                args.putString("imageUrl", images.get(index));
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index);
            }
        });
        // A start position outside the list, such as 5 with 3 pictures or any position with no
        // pictures, falls back to the first page.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        // For position 0 the pager's current item does not change, so no page-selected event
        // follows; the direct showIndex call covers that case.
        pager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int index) {
        // Positions are zero-based, so index 0 of 4 pictures reads "1/4"; with no pictures the
        // text is empty rather than "1/0".
        indexView.setText(images.isEmpty() ? "" : (index + 1) + "/" + images.size());
    }

    /** Shows or hides the bar (a tap on the picture). */
    public void toggleBars() {
        // Any state other than VISIBLE, INVISIBLE included, becomes VISIBLE.
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
