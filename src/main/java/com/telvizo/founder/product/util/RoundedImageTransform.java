package com.telvizo.founder.product.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 3 transformation: the image with rounded corners of the given radius in pixels.
 * setCorners(topLeft, topRight, bottomLeft, bottomRight) names the corners that stay square, so a
 * picture at the top of a card keeps square bottom corners with setCorners(false, false, true, true).
 */
public class RoundedImageTransform extends BitmapTransformation {

    private final float radius;
    private boolean squareTopLeft, squareTopRight, squareBottomLeft, squareBottomRight;

    public RoundedImageTransform(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    public void setCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        squareTopLeft = topLeft;
        squareTopRight = topRight;
        squareBottomLeft = bottomLeft;
        squareBottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // The square corners are painted over the rounding again.
        float r = Math.min(radius, Math.min(w, h) / 2f);
        if (squareTopLeft) canvas.drawRect(0, 0, r, r, paint);
        if (squareTopRight) canvas.drawRect(w - r, 0, w, r, paint);
        if (squareBottomLeft) canvas.drawRect(0, h - r, r, h, paint);
        if (squareBottomRight) canvas.drawRect(w - r, h - r, w, h, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + radius + squareTopLeft + squareTopRight + squareBottomLeft + squareBottomRight;
    }
}
