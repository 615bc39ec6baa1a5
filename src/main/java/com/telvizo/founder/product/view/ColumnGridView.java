/*
 * Shows a list of columns as a grid of four per row. The constructor's adapter builds each cell
 * through columnCell, which HorizontalColumnView also uses. Each cell stacks an icon over a
 * one-line name, and a tap opens that column through ColumnUtil.
 */
package com.telvizo.founder.product.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.widget.MyGridView;

import java.util.List;

/**
 * The featured columns over a column's list, as a grid of four per row: each column's icon and
 * name; a tap opens the column.
 */
public class ColumnGridView extends MyGridView {

    public ColumnGridView(final Activity activity, final List<Column> columns) {
        super(activity);
        setNumColumns(4);
        // The four columns stretch to share the grid's width evenly.
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public Object getItem(int position) {
                return columns.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is not reused, so each call builds a new cell with its own click
                // listener.
                return columnCell(activity, columns.get(position));
            }
        });
    }

    /** One column: its icon over its name, opening the column when tapped. */
    static View columnCell(final Context context, final Column column) {
        // Sizes are in dp and are turned into pixels by the density; at a density of 2, the 8dp
        // padding becomes 16 px and the 44dp icon becomes 88 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (8 * density);
        cell.setPadding(padding, padding, padding, padding);

        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (44 * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        // A null or empty pad icon shows the default logo; otherwise Glide loads the icon and
        // shows the default logo until the icon arrives.
        if (TextUtils.isEmpty(column.getPadIcon())) {
            icon.setImageResource(R.drawable.list_image_default_logo);
        } else {
            Glide.with(context).load(column.getPadIcon()).placeholder(R.drawable.list_image_default_logo).into(icon);
        }

        TextView name = new TextView(context);
        name.setText(column.getColumnName());
        // The name is cut to one line with an ellipsis at the end, so long names keep every cell
        // the same height.
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setTextColor(context.getResources().getColor(R.color.text_color_333));
        // Half the cell padding (4dp) separates the name from the icon.
        name.setPadding(0, padding / 2, 0, 0);
        cell.addView(name);

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnUtil.openColumn(context, column);
            }
        });
        return cell;
    }
}
