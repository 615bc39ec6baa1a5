/*
 * Applies the same tap-versus-swipe split as NewsViewPager on top of DirectionalViewPager. Every
 * touch is intercepted, a release within 10 pixels of the press on both axes is forwarded to the
 * current HotspotView, and other gestures go to DirectionalViewPager's own handling. setImageView
 * must be called before the first tap.
 */
package com.telvizo.founder.product.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.telvizo.founder.product.view.DirectionalViewPager;

public class VerticleNewsViewPager extends DirectionalViewPager {

    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    private HotspotView hotspotView;

    public VerticleNewsViewPager(Context context) {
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
            // Only the release point is compared with the press; movement in between is ignored.
            if (Math.abs(downPoint.x - currentPoint.x) < 10 && Math.abs(downPoint.y - currentPoint.y) < 10) {
                dispatchTapToHotspot(ev);
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void dispatchTapToHotspot(MotionEvent event) {
        // Calls onTouchEvent directly, bypassing HotspotView's dispatchTouchEvent, which rejects
        // all events.
        this.hotspotView.onTouchEvent(event);
    }

    public void setImageView(HotspotView imageView) {
        if (this.hotspotView != null) {
            // Drops the old view's selection and redraws it before the new view takes over.
            this.hotspotView.selectedKeys.clear();
            this.hotspotView.invalidate();
        }
        this.hotspotView = imageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
