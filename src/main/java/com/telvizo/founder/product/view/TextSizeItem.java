package com.telvizo.founder.product.view;

import android.graphics.PointF;

/**
 * One choice of {@link TextSizeView}: its label and text size in sp, or, for the view's own hit
 * map, the tick's point and index.
 */
public class TextSizeItem {

    private String text;
    private int size;
    private PointF point;
    private int index;

    public TextSizeItem(String text, int size) {
        this.text = text;
        this.size = size;
    }

    public TextSizeItem(PointF point, int index) {
        this.point = point;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public int getSize() {
        return size;
    }

    public PointF getPoint() {
        return point;
    }

    public int getIndex() {
        return index;
    }
}
