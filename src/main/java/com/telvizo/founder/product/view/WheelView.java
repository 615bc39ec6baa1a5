/*
 * Builds its rows as fixed-height TextViews inside one vertical LinearLayout and forces its own
 * height to the visible window. A lifted or cancelled touch starts a Runnable that checks every 50
 * ms whether scrollY has stopped changing. Once it has, the scroll is rounded to a whole row, the
 * wheel smooth-scrolls there, and select reports the row under the middle. selectedIndex drives
 * paintRows, which colours the selected row in the theme colour and the rest grey, while onDraw
 * draws two lines around the middle row. setOffset has to come before setItems, since setItems
 * pads the list with offset blank rows.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvizo.founder.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the items scroll in a window of 2 * offset + 1 rows, the middle row is the
 * selection, and a scroll that comes to rest snaps to the nearest row. The list is padded with
 * offset blank rows at each end, so the listener's selectedIndex counts those rows too
 * (selectedIndex - offset is the item's index).
 */
public class WheelView extends ScrollView {

    /** Told each time the wheel settles on a row. */
    public interface OnWheelViewListener {
        void onItemSelected(int selectedIndex, String item);
    }

    private static final long SETTLE_CHECK_MS = 50;

    private final LinearLayout rows;
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * An index into the padded list, not into the caller's list; 1 is the first item when the
     * default offset is used.
     */
    private int selectedIndex = 1;
    /**
     * -1 can never match a scroll position, so the first check after a touch always waits at least
     * one more round.
     */
    private int lastScrollY = -1;
    private OnWheelViewListener listener;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            // The wheel is still moving, for example during a fling, so the check remembers the
            // position and runs again later.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, SETTLE_CHECK_MS);
                return;
            }
            // Rounds to the nearest row: with 100 px rows, scrollY 260 gives 2.6, which rounds to
            // row 3, so the wheel snaps to 300 and the middle row is the padded index 3 + offset.
            int row = Math.round((float) getScrollY() / itemHeight);
            smoothScrollTo(0, row * itemHeight);
            select(row + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Every row is 40 dp tall, and measuring, snapping and the middle lines all rely on that
        // height.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
        linePaint.setColor(getResources().getColor(R.color.theme_color));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // Makes sure onDraw runs for this container, so the selection lines are drawn.
        setWillNotDraw(false);
    }

    /** Blank rows above and below the items; the window shows 2 * offset + 1 rows. */
    public void setOffset(int offset) {
        // Only a later setItems pads with the new value; the height follows it at the next
        // measure.
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        // The rows are rebuilt from scratch, so calling setItems again replaces the old rows.
        rows.removeAllViews();
        for (String item : items) {
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        requestLayout();
        paintRows();
    }

    /** Scrolls to item position (0 = the first item) without telling the listener. */
    public void setSeletion(final int position) {
        // Stored as a padded index; for example position 0 with offset 1 highlights row 1, the
        // first item.
        selectedIndex = position + offset;
        paintRows();
        // Posted so the scroll runs after the rows are laid out; scrolling by position rows puts
        // that item in the middle row, because offset blank rows come before it.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 2 * offset + 1 rows, whatever the parent allows; offset
        // 1 with 40 dp rows gives 120 dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only lifting or cancelling the touch starts the settle check, and any pending check is
        // removed first so that only one runs at a time.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, SETTLE_CHECK_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is in scrolled content coordinates, so adding scrollY keeps both lines fixed
        // on the window around the middle row.
        float top = getScrollY() + itemHeight * offset;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    private void select(int index) {
        // Blank padding rows are ignored, so the listener only hears about real items.
        if (index < offset || index >= items.size() - offset) {
            return;
        }
        selectedIndex = index;
        paintRows();
        if (listener != null) {
            listener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void paintRows() {
        int selectedColor = getResources().getColor(R.color.theme_color);
        int otherColor = getResources().getColor(R.color.text_color_999);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == selectedIndex ? selectedColor : otherColor);
        }
    }
}
