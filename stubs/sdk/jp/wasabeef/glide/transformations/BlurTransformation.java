// Stand-in for glide-transformations 2.x (jp.wasabeef:glide-transformations, the Glide 3 line; no
// served artifact): the blur filter, a Glide 3 BitmapTransformation that scales the bitmap down by
// `sampling` and box-blurs it with the given radius.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * The bitmap is scaled down by sampling and then blurred with a plain two-pass box blur on the
 * CPU. The library instead blurs with RenderScript where it can and with a stack blur otherwise,
 * so the same radius gives a somewhat different picture here.
 */
public class BlurTransformation extends BitmapTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = Math.max(1, source.getWidth() / sampling);
        int height = Math.max(1, source.getHeight() / sampling);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        boxBlur(pixels, buffer, width, height, true);
        boxBlur(buffer, pixels, width, height, false);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** One pass of a box blur along rows (horizontal) or columns, averaging each ARGB channel. */
    private void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int pixel = in[horizontal ? line * width + k : k * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                int count = to - from + 1;
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
