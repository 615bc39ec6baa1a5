/*
 * Shows the unselected columns by name in a grid. It takes no constructor arguments, so setColumns
 * must run before the grid asks for its count. ColumnGridAdapter hands it its own underColumns
 * list, so both adapters work on the same object.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.LogUtil;

import java.util.ArrayList;

/**
 * 软件，未选栏目列表的GridView布局适配器
 */
public class UnderColumnAdapter extends BaseAdapter {

  private LayoutInflater inflater;

  /** 未选栏目 **/
  private ArrayList<Column> columns;

  /**
   * Stores the reference without copying; the caller must call notifyDataSetChanged to redraw.
   */
  public void setColumns(ArrayList<Column> columns) {
    this.columns = columns;
  }

  @Override
  public int getCount() {
    LogUtil.debug("CustomUnderColumnAdapter--getCount" + columns.size());
    return columns.size();
  }

  @Override
  public Object getItem(int position) {
    return getColumn(position);
  }

  public Column getColumn(int position) {
    return columns.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemHolder holder;
    if (convertView == null) {
      holder = new ItemHolder();
      // The inflater is created lazily from the parent's context, as no Context is supplied up
      // front.
      if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.custom_gridview_item, parent, false);
      holder.textView = (TextView) convertView.findViewById(R.id.custom_item_text);
      convertView.setTag(holder);
    } else {
      holder = (ItemHolder) convertView.getTag();
    }
    Column c = getColumn(position);
    holder.textView.setText(c.getColumnName());
    return convertView;
  }

  private class ItemHolder {
    private TextView textView;
  }
}
