/*
 * Adapts a list of Column objects into rows of a column menu, highlighting the selected row and
 * following the app's gray mode, night mode and theme color. The constructor resolves the
 * highlight text color once from the app configuration. getView inflates one of two layouts by
 * view type and binds a ViewHolder. It touches the red dot, the night-mode switch, the version
 * label and the divider only when the inflated layout has them. Icons start as a local drawable
 * and are replaced by a network image when the column supplies a URL, and subclasses can swap the
 * regular row layout through getItemLayoutId.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.ui.SettingActivity;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ColumnChoiceChecker;
import com.telvizo.founder.product.view.OutView;
import com.telvizo.founder.product.widget.ShSwitchView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.io.Serializable;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * 栏目列表的Adapter
 */
public class ColumnItemAdapter extends BaseAdapter {
    /**
     * Position of the row drawn as current. The initial -1 matches no row, because positions start
     * at 0.
     */
    private int selectedPosition = -1;
    private boolean grayMode = false;
    /**
     * Text color for the current row, resolved once in the constructor.
     */
    private String themeColor="#D24844";
    protected Context context;
    List<Column> columns;
    private final boolean showIcon;
    private final ReaderApplication readerApp;

    public ColumnItemAdapter(Context context, List<Column> columns, boolean showIcon) {
        this.context = context;
        this.columns = columns;
        this.showIcon = showIcon;
        // The context must be an Activity or this cast throws ClassCastException. getView also
        // casts it to BaseActivity for the night-mode switch.
        readerApp=(ReaderApplication)(((Activity) context).getApplication());
        grayMode= readerApp.specialConfig.getTurnGray()==1;
        if(!StringUtils.isBlank(readerApp.uiConfig.getThemeColor())){
            themeColor=readerApp.uiConfig.getThemeColor();
        }
        // A configured color such as "#80D24844" is 9 characters long because of its alpha part,
        // so it is replaced by the default; a 7-character value such as "#D24844" is kept. Gray
        // mode then overrides whichever color was chosen.
        if(themeColor.length()>7){ //带透明度的颜色值，使用默认主题色
            themeColor="#D24844";
        }
        if(grayMode){
            themeColor = "#999999";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean isCurrent = false;
        if (position == selectedPosition) {
            isCurrent = true;
        }
        Column column = columns.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflation happens only for a new row. With two view types the list recycles a row
            // only into a position of the same type, so the holder taken from the tag belongs to a
            // matching layout.
            int itemType = getItemViewType(position);
            if (itemType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.member_column_list_item_membercenter_night, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //主要欄目中的欄目前面的小紅點。當欄目有紅點時顯示。
        if (holder.redDoc != null) {
            // A column that ColumnChoiceChecker reports as checked shows the red dot, which is
            // tinted gray in gray mode.
            if (isChecked(column)) {
                holder.redDoc.setVisibility(View.VISIBLE);
                if(grayMode){ //如果是開啟了灰色模式，設置紅點也變灰。
                    holder.redDoc.setColorFilter(DrawableUtil.getGrayColorFilter());
                }
            } else {
                holder.redDoc.setVisibility(View.GONE);
            }
        }

        //夜间模式，設置开关的状态；
        if (holder.switchView != null && column.getColumnStyleIndex() == 315) {
            // The switch shows the stored night-mode flag, which is false when nothing is stored.
            // A fresh listener is attached on each bind, so a toggle calls switchNightMode with
            // the context cast to BaseActivity.
            SharedPreferences mSharedPreferences = context.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE);
            boolean isNightOpen = mSharedPreferences.getBoolean("nightState", false);
            holder.switchView.setOn(isNightOpen);

            holder.switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOpen) {
                    SettingActivity.switchNightMode((BaseActivity) context,isOpen);
                }
            });
        }

        holder.leftItem.setText(column.getColumnName());
        // The current row gets the theme color and other rows get the gray resource. Gray mode
        // later overrides both.
        if (isCurrent) {
            // 显示点击效果
            holder.leftItem.setTextColor(Color.parseColor(themeColor));
        } else {
            holder.leftItem.setTextColor(context.getResources().getColor(R.color.gray));
        }

        //主要對於“關於我們”的版本號的處理。
        if (holder.version_name != null) {
            // Only a column named About us (关于我们) shows the version label, built from a
            // version-number prefix plus the name returned by ColumnUtil.
            if (columns.get(position).getColumnName().equals("关于我们")) {
                holder.version_name.setVisibility(View.VISIBLE);
                String versionName = "版本号" + ColumnUtil.getVersionName(context);
                holder.version_name.setText(versionName);
                if(grayMode){
                    holder.version_name.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                holder.version_name.setVisibility(View.GONE);
            }
        }
        // Runs after the theme color was applied, so in gray mode the label text ends up gray.
        if(grayMode){
            holder.leftItem.setTextColor(Color.parseColor("#999999"));
        }

        //黑夜模式。設置底部分割線。
        if (holder.member_item_dviderew != null) {
            // This block runs after the gray-mode settings, so in rows with a divider its
            // version-label color replaces the gray one.
            if (readerApp != null && readerApp.nightMode) {
                holder.member_item_dviderew.setBackgroundColor(context.getResources().getColor(R.color.night_404040));
                if (holder.version_name != null) {
                    holder.version_name.setTextColor(context.getResources().getColor(R.color.gray));
                }
            } else {
                holder.member_item_dviderew.setBackgroundColor(context.getResources().getColor(R.color.background_list));
                if (holder.version_name != null) {
                    holder.version_name.setTextColor(Color.parseColor("#9A9A9A"));
                }
            }
        }
        //显示Icon
        if (showIcon) {
            // Clearing first cancels any Glide load still pending for this recycled ImageView, so
            // an older request cannot later overwrite the local icon or the new image.
            Glide.clear(holder.leftMyCommentIcon);
            holder.leftMyCommentIcon.setImageDrawable(ColumnUtil.getColumnIcon(context, column, isCurrent, grayMode, false,readerApp));
            loadIcon(holder.leftMyCommentIcon, column, isCurrent);
        } else {
            holder.leftMyCommentIcon.setVisibility(View.GONE);
        }
        ThemeUtil.applyTypeface(context, convertView, ReaderApplication.getInstance().getTypeface());
        return convertView;
    }

    protected void loadIcon(ImageView leftMyCommentIcon, Column column, boolean isCurrent) {
        String iconUrl;
        // The current row uses the pad icon URL and the other rows use the phone icon URL. A blank
        // URL only logs, leaving the local drawable set by getView in place.
        if (isCurrent) {
            iconUrl = column.getPadIcon();
        } else {
            iconUrl = column.getPhoneIcon();
        }

        if (!StringUtils.isBlank(iconUrl)) {
            if (grayMode) {
                // Gray mode adds a grayscale transformation after center cropping. Both paths
                // cache source and transformed images on disk.
                Glide.with(context).load(iconUrl).centerCrop().bitmapTransform(new Transformation[]{new GrayscaleTransformation(context)}).diskCacheStrategy(DiskCacheStrategy.ALL).into(leftMyCommentIcon);
            } else {
                Glide.with(context).load(iconUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(leftMyCommentIcon);
            }
        } else {
            LogUtil.log("test55", "setNetIcon: 空的=====");
        }
    }

    private boolean isChecked(Column column) {
        return ColumnChoiceChecker.isChecked(column, (ReaderApplication) context.getApplicationContext());
    }

    @Override
    public Object getItem(int i) {

        // With no list this returns Integer 0 instead of a Column; otherwise the Column is cast to
        // Serializable.
        return columns == null ? Integer.valueOf(0) : (Serializable) columns.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Style index 315 marks the night-mode switch row, which gets view type 1 and its own
        // layout.
        return columns.get(position).getColumnStyleIndex() == 315 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    protected int getItemLayoutId() {
        return R.layout.main_botton_column_item;
    }

    /**
     * Fields are filled by the generated ViewBinder. Any id missing from the inflated layout
     * leaves its field null.
     */
    static class ViewHolder {
        @Bind(R.id.left_item)
        TextView leftItem;
        @Bind(R.id.left_my_comment_icon)
        ImageView leftMyCommentIcon;
        @Bind(R.id.left_my_comment_icon_big)
        ImageView leftMyCommentIcon_big;
        @Bind(R.id.left_my_comment_icon_big_sticking)
        ImageView leftMyCommentIcon_big_sticking;
        @Bind(R.id.layout_big_sticking)
        LinearLayout layout_big_sticking;
        @Bind(R.id.view_top_sticking)
        OutView view_top_sticking;
        @Bind(R.id.left_item_reddoc)
        ImageView redDoc;
        @Bind(R.id.wiperswitch)
        ShSwitchView switchView;
        @Bind(R.id.version_name)
        TypefaceTextViewInCircle version_name;
        @Bind(R.id.member_item_dvider)
        ImageView member_item_dviderew;

        //第三種類型的控件
        @Bind(R.id.left_my_comment_icon_big_sticking_3)
        ImageView leftMyCommentIcon_big_sticking_3;
        @Bind(R.id.layout_big_sticking_3)
        LinearLayout layout_big_sticking_3;
        @Bind(R.id.view_top_sticking_3)
        OutView view_top_sticking_3;
        @Bind(R.id.left_item_3)
        TextView leftItem_3;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
