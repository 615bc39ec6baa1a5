/*
 * Sets view backgrounds from images fetched by URL, keeping the processed bitmap on
 * ReaderApplication so later calls skip the network. Each loader first checks its cache slot,
 * primary or secondary, and applies a hit at once. On a miss it downloads on a new thread, then
 * returns to the UI thread through the activity. There it desaturates the image when
 * specialConfig.getTurnGray() is 1, stores it in the slot and sets the background. The blurred
 * loader shares the secondary slot with loadAltBackgroundImage, so either one can fill the cache
 * the other reads.
 */
package com.telvizo.founder.product.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BackgroundUtil {
	
	/**
	 * Null views are skipped, so either the layout or the title may be absent.
	 */
	public static void applyWhiteStyle(Context context, View titleLayout, TextView title) {
		if(titleLayout != null)
			titleLayout.setBackgroundColor(context.getResources().getColor(R.color.home_top_white_bg));
		if(title != null)
			title.setTextColor(context.getResources().getColor(R.color.home_top_white_title));
	}
	
	public static void loadBackgroundImage(final Activity activity, final View contentLayout, final String url){
		final ReaderApplication app = ReaderApplication.getInstance();
		// A cache hit returns before any thread starts, so the url is ignored here.
		if(app!=null && app.getPrimaryBitmap()!=null) {
			if(contentLayout != null)
				contentLayout.setBackground(new BitmapDrawable(app.getPrimaryBitmap()));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = downloadBitmap(url);
				// The view must be touched on the UI thread, so the bitmap is handed back through
				// the activity; if the download failed, nothing changes.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bmp != null) {
							Bitmap newBmp;
							if(app!=null && app.specialConfig!=null && app.specialConfig.getTurnGray() == 1) 
								newBmp = toGrayscale(bmp);
							else newBmp = bmp;
							if(newBmp != null) {
								// The cached bitmap is already desaturated, so later cache hits do
								// not run toGrayscale again.
								if(app != null)
									app.setPrimaryBitmap(newBmp);
								if(contentLayout != null)
									contentLayout.setBackground(new BitmapDrawable(newBmp));
							}
						}
					}
				});
			}
		}).start();
	}
	
	public static void loadAltBackgroundImage(final Activity activity, final View contentLayout, final String url){
		final ReaderApplication app = ReaderApplication.getInstance();
		if(app!=null && app.getSecondaryBitmap()!=null) {
			if(contentLayout != null)
				contentLayout.setBackground(new BitmapDrawable(app.getSecondaryBitmap()));
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = downloadBitmap(url);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bmp != null) {
							Bitmap newBmp;
							if(app!=null && app.specialConfig!=null && app.specialConfig.getTurnGray() == 1) 
								newBmp = toGrayscale(bmp);
							else newBmp = bmp;
							if(newBmp != null) {
								if(app != null)
									app.setSecondaryBitmap(newBmp);
								if(contentLayout != null)
									contentLayout.setBackground(new BitmapDrawable(newBmp));
							}
						}
					}
				});
			}
		}).start();
	}
	
	public static void loadBlurredBackground(final Activity activity, final View rootLayout, final String url, final int screenWidth, final int screenHeight) {
		final ReaderApplication app = ReaderApplication.getInstance();
		// Reads the slot filled by loadAltBackgroundImage; the unblurred bitmap is cached and
		// blurred again on each call to fit the given screen size.
		if(app!=null && app.getSecondaryBitmap()!=null) {
			if(rootLayout != null)
				rootLayout.setBackground(new BitmapDrawable(BitmapUtil.createBlurredBitmap(screenWidth, screenHeight, app.getSecondaryBitmap(), DensityUtils.dpToPx(activity, 60.0F), DensityUtils.dpToPx(activity, 20.0F))));
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = downloadBitmap(url);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bmp != null) {
							Bitmap newBmp;
							if(app!=null && app.specialConfig!=null && app.specialConfig.getTurnGray() == 1) 
								newBmp = toGrayscale(bmp);
							else newBmp = bmp;
							if(newBmp != null) {
								if(app != null)
									app.setSecondaryBitmap(newBmp);
								if(rootLayout != null)
									rootLayout.setBackground(new BitmapDrawable(BitmapUtil.createBlurredBitmap(screenWidth, screenHeight, newBmp, DensityUtils.dpToPx(activity, 60.0F), DensityUtils.dpToPx(activity, 20.0F))));
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Returns null on a non-200 response, on any exception such as a bad URL or an I/O error, or
	 * when the stream cannot be decoded. Only the connect step has a 5000 ms timeout.
	 */
	public static Bitmap downloadBitmap(String url) {
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			URL bitUrl = new URL(url);
			conn = (HttpURLConnection) bitUrl.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				Bitmap bmp = BitmapFactory.decodeStream(in);
				in.close();
				return bmp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * Draws the source onto a new ARGB_8888 bitmap of the same size and leaves the original
	 * unchanged. Saturation 0.1 keeps a tenth of the colour, so the result is muted rather than
	 * pure grey.
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) { 
	    if(bmpOriginal == null)
	    	return null;

	    int width, height; 
	    height = bmpOriginal.getHeight(); 
	    width = bmpOriginal.getWidth();  
	
	    Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
	    Canvas canvas = new Canvas(bmpGrayscale); 
	    Paint paint = new Paint(); 
	    ColorMatrix cm = new ColorMatrix(); 
	    cm.setSaturation(0.1f); 
	    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm); 
	    paint.setColorFilter(filter); 
	    canvas.drawBitmap(bmpOriginal, 0, 0, paint); 
	    return bmpGrayscale; 
	} 
}
