package com.telvizo.founder.product.widget.hipraiseanimationlib;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The look of a praise mark for {@link HiPraiseAnimationView}: its picture (grey in grey mode)
 * and who is told when each mark added with it has finished.
 */
public class PraiseItem {

    final Bitmap bitmap;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    final OnDrawListener listener;

    public PraiseItem(Bitmap bitmap, boolean grayMode, OnDrawListener listener) {
        this.bitmap = bitmap;
        this.listener = listener;
        if (grayMode) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }
}
