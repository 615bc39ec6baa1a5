/*
 * Fills grid cells for a list of columns, using the context and loadIcon of MemberColumnAdapter.
 * getView inflates the layout given by getItemLayoutId and keeps a holder in the view's tag. It
 * then sets the column name and hides the divider on the last cell. Finally it shows a placeholder
 * icon from ColumnUtil before handing the icon view to loadIcon.
 */
package com.telvizo.founder.product.memberCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.ThemeUtil;

import java.util.List;

public class MemberColumnGridAdapter extends MemberColumnAdapter {

    /**
     * The same list is given to the superclass, so both read one list.
     */
    private List<Column> columns;

    public MemberColumnGridAdapter(Context context, List<Column> columns) {
        super(context, columns);
        this.columns = columns;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Column column = columns.get(position);
        MemberColumnGridAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            holder = new MemberColumnGridAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MemberColumnGridAdapter.ViewHolder) view.getTag();
        }

        // A null column leaves the name as the reused cell had it.
        if (column != null) {
            holder.leftItem.setText(column.getColumnName());
        }

        // INVISIBLE keeps the last cell's space, unlike GONE; every other cell sets VISIBLE again
        // because cells are reused.
        if (position == columns.size() - 1) {
            holder.grayLine.setVisibility(View.INVISIBLE);
        } else {
            holder.grayLine.setVisibility(View.VISIBLE);
        }
        holder.leftItem.setTextColor(context.getResources().getColor(R.color.gray));

        // Clearing first stops an earlier Glide request for this reused view from replacing the
        // placeholder set next.
        com.bumptech.glide.Glide.clear(holder.leftMyCommentIcon);
        holder.leftMyCommentIcon.setImageDrawable(ColumnUtil.getColumnIcon(context, column, true, false, false, null));
        loadIcon(holder.leftMyCommentIcon, column, true);

        ThemeUtil.applyTypeface(context, view, ReaderApplication.getInstance().getTypeface());

        return view;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.member_column_list_item_grid;
    }

    static class ViewHolder {
        @Bind(R.id.left_item)
        TextView leftItem;
        @Bind(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;
        @Bind(R.id.gray_line)
        ImageView grayLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
