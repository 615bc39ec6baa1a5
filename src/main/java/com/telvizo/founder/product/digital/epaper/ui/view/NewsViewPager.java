/*
 * Pager for newspaper pages that takes every touch away from its children and sorts it into taps
 * and swipes. A gesture whose release lies within 10 pixels of its press on both axes goes to the
 * current HotspotView. Any other gesture goes to ViewPager's own paging. setImageView must supply
 * a HotspotView before the first tap arrives.
 */
package com.telvizo.founder.product.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.util.StringUtils2;

public class NewsViewPager extends ViewPager {

    /**
     * Press position of the current gesture. currentPoint is overwritten by every event, so only
     * the release point is compared with it.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    private HotspotView hotspotView;

    public NewsViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if (ev.getAction() == ev.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
        }
        ev.getAction();
        if (ev.getAction() == ev.ACTION_UP) {
            // A release 6 pixels right and 3 down from the press counts as a tap; 12 pixels on
            // either axis goes to paging instead.
            if (Math.abs(downPoint.x - currentPoint.x) < 10 && Math.abs(downPoint.y - currentPoint.y) < 10) {
                dispatchTapToHotspot(ev);
                // The tap is not passed to super, so it never moves the page.
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void dispatchTapToHotspot(MotionEvent event) {
        this.hotspotView.onTouchEvent(event);
    }

    public void setImageView(HotspotView imageView) {
        // Clears the previous view's highlight before switching, so no stale selection stays drawn
        // on it.
        if (this.hotspotView != null) {
            this.hotspotView.selectedKeys.clear();
            this.hotspotView.invalidate();
        }
        int TurnGray = ReaderApplication.getInstance().specialConfig.getTurnGray();
        if (TurnGray == 1) {
        }
        String color = StringUtils2.isEmpty(ReaderApplication.getInstance().uiConfig.getThemeColor()) ? "#D24844" : ReaderApplication.getInstance().uiConfig.getThemeColor();
        if ((color.length() > 0)) {
        }
        this.hotspotView = imageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event routes all touches, taps included, through onTouchEvent here
        // instead of through the children.
        return true;
    }
}
