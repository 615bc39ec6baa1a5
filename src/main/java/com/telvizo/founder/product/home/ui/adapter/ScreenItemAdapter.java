/*
 * Backs a list of text choices in which one position is highlighted with a rounded outline. The
 * constructor reads night mode, gray mode and the theme color once from the ReaderApplication
 * singleton. getView picks outline and text colors from whether the row is selected and from those
 * values. setSelectedPosition moves the highlight and redraws. setItems swaps the list without
 * notifying, so a redraw needs a later notifyDataSetChanged or setSelectedPosition call.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.widget.TypefaceCheckedTextView;

import java.util.ArrayList;

public class ScreenItemAdapter extends BaseAdapter {

    private ArrayList<String> items = new ArrayList<String>();
    private Context context;
    private boolean grayMode = false;
    /**
     * -1 matches no row, so nothing is highlighted until a real position is set.
     */
    private int selectedPosition = -1;
    private boolean nightMode = false;
    /**
     * Used when uiConfig is absent. Any value from getThemeColor must also be a format
     * Color.parseColor accepts, or getView throws IllegalArgumentException for the selected row.
     */
    private String themeColor = "#D24844";
    ReaderApplication app;

    public ScreenItemAdapter(Context context, int selectedPosition) {
        this.context = context;
        this.selectedPosition = selectedPosition;

        app = ReaderApplication.getInstance();
        nightMode = app.nightMode;
        if (app != null && app.specialConfig != null) {
            grayMode = app.specialConfig.getTurnGray() == 1;
        }
        if (app != null && app.uiConfig != null) {
            themeColor = app.uiConfig.getThemeColor();
        }
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view with no tag is re-inflated, so every view that reaches the else branch carries a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.screen_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TypefaceCheckedTextView) convertView.findViewById(R.id.screen_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions outside the list return the view without binding it.
        if (items == null || position >= items.size()) {
            return convertView;
        }
        // A selected row uses the theme color for both outline and text, or text_color_333 in gray
        // mode. Unselected rows get a different outline color in night mode and the same text
        // color in both modes.
        if (selectedPosition == position) {
            viewHolder.textView.setChecked(true);
            if (grayMode) {
                Drawable drawable = DrawableUtil.createRoundRectDrawable(0, context.getResources().getColor(R.color.text_color_333), dpToPx(context, 1), 0, 0, dpToPx(context, 4));
                viewHolder.textView.setBackgroundDrawable(drawable);
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.text_color_333));
            } else {
                Drawable drawable = DrawableUtil.createRoundRectDrawable(0, Color.parseColor(themeColor), dpToPx(context, 1), 0, 0, dpToPx(context, 4));
                viewHolder.textView.setBackgroundDrawable(drawable);
                viewHolder.textView.setTextColor(Color.parseColor(themeColor));
            }
        } else {
            viewHolder.textView.setChecked(false);
            if (nightMode) {
                Drawable drawable = DrawableUtil.createRoundRectDrawable(0, Color.parseColor("#666666"), dpToPx(context, 1), 0, 0, dpToPx(context, 4));
                viewHolder.textView.setBackgroundDrawable(drawable);
            } else {
                Drawable drawable = DrawableUtil.createRoundRectDrawable(0, Color.parseColor("#999999"), dpToPx(context, 1), 0, 0, dpToPx(context, 4));
                viewHolder.textView.setBackgroundDrawable(drawable);
            }
            viewHolder.textView.setTextColor(Color.parseColor("#999999"));
        }

        String text = items.get(position);
        viewHolder.textView.setText(text);

        return convertView;
    }

    public static int dpToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 1 dp gives
        // 3.25 → 3 px and 4 dp gives 11.5 → 11 px.
        return (int) (value * scale + 0.5f);
    }

    /**
     * Cached in the row view's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TypefaceCheckedTextView textView;

    }

}
