/*
 * Draws a horizontal size selector: evenly spaced ticks along a center line, each item's text
 * above its tick, and a thumb bitmap on the selected tick. onDraw lays out the ticks and records
 * each tick's center in pointMap. onTouchEvent tests a lifted finger against those recorded
 * centers, so taps match only after a draw has run. A hit reports a 1-based position to the
 * listener and redraws with the 0-based index selected through setScale.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvizo.founder.product.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextSizeView extends View {
	
	private Bitmap thumbBitmap;
	private ArrayList<TextSizeItem> items;
	/**
	 * Half the side of the square hit area around each tick, so a tap counts within 50 px of the
	 * tick on either axis.
	 */
	private float touchRadius = 50;
	
	private Paint paint;
	
	private Context context;
	
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Zero-based index of the tick that gets the thumb; changed only through setScale.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Maps each item index to its tick center from the last draw; onDraw overwrites the entries on
	 * every pass.
	 */
	private Map<Integer, TextSizeItem> pointMap = new HashMap<Integer, TextSizeItem>();
	
	private PositionClickListener positionListener;

	public TextSizeView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		this.context = context;
		initView();
	}
	
	public TextSizeView(Context context) {
		this(context, null);
	}

	public TextSizeView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	private void initView() {
		
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_size_thumb);
		items = new ArrayList<TextSizeItem>();
		
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setDither(true);
		paint.setAntiAlias(true);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// The track spans the width less two thumb widths, split into size-1 equal segments that
		// start half a thumb in. Example: width 600, thumb 40 wide and four items give segments of
		// 173 and ticks at 20, 193, 366 and 539.
		int lineWidth = (viewWidth - thumbBitmap.getWidth() * 2) / (items.size() - 1);
		
		int currLineX = thumbBitmap.getWidth() / 2;
		
		int textHorizontalPadding = thumbBitmap.getHeight() / 4;
		// The text baseline sits 80 px above the top of the vertically centered thumb.
		int textOffsetY = (viewHeight - thumbBitmap.getHeight()) / 2 - 80;
		
		// Each pass draws the segment to the right of item i, so the loop runs one short and the
		// last item is drawn inside the final pass.
		for (int i = 0; i < items.size() - 1; i++) {
			
			TextSizeItem item = items.get(i);
			
			paint.setTextSize(spToPx(context.getResources(), item.getSize()));
			
			float startX = currLineX;
			float startY = viewHeight / 2;
			
			int endLineX = currLineX + lineWidth;
			float endX = endLineX;
			float endY = viewHeight / 2;
			
			canvas.drawLine(startX, startY, endX, endY, paint);
			
			//開始灌線
			startY = viewHeight / 2;
			endY = viewHeight / 2 - 20;
			canvas.drawLine(startX, startY, startX, endY, paint);
			
			//記錄起點座標(當i小於items.size()-1)的時候
			putPoint(i, currLineX, (viewHeight / 2));
			
			canvas.drawText(item.getText(), textHorizontalPadding, textOffsetY, paint);
			
			if (selectedIndex == i) {
				canvas.drawBitmap(thumbBitmap, currLineX - thumbBitmap.getWidth() / 2, (viewHeight - thumbBitmap.getHeight()) / 2, paint);
			}
			
			// Label x advances one segment per item from a quarter of the thumb height, so labels
			// follow the ticks.
			textHorizontalPadding = textHorizontalPadding + lineWidth;
			
			//紀錄結束座標(當i等於items.size()-2的時候)
			if (i == (items.size() - 2)) {
				
				TextSizeItem endItem = items.get(i + 1);
				paint.setTextSize(spToPx(context.getResources(), endItem.getSize()));
				//算一算繪製文字的X位置
				float textEndX = 0;
				// Labels of two or more characters move left by half the thumb height so the last
				// label does not run past the end tick.
				if (endItem.getText().length() >= 2) {
					textEndX = textHorizontalPadding - thumbBitmap.getHeight() / 2;
				} else {
					textEndX = textHorizontalPadding;
				}
				
				canvas.drawText(endItem.getText(), textEndX, textOffsetY, paint);
				
				canvas.drawLine(endX, viewHeight / 2, endX, viewHeight / 2 - 20, paint);
				
				putPoint(i + 1, endLineX, (viewHeight / 2));
				
				if (selectedIndex == (i + 1)) {
					canvas.drawBitmap(thumbBitmap, endLineX - thumbBitmap.getWidth() / 2, (viewHeight - thumbBitmap.getHeight()) / 2, paint);
				}
			}
			
			currLineX = endLineX;
		}
		
		super.onDraw(canvas);
	}

	private void putPoint(int i, int x, int y) {
		PointF point = new PointF();
		point.x = x;
		point.y = y;
		
		TextSizeItem item = new TextSizeItem(point, i);
		pointMap.put(i, item);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Returning true for the down event lets the view receive the matching up event, where the
		// tap is handled.
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			
			float x = event.getX();
			float y = event.getY();
			
			if (items != null && items.size() > 0) {
				// Stops at the first hit, so where hit squares overlap (segments under 100 px) the
				// lower index wins.
				for (int i = 0; i < items.size(); i++) {
					TextSizeItem item = pointMap.get(i);
					
					PointF point = item.getPoint();
					
					if (isHit(point, x, y)) {
						int index = pointMap.get(i).getIndex();
						if (positionListener != null) {
							// The listener gets a 1-based position while the view keeps the
							// 0-based index.
							positionListener.onPositionClick(index + 1);
						}
						setScale(index);
						break;
					}
				}
			}
			
			break;
		default:
			break;
		}
		
		return true;
	}
	
	/**
	 * Appends to the current items rather than replacing them; an empty list leaves the view as it
	 * is and skips the redraw.
	 */
	public void addItems(List<TextSizeItem> list) {
		if (items != null) {
			if (list.size() > 0) {
				items.addAll(list);
				invalidate();
			}
		}
	}
	
	private boolean isHit(PointF point, float x, float y) {
		RectF hitRect = new RectF();
		
		hitRect.set(point.x - touchRadius, point.y - touchRadius, point.x + touchRadius, point.y + touchRadius);

		return hitRect.contains(x, y);
	}
	
	public static float spToPx(Resources resources, float valueSp) {
		// Example: 16 sp at a scaled density of 2 gives 32 px.
		return valueSp * resources.getDisplayMetrics().scaledDensity;
	}
	
	public void setScale(int position) {
		selectedIndex = position;
		invalidate();
	}

	public void setPositionClick(PositionClickListener listener) {
		positionListener = listener;
	}
	
	public interface PositionClickListener {
		public void onPositionClick(int position);
	}
}
