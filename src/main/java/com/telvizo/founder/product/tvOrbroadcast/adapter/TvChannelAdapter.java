/*
 * Binds TV or radio channel rows for a list view: getView reuses rows through a ViewHolder and
 * hides the divider on the last row, then bindView applies the theme color, loads the channel icon
 * with Glide (grayscale when the gray flag was set at construction) and picks day or night colors.
 * Tapping a row builds a Column describing the channel and hands it to ColumnUtil.openColumn. The
 * channel list is shared by reference with the caller and can be swapped through setChannels.
 */
package com.telvizo.founder.product.tvOrbroadcast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.tvOrbroadcast.bean.TVChannelListBean;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;

import java.util.ArrayList;
import java.util.List;

/*
*
*
* 视频/广播频道列表Adapter
*
*
* */

public class TvChannelAdapter extends BaseAdapter {

    private Context context;
    private ReaderApplication app;
    private List<TVChannelListBean.ChannelsBean> channels = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * True when the special config's turnGray was 1 at construction; later changes to that config
     * are not seen by this adapter.
     */
    private boolean grayMode;
    private String type;

    /**
     * grayMode is fixed at construction from turnGray == 1, separate from app.nightMode, which is
     * read on each bind. The list must not be null, because getCount reads its size.
     */
    public TvChannelAdapter(Context context, ReaderApplication app, List<TVChannelListBean.ChannelsBean> channels, String type) {
        this.context = context;
        this.app = app;
        this.channels = channels;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.grayMode = app.specialConfig.getTurnGray() == 1;
    }

    /**
     * Replaces the list reference without copying and asks the list view to redraw; a null list
     * makes the next getCount throw.
     */
    public void setChannels(List<TVChannelListBean.ChannelsBean> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_fragment_tv_item, parent, false);
            holder.title = (TypefaceTextViewInCircle) convertView.findViewById(R.id.tv_TV_item_channelName);
            holder.logo = (SelfadaptionRoundImageView) convertView.findViewById(R.id.img_TV_item_channelImg);
            holder.divider = convertView.findViewById(R.id.view_TV_divider);
            holder.root = (LinearLayout) convertView.findViewById(R.id.layout_TV_root);
            holder.leftLine = convertView.findViewById(R.id.view_TV_item_left);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TVChannelListBean.ChannelsBean channel = channels.get(position);
        // Only the last row hides its divider; because rows are recycled, every other row must set
        // VISIBLE explicitly or a row that was last before would keep it hidden.
        if (position == (channels.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        bindView(holder, channel);
        return convertView;
    }

    /**
     * Every visual property is set on each call, in both branches, since a recycled row still
     * carries the colors, image and click listener of the channel it showed before.
     */
    public void bindView(ViewHolder holder, final TVChannelListBean.ChannelsBean channel) {
        if (channel != null) {

            // Color.parseColor throws IllegalArgumentException for a theme color it cannot parse,
            // such as "ff0000" without a leading #.
            if (app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
                //左侧色块  应用皮肤识设置的底色
                holder.leftLine.setBackgroundColor(Color.parseColor(app.uiConfig.getThemeColor()));
            }
            // The "" + prefix makes the text "null" when the channel name is missing.
            holder.title.setText("" + channel.getName());
            holder.logo.setRatio(app.connectionState.thumbnailRatio);
            // Both branches load the same icon with the placeholder and full disk caching; the
            // gray branch only adds a grayscale bitmap transformation.
            if (grayMode) {
                Glide.with(context).load(channel.getIcon()).centerCrop().crossFade().bitmapTransform(
                        new jp.wasabeef.glide.transformations.GrayscaleTransformation(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo).into(holder.logo);
            } else {
                Glide.with(context).load(channel.getIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo).into(holder.logo);
            }

            if (app != null && app.nightMode) {
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
                holder.title.setTextColor(context.getResources().getColor(R.color.night_999999));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
            } else {
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
                holder.title.setTextColor(context.getResources().getColor(R.color.text_color_333));
                holder.divider.setBackgroundColor(context.getResources().getColor(R.color.background_list));
            }

            // A new listener is attached on each bind so it captures this row's channel; on tap
            // the Column gets the channel name, style "229", tvStyle 1 and the channel id, with
            // "0" used when the id is empty.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Column column = new Column();
                    column.setColumnName(channel.getName());
                    column.setColumnStyle(String.valueOf(229));
                    if (!StringUtils2.isEmpty(channel.getId())) {
                        column.setTvChannelID(channel.getId());
                    } else {
                        column.setTvChannelID("0");
                    }
                    column.setTvStyle(1);
                    ColumnUtil.openColumn(context, column);
                }
            });
        }
    }


    class ViewHolder {
        TypefaceTextViewInCircle title;
        View divider;
        SelfadaptionRoundImageView logo;
        LinearLayout root;
        View leftLine;
    }
}
