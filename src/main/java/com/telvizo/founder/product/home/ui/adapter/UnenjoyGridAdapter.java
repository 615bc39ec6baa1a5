/*
 * Grid adapter that shows one text label per string in items. Labels whose position appears in
 * selectedPositions are styled as selected, with white text on the second border background. All
 * others get dark gray text on the first background. A ViewHolder stored in the row's tag is
 * reused when a row is recycled.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.R;

import java.util.ArrayList;

public class UnenjoyGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> items;

    //存储已选标签的位置
    private ArrayList<Integer> selectedPositions;



    @Override
    public int getCount() {
        // A null list gives an empty grid.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.unenjoy_gridview_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The TextView is looked up again on every call, even when the holder is reused.
        holder.textView = (TextView) convertView.findViewById(R.id.unenjoy_item_text);
        holder.textView.setText(items.get(position));

        // get(s) == position unboxes the Integer, so values are compared. Example: [2, 5] and
        // position 5 gives 5, which is styled as selected. No match leaves -1, which never equals
        // a valid position.
        int selectedIndex = -1;
        if (selectedPositions != null && selectedPositions.size() > 0) {
            for (int s = 0, l = selectedPositions.size(); s < l; s++) {
                if (selectedPositions.get(s) == position) {
                    selectedIndex = selectedPositions.get(s);
                    break;
                }
            }
        }


        // Both branches set the colour and background so that a recycled row never keeps the
        // previous row's selection style.
        if (position == selectedIndex) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.textView.setBackgroundResource(R.drawable.border_bg_textview_cornner2);
        } else {
            holder.textView.setTextColor(Color.parseColor("#333333"));
            holder.textView.setBackgroundResource(R.drawable.border_bg_textview_cornner);
        }

        return convertView;
    }


    class ViewHolder {
        TextView textView;
    }


}
