/*
 * Shows a grid of Column entries in a RecyclerView, each cell an icon and a title, with a remove
 * badge that appears in edit mode. The constructor reads gray mode and night mode once from the
 * ReaderApplication singleton, so later changes to either reach the cells only through a new
 * adapter. onCreateViewHolder and onBindViewHolder pass the work to inflateViewHolder and
 * bindItem. bindItem loads the icon through Glide, obeying the Wi-Fi-only setting, and wires click
 * handlers that either remove the cell or report it to the OnItemClickListener. The adapter keeps
 * the caller's list object itself, so addColumn and removeColumn change that list too.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.DrawableUtil;

import java.util.List;

public class HomeServiceAdapter extends RecyclerView.Adapter {
    private List<Column> columns;
    private OnItemClickListener listener;
    boolean editMode;
    public boolean grayMode = false;
    private boolean nightMode;
    private Context context;
    private ReaderApplication app;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created, and it
        // always returns a MyViewHolder.
        bindItem((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every cell inflates the same grid-item layout.
        return inflateViewHolder(parent, viewType);
    }

    /**
     * editMode can be changed later through setEditMode, but cells already on screen keep their
     * old badge state until they are rebound.
     */
    public HomeServiceAdapter(Context context, List<Column> columns, boolean editMode) {
        this.context = context;
        this.columns = columns;
        this.editMode = editMode;
        app = ReaderApplication.getInstance();
        // Gray mode is on only when specialConfig exists and getTurnGray() returns exactly 1; a
        // null config or any other value leaves it off.
        if (app.specialConfig != null && app.specialConfig.getTurnGray() == 1) {
            grayMode = true;
        } else {
            grayMode = false;
        }
        nightMode = app.nightMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag and notifies nothing, so visible cells show or hide the badge only
     * after a notify call rebinds them.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        // 实例化展示的View
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_service_grid_item, viewGroup, false);
        // 实例化ViewHolder
        return new MyViewHolder(view);
    }

    /**
     * A null entry skips all data binding, so a recycled holder keeps the views of whatever item
     * it showed before; the listener-driven handlers below are still attached.
     */
    public void bindItem(final MyViewHolder viewHolder, final int position) {
        // 绑定数据到ViewHolder上
        Column itemBean = columns.get(position);

        if (itemBean != null) {
            String iconUrl = itemBean.getPhoneIcon();
            if (!StringUtils.isBlank(iconUrl)) {
                // When wifiOnlyImages is set, the icon loads only on Wi-Fi (isWifi);
                // otherwise the default image is shown. When the flag is clear, the icon always
                // loads.
                if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
                    if (ReaderApplication.getInstance().connectionState.isWifi) {
                        Glide.with(context).load(iconUrl).centerCrop().placeholder(R.drawable.default_image).into(viewHolder.homeServiceGriditemImage);
                    } else {
                        viewHolder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                    }
                } else {
                    Glide.with(context).load(iconUrl).centerCrop().placeholder(R.drawable.default_image).into(viewHolder.homeServiceGriditemImage);
                }
            } else {
                viewHolder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
                // Clearing the Glide target cancels a load started for an earlier item bound to
                // this recycled holder, so that load cannot replace the default image afterwards.
                Glide.clear(viewHolder.homeServiceGriditemImage);
                viewHolder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
            }

            if (nightMode) {
                viewHolder.holderView.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
                viewHolder.homeServiceGriditemTitle.setTextColor(context.getResources().getColor(R.color.night_999999));
            } else {
                viewHolder.holderView.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
                viewHolder.homeServiceGriditemTitle.setTextColor(context.getResources().getColor(R.color.text_color_333));
            }

            // The filter is set here but not cleared when grayMode is false, so it stays on the
            // holder's image view for as long as that holder is reused.
            if (grayMode) {
                viewHolder.homeServiceGriditemImage.setColorFilter(DrawableUtil.getGrayFilter());
            }

            viewHolder.homeServiceGriditemTitle.setText(itemBean.getColumnName());

            if (editMode) {
                viewHolder.selectMode.setImageResource(R.drawable.service_column_minus);
                viewHolder.selectMode.setVisibility(View.VISIBLE);
                // This check reads the application config again instead of the grayMode field, so
                // the badge follows the current config even if a caller changed grayMode.
                if (ReaderApplication.getInstance().specialConfig != null && ReaderApplication.getInstance().specialConfig.getTurnGray() == 1) {
                    viewHolder.selectMode.setColorFilter(DrawableUtil.getGrayFilter());
                }
            } else {
                viewHolder.selectMode.setVisibility(View.GONE);
            }

            // This handler removes the cell at its adapter position read at click time. When a listener
            // is set, it is replaced below by one that reports the click instead.
            viewHolder.selectMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position accounts for pending insertions and removals, so the
                    // index matches the list even after earlier removals. NO_POSITION means the
                    // holder is no longer bound, and the click is dropped.
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        removeColumn(currentPosition);
                    }
                }
            });
        }

        // 如果设置了回调，则设置点击事件
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Layout position is the index shown on screen, which can differ from the
                    // adapter position for a moment while an insert or remove animates.
                    int position = viewHolder.getLayoutPosition();
                    listener.onItemClick(viewHolder.itemView, position);
                }
            });

            viewHolder.selectMode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Badge taps go through isClickAllowed, so a second tap within 300 ms of an
                    // accepted one is not reported.
                    if (isClickAllowed()) {
                        int position = viewHolder.getLayoutPosition();
                        listener.onItemClick(viewHolder.selectMode, position);
                    }

                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    int position = viewHolder.getLayoutPosition();
                    // The listener's return value decides whether the long click is consumed.
                    return listener.onItemLongClick(viewHolder.itemView, position);
                }
            });
        }
    }

    /**
     * Taps on the cell pass itemView and taps on its badge pass selectMode, so implementations
     * tell them apart by the view argument; long clicks come only from itemView.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * 添加一条数据
     */
    public void addColumn(Column itemBean) {
        columns.add(itemBean);
        // The new item is now last, so its index is getItemCount() - 1; for example, after growing
        // to 4 items it notifies position 3.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 移除一条数据
     */
    public void removeColumn(int position) {
        // position must be in 0..size-1, otherwise List.remove throws IndexOutOfBoundsException
        // before anything is notified.
        columns.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    // 添加上次点击的时间
    private long lastClickTime;

    /**
     * One timestamp is shared by all cells. Example: a tap accepted at 1000 ms makes a tap at 1250
     * ms fail (250 < 300), and a tap at 1300 ms pass and set lastClickTime to 1300. A refused call
     * leaves the timestamp unchanged, so the window is not extended.
     */
    public boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 300) {
            return false;
        } else {
            lastClickTime = currentTime;
            return true;
        }
    }

}
