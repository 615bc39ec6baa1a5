/*
 * Keeps one boolean state that the click handler, setOn and onDraw share. Every change only
 * invalidates, and onDraw rebuilds the whole picture each time from that state, the tint and the
 * view's current size. The preferred size is 51 by 31 dp, and the track is fitted into whatever
 * size the parent grants.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An on/off switch: a rounded track, tinted when on, with a white knob at the left (off) or right
 * (on). A tap flips it and tells the listener; {@link #setOn(boolean)} tells nobody.
 */
public class ShSwitchView extends View {

    /** Told when the user flips the switch. */
    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int tintColor = 0xFF4CD964;
    private boolean on;
    private OnSwitchStateChangeListener listener;

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // A tap flips the state before the listener is called, so the listener gets the new value.
        // A later setOnClickListener call replaces this handler, since a View holds a single click
        // listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                invalidate();
                if (listener != null) {
                    listener.onSwitchStateChange(on);
                }
            }
        });
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setTintColor(int color) {
        tintColor = color;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 51 by 31 dp wish unless the spec is EXACTLY or a smaller AT_MOST.
        // At density 2 that wish is 102 by 62 px.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fits a track 1.6 times as wide as it is high inside the view. For a 200 by 62 px view,
        // height = min(62, 125) = 62 and width = 99.2, so left = 50.4.
        float height = Math.min(getHeight(), getWidth() / 1.6f);
        float width = height * 1.6f;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        // Half the height makes both ends full semicircles, and the knob's centre sits one radius
        // in from the chosen end.
        float radius = height / 2f;
        track.set(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(on ? tintColor : 0xFFE5E5E5);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The knob's radius is 2 dp less than the track's half-height, which leaves a ring of
        // track colour round it.
        float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        float knobX = on ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, track.centerY(), radius - inset, paint);
    }
}
