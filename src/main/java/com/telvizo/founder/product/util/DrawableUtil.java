/*
 * Builds drawables and colour filters in code. Every shape method ends in createShape, every tint
 * method in tintDrawable, and the gray and night filter methods in getGrayFilter and
 * getNightFilter, so changing one of those four bodies changes all of its aliases. The shape and
 * filter methods build a new object on each call, so one caller's changes never reach another's.
 * The only state is the night grey constant.
 */
package com.telvizo.founder.product.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Drawables made in code: rounded rectangles of the theme colour, tinted icons, and the colour
 * filters of the gray (mourning) mode and the night mode.
 */
public class DrawableUtil {

    /**
     * An opaque grey that getNightFilter paints icons in.
     */
    private static final int NIGHT_GREY = 0xFF999999;

    /**
     * A rounded rectangle filled with solidColor, with a stroke of strokeWidth pixels in
     * strokeColor (dashed when dashWidth is above 0) and corners of radius pixels. A colour of 0
     * is transparent, a width of 0 draws no stroke.
     */
    public static GradientDrawable createShape(int solidColor, int strokeColor, int strokeWidth, float dashWidth,
                                               float dashGap, float radius) {
        // A new drawable for each call, so setting bounds, alpha or colour on one result never
        // affects what another caller got.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        // A width of 0 or less skips setStroke, so strokeColor, dashWidth and dashGap are ignored.
        // For example, (0xFFFFFFFF, 0xFF000000, 2, 0, 0, 8) gives a white box with a solid 2 px
        // black border and 8 px corners.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
        // The same radius applies to all four corners, and 0 keeps them square.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Alias of createShape with the same parameters and result, as are the seven methods after it
     * up to getShapeDrawable.
     */
    public static GradientDrawable createShapeDrawable(int solidColor, int strokeColor, int strokeWidth, float dashWidth,
                                                       float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    public static GradientDrawable createDrawable(int solidColor, int strokeColor, int strokeWidth, float dashWidth,
                                                  float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    public static GradientDrawable createBackground(int solidColor, int strokeColor, int strokeWidth, float dashWidth,
                                                    float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    public static GradientDrawable createRoundDrawable(int solidColor, int strokeColor, int strokeWidth, float dashWidth,
                                                       float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    public static GradientDrawable createRoundRect(int solidColor, int strokeColor, int strokeWidth, float dashWidth,
                                                   float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    public static GradientDrawable createRoundRectDrawable(int solidColor, int strokeColor, int strokeWidth,
                                                           float dashWidth, float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    public static GradientDrawable createRoundedDrawable(int solidColor, int strokeColor, int strokeWidth,
                                                         float dashWidth, float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    public static GradientDrawable getShapeDrawable(int solidColor, int strokeColor, int strokeWidth, float dashWidth,
                                                    float dashGap, float radius) {
        return createShape(solidColor, strokeColor, strokeWidth, dashWidth, dashGap, radius);
    }

    /**
     * A plain fill with no stroke or corners.
     */
    public static ColorDrawable colorDrawable(int color) {
        return new ColorDrawable(color);
    }

    /** A copy of the drawable tinted in one colour; the drawable given is not changed. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        // A null drawable gives a null result, which the caller must handle.
        if (drawable == null) {
            return null;
        }
        // mutate() before wrapping gives the drawable its own state, so the tint does not spread
        // to other drawables that share its constant state, such as ones loaded from the same
        // resource. The second mutate does the same for the wrapper.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate()).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Alias of tintDrawable, as is toColorDrawable below.
     */
    public static Drawable tint(Drawable drawable, int color) {
        return tintDrawable(drawable, color);
    }

    public static Drawable toColorDrawable(Drawable drawable, int color) {
        return tintDrawable(drawable, color);
    }

    /** A filter that paints an image in one colour, keeping its shape. */
    public static ColorFilter tintFilter(int color) {
        // SRC_IN keeps the colour only where the image has pixels. Each pixel takes the colour
        // with the image's alpha, so transparent areas stay transparent.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Gray mode: the image without colour (saturation 0). */
    public static ColorFilter getGrayFilter() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 turns each pixel into its grey level, so the image is drawn in greys while
        // alpha is kept.
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /**
     * Alias of getGrayFilter, as are the three methods after it.
     */
    public static ColorFilter getGrayColorFilter() {
        return getGrayFilter();
    }

    public static ColorFilter grayColorFilter() {
        return getGrayFilter();
    }

    public static ColorFilter createGrayColorFilter() {
        return getGrayFilter();
    }

    public static ColorFilter getColorFilter() {
        return getGrayFilter();
    }

    /** Night mode: icons drawn in the night grey. */
    public static ColorFilter getNightFilter() {
        // Each call makes a new SRC_IN filter in NIGHT_GREY.
        return tintFilter(NIGHT_GREY);
    }

    /**
     * Alias of getNightFilter, as are the five methods after it. getThemeColor and
     * getThemeColorFilter also return this night grey filter.
     */
    public static ColorFilter getNightColorFilter() {
        return getNightFilter();
    }

    public static ColorFilter nightColorFilter() {
        return getNightFilter();
    }

    public static ColorFilter createColorFilter() {
        return getNightFilter();
    }

    public static ColorFilter getThemeColor() {
        return getNightFilter();
    }

    public static ColorFilter getIconColorFilter() {
        return getNightFilter();
    }

    public static ColorFilter getThemeColorFilter() {
        return getNightFilter();
    }
}
