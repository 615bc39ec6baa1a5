/*
 * Foreground colour span that stores the colour's alpha as a fraction from 0 to 1 when built and,
 * when drawing, paints text with the span's RGB and that stored alpha. For 0xFFFF0000 the alpha is
 * 1.0 and the paint colour is 0xFFFF0000. writeToParcel appends the alpha after the superclass
 * data.
 */
package com.telvizo.founder.product.discovery.view;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {

    private float alpha;//透明度 0~1

    //通过设置color来设置前景色
    public AlphaForegroundColorSpan(int color) {
        super(color);
        alpha = Color.alpha(color) / 255f;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.alpha);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getAlphaColor());
    }

    //得到新的颜色
    private int getAlphaColor() {
        int foregroundColor = getForegroundColor();
        return Color.argb((int) (alpha*255), Color.red(foregroundColor), Color.green(foregroundColor), Color.blue(foregroundColor));
    }
}
