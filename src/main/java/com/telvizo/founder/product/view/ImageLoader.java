package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes picture resources off the main thread. Each result is sent to the caller's handler as
 * a message with what 1 and a {@link BitmapData} under "bitmap"; the handler puts it on the view.
 */
public class ImageLoader {

    /** Display mode that scales the picture down to about the screen's size. */
    public static final int MODE_SCREEN = 1;

    private static ImageLoader instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Decodes resId for view. With {@link #MODE_SCREEN} the picture is sampled down to about the
     * screen's size; any other mode decodes it whole.
     */
    public void load(Context context, final Handler handler, final int resId, final int displayMode,
                     final ImageView view) {
        final Context appContext = context.getApplicationContext();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (displayMode == MODE_SCREEN) {
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(appContext.getResources(), resId, options);
                    DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
                    int sample = 1;
                    while (options.outWidth / (sample * 2) >= metrics.widthPixels
                            && options.outHeight / (sample * 2) >= metrics.heightPixels) {
                        sample *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sample;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId, options);
                if (bitmap == null) {
                    bitmap = render(appContext, resId);
                }
                Message message = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putParcelable("bitmap", new BitmapData(view, bitmap));
                message.setData(data);
                handler.sendMessage(message);
            }
        });
    }

    /** Draws a drawable that is no bitmap file (a shape, a vector) on a screen-sized bitmap. */
    private static Bitmap render(Context context, int resId) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
