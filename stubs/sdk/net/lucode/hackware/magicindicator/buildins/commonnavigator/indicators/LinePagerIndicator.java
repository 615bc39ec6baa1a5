// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): a line
// at the bottom of the strip under the selected tab, sliding with the pager.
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

    /** The line spans the whole tab. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the tab's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has a fixed width, centred under the tab. */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float xOffset;
    private final float lineHeight;
    private final float lineWidth;
    private List<Integer> colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineLeft;
    private float lineRight;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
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
        if (mode == MODE_WRAP_CONTENT) {
            return data.contentLeft + xOffset;
        } else if (mode == MODE_EXACTLY) {
            return data.horizontalCenter() - lineWidth / 2;
        }
        return data.left + xOffset;
    }

    private float right(PositionData data) {
        if (mode == MODE_WRAP_CONTENT) {
            return data.contentRight - xOffset;
        } else if (mode == MODE_EXACTLY) {
            return data.horizontalCenter() + lineWidth / 2;
        }
        return data.right - xOffset;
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
