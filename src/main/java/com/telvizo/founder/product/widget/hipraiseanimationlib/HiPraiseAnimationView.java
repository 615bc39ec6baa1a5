/*
 * addPraise records a Flight with its start time and a random drift and phase. onDraw works out
 * each flight's place from elapsed time alone, so nothing is stored per frame. Drawing asks for
 * another frame while flights remain, and the loop ends once the list empties, until addPraise or
 * start invalidates again. Flights added while stopped are kept; once start is called they appear
 * where their elapsed time puts them, or finish at once if their time is up.
 */
package com.telvizo.founder.product.widget.hipraiseanimationlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Floats praise marks up from the bottom of the view: each {@link #addPraise(PraiseItem)} sends
 * one mark up along a gentle wave, growing and fading out, and tells the item's listener when it
 * is gone. Marks move only between {@link #start()} and {@link #stop()}.
 */
public class HiPraiseAnimationView extends View {

    /**
     * A mark's whole trip takes 1.5 s, and progress runs from 0 to 1 over it.
     */
    private static final long FLIGHT_MS = 1500;

    /** One mark on its way up. */
    private static final class Flight {
        final PraiseItem item;
        final long startTime;
        /**
         * drift lies in -1..1 and moves the mark sideways by up to a quarter of the view's width
         * over the trip; phase lies in 0..pi and offsets its wave.
         */
        final float drift;
        final float phase;

        Flight(PraiseItem item, long startTime, float drift, float phase) {
            this.item = item;
            this.startTime = startTime;
            this.drift = drift;
            this.phase = phase;
        }
    }

    private final List<Flight> flights = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Random random = new Random();
    private boolean running;

    public HiPraiseAnimationView(Context context) {
        super(context);
    }

    public HiPraiseAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        running = true;
        invalidate();
    }

    /** Stops and removes the marks in flight. */
    public void stop() {
        running = false;
        flights.clear();
        invalidate();
    }

    public void addPraise(PraiseItem item) {
        // A null item, or one with no bitmap, is dropped without its listener being called.
        if (item == null || item.bitmap == null) {
            return;
        }
        flights.add(new Flight(item, SystemClock.uptimeMillis(), (random.nextFloat() - 0.5f) * 2f,
                random.nextFloat() * (float) Math.PI));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Listeners run only after the loop, so a listener that adds a mark or stops the view
        // cannot change flights while the iterator walks it.
        List<PraiseItem> finished = new ArrayList<>();
        Iterator<Flight> it = flights.iterator();
        while (it.hasNext()) {
            Flight flight = it.next();
            float progress = (now - flight.startTime) / (float) FLIGHT_MS;
            if (progress >= 1f) {
                it.remove();
                finished.add(flight.item);
                continue;
            }
            float width = flight.item.bitmap.getWidth();
            float height = flight.item.bitmap.getHeight();
            // At progress 0 the mark sits at the bottom edge, at 0.6 scale and fully opaque. At
            // 0.5 it is halfway up, at scale 0.9 and alpha 127.
            float scale = 0.6f + 0.6f * progress;
            // One full sine wave over the trip swings the mark half the bitmap's width to each
            // side of a centre line that drifts steadily away from the middle.
            float x = getWidth() / 2f + flight.drift * getWidth() / 4f * progress
                    + (float) Math.sin(flight.phase + progress * 2 * Math.PI) * width / 2f;
            float y = getHeight() - height - progress * (getHeight() - height);
            matrix.reset();
            // Scaling about the bitmap's centre and then shifting by x minus half the width puts
            // the mark's centre at x.
            matrix.postScale(scale, scale, width / 2f, height / 2f);
            matrix.postTranslate(x - width / 2f, y);
            // The paint belongs to the PraiseItem, so marks sharing one item share it, and the
            // alpha is set just before each draw.
            flight.item.paint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawBitmap(flight.item.bitmap, matrix, flight.item.paint);
        }
        for (PraiseItem item : finished) {
            if (item.listener != null) {
                item.listener.onDrawComplete();
            }
        }
        // The next frame is requested only while marks remain in flight.
        if (!flights.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
