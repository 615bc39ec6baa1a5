/*
 * Shows a looping, auto-scrolling list of article titles and opens the tapped article in the
 * screen that matches its type. The adapter reports a near-endless item count and maps each
 * position back into the item list with a modulo, so the list wraps around. Each row gets its
 * title plus a shared icon, either loaded from one image URL or drawn in the theme color, then
 * tinted gray when gray mode is on. A tap first tells the optional listener the wrapped index,
 * then openArticle records read history and a browse task and routes by the numeric articleType to
 * one of the open methods, each of which fills a Bundle with the keys its target activity reads.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.AutoPollViewHolder> {

    /**
     * Article rows as string maps read through MapUtils; the constructor replaces this list with
     * the caller's own list, so later changes to that list show up on the next bind.
     */
    private List<HashMap<String,String>> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Fallback hex color used for the drawn icon and tint when the app has no theme color
     * configured.
     */
    private String themeColor = "#D24844";
    private ReaderApplication app;
    /**
     * Read once in the constructor, so a change to the gray setting only applies to adapters
     * created afterwards.
     */
    private boolean grayEnabled = false;
    /**
     * One image URL shared by every row; when it is blank, rows get a drawable built from the
     * theme color instead.
     */
    private String imageUrl;

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the list scroll on and on; bindItem wraps each position into the
        // real list with a modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(AutoPollViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public AutoPollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAutoPollHolder(parent, viewType);
    }

    /**
     * The theme color is taken from the app's UI config only when the app, its config and the
     * color text are all present and non-blank; otherwise the default set on the field stays.
     */
    public AutoPollAdapter(Context context, List<HashMap<String, String>> items, String imageUrl) {
        this.context = context;
        this.items = items;
        this.imageUrl = imageUrl;
        app = ReaderApplication.getInstance();
        if (app != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
            themeColor = ReaderApplication.getInstance().uiConfig.getThemeColor();
        }
        grayEnabled = app.specialConfig.getTurnGray() == 1;
        inflater = LayoutInflater.from(context);
    }

    class AutoPollViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        LinearLayout layout;
        public AutoPollViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.image_auto_poll);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_autio_poll);
            this.layout = (LinearLayout) itemView.findViewById(R.id.layout_auto);
        }
    }

    public AutoPollViewHolder createAutoPollHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto_poll, parent, false);
        return new AutoPollViewHolder(itemView);
    }

    /**
     * Position wraps into the list with a modulo: with 3 items, position 7 gives index 7 % 3 = 1,
     * so the second item is shown again.
     */
    public void bindItem(AutoPollViewHolder holder, int position) {
        if (holder == null) return ;
        int index = position % items.size();
        HashMap<String,String> map = items.get(index);
        if (map == null) return ;
        String title = MapUtils.getString(map, "title");
        // Concatenating with an empty string turns a null title into the text "null" rather than
        // passing null to setText.
        holder.titleView.setText("" + title);
        // The listener captures the wrapped index, not the adapter position, so the callback and
        // openArticle both refer to the item's place in the real list.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(index);
                }
                // The item is fetched again at click time, so it reflects whatever sits at that
                // index in the list when the row is tapped.
                HashMap<String,String> mp = items.get(index);
                openArticle(mp);
            }
        });

        if (!StringUtils.isBlank(imageUrl)) {
            Glide.with(context)
                    .load(imageUrl)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.icon_recommend_start)
                    .into(holder.imageView);
        } else {
            int color = Color.parseColor(themeColor);
            // The drawable is built by DrawableUtil from the theme color, several zero values and
            // 4dp converted to pixels for the current screen density.
            Drawable drawable = DrawableUtil.createDrawable(color, 0, 0, 0.0F, 0.0F, DensityUtils.dip2px(context, 4.0F));
            if (holder.imageView != null) {
                holder.imageView.setImageDrawable(drawable);
            }
            holder.imageView.setColorFilter(Color.parseColor(themeColor));//设置ImageView图片为单色
        }
        // Runs after both image branches; setColorFilter replaces any earlier filter, so in gray
        // mode the gray filter wins over the theme tint.
        if (grayEnabled) {
            if (holder.imageView != null) {
                holder.imageView.setColorFilter(DrawableUtil.getGrayFilter());
            }
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * A blank articleType returns before anything is recorded, so such items neither open nor
     * count as read; otherwise the text must parse as an int.
     */
    public void openArticle(HashMap<String, String> map) {
        String articleTypeText = MapUtils.getString(map, "articleType");

        if (StringUtils2.isEmpty(articleTypeText)) {
            return;
        }

        int articleType = Integer.parseInt(articleTypeText); // 文章类型
        // History, read record and the browse-news task are all recorded before the switch, so
        // they happen for every article type, including those that fall through to the default.
        ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(map, "fileId"), MapUtils.getString(map, "colName"), false);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(map, "fileId"), 0, 0, null);
        // 任务系统
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(map, "fileId"));

        // Types 4, 8, 72 and 12 all open as a web link; 14 and any unlisted type open the plain
        // news detail screen.
        switch (articleType) {
            case 1: // 图片
                openImage(map);
                break;
            case 15:
                openAudio(map);
                break;
            case 2:
                openVideo(map);
                break;
            case 6:
                openLiving(map);
                break;
            case 7:
                openLive(map);
                break;
            case 4:
            case 8:
            case 72:
            case 12:
                openLink(map);
                break;
            case 3:
                openSpecialPage(map);
                break;
            case 10:
                openTopic(map);
                break;
            case 14:
                openNewsDetail(map);
                break;
            default:
                openNewsDetail(map);
                break;
        }
    }

    // 显示图片
    protected void openImage(HashMap<String, String> map) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Image articles are opened with no column, so both column extras carry -1.
        int thisColId = -1;
        bundle.putInt("column_id", thisColId);
        bundle.putInt("theParentColumnId", thisColId);
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 专题页
     */
    protected void openSpecialPage(HashMap<String, String> map) {
        // The article's linkID is passed as the special page's node id, while fileId goes in as
        // the news id.
        String linkID = MapUtils.getString(map, "linkID");
        Intent intent = new Intent(context, XHSpecialActivity.class);
        Bundle b = new Bundle();
        b.putString("specialnodeid", linkID);
        b.putString("title", MapUtils.getString(map, "title"));
        String imageUrl = pickImageUrl(map);
        b.putString("imageUrl", imageUrl);
        b.putInt("newsid", MapUtils.getInt(map, "fileId"));
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 打开外链
     */
    protected void openLink(HashMap<String, String> map) {
        // Prefers contentUrl and falls back to url only when contentUrl is blank; shareUrl below
        // always uses contentUrl.
        String url = MapUtils.getString(map, "contentUrl");
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(map, "url");
        }
        if (url.startsWith("HTTP://")) {
            url = "http" + url.substring(4);
        } else if (url.startsWith("HTTPS://")) {
            url = "https" + url.substring(5);
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("URL", url);
        b.putString("shareUrl", MapUtils.getString(map, "contentUrl"));
        b.putInt("fileId", MapUtils.getInt(map, "fileId"));
        b.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        b.putString("title", MapUtils.getString(map, "title"));
        b.putString("imageUrl", MapUtils.getString(map, "picSmall"));
        b.putString("title", MapUtils.getString(map, "title"));
        b.putString("isHasShare", "true");
        intent.putExtras(b);
        intent.setClass(context, LinkWebViewActivity.class);
        context.startActivity(intent);
    }

    protected void openAudio(HashMap<String, String> map) {

        // The column id from the map is passed both as text and as an int under several keys read
        // by the audio screen.
        int thisColId = MapUtils.getInt(map, "colID");
        final String thisColIdStr = "" + thisColId;
        Intent intent = new Intent(context, DetailAudioNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(map, "picSmall"));
        bundle.putString("columnId", thisColIdStr);
        String theExt = MapUtils.getString(map, "extproperty");
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", thisColId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", thisColId);
        bundle.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
        intent.putExtra("current_pos", 0);
        Column c = new Column();
        intent.putExtra("currentColumn", c);
        intent.putExtra("headerFlag", true);
        intent.putExtra("CollectOrHistory", true);
        intent.putExtra("isReconmmend", true);
        // The audio screen receives a one-item data list holding just this map, along with an
        // empty Column and position 0.
        List<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();
        resultList.add(map);
        intent.putExtra("dataList", (Serializable) resultList);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 1001);
    }


    /**
     * Same extras as openAudio, but with no data list or column extras, and started without
     * waiting for a result.
     */
    protected void openVideo(HashMap<String, String> map) {
        int thisColId = MapUtils.getInt(map, "colID");
        final String thisColIdStr = "" + thisColId;
        Intent intent = new Intent(context, DetailVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", MapUtils.getString(map, "picSmall"));
        bundle.putString("columnId", thisColIdStr);
        String theExt = MapUtils.getString(map, "extproperty");
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", thisColId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", thisColId);
        bundle.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void openLiving(HashMap<String, String> map) {
        SeeLiving item = new SeeLiving();
        LogUtil.debug("-dealLive-thisMap-" + map.toString());
        item.countPraise = MapUtils.getInt(map, "countPraise");
        // The live item's own fileId is taken from the map's linkID; the map's fileId goes
        // separately into the "newsid" extra below.
        item.fileId = MapUtils.getString(map, "linkID");
        item.title = MapUtils.getString(map, "title");
        item.publishtime = MapUtils.getString(map, "publishtime");
        item.content = MapUtils.getString(map, "attAbstract");
        item.url = MapUtils.getString(map, "url");
        item.multimediaLink = MapUtils.getString(map, "multimediaLink");

        Intent intent = new Intent(context, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", item);
        bundle.putString("sourceType", "1");
        // Integer.valueOf parses the fileId text, so a missing or non-numeric fileId throws here
        // instead of defaulting as MapUtils.getInt might.
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
        intent.putExtras(bundle);
        context.startActivity(intent); // 跳到直播页面
    }

    /**
     * 打开新闻详情
     */
    protected void openNewsDetail(HashMap<String, String> map) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(map));
        bundle.putString("theTitle", MapUtils.getString(map, "title"));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到专题
     */
    protected void openTopic(HashMap<String, String> map) {
        // Same extras as openNewsDetail plus an isTopic flag and the linkID, so the detail screen
        // can tell a topic from a plain article.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(map));
        bundle.putString("theTitle", MapUtils.getString(map, "title"));
        bundle.putBoolean("isTopic", true);
        bundle.putInt("linkID", MapUtils.getInt(map, "linkID"));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same detail screen as openNewsDetail, adding the raw articleType text, the live
     * info text and the linkID parsed from its string form.
     */
    protected void openLive(HashMap<String, String> map) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(map));
        bundle.putString("theTitle", MapUtils.getString(map, "title"));
        bundle.putString("articleType", MapUtils.getString(map, "articleType"));
        bundle.putString("liveInfo", MapUtils.getString(map, "info"));
        bundle.putInt("linkID", Integer.valueOf(MapUtils.getString(map, "linkID")));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Falls back from small to middle to big picture; if all three are blank, the last blank value
     * is returned.
     */
    public static String pickImageUrl(HashMap<String, String> map) {
        String picUrl = MapUtils.getString(map, "picSmall");
        if (StringUtils.isBlank(picUrl)) {
            picUrl = MapUtils.getString(map, "picMiddle");
        }
        if (StringUtils.isBlank(picUrl)) {
            picUrl = MapUtils.getString(map, "picBig");
        }
        return picUrl;
    }

}
