/*
 * Stacks an optional header, a pager of picture views and a single-line caption. The pager's
 * adapter reads the shared images list directly. setImageViews refills that list and the titles
 * array, then notifies the adapter. Both the page-change listener and setImageViews go through
 * showTitle, so the caption follows the current page.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.bean.Weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide show at the top of a style-205 column: the given picture views in a pager with the
 * current picture's title under it, and the column's name above it when the header is on.
 */
public class ImageSlideView extends LinearLayout {

    /**
     * The pager reads this list and not the caller's. setImageViews copies the views in, so later
     * changes to the caller's list reach the pager only through another call.
     */
    private final List<ImageView> images = new ArrayList<>();
    /**
     * Starts empty so showTitle works before any setImageViews call; null is never stored here.
     */
    private String[] titles = new String[0];
    private final ViewPager pager;
    private final TextView titleView;

    public ImageSlideView(Context context, int parentColumnId, String parentColumnName, String columnIdParam,
                          Column currentColumn, ReaderApplication app, boolean headerEnabled, Weather weather) {
        super(context);
        setOrientation(VERTICAL);
        // 8 dp in pixels, e.g. 16 px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        if (headerEnabled && currentColumn != null) {
            TextView header = new TextView(context);
            header.setText(currentColumn.getColumnName());
            header.setTextColor(getResources().getColor(R.color.text_color_222));
            header.setPadding(padding, padding, padding, padding);
            addView(header);
        }
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view may have only one parent. A picture still attached elsewhere is detached
                // first, otherwise addView would throw IllegalStateException.
                ImageView image = images.get(position);
                if (image.getParent() instanceof ViewGroup) {
                    ((ViewGroup) image.getParent()).removeView(image);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
            // This is needed because after setImageViews the same position can hold a different
            // view.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Height from the screen width divided by 1.78, about 16:9; a 1080 px wide screen gives
        // 606 px.
        int height = (int) (getResources().getDisplayMetrics().widthPixels / 1.78);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextColor(getResources().getColor(R.color.text_color_333));
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(titleView);
    }

    /** Shows these pictures, with titles[i] under picture i. */
    public void setImageViews(List<ImageView> imageViews, String[] imageTitles) {
        images.clear();
        if (imageViews != null) {
            images.addAll(imageViews);
        }
        titles = imageTitles != null ? imageTitles : new String[0];
        // This call must follow the change to the list. ViewPager throws if the adapter's count
        // changes without notifyDataSetChanged.
        pager.getAdapter().notifyDataSetChanged();
        // Refreshed here because onPageSelected does not fire when the current index stays the
        // same.
        showTitle(pager.getCurrentItem());
    }

    private void showTitle(int position) {
        // Missing or null titles show empty text, so there can be fewer titles than pictures.
        titleView.setText(position < titles.length && titles[position] != null ? titles[position] : "");
    }
}
