/*
 * Turns any list into strings shown as a TextView with a drawn down-arrow, and on tap builds a
 * ListPopupWindow over those strings anchored under the view. setSelectedIndex only changes the
 * shown text, while a tap on a popup row also calls the OnItemSelectedListener. The popup reads
 * the items list as it stands each time it opens.
 */
package com.telvizo.founder.product.view.nicespinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.telvizo.founder.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down chooser: shows the chosen item with an arrow; a tap opens the list under it, and
 * choosing a row shows it and tells the OnItemSelectedListener with the row's index in the list
 * that was attached.
 */
public class NiceSpinner extends TextView {

    /**
     * Each source element is stored as String.valueOf(element), so a null element shows as "null".
     */
    private final List<String> items = new ArrayList<>();
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final float arrowSize;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The arrow's edge length in pixels, 8dp, which is 16px at density 2; it sizes both the
        // right padding and the triangle.
        arrowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // A right padding of three arrow sizes (48px at density 2) keeps the text out of the strip
        // where onDraw paints the arrow; the other paddings stay as set from attributes.
        setPadding(getPaddingLeft(), getPaddingTop(), (int) (arrowSize * 3), getPaddingBottom());
        arrowPaint.setColor(getResources().getColor(R.color.text_color_999));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /** Sets the choices and shows the first. */
    public void attachDataSource(List<?> list) {
        // Items are replaced, not appended; an empty list reaches the empty branch of
        // setSelectedIndex and shows no text.
        items.clear();
        for (Object item : list) {
            items.add(String.valueOf(item));
        }
        setSelectedIndex(0);
    }

    /** Same as {@link #attachDataSource(List)}. */
    public void setItems(List<?> list) {
        attachDataSource(list);
    }

    /** Shows the item at index, without telling the listener. */
    public void setSelectedIndex(int index) {
        // An index out of range on a non-empty list leaves the text as it was.
        if (index >= 0 && index < items.size()) {
            setText(items.get(index));
        } else if (items.isEmpty()) {
            setText("");
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private void showDropDown() {
        if (items.isEmpty()) {
            return;
        }
        // A fresh popup and adapter are built on each tap, so items attached since the last
        // opening are shown.
        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        // Being modal, the popup takes the touches, and a tap outside it closes it rather than
        // reaching the views beneath.
        popup.setModal(true);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, because the adapter was built on that list; the
                // listener is told only after the text changes and the popup closes.
                setSelectedIndex(position);
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popup.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Trace with arrowSize 16 on a 200x60 view: right is 184, the top edge runs from x 168 to
        // 184 at y 24.67, and the tip is at (176, 35.33). That makes a downward triangle inside
        // the reserved padding.
        float right = getWidth() - arrowSize;
        float centerY = getHeight() / 2f;
        arrow.reset();
        arrow.moveTo(right - arrowSize, centerY - arrowSize / 3);
        arrow.lineTo(right, centerY - arrowSize / 3);
        arrow.lineTo(right - arrowSize / 2, centerY + arrowSize / 3);
        arrow.close();
        canvas.drawPath(arrow, arrowPaint);
    }
}
