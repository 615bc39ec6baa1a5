/*
 * Drives a two-section channel grid in a RecyclerView. Adapter position 0 is the header of the
 * user's own list, positions 1 to myChannels.size() are its columns, the next position is the
 * header of the other list, and the remaining positions map onto otherChannels. In edit mode,
 * tapping an own column moves it to the front of otherChannels, and tapping an other column
 * appends it to myChannels. Each path changes the shared lists first, then calls notifyItemMoved,
 * and can fly a bitmap mirror of the tapped view to its new slot. Long press or a held move starts
 * an ItemTouchHelper drag that is applied in onItemMoved, and the static selectedPosition, an
 * index into myChannels, is adjusted on removals and reorders.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.callback.ItemMoveAdapter;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.List;

/**
 * 频道管理适配器
 *
 */
@SuppressWarnings("deprecation")
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveAdapter {

    /**
     * 当前处于选中状态的频道item位置
     */
    public static int selectedPosition = 0;
    /**
     * Inflates all four row layouts in onCreateViewHolder, using the context passed to the
     * constructor.
     */
    private LayoutInflater inflater;
    /**
     * Both lists are stored as given, not copied, so every add, remove and reorder here also
     * changes the caller's lists. All position arithmetic reads their current sizes: own index =
     * adapter position - 1, and other index = adapter position - myChannels.size() - 2.
     */
    private List<Column> myChannels;
    private List<Column> otherChannels;
    /**
     * Receives taps on own columns outside edit mode, with the index into myChannels. It is called
     * without a null check, so it must be set before the grid can be tapped.
     */
    private ItemClickListener itemClickListener;
    /**
     * Notified after every add or removal (onChannelChanged), after every drag reorder
     * (onChannelMoved) and on a tap of the subscribe area. It is also called without a null check,
     * so it has to be set before use.
     */
    private ChannelChangeListener changeListener;
    private Context context;
    /**
     * Drags are started on it from the long-press and touch listeners. onItemMoved is this
     * adapter's ItemMoveAdapter side of such a drag.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Changed only by enterEditMode and exitEditMode. The click handlers branch on it, and
     * onBindViewHolder reads it so rows bound later match the current mode.
     */
    private boolean editMode;//编辑模式
    /**
     * Set on ACTION_DOWN and reset to 0 on up or cancel. A move more than 100 ms after the down
     * starts a drag.
     */
    private long lastTouchTime;//按下的时间
    /**
     * Time of the last accepted tap on an other column. Together with skipNextClick it drops one
     * tap that arrives within 500 ms of a delayed add.
     */
    private long lastClickTime = 0;//防重复点击
    private boolean skipNextClick = false;//跳过下一次点击
    /**
     * Fixed when the adapter is built. In gray mode the edit button and the selected default icon
     * use a gray instead of the theme colour.
     */
    private final boolean grayMode;//灰色模式
    /**
     * Parsed with Color.parseColor on each use, so a configured value must be in a form parseColor
     * accepts or those calls throw.
     */
    private final String themeColor;
    /**
     * Read once in the constructor. A later change to the application's night mode does not reach
     * an adapter that already exists.
     */
    private boolean nightMode=false;//夜间模式

    /**
     * Created on the thread that builds the adapter, so the delayed notifyItemMoved in
     * moveOtherToMyDelayed runs on that thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Keeps the caller's lists by reference and reads gray mode, night mode and theme colour from
     * the application singleton once. The two listeners are not passed here and must be set
     * through their setters.
     */
    public ChannelAdapter(Context context, ItemTouchHelper touchHelper, List<Column> myChannels, List<Column> otherChannels) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.touchHelper = touchHelper;
        this.myChannels = myChannels;
        this.otherChannels = otherChannels;
        this.grayMode = ReaderApplication.getInstance().specialConfig.getTurnGray() == 1;
        this.nightMode = ReaderApplication.getInstance().nightMode;
        if (!StringUtils2.isEmpty(ReaderApplication.getInstance().uiConfig.getThemeColor())) {
            themeColor = ReaderApplication.getInstance().uiConfig.getThemeColor();
        } else {
            // Fallback used when the configured theme colour is empty.
            themeColor = "#D24844";
        }
    }

    //类型， 0为我的栏目标题栏, 1为我的栏目， 2为其他栏目标题栏， 3为其他栏目
    @Override
    public int getItemViewType(int position) {
        //置顶栏
        if (position == 0) {
            return 0;
        }
        //其他栏目栏
        if (position == myChannels.size() + 1) {
            // With five own columns, position 6 is the other header. Positions 1 to 5 fall to the
            // check below as type 1, and 7 onward fall through as type 3.
            return 2;
        }
        //我的栏目
        if (position > 0 && position < (myChannels.size() + 1)) {
            return 1;
        }
        //其他栏目
        return 3;
    }

    /**
     * Listeners are attached once per holder, not per bind, so each one reads getAdapterPosition
     * at tap time. Several of them cast parent to RecyclerView and its layout manager to
     * GridLayoutManager, so the adapter must sit in a RecyclerView laid out by a
     * GridLayoutManager.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View headerView = inflater.inflate(R.layout.item_my_channel_header, parent, false);
                final EditHeaderHolder holder = new EditHeaderHolder(headerView);
                // Header background follows night mode here and is not set again on bind.
                if(nightMode){
                    holder.subscribeLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                }else {
                    holder.subscribeLayout.setBackgroundColor(Color.WHITE);
                }
                holder.subscribeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwarded to the change listener; the adapter does nothing else with a
                        // subscribe tap.
                        changeListener.onSubscribeClick();
                    }
                });
                holder.editText.setTextColor(Color.parseColor(grayMode ? "#999999" : themeColor));

                // Border drawn in the same colour as the label text, gray in gray mode.
                holder.editText.setBackgroundDrawable(DrawableUtil.createShapeDrawable(Color.TRANSPARENT, Color.parseColor(grayMode ? "#999999" : themeColor), 2, 0, 0, 6));
                holder.editText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editMode) {//之前不是编辑模式
                            // The label is flipped right here, while onBindViewHolder sets it from
                            // editMode whenever the header is rebound, so the two stay in step.
                            enterEditMode((RecyclerView) parent);
                            //完成
                            holder.editText.setText(R.string.finish);
                        } else {
                            exitEditMode((RecyclerView) parent);
                            holder.editText.setText("编辑");
                        }
                    }
                });
                return holder;
            case 1:
                View myItemView = inflater.inflate(R.layout.item_my, parent, false);
                final ChannelItemHolder channelHolder = new ChannelItemHolder(myItemView);
                if(nightMode){
                    //夜间模式
                    channelHolder.textView.setBackgroundResource(R.drawable.bg_channel_shape_night);
                    channelHolder.textView.setTextColor(context.getResources().getColor(R.color.night_999999));
                }else {
                    channelHolder.textView.setBackgroundResource(R.drawable.bg_channel_shape);
                }
                //移除栏目
                channelHolder.editIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at tap time rather than captured at bind, so it stays correct after
                        // items move. The own index is position - 1.
                        final int position = channelHolder.getAdapterPosition();
                        if (editMode) {//编辑模式
                            //移除栏目
                            RecyclerView recyclerView = (RecyclerView) parent;
                            //动画终点：其他栏目的第一个View
                            View lastView = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2);
                            //需要移除的View
                            View needToRemoveView = recyclerView.getLayoutManager().findViewByPosition(position);
                            int x = 0;
                            int y = 0;
                            //如果屏幕上找到了终点View
                            if (recyclerView.indexOfChild(lastView) >= 0) {
                                int lastViewX;
                                int lastViewY;
                                // This is computed from the size before the removal. With getSpanCount()
                                // returning 4 and 5 columns in my list, (5 - 1) % 4 = 0, and the
                                // target falls back to the view at position myChannels.size() + 1
                                // instead of the one at myChannels.size() + 2.
                                int lastColumn = (myChannels.size() - 1) % ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                //如果最后一列
                                if (lastColumn == 0) {
                                    // myChannels.size() + 1 is the other header's position, and
                                    // its top-left becomes the target.
                                    View otherHeaderView = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2 - 1);
                                    lastViewX = otherHeaderView.getLeft();
                                    lastViewY = otherHeaderView.getTop();
                                } else {
                                    //倒数第一列
                                    lastViewX = lastView.getLeft();
                                    lastViewY = lastView.getTop();
                                }
                                x = lastViewX;
                                y = lastViewY;
                                //移除具有动画效果
                                if (position != 1 && selectedPosition > -1 && selectedPosition >= position - 1) {
                                    selectedPosition--;
                                }
                                // Adapter position 1, the first own column, is never removed or
                                // dragged.
                                if (position != 1) {//不是第一个栏目
                                    // The removed view and the target coordinates were captured
                                    // before moveMyToOther changes the lists, so the mirror starts
                                    // from the old spot.
                                    moveMyToOther(channelHolder);
                                    startFlyAnimation(recyclerView, needToRemoveView, x, y);
                                }
                            } else {
                                //移除没有动画
                                if (position != 1 && selectedPosition > -1 && selectedPosition >= position - 1) {
                                    selectedPosition--;
                                }
                                if (position != 1) {//不是第一个栏目
                                    moveMyToOther(channelHolder);
                                }
                            }
                        } else {//正常模式
                            //回调点击事件
                            itemClickListener.onItemClick(v, position - 1);
                        }
                    }
                });
                // Repeats the edit-icon handler, so in edit mode a tap anywhere on the label also
                // removes the column. A change to one handler needs the same change in the other.
                channelHolder.textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = channelHolder.getAdapterPosition();
                        if (editMode) {//编辑模式
                            RecyclerView recyclerView = (RecyclerView) parent;
                            //动画终点：其他栏目的第一个View
                            View lastView = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2);
                            //需要移除的View
                            View needToRemoveView = recyclerView.getLayoutManager().findViewByPosition(position);
                            int x = 0;
                            int y = 0;
                            //如果屏幕上找到了终点View
                            if (recyclerView.indexOfChild(lastView) >= 0) {
                                int lastViewX;
                                int lastViewY;
                                int lastColumn = (myChannels.size() - 1) % ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                                //如果最后一列
                                if (lastColumn == 0) {
                                    View otherHeaderView = recyclerView.getLayoutManager().findViewByPosition(myChannels.size() + 2 - 1);
                                    lastViewX = otherHeaderView.getLeft();
                                    lastViewY = otherHeaderView.getTop();
                                } else {
                                    //倒数第一列
                                    lastViewX = lastView.getLeft();
                                    lastViewY = lastView.getTop();
                                }
                                x = lastViewX;
                                y = lastViewY;
                                //移除具有动画效果
                                if (position != 1 && selectedPosition > -1 && selectedPosition >= position - 1) {
                                    selectedPosition--;
                                }
                                if (position != 1) {//不是第一个栏目
                                    moveMyToOther(channelHolder);
                                    startFlyAnimation(recyclerView, needToRemoveView, x, y);
                                }
                            } else {
                                //移除没有动画
                                if (position != 1 && selectedPosition > -1 && selectedPosition >= position - 1) {
                                    selectedPosition--;
                                }
                                if (position != 1) {//不是第一个栏目
                                    moveMyToOther(channelHolder);
                                }
                            }
                        } else {//正常模式
                            //回调点击事件
                            itemClickListener.onItemClick(v, position - 1);
                        }
                    }
                });

                // Outside edit mode, a long press both switches to edit mode and starts dragging.
                channelHolder.textView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = channelHolder.getAdapterPosition();
                        if (!editMode) {//还没进入编辑模式
                            //进行编辑模式
                            RecyclerView recyclerView = (RecyclerView) parent;
                            enterEditMode(recyclerView);
                            // The label is set here only when the first attached child is the view
                            // findViewByPosition(0) returns. Otherwise onBindViewHolder sets "finish" once the
                            // header is bound again, because editMode is already true.
                            if (recyclerView.getChildAt(0) == recyclerView.getLayoutManager().findViewByPosition(0)) {
                                TextView editText = (TextView) recyclerView.getChildAt(0).findViewById(R.id.tv_btn_edit);
                                editText.setText(R.string.finish);
                            }
                        }
                        // Checked whether or not edit mode was just entered, so the first own
                        // column never starts a drag.
                        if (position != 1) {//不是第一个栏目
                            //拖动
                            touchHelper.startDrag(channelHolder);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire on release and remove the column.
                        return true;
                    }
                });
                channelHolder.textView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int position = channelHolder.getAdapterPosition();
                        if (editMode) {//编辑模式
                            // Drag detection only applies in edit mode. Outside it the listener
                            // does nothing and the event passes on.
                            switch (MotionEventCompat.getActionMasked(event)) {
                                case MotionEvent.ACTION_DOWN://按下
                                    //获取按下的时间
                                    lastTouchTime = System.currentTimeMillis();
                                    break;
                                case MotionEvent.ACTION_MOVE://移动
                                    // Down at t and a move at t+150 ms starts a drag, while a move
                                    // at t+50 ms does not. Further moves keep calling startDrag
                                    // while the finger stays down.
                                    if (System.currentTimeMillis() - lastTouchTime > 100) {
                                        if (position != 1) {//不是第一个栏目
                                            touchHelper.startDrag(channelHolder);
                                        }
                                    }
                                    break;
                                case MotionEvent.ACTION_UP://抬起
                                case MotionEvent.ACTION_CANCEL://取消
                                    lastTouchTime = 0;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Returns false so the view's own click and long-click handling still see
                        // every event.
                        return false;
                    }
                });

                return channelHolder;
            case 2:
                View otherView = inflater.inflate(R.layout.item_other_channel_header, parent, false);
                OtherHeaderHolder otherHeaderHolder = new OtherHeaderHolder(otherView);
                if(nightMode){
                    otherHeaderHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                }else {
                    otherHeaderHolder.contentLayout.setBackgroundColor(Color.WHITE);
                }
                // Background follows night mode here and again in onBindViewHolder.
                return otherHeaderHolder;
            case 3:
                View otherItemView = inflater.inflate(R.layout.item_other, parent, false);
                final OtherItemHolder otherHolder = new OtherItemHolder(otherItemView);
                if(nightMode){
                    //夜间模式
                    otherHolder.textView.setBackgroundResource(R.drawable.bg_channel_shape_night);
                    otherHolder.textView.setTextColor(context.getResources().getColor(R.color.night_999999));
                }else {
                    // Other columns get no tap-time selection styling; text colour and stroke are
                    // set on bind.
                    otherHolder.textView.setBackgroundResource(R.drawable.bg_channel_shape);
                }
                //添加栏目
                otherHolder.textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = otherHolder.getAdapterPosition();
                        // Only drops a tap while skipNextClick is set and within 500 ms of the
                        // last accepted one, and clears the flag when it does.
                        if (System.currentTimeMillis() - lastClickTime < 500 && skipNextClick) {
                            skipNextClick = false;
                            return;
                        }
                        // Only accepted taps update the time; a dropped tap leaves it as it was.
                        lastClickTime = System.currentTimeMillis();
                        RecyclerView recyclerView = (RecyclerView) parent;
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        View needToMoveView = layoutManager.findViewByPosition(position);
                        int y = 0;
                        int x = 0;
                        // myChannels.size() - 1 + 1 is the position of the last own column, which
                        // is the anchor for the target slot.
                        View view = layoutManager.findViewByPosition(myChannels.size() - 1 + 1);
                        // If the last own column is not laid out, no target can be measured and
                        // the add happens without animation.
                        if (recyclerView.indexOfChild(view) >= 0) {
                            int targetX = view.getLeft();
                            int targetY = view.getTop();
                            int k = myChannels.size() - 1 + 2;
                            // k is the adapter position of the other header. With getSpanCount() returning 4
                            // and 8 columns in my list, k is 9 and (9 - 1) % 4 = 0. The new column
                            // then starts a fresh row, so the target is the spot the header now
                            // holds rather than the slot to the right of the last column.
                            int lastColumn = (k - 1) % ((GridLayoutManager) layoutManager).getSpanCount();
                            boolean newSpan;
                            // newSpan records that the added column starts a new row; the delayed
                            // path below is taken only when it is false.
                            if (lastColumn == 0) {
                                newSpan = true;
                                View otherHeaderView = layoutManager.findViewByPosition(k);
                                targetX = otherHeaderView.getLeft();
                                targetY = otherHeaderView.getTop();
                            } else {
                                newSpan = false;
                                // Otherwise the target is one cell to the right of the last own
                                // column, on the same row.
                                targetX += view.getWidth();
                                int visibleLastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                                if (visibleLastItemPosition == getItemCount() - 1) {
                                    // k becomes the index of the last entry in otherChannels, then
                                    // its remainder by the span count. With span 4 and nine other
                                    // columns, k is 8 and the remainder 0, so that column sits
                                    // alone at the start of the last row.
                                    k = getItemCount() - 1 - myChannels.size() - 2;
                                    k %= ((GridLayoutManager) layoutManager).getSpanCount();
                                    if (k == 0) {
                                        int firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                        if (firstVisiblePosition == 0) {
                                            int firstCompletelyVisiblePosition = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                                            if (firstCompletelyVisiblePosition != 0) {
                                                // Here the first row is only partly visible, so
                                                // getChildAt(0).getTop() is zero or negative. A top
                                                // of -40 with no padding moves the target down by 40
                                                // pixels.
                                                targetY += -(recyclerView.getChildAt(0).getTop()) - recyclerView.getPaddingTop();
                                            }
                                        } else {
                                            // With the header scrolled off, the target moves down
                                            // one full row, using the last own column's height as
                                            // the row height.
                                            targetY += view.getHeight();
                                        }
                                    }
                                } else {
                                    System.out.println("current--No");
                                }
                            }
                            y = targetY;
                            x = targetX;
                            // The delayed path runs only when the tapped column does not open a
                            // new row in my list (newSpan false), it sits at the position findLastVisibleItemPosition()
                            // returns, and its index in otherChannels leaves a non-zero remainder
                            // by getSpanCount(). In that case the lists change now but notifyItemMoved waits
                            // 360 ms, the same length as the fly animation, so the mirror lands
                            // before the grid moves the real views.
                            if (position == ((GridLayoutManager) layoutManager).findLastVisibleItemPosition() && (position - myChannels.size() - 2) % ((GridLayoutManager) layoutManager).getSpanCount() != 0 && !newSpan) {
                                moveOtherToMyDelayed(otherHolder);
                                startFlyAnimation(recyclerView, needToMoveView, x, y);
                                // For the 360 ms before the delayed notify, the lists already hold
                                // the new order while the grid still shows the old one. A quick
                                // second tap would resolve its adapter position against the wrong
                                // list entry, so it is dropped.
                                skipNextClick = true;
                            } else {
                                moveOtherToMyNow(otherHolder);
                                //If other channel is empty, no animation
                                if (otherChannels.size() != 0) {
                                    startFlyAnimation(recyclerView, needToMoveView, x, y);
                                }
                            }
                        } else {
                            // Target row not on screen, so the lists and grid change with no
                            // animation.
                            moveOtherToMyNow(otherHolder);
                        }
                    }
                });
                return otherHolder;
        }
        // Reached only for a type that getItemViewType never returns.
        return null;
    }

    /**
     * Rebinds every style from current state (editMode, selectedPosition, nightMode) because
     * holders are recycled across rows and modes.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelItemHolder) {
            ChannelItemHolder itemHolder = (ChannelItemHolder) holder;
            if(nightMode){
                itemHolder.textView.setBackgroundResource(R.drawable.bg_channel_shape_night);
            }else {
                // In day mode the selected own column gets a 1 dp stroke in the theme colour and
                // others get channel_color. The cast is wrapped so that a background of another
                // drawable type leaves the stroke as it was.
                if ((position - 1) == selectedPosition) {
                    try {
                        GradientDrawable myGrad = (GradientDrawable) itemHolder.textView.getBackground();
                        myGrad.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(themeColor));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        GradientDrawable myGrad = (GradientDrawable) itemHolder.textView.getBackground();
                        myGrad.setStroke(DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.channel_color));
                    } catch (Exception e) {
                    }
                }
            }
            //如果没进入编辑模式, 当前选中的栏目,改变字体颜色

            if (!editMode && selectedPosition == position - 1) {
                if(nightMode){
                    itemHolder.textView.setTextColor(context.getResources().getColor(R.color.channel_txt_bg_color_night));
                }else {
                    itemHolder.textView.setTextColor(context.getResources().getColor(R.color.channel_txt_bg_color_day));
                }
            }

            // When getIsIncomPad() is 1 the column shows an icon instead of its name.
            if (myChannels.get(position - 1).getIsIncomPad() == 1) {
                itemHolder.textView.setText("");
                boolean isSelected = true;
                if ((position - 1) != selectedPosition) {
                    isSelected = false;
                }
                // The selected column uses the pad icon URL and the others the phone icon URL, as
                // decided in getColumnIcon.
                String iconUrl = getColumnIcon(myChannels.get(position - 1), isSelected);
                // The URL is stored as a tag so an image that arrives later can check that the
                // holder still shows this column.
                itemHolder.textView.setTag(iconUrl);
                if (StringUtils2.isEmpty(iconUrl)) {
                    // No URL means the bundled icon is used. This branch sets the edit-icon
                    // visibility itself and returns, skipping the rest of the method.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), getColumnBitmap(context, isSelected));
                    // The icon is drawn 35 by 30 dp above the text, with the top padding set to 3
                    // dp.
                    bitmapDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 35), DensityUtils.dp2px(context, 30));
                    itemHolder.textView.setCompoundDrawables(null, bitmapDrawable, null, null);
                    itemHolder.textView.setCompoundDrawablePadding(0);
                    itemHolder.textView.setPadding(0, DensityUtils.dp2px(context, 3), 0, 0);
                    itemHolder.editIcon.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
                    return;
                } else {
                    // Loaded asynchronously; the method goes on to the edit-icon block while the
                    // image is still loading.
                    Glide.with(context).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // If the holder was rebound to another column or to a text column
                            // before the load finished, the tag no longer matches and the bitmap
                            // is dropped.
                            if (!iconUrl.equals(itemHolder.textView.getTag())) {
                                return;
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            bitmapDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 35), DensityUtils.dp2px(context, 30));
                            itemHolder.textView.setCompoundDrawables(null, bitmapDrawable, null, null);
                            itemHolder.textView.setCompoundDrawablePadding(0);
                            itemHolder.textView.setPadding(0, DensityUtils.dp2px(context, 3), 0, 0);
                        }
                    });
                }

            } else {
                // The first own column shows the theme colour when selected and gray otherwise, in
                // night mode too.
                if (position == 1) {
                    if ((position - 1) == selectedPosition) {
                        itemHolder.textView.setTextColor(Color.parseColor(themeColor));
                    } else {
                        itemHolder.textView.setTextColor(Color.GRAY);
                    }
                } else {
                    // In night mode every other own column uses the night text colour whether or
                    // not it is selected.
                    if(nightMode){
                        itemHolder.textView.setTextColor(context.getResources().getColor(R.color.channel_txt_bg_color_night));
                    }else {
                        if ((position - 1) == selectedPosition) {
                            itemHolder.textView.setTextColor(Color.parseColor(themeColor));
                        } else {
                            itemHolder.textView.setTextColor(context.getResources().getColor(R.color.channel_txt_bg_color_day));
                        }
                    }
                }
                // Clearing the tag makes any Glide load still pending for this holder's previous
                // icon discard its result.
                itemHolder.textView.setTag(null);
                itemHolder.textView.setText(myChannels.get(position - 1).getColumnName());
                // Removes an icon left over from a recycled icon holder.
                itemHolder.textView.setCompoundDrawables(null, null, null, null);
            }

            if (editMode) {
                itemHolder.editIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.editIcon.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof OtherItemHolder) {
            // Other index is position - myChannels.size() - 2; with five own columns, position 7
            // maps to index 0.
            if (otherChannels.get(position - myChannels.size() - 2).getIsIncomPad() == 1) {
                ((OtherItemHolder) holder).textView.setText("");
                // Other columns are never selected, so they always use the phone icon.
                String iconUrl = getColumnIcon(otherChannels.get(position - myChannels.size() - 2), false);
                ((OtherItemHolder) holder).textView.setTag(iconUrl);
                if (StringUtils2.isEmpty(iconUrl)) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), getColumnBitmap(context, false));
                    bitmapDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 35), DensityUtils.dp2px(context, 30));
                    ((OtherItemHolder) holder).textView.setCompoundDrawables(null, bitmapDrawable, null, null);
                    ((OtherItemHolder) holder).textView.setCompoundDrawablePadding(0);
                    ((OtherItemHolder) holder).textView.setPadding(0, DensityUtils.dp2px(context, 3), 0, 0);
                    // Returns before the colour block below, so icon columns with no URL keep
                    // whatever text colour and stroke the holder already had.
                    return;
                } else {
                    Glide.with(context).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (!iconUrl.equals(((OtherItemHolder) holder).textView.getTag())) {
                                return;
                            }
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                            bitmapDrawable.setBounds(0, 0, DensityUtils.dp2px(context, 35), DensityUtils.dp2px(context, 30));
                            ((OtherItemHolder) holder).textView.setCompoundDrawables(null, bitmapDrawable, null, null);
                            ((OtherItemHolder) holder).textView.setCompoundDrawablePadding(0);
                            ((OtherItemHolder) holder).textView.setPadding(0, DensityUtils.dp2px(context, 3), 0, 0);
                        }
                    });
                }

            } else {
                ((OtherItemHolder) holder).textView.setTag(null);
                ((OtherItemHolder) holder).textView.setCompoundDrawables(null, null, null, null);
                ((OtherItemHolder) holder).textView.setText(otherChannels.get(position - myChannels.size() - 2).getColumnName());
            }

            // Other columns take the day or night text colour, plus the channel_color stroke in
            // day mode.
            if(nightMode){
                ((OtherItemHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.channel_txt_bg_color_night));
            }else {
                ((OtherItemHolder) holder).textView.setTextColor(context.getResources().getColor(R.color.channel_txt_bg_color_day));
                try {
                    GradientDrawable myGrad = (GradientDrawable) ((OtherItemHolder) holder).textView.getBackground();
                    myGrad.setStroke(DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.channel_color));
                } catch (Exception e) {
                }
            }
        } else if (holder instanceof EditHeaderHolder) {
            // Keeps the header label in step with editMode whenever the header is bound again
            // after a scroll or notify.
            EditHeaderHolder editHeaderHolder = (EditHeaderHolder) holder;
            //设置标题
            if (editMode) {//编辑模式
                //完成
                editHeaderHolder.editText.setText(R.string.finish);
            } else {
                editHeaderHolder.editText.setText("编辑");
            }
        } else if (holder instanceof OtherHeaderHolder) {
            // Same night or white background as in onCreateViewHolder, reapplied on each bind.
            OtherHeaderHolder otherHeaderHolder = (OtherHeaderHolder) holder;
            if(nightMode){
                otherHeaderHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
            }else {
                otherHeaderHolder.contentLayout.setBackgroundColor(Color.WHITE);
            }

        }
    }


    /**
     * The result may be empty; callers treat an empty URL as "use the bundled icon".
     */
    public String getColumnIcon(Column column, boolean isSelected) {
        return isSelected ? column.getPadIcon() : column.getPhoneIcon();
    }

    /**
     * Returns the bundled column icon as a bitmap. Only the selected icon is tinted in gray mode,
     * and any drawable that is not a BitmapDrawable, or any other exception, gives null.
     */
    public Bitmap getColumnBitmap(Context context, boolean isSelected) {
        try {
            Drawable d = null;
            if (isSelected) {
                d = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                if (grayMode) {
                    d = DrawableUtil.tintDrawable(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                }
            } else {
                d = context.getResources().getDrawable(R.drawable.ico_column_news);
            }
            if (d == null) {
                return null;
            }
            // A tinted drawable has to be a BitmapDrawable here too, otherwise the cast throws and
            // the catch returns null.
            BitmapDrawable bd = (BitmapDrawable) d;
            return bd.getBitmap();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {

        // Both headers always count, so with empty lists the count is 2 and positions 0 and 1 are
        // the two headers.
        return myChannels.size() + otherChannels.size() + 2;
    }

    /**
     * 开始移动动画，进行平移动画
     *
     * @param parent  RecyclerView
     * @param startView 开始位置的View
     * @param x         目标位置x坐标
     * @param y         目标位置y坐标
     */
    private void startFlyAnimation(RecyclerView parent, View startView, float x, float y) {
        // The mirror is added to the RecyclerView's parent, so it is not clipped or recycled by
        // the grid while it flies.
        ViewGroup parentNoFly = (ViewGroup) parent.getParent();
        final ImageView mirrorImg = createDragImage(parentNoFly, parent, startView);
        //x y轴的差值
        float xValue = x - startView.getLeft();
        float yValue = y - startView.getTop();
        //移动动画
        final Animation animation = createMoveAnimation(xValue, yValue);
        // The real view is hidden while its mirror flies and is shown again on end, but only if it
        // is still INVISIBLE, so a visibility set meanwhile is not overridden.
        startView.setVisibility(View.INVISIBLE);
        mirrorImg.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mirror is removed when the 360 ms animation ends; fillAfter keeps it at the
                // target until then.
                parentNoFly.removeView(mirrorImg);
                if (startView.getVisibility() == View.INVISIBLE) {
                    startView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 移动[我的栏目]
     *
     * @param myHolder 我的栏目的holder
     */
    private void moveMyToOther(ChannelItemHolder myHolder) {
        // With five own columns, removing position 3 (index 2) leaves four, and the column is
        // moved to position 6, the first other slot, since the header is now at 5.
        int position = myHolder.getAdapterPosition();
        final int myPosition = position - 1;
        // A holder whose position is past the own list moves nothing.
        if (myPosition > (myChannels.size() - 1)) {
            return;
        }
        Column column = myChannels.get(myPosition);
        myChannels.remove(myPosition);
        // Removed columns go to the front of otherChannels, matching the notify target right after
        // the other header.
        otherChannels.add(0, column);
        //更新RecyclerView
        notifyItemMoved(position, myChannels.size() + 2);
        //回调
        changeListener.onChannelChanged();
    }

    /**
     * 移动[其他栏目]
     *
     */
    private void moveOtherToMyNow(OtherItemHolder otherHolder) {
        // -1 from moveOtherToMy means nothing moved and no notify is sent.
        final int fromPosition = moveOtherToMy(otherHolder);
        if (fromPosition == -1) {
            return;
        }
        // Target is the new last own slot. With five own columns, tapping position 8 (other index
        // 1) gives six own columns and notifyItemMoved(8, 6).
        notifyItemMoved(fromPosition, myChannels.size() - 1 + 1);
    }

    /**
     * 移动[其他栏目]并延迟刷新
     *
     */
    private void moveOtherToMyDelayed(OtherItemHolder otherHolder) {
        final int fromPosition = moveOtherToMy(otherHolder);
        if (fromPosition == -1) {
            return;
        }
        // The target position is computed when the runnable runs, 360 ms later, so a list change
        // in between shifts it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyItemMoved(fromPosition, myChannels.size() - 1 + 1);
            }
        }, 360L);
    }

    /**
     * 移动[其他栏目]
     *
     */
    private int moveOtherToMy(OtherItemHolder otherHolder) {
        // Changes only the lists and tells the listener; the caller decides when the grid is
        // notified. It returns the original adapter position, or -1 if nothing moved.
        int position = otherHolder.getAdapterPosition();

        // With five own columns, position 7 gives index 0.
        final int otherPosition = position - myChannels.size() - 2;
        if (otherPosition > (otherChannels.size() - 1)) {
            return -1;
        }
        // -1 is the other header's position; a tap resolved there moves nothing.
        if (otherPosition == -1) {
            return -1;
        }
        final Column channel = otherChannels.get(otherPosition);
        otherChannels.remove(otherPosition);
        // Added columns always go to the end of myChannels.
        myChannels.add(channel);
        //回调
        changeListener.onChannelChanged();
        return position;
    }


    /**
     * 创建移动的ItemView的镜像
     *
     * @param parent       镜像添加到的父布局
     * @param recyclerView RecyclerView
     * @param itemView     点击的item
     * @return 创建的镜像
     */
    private ImageView createDragImage(ViewGroup parent, RecyclerView recyclerView, View itemView) {
        // 镜像
        // 清除缓存
        itemView.destroyDrawingCache();
        // 启动缓存
        itemView.setDrawingCacheEnabled(true);
        // 获取缓存过的Bitmap
        ImageView mirrorImg = new ImageView(recyclerView.getContext());
        // The mirror is a snapshot of the item's drawing cache. The cache is destroyed first so an
        // earlier cache is not reused, and is turned off again afterwards.
        Bitmap cacheBm = Bitmap.createBitmap(itemView.getDrawingCache());
        // 设置镜像的图片
        mirrorImg.setImageBitmap(cacheBm);
        // 关闭缓存,节省资源
        itemView.setDrawingCacheEnabled(false);

        int[] itemViewCoord = new int[2];
        // 获取点击的item在屏幕中的(x,y)坐标
        itemView.getLocationOnScreen(itemViewCoord);
        // The left margin is the item's screen x and the top margin is its screen y minus the
        // RecyclerView's screen y. An item at (120, 700) with the RecyclerView at y 500 gives
        // margins (120, 200), so the mirror lines up when its parent starts at screen x 0 and at
        // the RecyclerView's top.
        int[] rvCoord = new int[2];
        // 获取RecyclerView在屏幕中的(x,y)坐标
        recyclerView.getLocationOnScreen(rvCoord);

        // 镜像布局的参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cacheBm.getWidth(), cacheBm.getHeight());
        // 设置margin,利用它显示在正确的位置
        layoutParams.setMargins(itemViewCoord[0], itemViewCoord[1] - rvCoord[1], 0, 0);
        // 添加
        parent.addView(mirrorImg, layoutParams);

        // The caller owns the returned view and must remove it from parent; startFlyAnimation does
        // this when the animation ends.
        return mirrorImg;
    }

    /**
     * 拖动item
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // ItemTouchHelper reports adapter positions; subtracting 1 turns them into myChannels
        // indices.
        int from = fromPosition - 1;
        int to = toPosition - 1;
        //改变选中位置
        if (from == selectedPosition) {
            // A dragged selected column takes the selection with it. With selection 2, moving
            // index 0 to 4 shifts it to 1, and moving index 5 to 1 shifts it to 3.
            selectedPosition = to;
        } else if (to == selectedPosition) {
            selectedPosition = from < selectedPosition ? selectedPosition - 1 : toPosition;
        } else if (from < selectedPosition && to > selectedPosition) {
            selectedPosition--;
        } else if (from > selectedPosition && to < selectedPosition) {
            selectedPosition++;
        }
        // Removing first and then adding at to puts the column exactly at to in both directions.
        // For A,B,C,D moved from 0 to 2: remove gives B,C,D, and add gives B,C,A,D.
        Column downColumn = myChannels.get(from);
        //这里即便down本身几点被移除，但是down引用的数据还存在
        myChannels.remove(from);
        myChannels.add(to, downColumn);
        //刷新RecyclerView
        notifyItemMoved(fromPosition, toPosition);
        //回调
        changeListener.onChannelMoved(from, to);
    }

    /**
     * 进入编辑模式
     *
     */
    private void enterEditMode(RecyclerView r) {
        // Attached rows are restyled directly here. Rows not attached pick up the mode in
        // onBindViewHolder, which reads editMode.
        editMode = true;
        //遍历可见的子View
        int count = r.getChildCount();
        // Child index i is used as the adapter position, which matches only while the header is
        // the first attached child.
        for (int i = 1; i < count; i++) {
            View child = r.getChildAt(i);
            ImageView imageView = (ImageView) child.findViewById(R.id.img_edit);
            TextView textView = (TextView) child.findViewById(R.id.tv);
            if (textView != null) {
                textView.getText().toString().trim();
                if (i == selectedPosition + 1 && i != 1) {
                    if (i != selectedPosition + 1) {
                        textView.setTextColor(Color.BLACK);
                    }
                } else if (i == 0 + 1 && i != selectedPosition + 1) {
                    // The first own column turns gray when it is not the selected one.
                    textView.setTextColor(Color.GRAY);
                }
            }
            // Headers and other columns have no edit icon and are skipped here.
            if (imageView == null) {
                continue;
            }
            // The first own column never shows the remove icon, since it cannot be removed.
            if (i != 1) {
                //只是遍历了我的栏目
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 退出编辑模式
     *
     */
    private void exitEditMode(RecyclerView r) {
        // Ends edit mode and restores normal styling on attached children; rows bound later are
        // styled by onBindViewHolder.
        editMode = false;
        //遍历可见的子View
        int count = r.getChildCount();
        for (int i = 1; i < count; i++) {
            View child = r.getChildAt(i);
            ImageView imageView = (ImageView) child.findViewById(R.id.img_edit);
            TextView textView = (TextView) child.findViewById(R.id.tv);
            if (textView != null) {
                textView.getText().toString().trim();
                // The child at the selected index gets the theme colour for both text and stroke;
                // all other attached columns, including other columns, get the day colour and
                // channel_color stroke.
                if (i == selectedPosition + 1) {
                    textView.setTextColor(Color.parseColor(themeColor));
                    try {
                        GradientDrawable myGrad = (GradientDrawable) textView.getBackground();
                        myGrad.setStroke(DensityUtils.dp2px(context, 1), Color.parseColor(themeColor));
                    } catch (Exception e) {
                    }
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.channel_txt_bg_color_day));
                    try {
                        GradientDrawable myGrad = (GradientDrawable) textView.getBackground();
                        myGrad.setStroke(DensityUtils.dp2px(context, 1), context.getResources().getColor(R.color.channel_color));
                    } catch (Exception e) {
                    }
                }
            }
            if (imageView == null) {
                continue;
            }
            if (i != 1) {
                // Hides the remove icon on own columns, keeping the first child as it was, as
                // enterEditMode does.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 创建移动动画
     *
     * @param xValue 移动的x轴距离
     * @param yValue 移动的y轴距离
     * @return 平移动画
     */
    private TranslateAnimation createMoveAnimation(float xValue, float yValue) {

        // Moves from the mirror's own position by an absolute x and y offset.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, xValue,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.ABSOLUTE, yValue);
        // Same 360 ms as the notify delay in moveOtherToMyDelayed, so the mirror lands before the
        // grid moves the real rows.
        translateAnimation.setDuration(360L);
        // Keeps the mirror at the end point until the end listener removes it.
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 我的栏目条目的单击监听器
     */
    public interface ItemClickListener {
        /**
         * position is the index into myChannels, i.e. adapter position - 1.
         */
        void onItemClick(View view, int position);

    }

    /**
     * 栏目的增、删和排序变化监听器
     */
    public interface ChannelChangeListener {
        /**
         * Called after each column moves between the two lists, once the lists have changed.
         */
        void onChannelChanged();

        /**
         * from and to are myChannels indices after the reorder has been applied.
         */
        void onChannelMoved(int from, int to);

        /**
         * Called when the header's subscribe area is tapped.
         */
        void onSubscribeClick();
    }

    /**
     * Must be called before own columns can be tapped outside edit mode.
     */
    public void setOnItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Must be called before any add, remove, drag or subscribe tap, since all of them call this
     * listener.
     */
    public void setOnChannelChangeListener(ChannelChangeListener l) {
        changeListener = l;
    }

    /**
     * 我的栏目
     */
    class ChannelItemHolder extends RecyclerView.ViewHolder {
        /**
         * Views looked up once when the holder is built and reused across binds.
         */
        private TextView textView;
        private ImageView editIcon;
        private RelativeLayout channelLayout;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            // item布局
            textView = (TextView) itemView.findViewById(R.id.tv);
            // 加减图标
            editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
            channelLayout = (RelativeLayout) itemView.findViewById(R.id.mychannel);
        }
    }

    /**
     * 其他栏目
     */
    class OtherItemHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public OtherItemHolder(View itemView) {
            super(itemView);
            // item布局
            textView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    /**
     * 我的频道
     */
    class EditHeaderHolder extends RecyclerView.ViewHolder {

        // 编辑按钮
        private TextView editText;
        //新闻订阅图标
        private ImageView subscribeIcon;
        /**
         * The whole subscribe row is the click target; its background follows night mode.
         */
        private RelativeLayout subscribeLayout;

        public EditHeaderHolder(View itemView) {
            super(itemView);
            //新闻订阅
            subscribeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_news_subcribe);
            //编辑按钮
            editText = (TextView) itemView.findViewById(R.id.tv_btn_edit);
            subscribeIcon = (ImageView) itemView.findViewById(R.id.iv_news_subcribe);
        }
    }

    /**
     * 其他频道
     */
    class OtherHeaderHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;

        public OtherHeaderHolder(View itemView) {
            super(itemView);
            // Recoloured for night mode both when created and on every bind.
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_other_content_channel);
        }
    }

}
