// Stand-in for MagicIndicator 1.5 (net.lucode.hackware:magicindicator; no served artifact): a filled
// rounded block behind the selected tab's text, sliding with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {

    private int verticalPadding;
    private final int horizontalPadding;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positions;

    public WrapPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        verticalPadding = (int) (6 * density);
        // The horizontal padding stays at 10dp because this stub has no setter for it, unlike the
        // library, which offers setHorizontalPadding.
        horizontalPadding = (int) (10 * density);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        rect.left = current.contentLeft - horizontalPadding + (next.contentLeft - current.contentLeft) * positionOffset;
        rect.right = current.contentRight + horizontalPadding + (next.contentRight - current.contentRight) * positionOffset;
        rect.top = current.contentTop - verticalPadding;
        rect.bottom = current.contentBottom + verticalPadding;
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
        if (rect.right > rect.left) {
            // The corner radius is always half the height here, whereas the library lets
            // setRoundRadius fix it.
            float radius = rect.height() / 2;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
