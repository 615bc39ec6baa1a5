/*
 * Shows a list of television rows whose names come from eight entries built in the constructor,
 * inflating each row once and reusing it through a ViewHolder kept in the view tag.
 */
package com.telvizo.founder.product.tvOrbroadcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.List;

/*
*
*
* 视频/广播 本地视频 列表
*
*
* */

public class TelevisionListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Filled only in the constructor and never replaced, so getCount is always 8.
     */
    private List<String> names = new ArrayList<>();
    private LayoutInflater inflater;

    public TelevisionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Appends the loop index to a fixed text, so the names end in 0 through 7.
        for (int i = 0; i < 8; i++) {
            names.add("猫和老鼠第一集" + i);
        }
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // three text views are looked up once and cached in the tag; recycled rows skip the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_television_item, parent, false);
            holder.nameView = (TypefaceTextViewInCircle) convertView.findViewById(R.id.text_item_televisionName);
            holder.timeView = (TypefaceTextViewInCircle) convertView.findViewById(R.id.text_item_televisionTime);
            holder.stateView = (TypefaceTextViewInCircle) convertView.findViewById(R.id.text_item_televisionState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is written on each bind; the "" + prefix turns the entry into a String
        // before setText.
        holder.nameView.setText("" + names.get(position));
        return convertView;
    }

    class ViewHolder {
        TypefaceTextViewInCircle nameView;
        TypefaceTextViewInCircle timeView;
        TypefaceTextViewInCircle stateView;
    }
}
