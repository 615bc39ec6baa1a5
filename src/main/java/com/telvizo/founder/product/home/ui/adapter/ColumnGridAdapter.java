/*
 * Shows the user's chosen columns in a grid and colors the selected and fixed entries. In edit
 * mode, each non-fixed entry gets a delete icon that moves it to the unselected list. A delete
 * click adds the column to the shared unselected list and refreshes that list's adapter. It then
 * removes the column here, caches copies of both lists per channel and site, and calls the
 * listener with true. The first fixedColumnCount positions, counted from a string-array resource,
 * never get a delete icon. The static editMode and selectedPosition are shared by every instance
 * and read on each getView call.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.view.DragGridView;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;

import java.util.ArrayList;

/**
 * 软件，已上部分栏目的GridView布局适配器
 */
public class ColumnGridAdapter extends BaseAdapter {

    /**
     * Called once per delete click, after both lists have been cached; the shown handler passes
     * true.
     */
    public interface OnChangeListener {
        /**
         * @param do_add_remove_commit_to_network
         *            是否需要向网络同步数据
         */
        void onChanged(boolean do_add_remove_commit_to_network);
    }

    private Context context;
    private LayoutInflater inflater;
    /** 已选栏目集合 */
    private ArrayList<Column> columns;
    /** 必选栏数 */
    private int fixedColumnCount;
    /** 是否为编辑状态 */
    public static boolean editMode = false;
    /** 选中的栏目item的位置 */
    public static int selectedPosition = 0;
    /**
     * Read for nightMode, which switches unselected and fixed items to white text.
     */
    ReaderApplication application;
    /** 未选栏目列表视图 */
    private GridView gridView;
    /** 未选栏目集合 */
    public ArrayList<Column> underColumns;
    /** 未选栏目适配器 */
    public UnderColumnAdapter underAdapter;
    /** 改变监听接口 */
    private OnChangeListener changeListener;
    /** 选中的栏目名称 */
    private String selectedColumnName;
    /**
     * Prefix for the debug lines the delete handler logs for both lists.
     */
    protected String tag = "demo com.Fragments.ColumnGridAdapter:";
    /**
     * Part of both cache keys together with the site id, so each channel keeps its own selected
     * and unselected lists.
     */
    private int channelId;

    /**
     * The list passed in is kept by reference, so deletions made here change the caller's list as
     * well.
     */
    public ColumnGridAdapter(Context context, ArrayList<Column> columns, GridView gridView, OnChangeListener listener,int cid) {
        super();
        this.channelId = cid;
        application = (ReaderApplication) context.getApplicationContext();
        // A null list becomes an empty one, so getItem and the delete handler never see null.
        if (columns == null) {
            columns = new ArrayList<Column>();
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.columns = columns;
        this.gridView = gridView;
        this.changeListener = listener;
        // Only the length of the fixed-columns array is used: a three-entry array makes positions
        // 0 to 2 fixed.
        String[] fixes = context.getResources().getStringArray(R.array.fixed_columns);
        if (fixes != null) {
            fixedColumnCount = fixes.length;
        } else {
            fixedColumnCount = 0;
        }
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = null;
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = inflater.inflate(R.layout.custom_gridview_item, parent, false);
            // The text view's original background is captured once per inflated view. A recycled
            // view that was given the fixed-column background can then have it restored.
            holder.defaultBackground = convertView.findViewById(R.id.custom_item_text).getBackground();
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.textView = (TextView) convertView.findViewById(R.id.custom_item_text);
        holder.imageView = (ImageView) convertView.findViewById(R.id.custom_item_image);
        // 设置字体颜色
        if (selectedPosition == position) {
            // Records the highlighted column's name as a side effect of drawing its row.
            selectedColumnName = columns.get(position).getColumnName();
            holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
        	// Unselected rows get white text at night and the 333 text color by day.
        	if(application.nightMode){
        		holder.textView.setTextColor(context.getResources().getColor(R.color.white));
        	}else{
        		holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_333));
        	}
        }
        // Resets an out-of-range selection, for example after deletions shrink the list, back to
        // 0. This runs after this row's color was chosen, so it only affects rows drawn
        // afterwards.
        if (selectedPosition > getCount() - 1 || selectedPosition < 0) {
            selectedPosition = 0;
        }

        holder.textView.setText(columns.get(position).getColumnName());
        // Fixed columns with a non-empty name override the selection color set above, getting
        // muted text and the card background.
        if (position < fixedColumnCount && !TextUtils.isEmpty((columns.get(position).getColumnName()))) {
        	if(application.nightMode){
        		holder.textView.setTextColor(context.getResources().getColor(R.color.white));
        	}else{
        		holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_999));
        	}
            holder.textView.setBackgroundResource(R.color.cardBgColor);
        } else {
            // Non-fixed rows get back the background captured at inflation, undoing the card
            // background a recycled view may carry.
            holder.textView.setBackgroundDrawable(holder.defaultBackground);
        }
        // Delete icons appear only in edit mode and only from position fixedColumnCount onward.
        if (editMode && position >= fixedColumnCount) {
            // 编辑模式则显示删除图标
            holder.imageView.setVisibility(View.VISIBLE);
            DragGridView.isDeleteMode = true;
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position is captured from the getView call that drew this row, so it indexes
                    // the list as it was then.
                    Column item = columns.get(position);
                    boolean has = false;
                    // Matching is by column name, so a column already in the unselected list is
                    // not added a second time.
                    for (Column column : underColumns) {
                        if (column.getColumnName().equals(item.getColumnName()))
                            has = true;
                    }

                    if (!has) {
                        underColumns.add(item);
                    }

                    LogUtil.debug("underColumns.size()===" + underColumns.size());
                    for (int i = 0; i < underColumns.size(); i++) {
                        LogUtil.debug("i==" + i + ",==" + underColumns.get(i).toString());
                    }

                    // Keeps the highlight on the same column. With 3 selected, deleting position 1
                    // moves it to 2. Deleting position 3 itself also moves it to 2, the column
                    // before it.
                    if (selectedPosition > -1 && selectedPosition >= position) {
                        selectedPosition--;
                    }
                    // underColumns and underAdapter are public fields that must be assigned before
                    // any delete click, since both are dereferenced here; the same list object is
                    // handed to the other adapter.
                    underAdapter.setColumns(underColumns);
                    underAdapter.notifyDataSetChanged();
                    // 删除原有的item
                    columns.remove(position);
                    // Scrolls the grid passed to the constructor to the index of the last
                    // unselected column.
                    gridView.setSelection(underAdapter.getCount() - 1);
                    // 刷新GridView
                    notifyDataSetChanged();

                    // 缓存已选和未选栏目并通知改变
                    ColumnsResponse selectedResponse = new ColumnsResponse();
                    // Both responses hold new lists filled from the current ones, so later edits
                    // to columns or underColumns do not alter the cached lists.
                    selectedResponse.columns = new ArrayList<Column>();
                    selectedResponse.columns.addAll(columns);
                    ColumnsResponse unselectedResponse = new ColumnsResponse();
                    unselectedResponse.columns = new ArrayList<Column>();
                    unselectedResponse.columns.addAll(underColumns);
                    for(Column column :columns){
                    LogUtil.debug(tag+"AAAA-0:"+column.getColumnName());
                    }
                    for(Column column :underColumns){
                        LogUtil.debug(tag+"AAAA-1:"+column.getColumnName());
                        }
                    // Keys combine channelId and ReaderApplication.siteId, so each channel on each
                    // site is cached separately.
                    AppRepository.getInstance().cache.put("cache_selected_columns_" + channelId + "_siteID_" + ReaderApplication.siteId,
                            selectedResponse);

                    AppRepository.getInstance().cache.put("cache_unselected_columns_" + channelId + "_siteID_" + ReaderApplication.siteId,
                            unselectedResponse);
                    changeListener.onChanged(true);
                }
            });
        } else {
            // 非编辑模式，则隐藏删除图标
            holder.imageView.setVisibility(View.GONE);
            DragGridView.isDeleteMode = false;
        }
        return convertView;
    }

    /**
     * Caches the row's views plus the text view's original background between recycles.
     */
    class GridItemHolder {
        TextView textView;
        ImageView imageView;
        Drawable defaultBackground;
    }
}
