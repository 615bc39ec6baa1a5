// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): a line
// at the bottom of the strip under the selected tab (mode 1: under its text), sliding with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line spans the tab's text; in the other modes the whole tab. */
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode;
    private float xOffset;
    private final float lineHeight;
    private List<Integer> colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineLeft;
    private float lineRight;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    private float left(PositionData data) {
        // Every mode other than 1 spans the whole tab, whereas the library's MODE_EXACTLY (2)
        // draws a line of fixed width centred on the tab.
        return (mode == MODE_WRAP_CONTENT ? data.contentLeft : data.left) + xOffset;
    }

    private float right(PositionData data) {
        return (mode == MODE_WRAP_CONTENT ? data.contentRight : data.right) - xOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        lineLeft = left(current) + (left(next) - left(current)) * positionOffset;
        lineRight = right(current) + (right(next) - right(current)) * positionOffset;
        if (colors != null && !colors.isEmpty()) {
            // The colour switches straight to the current tab's entry, whereas the library blends
            // it towards the next tab's colour by positionOffset.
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
        if (lineRight > lineLeft) {
            canvas.drawRect(lineLeft, getHeight() - lineHeight, lineRight, getHeight(), paint);
        }
    }
}
