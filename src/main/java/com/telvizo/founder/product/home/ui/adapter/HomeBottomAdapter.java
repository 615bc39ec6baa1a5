/*
 * Builds the rows of a list of Column entries and tracks one selected position. getView inflates
 * one of two layouts by view type and keeps a ColumnItemAdapter.ViewHolder in each row's tag. On
 * each bind it shows or hides the red dot from ColumnChoiceChecker and wires the night-mode switch
 * on style-315 rows. It then colours the label by selection and chooses one of four icon layouts
 * from getIsIncomPad. grayMode and useDarkTheme are read once from the application in the
 * constructor and then steer every Glide load and gradient. Selection changes only through
 * setSelectedPosition.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.ui.SettingActivity;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ColumnChoiceChecker;
import com.telvizo.founder.product.widget.ShSwitchView;

import java.io.Serializable;
import java.util.List;

public class HomeBottomAdapter extends BaseAdapter {

    protected Context context;
    List<Column> columns;
    /**
     * -1 matches no position, because positions start at 0, so no row is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * When false, getView hides the small icon and loads no local or network icon at all.
     */
    private final boolean showIcons;
    private final ReaderApplication application;

    /**
     * Assigned only in the constructor, so a config change after creation needs a new adapter to
     * take effect.
     */
    private boolean grayMode = false;
    private boolean useDarkTheme = false;//使用暗色主题


    /**
     * The context must be an Activity, or the cast throws ClassCastException. grayMode here comes
     * from specialConfig.getTurnGray() == 1, which is separate from useDarkTheme.
     */
    public HomeBottomAdapter(Context c, List<Column> columns, boolean showIcons) {
        this.context = c;
        this.columns = columns;
        this.showIcons = showIcons;
        this.application = (ReaderApplication) ((Activity) context)
                .getApplication();
        grayMode = (application.specialConfig.getTurnGray() == 1);
        //application 为暗色主题时为 true，否则为 false
        useDarkTheme = application.nightMode;
    }

    /**
     * Defaults to showing icons.
     */
    public HomeBottomAdapter(Context c, List<Column> columns) {
        this(c, columns, true);
    }


    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        if (columns == null) {
            return 0;
        } else {
            return columns.size();
        }
    }

    public Object getItem(int position) {
        if (columns == null) {
            // With a null list this returns the Integer 0, not a Column, although getCount's 0
            // keeps the list from asking.
            return 0;
        } else {
            return (Serializable) columns.get(position);
        }
    }

    public long getItemId(int position) {
        // The id is only the position, so ids are not stable when the list changes.
        return position;
    }


    public void setSelectedPosition(int position) {
        // Does not call notifyDataSetChanged; the caller must refresh for the highlight to move.
        selectedPosition = position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 from getItemViewType, so a recycled row only comes back
        // for a row using the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A column with style index 315 gets type 1 and the night layout with the switch. Every
        // other column gets type 0.
        Column column = columns.get(position);
        if (column.getColumnStyleIndex() == 315) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isSelected = false;
        if (position == selectedPosition) {
            isSelected = true;
        }

        final Column column = columns.get(position);
        ColumnItemAdapter.ViewHolder holder;
        // A new row picks its layout by view type and stores its holder in the tag. A recycled row
        // reuses the tag, which is safe because convertView always comes from the same view type.
        if (convertView == null) {
            if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.member_column_list_item_membercenter_night, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            }
            holder = new ColumnItemAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ColumnItemAdapter.ViewHolder) convertView.getTag();
        }

        // redDoc is null when the inflated layout has no red dot view.
        if (holder.redDoc != null) {
            if (isRedDocVisible(column)) {
                // Under grayMode the same drawable is loaded with the extra transformation.
                if (grayMode) {
                    Glide.with(context).load(Integer.valueOf(R.drawable.red_doc)).centerCrop().bitmapTransform(
                            new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                            .into(holder.redDoc);
                } else {
                    Glide.with(context).load(Integer.valueOf(R.drawable.red_doc)).centerCrop().into(holder.redDoc);
                }
                holder.redDoc.setVisibility(View.VISIBLE);
            } else {
                holder.redDoc.setVisibility(View.GONE);
            }
        }
        // Only style-315 rows get the switch. It starts from the "nightState" flag in the
        // "NightModeMsg" preferences, default false. Toggling it calls
        // SettingActivity.setNightMode with the context cast to BaseActivity, so that cast must
        // hold for this row type.
        if (holder.switchView != null && column.getColumnStyleIndex() == 315) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
            boolean mode = sharedPreferences.getBoolean("nightState", false);
            holder.switchView.setOn(mode);
            holder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                    SettingActivity.setNightMode((BaseActivity) context, isOn);
                }
            });
        }

        // Any non-zero getIsIncomPad hides the plain label. Value 3 shows leftItem_3 with the same
        // name, when that view exists.
        if (column.getIsIncomPad() != 0) {
            holder.leftItem.setVisibility(View.GONE);
        } else {
            holder.leftItem.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden, so a recycled row never shows a stale
        // name once it becomes visible again.
        holder.leftItem.setText(column.getColumnName());
        if (column.getIsIncomPad() == 3) {
            if (holder.leftItem_3 != null) {
                holder.leftItem_3.setVisibility(View.VISIBLE);
                holder.leftItem_3.setText(column.getColumnName());
            }
        }
        // Selected colour precedence: a non-blank uiConfig theme colour, then R.color.theme_color,
        // then #999999 overriding both under grayMode. Color.parseColor throws on a malformed
        // theme string. Unselected rows are always gray.
        if (isSelected) {
            if (!StringUtils.isBlank(application.uiConfig
                    .getThemeColor())) {
                // 若设置了主题颜色，取该颜色
                holder.leftItem.setTextColor(Color
                        .parseColor(application.uiConfig
                                .getThemeColor()));
                if (column.getIsIncomPad() == 3) {
                    if (holder.leftItem_3 != null) {
                        holder.leftItem_3.setTextColor(Color
                                .parseColor(application.uiConfig
                                        .getThemeColor()));
                    }
                }
            } else {
                holder.leftItem.setTextColor(context.getResources()
                        .getColor(R.color.theme_color));
                if (column.getIsIncomPad() == 3) {
                    if (holder.leftItem_3 != null) {
                        holder.leftItem_3.setTextColor(context.getResources()
                                .getColor(R.color.theme_color));
                    }
                }
            }
            if (grayMode) {
                holder.leftItem.setTextColor(Color.parseColor("#999999"));
                if (column.getIsIncomPad() == 3) {
                    if (holder.leftItem_3 != null) {
                        holder.leftItem_3.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }
        } else {
            holder.leftItem.setTextColor(context.getResources().getColor(
                    R.color.gray));
            if (column.getIsIncomPad() == 3) {
                if (holder.leftItem_3 != null) {
                    holder.leftItem_3.setTextColor(context.getResources()
                            .getColor(R.color.gray));
                }
            }
        }

        // Branches on getIsIncomPad: 1 shows the big icon, 2 the sticking big icon under a
        // gradient, 3 the third sticking layout, and any other value the small icon. Each branch
        // hides the other branches' views because a recycled row keeps the visibility left by its
        // previous item.
        if (showIcons) {
            if (column.getIsIncomPad() == 1) {
                if (holder.layout_big_sticking_3 != null)
                    holder.layout_big_sticking_3.setVisibility(View.GONE);
                holder.leftMyCommentIcon.setVisibility(View.GONE);
                if (holder.leftMyCommentIcon_big != null) {
                    holder.leftMyCommentIcon_big.setVisibility(View.VISIBLE);
                    // Clearing Glide first stops a load still pending for the row's previous item
                    // from replacing this icon. The local icon then shows until loadNetIcon's
                    // network image arrives, if it has a URL.
                    Glide.clear(holder.leftMyCommentIcon_big);
                    holder.leftMyCommentIcon_big.setImageDrawable(ColumnUtil
                            .getColumnIcon(context, column, isSelected, grayMode, false, application));
                    loadNetIcon(holder.leftMyCommentIcon_big, column, isSelected);
                }
                if (holder.view_top_sticking != null)
                    holder.view_top_sticking.setVisibility(View.GONE);
                if (holder.layout_big_sticking != null)
                    holder.layout_big_sticking.setVisibility(View.GONE);
            } else if (column.getIsIncomPad() == 2) {
                if (holder.layout_big_sticking_3 != null)
                    holder.layout_big_sticking_3.setVisibility(View.GONE);
                holder.leftMyCommentIcon.setVisibility(View.GONE);
                if (holder.leftMyCommentIcon_big != null)
                    holder.leftMyCommentIcon_big.setVisibility(View.GONE);
                if (holder.layout_big_sticking != null)
                    holder.layout_big_sticking.setVisibility(View.VISIBLE);
                if (holder.leftMyCommentIcon_big_sticking != null) {
                    holder.leftMyCommentIcon_big_sticking
                            .setVisibility(View.VISIBLE);
                    if (holder.view_top_sticking != null) {
                        holder.view_top_sticking.setVisibility(View.VISIBLE);
                        // Gradient colours follow useDarkTheme, not grayMode.
                        if (useDarkTheme) {
                            holder.view_top_sticking.setColors(Color.parseColor("#404040"), Color.parseColor("#1E1E1E"));
                        } else {
                            holder.view_top_sticking.setColors(
                                    Color.parseColor("#FFEFEFEF"),
                                    Color.parseColor("#FFFFFF"));
                        }

                    }
                    // Same order as the big icon: cancel any pending load, set the local icon,
                    // then start the network load.
                    Glide.clear(holder.leftMyCommentIcon_big_sticking);
                    holder.leftMyCommentIcon_big_sticking
                            .setImageDrawable(ColumnUtil.getColumnIcon(context,
                                    column, isSelected, grayMode, false, application));
                    loadNetIcon(holder.leftMyCommentIcon_big_sticking, column, isSelected);
                }
            } else if (column.getIsIncomPad() == 3) {
                holder.leftMyCommentIcon.setVisibility(View.GONE);
                if (holder.leftMyCommentIcon_big != null)
                    holder.leftMyCommentIcon_big.setVisibility(View.GONE);
                if (holder.view_top_sticking != null)
                    holder.view_top_sticking.setVisibility(View.GONE);
                if (holder.layout_big_sticking != null)
                    holder.layout_big_sticking.setVisibility(View.GONE);

                // Unlike the other branches, leftMyCommentIcon_big_sticking_3 is used below
                // without a null check, so any layout that gets isIncomPad 3 rows must contain it.
                if (holder.layout_big_sticking_3 != null)
                    holder.layout_big_sticking_3.setVisibility(View.VISIBLE);
                if (holder.view_top_sticking_3 != null) {
                    holder.view_top_sticking_3.setVisibility(View.VISIBLE);

                    if (useDarkTheme) {
                        holder.view_top_sticking_3.setColors(Color.parseColor("#404040"), Color.parseColor("#1E1E1E"));
                    } else {
                        holder.view_top_sticking_3.setColors(
                                Color.parseColor("#FFEFEFEF"),
                                Color.parseColor("#FFFFFF"));
                    }
                }
                Glide.clear(holder.leftMyCommentIcon_big_sticking_3);
                holder.leftMyCommentIcon_big_sticking_3
                        .setImageDrawable(ColumnUtil.getColumnIcon(context,
                                column, isSelected, grayMode, false, application));
                loadNetIcon(holder.leftMyCommentIcon_big_sticking_3, column, isSelected);
            } else {
                if (holder.layout_big_sticking_3 != null)
                    holder.layout_big_sticking_3.setVisibility(View.GONE);
                // Default branch: only the small icon is shown. Its old Glide load is cleared
                // before the local and network icons are applied.
                holder.leftMyCommentIcon.setVisibility(View.VISIBLE);
                if (holder.leftMyCommentIcon_big != null)
                    holder.leftMyCommentIcon_big.setVisibility(View.GONE);
                if (holder.view_top_sticking != null)
                    holder.view_top_sticking.setVisibility(View.GONE);
                if (holder.layout_big_sticking != null)
                    holder.layout_big_sticking.setVisibility(View.GONE);

                Glide.clear(holder.leftMyCommentIcon);
                holder.leftMyCommentIcon.setImageDrawable(ColumnUtil
                        .getColumnIcon(context, column, isSelected, grayMode, false, application));

                loadNetIcon(holder.leftMyCommentIcon, column, isSelected);
            }
        } else {
            // Only the small icon is hidden here. The other icon views keep whatever visibility
            // the layout or an earlier bind gave them.
            holder.leftMyCommentIcon.setVisibility(View.GONE);
        }

        // The typeface is reapplied to the whole row on every bind, including recycled rows.
        ThemeUtil.applyTypeface(context, convertView, ReaderApplication.getInstance().getTypeface());
        return convertView;
    }

    /**
     * Layout for type-0 rows; a subclass can override it. Type-1 rows always use the night
     * member-center layout.
     */
    protected int getItemLayoutId() {
        return R.layout.main_botton_column_item;
    }

    /**
     * A selected row loads getPadIcon and an unselected row loads getPhoneIcon. For example, a
     * selected row with a blank pad icon URL only logs an error and keeps the local drawable the
     * caller already set. Under grayMode the image goes through GrayscaleTransformation.
     */
    protected void loadNetIcon(ImageView imageView, final Column column,
                               boolean isSelected) {
        String url = null;
        if (isSelected) {
            url = column.getPadIcon();
        } else {
            url = column.getPhoneIcon();
        }
        if (!StringUtils.isBlank(url)) {
            if (grayMode) {
                Glide.with(context).load(url).bitmapTransform(
                        new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                        .into(imageView);
            } else {
                Glide.with(context).load(url).into(imageView);
            }
        } else {
            LogUtil.logError("HomeBottomAdapter setNetIcon: .空的");
        }
    }

    private boolean isRedDocVisible(Column column) {
        // The application context is cast to ReaderApplication, so that cast must hold for the
        // checker call.
        return ColumnChoiceChecker.check(column, (ReaderApplication) context.getApplicationContext());
    }

    /**
     * Holder whose four views are filled by the generated
     * HomeBottomAdapter$ViewHolder$$ViewBinder. The label and icon must exist in the layout; the
     * switch and red dot may be missing.
     */
    static class ViewHolder {

        @Bind(R.id.left_item)
        TextView leftItem;
        @Bind(R.id.wiperswitch)
        ShSwitchView switchView;
        @Bind(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;
        @Bind(R.id.left_item_reddoc)
        View redDoc;

    }

}
