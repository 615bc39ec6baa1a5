package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telvizo.founder.product.R;

/**
 * The theme-coloured backdrop behind the home screen's top bar and carousel: the theme colour
 * fading down to a lighter shade, with a bottom edge that curves down from the sides
 * (curveHeight lower in the middle), the last fadeHeight pixels fading out.
 */
public class TopGradientView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shape = new Path();
    private final int color;
    private final int curveHeight;
    private final int fadeHeight;

    public TopGradientView(Context context, int width, int height, String themeColor, int curveHeight, int fadeHeight) {
        super(context);
        this.color = TextUtils.isEmpty(themeColor) ? getResources().getColor(R.color.theme_color) : Color.parseColor(themeColor);
        this.curveHeight = curveHeight;
        this.fadeHeight = fadeHeight;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int light = Color.argb(0x99, Color.red(color), Color.green(color), Color.blue(color));
        paint.setShader(new LinearGradient(0, 0, 0, height, new int[]{color, light, Color.TRANSPARENT},
                new float[]{0f, Math.max(0f, 1f - (float) fadeHeight / Math.max(1, height)), 1f}, Shader.TileMode.CLAMP));
        shape.reset();
        shape.moveTo(0, 0);
        shape.lineTo(width, 0);
        shape.lineTo(width, height - curveHeight);
        shape.quadTo(width / 2f, height + curveHeight, 0, height - curveHeight);
        shape.close();
        canvas.drawPath(shape, paint);
    }
}
