// Stand-in for glide-transformations 2.x (jp.wasabeef:glide-transformations, the Glide 3 line; no
// served artifact): the grayscale filter, a Glide 3 BitmapTransformation that draws the bitmap
// through a zero-saturation colour matrix.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws the source, at its own size, through a zero-saturation colour matrix onto a bitmap taken
 * from the pool or newly created, ignoring outWidth and outHeight.
 */
public class GrayscaleTransformation extends BitmapTransformation {

    public GrayscaleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        return "GrayscaleTransformation()";
    }
}
