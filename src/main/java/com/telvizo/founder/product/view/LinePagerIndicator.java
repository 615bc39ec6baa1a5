/*
 * Takes each tab's bounds through onPositionDataProvide. onPageScrolled blends the line's left and
 * right edges from the current tab toward the next one by the scroll offset, then invalidates.
 * onDraw paints the stored rect along the view's bottom edge and rounds its ends only in round-bar
 * mode. The colour cycles through the list by page index.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * The line under the home pager's selected tab, sliding with the pager. Mode 1 spans the tab's
 * text; mode 3 is a short round bar centred under the text, or the text's width when the tabs
 * share the strip evenly (setAdjust(true)); any other mode spans the whole tab.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_ROUND_BAR = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    /**
     * Line thickness, 3 dp.
     */
    private final float lineHeight;
    /**
     * Width of the short round bar, 20 dp.
     */
    private final float barWidth;
    private int mode = MODE_WRAP_CONTENT;
    private boolean adjust;
    private List<Integer> colors;
    /**
     * Null until the navigator provides it; until then onPageScrolled returns without moving the
     * line.
     */
    private List<PositionData> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        barWidth = 20 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** True when the tabs share the strip's width evenly. */
    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    private float left(PositionData data) {
        // The bar is centred under the text. For content 100..180 and a 40 px bar this gives
        // 120..160.
        if (mode == MODE_ROUND_BAR && !adjust) {
            return (data.contentLeft + data.contentRight) / 2f - barWidth / 2;
        }
        // With adjust on, round-bar mode falls through to the content edges.
        return mode == MODE_WRAP_CONTENT || mode == MODE_ROUND_BAR ? data.contentLeft : data.left;
    }

    private float right(PositionData data) {
        if (mode == MODE_ROUND_BAR && !adjust) {
            return (data.contentLeft + data.contentRight) / 2f + barWidth / 2;
        }
        return mode == MODE_WRAP_CONTENT || mode == MODE_ROUND_BAR ? data.contentRight : data.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Indices are clamped. On the last page next equals current, so the line stays put, and a
        // negative position maps to the first tab.
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // Linear blend: an offset of 0.5 between lefts of 0 and 200 gives 100.
        line.left = left(current) + (left(next) - left(current)) * positionOffset;
        line.right = right(current) + (right(next) - right(current)) * positionOffset;
        if (colors != null && !colors.isEmpty()) {
            // The colour is picked by page and not blended; with three colours, page 4 uses
            // colors.get(1).
            paint.setColor(colors.get(Math.abs(position) % colors.size()));
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect stays empty until the first scroll sets it, so nothing is drawn before then.
        if (line.right > line.left) {
            line.bottom = getHeight();
            line.top = getHeight() - lineHeight;
            // A radius of half the thickness gives the round bar semicircular ends.
            float radius = mode == MODE_ROUND_BAR ? lineHeight / 2 : 0;
            canvas.drawRoundRect(line, radius, radius, paint);
        }
    }
}
