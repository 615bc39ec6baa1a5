package com.telvizo.founder.product.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import java.util.List;

/**
 * Styles parts of a text as labels: each SpanConfig names a part of the text (its first
 * occurrence) and how it is drawn, e.g. a "原创" tag in a rounded box before a title.
 */
public class TextSpanUtil {

    /**
     * text: the part to style; textSize in px (0 keeps the view's size); textColor; backgroundColor
     * (0 or -1: none); radius of the box corners in px; fill: the box is filled with the
     * background colour; stroke: the box is outlined (in the background colour, or the text colour
     * when there is none).
     */
    public static class SpanConfig {
        final String text;
        final int textSize;
        final int textColor;
        final int backgroundColor;
        final int radius;
        final boolean fill;
        final boolean stroke;

        public SpanConfig(String text, int textSize, int textColor, int backgroundColor, int radius, boolean fill, boolean stroke) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.radius = radius;
            this.fill = fill;
            this.stroke = stroke;
        }

        boolean hasBackground() {
            return backgroundColor != 0 && backgroundColor != -1;
        }
    }

    public static SpannableString buildSpannable(Context context, String text, List<SpanConfig> configs) {
        SpannableString spannable = new SpannableString(text);
        if (configs == null) {
            return spannable;
        }
        for (SpanConfig config : configs) {
            if (config == null || config.text == null || config.text.length() == 0) {
                continue;
            }
            int start = text.indexOf(config.text);
            if (start >= 0) {
                spannable.setSpan(new LabelSpan(config), start, start + config.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static SpannableString buildSpan(Context context, String text, List<SpanConfig> configs) {
        return buildSpannable(context, text, configs);
    }

    /** Draws the part in its own size and colour inside a rounded box. */
    private static class LabelSpan extends ReplacementSpan {
        private static final int PADDING = 6;
        private final SpanConfig config;

        LabelSpan(SpanConfig config) {
            this.config = config;
        }

        private Paint textPaint(Paint paint) {
            Paint p = new Paint(paint);
            if (config.textSize > 0) {
                p.setTextSize(config.textSize);
            }
            p.setColor(config.textColor);
            return p;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(textPaint(paint).measureText(text, start, end)) + 2 * PADDING;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Paint p = textPaint(paint);
            float width = p.measureText(text, start, end) + 2 * PADDING;
            Paint.FontMetrics metrics = p.getFontMetrics();
            float centre = (top + bottom) / 2f;
            float textHeight = metrics.descent - metrics.ascent;
            RectF box = new RectF(x, centre - textHeight / 2, x + width, centre + textHeight / 2);
            Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (config.fill && config.hasBackground()) {
                boxPaint.setStyle(Paint.Style.FILL);
                boxPaint.setColor(config.backgroundColor);
                canvas.drawRoundRect(box, config.radius, config.radius, boxPaint);
            }
            if (config.stroke) {
                boxPaint.setStyle(Paint.Style.STROKE);
                boxPaint.setStrokeWidth(2);
                boxPaint.setColor(config.hasBackground() ? config.backgroundColor : config.textColor);
                canvas.drawRoundRect(box, config.radius, config.radius, boxPaint);
            }
            canvas.drawText(text, start, end, x + PADDING, centre - (metrics.ascent + metrics.descent) / 2, p);
        }
    }
}
