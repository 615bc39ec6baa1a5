/*
 * Feeds a ListView with video news rows, where each row is a map of string fields bound to an
 * inline JCVideoPlayerStandard with a thumbnail, tag, comment badge, praise button and share
 * button. getView inflates or reuses a row, applies the background and card style, then hands the
 * map to ViewHolder.bindData. bindData wires the clicks that open the detail screen, share the
 * article or send a praise request. Each player's listener writes playing, playingPosition and
 * currentVideoPlayer back into the adapter, and onScroll, releaseVideo, pauseVideo and
 * destroyPlayer act on that same shared state. The constructor registers the adapter with the
 * default EventBus, so String events reach getVideoFullScreen.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.model.PraiseStore;
import com.telvizo.founder.product.provider.PriseProvider;
import com.telvizo.founder.product.share.ShareHelper;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.PlayerUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.WindowAlphaUtil;
import com.telvizo.founder.product.util.ParamEncryptor;
import com.telvizo.founder.product.widget.ListViewOfNews;
import com.telvizo.founder.product.widget.TagTextView;
import com.telvizo.founder.product.widget.TypefaceTextViewInCircle;
import com.telvizo.founder.product.widget.listvideo.VideoSuperPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * onScroll runs only if the list registers this adapter as its scroll listener; the adapter never
 * registers itself.
 */
public class VideoListAdapter2 extends ArrayAdapter implements AbsListView.OnScrollListener {

    /**
     * The backing rows, whose fields (title, fileId, videoUrl, countPraise and others) are read
     * through MapUtils. setData replaces only this field and does not touch the list given to the
     * ArrayAdapter base. Every override here reads this field instead of the base list.
     */
    private List<HashMap<String, String>> dataList = null;
    private Activity activity = null;
    private Column column = null;
    /**
     * Taken from the Column at construction and empty when no column is given. It is passed to
     * read history, praise records, the detail screen and sharing.
     */
    private String casNames = "";
    ReaderApplication app = null;
    ListViewOfNews listView = null;
    /**
     * Adapter position of the row whose player last reported playing, or -1 when none is playing.
     * The player listener in bindData sets it, and onScroll clears it.
     */
    private int playingPosition = -1;
    /**
     * Set just before each openDetail call and sent as isFromList. It is true for the comment
     * button and false for a row tap or a tap on an already praised button.
     */
    private boolean fromList = false;
    /**
     * True when the special config turn-gray value is 1. It forces #999999 theme colors, grayscale
     * thumbnails and a gray filter on the praised icon.
     */
    private boolean grayMode = false;
    /**
     * bindData overwrites this from the UI config and forces gray in gray mode. It falls back to
     * #D24844 unless the last # sits at index 0: "#FF0000" is kept, while "FF0000" and "##FF0000"
     * fall back.
     */
    public String themeColor = "#D24844";
    /**
     * Holds the last praise request; both callbacks show a toast only while this is non-null.
     */
    private Call praiseCall = null;

    private int praiseCount = 0;

    private String userId = "0";//用户ID
    private String userName = "0";//用户Name
    /**
     * Sent as colId in the share parameters; openDetail uses the Column's own id instead.
     */
    private int columnId = 0;//栏目Id，可以为0

    private final LayoutInflater inflater;

    /**
     * 当前播放视频的控件
     */
    public JCVideoPlayerStandard currentVideoPlayer;
    /**
     * 是否播放视频
     */
    private boolean playing;

    private List<Object> pendingViews = new ArrayList<Object>();

    /**
     * Returns the row map from dataList rather than an element of the base list, so callers get
     * the same map that getView binds.
     */
    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    /**
     * 构造方法
     *
     * @param activity
     */
    public VideoListAdapter2(Activity activity, List<HashMap<String, String>> dataList, Column column, ListViewOfNews listView, String userId, String userName, int columnId) {
        // Resource id 0 is never inflated, because getView is overridden and inflates its own
        // layout without calling super.
        super(activity, 0, dataList);
        // Registration happens before any field is set, so a String event arriving during
        // construction finds currentVideoPlayer null and does nothing.
        EventBus.getDefault().register(this);
        this.inflater = LayoutInflater.from(activity);
        this.userId = userId;
        this.userName = userName;
        this.columnId = columnId;

        this.dataList = dataList;
        this.activity = activity;
        this.column = column;
        if (this.column != null) {
            this.casNames = this.column.getCasNames();
        }
        app = ReaderApplication.getInstance();
        this.listView = listView;
        grayMode = app.specialConfig.getTurnGray() == 1;
        WindowAlphaUtil.setAlpha(this.activity,1.0f);
    }

    /**
     * SET data
     *
     * @param dataList
     */
    public void setData(List<HashMap<String, String>> dataList) {
        // Swapping the reference makes getCount and getView see the new rows at once.
        // notifyDataSetChanged then rebinds the visible rows.
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Counts dataList, which may differ from the base adapter's list once setData has been
        // called.
        return dataList.size();
    }

    public HashMap<String, String> getItemMap(int position) {
        return dataList.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a row when setData reorders or replaces
        // the list.
        return position;
    }

    /**
     * Scroll state changes take no action; pausing an off-screen video is handled in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With no row for this position, the incoming view is returned unchanged, possibly null.
        if (dataList == null || position >= dataList.size()) {

            return convertView;
        }

        // A recycled view without a tag has no ViewHolder, so it is inflated again just like a
        // missing view.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.newslist_videocolumn_item, parent, false);
            ViewHolder vh = new ViewHolder();

            vh.layoutBg = (FrameLayout) convertView.findViewById(R.id.layout_video_item_bg);
            vh.btnCommentViewer = (FrameLayout) convertView.findViewById(R.id.img_btn_commont_viewer);
            vh.videoView = (JCVideoPlayerStandard) convertView.findViewById(R.id.jcvideo_videoview);
            vh.tvTips = (TypefaceTextViewInCircle) convertView.findViewById(R.id.textview_video_tips);
            vh.tvPraiseNum = (TypefaceTextViewInCircle) convertView.findViewById(R.id.tv_video_praise_num);
            vh.imgPraise = (ImageView) convertView.findViewById(R.id.img_video_praise);
            vh.layoutPraise = (FrameLayout) convertView.findViewById(R.id.layout_video_praise);

            vh.cardView = (LinearLayout) convertView.findViewById(R.id.news_item_cardview);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.imagelist_tv);
            vh.tvAbstract = (TextView) convertView.findViewById(R.id.news_item_abstract);
            vh.ivImage = (ImageView) convertView.findViewById(R.id.iamgelist_iv1);
            vh.tvReadCount = (TextView) convertView.findViewById(R.id.listvideo_readcount);
            vh.tvCommentCount = (TextView) convertView.findViewById(R.id.listvideo_commentCount);
            vh.tvTime = (TextView) convertView.findViewById(R.id.listvideo_time);
            vh.tvSource = (TextView) convertView.findViewById(R.id.listvideo_source);
            vh.tagView = (TagTextView) convertView.findViewById(R.id.tv_newsitem_tag);
            vh.videoIcon = convertView.findViewById(R.id.video_icon);
            vh.videoPlayer = (VideoSuperPlayer) convertView.findViewById(R.id.item_video_view);
            // This looks up the same id as btnCommentViewer, so both fields refer to one view.
            // bindData hides it when discussion is closed and gives it the comment click listener.
            vh.btnComment = (FrameLayout) convertView.findViewById(R.id.img_btn_commont_viewer);
            vh.imgShare = (ImageView) convertView.findViewById(R.id.video_share_img);
            vh.tvLength = (TextView) convertView.findViewById(R.id.video_length);

            // Card styling runs only when a view is inflated; recycled rows keep the drawable and
            // margins set here.
            applyCardStyle(vh);
            convertView.setTag(vh);
        }

        // The typeface is applied on every bind, not only at inflation, so a reused row gets the
        // application's current typeface.
        ThemeUtil.applyTypeface(activity, convertView, app.getTypeface());

        ViewHolder vh = (ViewHolder) convertView.getTag();

        // The background is set on every bind so that a recycled row follows the current
        // night-mode flag.
        if (app != null && app.nightMode) {//夜间模式
            vh.layoutBg.setBackgroundColor(activity.getResources().getColor(R.color.night_1E1E1E));
        } else {
            vh.layoutBg.setBackgroundColor(activity.getResources().getColor(R.color.background));
        }

        // Clears the recycled player's previous state before bindData calls setUp with this row's
        // URL.
        if(vh.videoView!=null){
            vh.videoView.resetViews();
        }

        // The position passed here is what the player listener stores as playingPosition when this
        // row starts playing.
        vh.bindData(dataList.get(position), activity, convertView, app, position);


        return convertView;
    }

    /**
     * Builds the card background once per holder and sets the card margins when the
     * connection-state style is enabled. Any exception is printed, and the row keeps whatever was
     * applied before the failure.
     */
    public void applyCardStyle(ViewHolder vh) {
        try {
            // The background field doubles as a marker, so a holder that already has a drawable is
            // not restyled.
            if (vh.background == null) {
                int pressedColor = activity.getResources().getColor(R.color.background_list);

                int defaultColor = activity.getResources().getColor(R.color.gray);
                // From Lollipop on, the ripple color is background_list when pressed and gray
                // otherwise, over a plain layer in the configured backgroundColor. Older versions
                // use a state list: background_list when focused, backgroundColor otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int[] colors = new int[]{pressedColor, defaultColor};
                    // The empty state set matches every state, so it must come after
                    // state_pressed; ColorStateList takes the first match, and placed first it
                    // would win every time.
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{}
                    };
                    ColorStateList colorList = new ColorStateList(states, colors);

                    vh.background = new RippleDrawable(colorList, new ColorDrawable(app.connectionState.backgroundColor), null);
                } else {
                    // The empty state is added last for the same reason: StateListDrawable uses
                    // the first state set that matches.
                    vh.background = new StateListDrawable();
                    ((StateListDrawable) vh.background).addState(new int[]{android.R.attr.state_focused}, activity.getResources().getDrawable(R.color.background_list));
                    ((StateListDrawable) vh.background).addState(new int[]{}, new ColorDrawable(app.connectionState.backgroundColor));
                }

                vh.cardView.setBackgroundDrawable(vh.background);
            }

            // Margins are only changed when the style is enabled; otherwise the card keeps the
            // layout's own parameters.
            if (app.connectionState.enabled) {
                if (vh.cardView != null) {
                    // The margin goes on the left, top and right with no bottom, so stacked cards
                    // are spaced by margin. Example: margin = 8 gives 8 px at the sides and 8 px
                    // between cards.
                    int margin = app.connectionState.margin;
                    // The FrameLayout params copy the card's current width and height, and
                    // setMargins then adds spacing on three sides.
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(vh.cardView.getLayoutParams());
                    flp.setMargins(margin, margin, margin, 0);
                    vh.cardView.setLayoutParams(flp);
                } else {
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(vh.cardView.getLayoutParams());
                    flp.setMargins(0, 0, 0, 0);
                    vh.cardView.setLayoutParams(flp);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The playing row counts as off-screen when playingPosition lies outside first-visible minus
     * one to last-visible minus one. For example, with list positions 5 to 9 visible, rows 4 to 8
     * count as on-screen and rows 3 or 9 as off-screen. The event parameters are ignored in favour
     * of listView.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (playingPosition < listView.getFirstVisiblePosition() - 1
                || playingPosition > listView.getLastVisiblePosition() - 1) {
            // Acts only while something is playing, and when no player is recorded or the recorded
            // one is not full screen. A full-screen video keeps playing whatever the scroll.
            if (playing && ((currentVideoPlayer == null)
                    || ((currentVideoPlayer != null) && (!currentVideoPlayer.getFullScreenFlag())))) {
                // State is cleared before pausing, so later scroll events skip this block until a
                // player reports playing again.
                playingPosition = -1;
                playing = false;
                if (currentVideoPlayer != null) {
                    JCVideoPlayerStandard.pauseCurrent();
                }
                // Rebinding the visible rows runs getView, which resets each recycled player's
                // views.
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pauses the library's current video and clears playing. currentVideoPlayer and
     * playingPosition are kept, so isFullScreen and pauseVideo still reach that player.
     */
    public void releaseVideo() {
        if (currentVideoPlayer != null) {
            JCVideoPlayerStandard.pauseCurrent();
            playing = false;
        }
    }

    /**
     * Acts only when a player has reported playing at least once since the last destroyPlayer, and
     * hands the back press to that player.
     */
    public void pauseVideo() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.backPress();
        }
    }

    /**
     * False when no player is recorded; otherwise whatever the recorded player reports, even if it
     * is paused.
     */
    public boolean isFullScreen() {
        if (currentVideoPlayer != null) {
            return currentVideoPlayer.getFullScreenFlag();
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless a player is recorded. Pending handler messages are dropped first, then
     * playback is paused and all videos are released, and only then is the reference cleared along
     * with the playing flag.
     */
    public void destroyPlayer() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.mHandler.removeCallbacksAndMessages(null);
            JCVideoPlayerStandard.pauseCurrent();
            JCVideoPlayerStandard.releaseAllVideos();
            currentVideoPlayer.resume();
            currentVideoPlayer = null;
            playing = false;
        }
    }

    /**
     * VIEW holder class
     *
     */
    class ViewHolder {
        /**
         * The card background built by applyCardStyle; it stays null until the first styling.
         */
        Drawable background = null;

        TextView tvTitle = null;
        ImageView ivImage = null;
        TextView tvAbstract = null;
        TextView tvTime = null;

        TextView tvReadCount = null;
        TextView tvCommentCount = null;
        TextView tvSource = null;
        TextView tvLength = null;
        TagTextView tagView = null;

        LinearLayout cardView = null;

        VideoSuperPlayer videoPlayer = null;
        View videoIcon = null;
        FrameLayout layoutBg;
        FrameLayout btnCommentViewer;
        JCVideoPlayerStandard videoView;
        TextView tvTips;
        TextView tvPraiseNum;
        ImageView imgPraise;
        FrameLayout layoutPraise;

        View btnComment = null;
        ImageView imgShare = null;

        /**
         * Fills one row from its map and sets fresh click, back and play-state listeners, so a
         * recycled holder drops the previous row's handlers. The play-state listener writes
         * playing, currentVideoPlayer and playingPosition back to the adapter, and onScroll
         * depends on those.
         */
        public void bindData(final HashMap<String, String> map, final Context context, View container, ReaderApplication app, final int position) {

            // themeColor is an adapter field, so this order decides the value for later rows too:
            // config color first, then the gray override, then the # check.
            if (app.uiConfig != null && !StringUtils2.isEmpty(app.uiConfig.getThemeColor())) {
                themeColor = app.uiConfig.getThemeColor();
            }

            if (grayMode) {
                themeColor = "#999999";
            }

            if (themeColor.lastIndexOf("#") != 0) {
                themeColor = "#D24844";
            }

            // The title goes to the hidden tvTitle; the visible title is drawn by the player
            // through setTitle further down.
            String title = MapUtils.getString(map,"title");

            String strTag = MapUtils.getString(map,"tag");
            tvTitle.setText(title);
            tvTitle.setVisibility(View.GONE);
            if (StringUtils.isBlank(strTag)) {
                strTag = "";
            } else {
                // Only the first semicolon-separated tag is shown: "Hot;Live" shows "Hot". ";Hot"
                // gives an empty first entry and hides the tag, and ";;" splits to an empty array
                // and also becomes empty.
                if (strTag.contains(";")) {
                    String strArr[] = strTag.split(";");
                    if (strArr != null && strArr.length > 0) {
                        strTag = strArr[0];
                    } else {
                        strTag = "";
                    }
                }
            }
            if (!StringUtils.isBlank(strTag) && tvTips != null) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(strTag);
            } else {
                tvTips.setVisibility(View.GONE);
                tvTips.setText("");
            }
            if (grayMode) {
                tvTips.setBackgroundResource(R.drawable.video_tips_bg_gray);
            }

            // A discussClosed value of 1 hides the comment button; any other value shows it.
            if (MapUtils.getInt(map,"discussClosed") == 1) {//评论开关
                btnCommentViewer.setVisibility(View.GONE);
            } else {
                btnCommentViewer.setVisibility(View.VISIBLE);
            }

            //取图片地址
            final String picurl = getPicUrl(map);

            // Read count, time, source and length stay hidden in this layout. Only the comment
            // count is filled, by setInfoText type 1.
            tvReadCount.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvSource.setVisibility(View.GONE);
            setInfoText(tvCommentCount, 1, map);
            tvLength.setVisibility(View.GONE);

            // Picks the badge color: #999999 in gray mode, otherwise themeColor when the config
            // has a theme color, or #D24844 when it has none. The same choice is repeated for the
            // stroke and again for the tag, so both badges get one color.
            String fillColor = "#D24844";
            if(app.uiConfig == null || StringUtils.isBlank(app.uiConfig.getThemeColor())){
                if(!grayMode){
                    fillColor = "#D24844";
                }else{
                    fillColor = "#999999";
                }
            }else{
                if(!grayMode){
                    fillColor = themeColor;
                }else{
                    fillColor = "#999999";
                }
            }

            int solidColor = Color.parseColor(fillColor);
            int strokeColor = 0;
            fillColor = "#D24844";
            if(app.uiConfig == null || StringUtils.isBlank(app.uiConfig.getThemeColor())){
                if(!grayMode){
                    fillColor = "#D24844";
                }else{
                    fillColor = "#999999";
                }
            }else{
                if(!grayMode){
                    fillColor = themeColor;
                }else{
                    fillColor = "#999999";
                }
            }

            strokeColor = Color.parseColor(fillColor);

            // The comment badge gets white text and corner radius 40; the tag below reuses the
            // same colors with radius 10.
            int radius = 40;
            Drawable draw = DrawableUtil.createDrawable(solidColor, strokeColor, 0, 0F, 0F, radius);
            tvCommentCount.setBackgroundDrawable(draw);
            tvCommentCount.setTextColor(Color.WHITE);

            if(app.uiConfig == null || StringUtils.isBlank(app.uiConfig.getThemeColor())){
                if(!grayMode){
                    fillColor = "#D24844";
                }else{
                    fillColor = "#999999";
                }
            }else{
                if(!grayMode){
                    fillColor = themeColor;
                }else{
                    fillColor = "#999999";
                }
            }

            solidColor = Color.parseColor(fillColor);
            strokeColor = 0;
            fillColor = "#D24844";
            if(app.uiConfig == null || StringUtils.isBlank(app.uiConfig.getThemeColor())){
                if(!grayMode){
                    fillColor = "#D24844";
                }else{
                    fillColor = "#999999";
                }
            }else{
                if(!grayMode){
                    fillColor = themeColor;
                }else{
                    fillColor = "#999999";
                }
            }

            strokeColor = Color.parseColor(fillColor);

            radius = 10;
            draw = DrawableUtil.createDrawable(solidColor, strokeColor, 0, 0F, 0F, radius);
            tvTips.setBackgroundDrawable(draw);

            // A row tap and the comment button both open the same article with its picture; only
            // fromList tells them apart.
            container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fromList = false;
                    openDetail(tvTitle, tvAbstract, map, picurl);
                }
            });

            btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fromList = true;
                    openDetail(tvTitle, tvAbstract, map, picurl);
                }
            });

            imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(v, map, picurl);

                }
            });

            final String fileId = MapUtils.getString(map,"fileId");
            // countPraise must be a decimal integer. A missing or non-numeric value counts as
            // zero.
            int parsedPraise = 0;
            try {
                parsedPraise = Integer.parseInt(MapUtils.getString(map,"countPraise"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            final int praiseCount = parsedPraise;
            // Praise state is read by fileId on every bind, so a recycled row shows the state of
            // the article it now holds.
            boolean isPraised = PraiseStore.getInstance().isPraised("" + fileId);
            updatePraiseView(imgPraise, tvPraiseNum, praiseCount, isPraised);
            // The listener checks again at tap time, since a praise may have succeeded after
            // binding. An article already praised opens the detail screen instead of sending a
            // second request.
            layoutPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isPraised = PraiseStore.getInstance().isPraised("" + fileId);
                    if (!isPraised) {
                        praise(activity, tvPraiseNum, imgPraise, isPraised, fileId, casNames, praiseCount, map);
                    } else {
                        fromList = false;
                        openDetail(tvTitle, tvAbstract, map, picurl);
                    }
                }
            });

            // The access check runs for this article's numeric id only when AccessChecker reports
            // it enabled for this context.
            if (AccessChecker.isEnabled(context)) {
                AccessChecker.check(activity, context, MapUtils.getInt(map,"fileId"));
            }

            String origin = "";
            try {
                int cr = Integer.valueOf(MapUtils.getString(map,"copyRight"));
                origin = (cr == 1) ? "原创" : "";
            } catch (Exception e) {

            }
            String thisHttpAddr = map.get("videoUrl");

            // A positive duration is formatted for the player's length label; zero or a negative
            // value shows 00:00.
            int duration = MapUtils.getInt(map,"duration");
            String durationShow = "00:00";
            if(duration >0){
                durationShow = DateUtil.formatDuration(duration);
            }

            // Each row's player is added once, and nothing here removes entries.
            if (!pendingViews.contains(this.videoView)) {
                pendingViews.add(this.videoView);
            }
            // An empty back listener replaces any listener left on the recycled player by an
            // earlier row.
            this.videoView.setOnBackLinstener(new JCVideoPlayerStandard.OnBackListener() {
                @Override
                public void onBack(boolean isFullScreen) {
                }
            });

            // The back button stays hidden inline; getVideoFullScreen shows it when a full-screen
            // event arrives and hides it again when one ends.
            this.videoView.setBackbtShowOrHide(false);
            this.videoView.setVideoColumn(true);
            this.videoView.setVideoTimeLength(durationShow);
            this.videoView.setTitle(title, origin, themeColor);
            this.videoView.setNewsId(String.valueOf(fileId));

            this.videoView.setUp(thisHttpAddr, 0, "");//播放地址

            // Both Glide branches center-crop the image, show nflogo while loading and keep the
            // source and result on disk; gray mode adds a grayscale transform. A blank URL shows
            // list_image_default directly.
            if (!StringUtils.isBlank(picurl)) {
                if (grayMode) {
                    Glide.with(context).load(picurl).centerCrop()
                            .crossFade()
                            .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(this.videoView.thumbImageView);//显示切图
                } else {
                    Glide.with(context).load(picurl).centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(this.videoView.thumbImageView);//显示切图
                }
            } else {
                this.videoView.thumbImageView.setImageResource(R.drawable.list_image_default);//显示默认切图
            }
            // This static flag belongs to the library, so binding any row resets it for all
            // players.
            JCVideoPlayerStandard.isFullScreen = false;
            // A playing report makes this row's player current and records its position for
            // onScroll. A stop report clears the position and the flag but keeps
            // currentVideoPlayer, so the release and full-screen methods can still reach it.
            // cancelPrevious runs on both kinds of report.
            this.videoView.setJCVideoPlayerListener(new JCVideoPlayer.JCVideoPlayerListener() {

                @Override
                public void onPlayStateChanged(boolean isPlaying) {//播放状态回调
                    PlayerUtil.cancelPrevious(context);
                    if (isPlaying) {
                        playing = true;
                        currentVideoPlayer = videoView;
                        playingPosition = position;
                        tvLength.setVisibility(View.GONE);
                    } else {
                        playing = false;
                        playingPosition = -1;
                    }
                }
            });
        }

        /**
         * Picks the text by type: 0 is the publish time, 1 the comment count, 2 the click count
         * with 次播放, 3 the source or the app name, and 5 the duration. Any other type leaves the
         * text null, and a blank result hides the view instead of showing it.
         */
        void setInfoText(TextView tv, int whichType, HashMap<String, String> map) {
            String infoText = null;

            switch (whichType) {
                case 0:
                    //发布时间
                    infoText = DateUtil.formatTime(MapUtils.getString(map,"publishtime"));
                    break;

                case 1:
                    //评论数
                    infoText = MapUtils.getString(map,"countDiscuss");
                    if (StringUtils.isBlank(infoText)) {
                        infoText = "";
                    } else {
                        // countDiscuss must be blank or a decimal integer, because parseInt here
                        // has no catch. For example, 0 hides the badge, 12 shows 12, and 1500
                        // shows 999+.
                        if (Integer.parseInt(infoText) == 0) {
                            infoText = "";
                        } else {
                            if (Integer.parseInt(infoText) > 999) {
                                infoText = "999+";
                            }
                        }
                    }
                    break;

                case 2:
                    //点击数
                    infoText = MapUtils.getString(map,"countClick") + "次播放";
                    break;

                case 3:
                    //新闻来源
                    infoText = MapUtils.getString(map,"source");
                    if (StringUtils.isBlank(infoText)) {
                        infoText = activity.getResources().getString(R.string.app_name);
                    }
                    break;

                case 5:
                    //时长
                    int duration = MapUtils.getInt(map,"duration");
                    if(duration >0){
                        infoText = DateUtil.formatDuration(duration);
                    }
                    break;
            }

            if (tv != null) {
                if (!StringUtils.isBlank(infoText)) {
                    tv.setText(infoText);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        }

        // get Picture Url
        String getPicUrl(HashMap<String, String> map) {
            String picurl = MapUtils.getString(map,"picMiddle");//中切图
            if (StringUtils.isBlank(picurl)) {
                picurl = MapUtils.getString(map,"picBig");//大切图
            }
            if (StringUtils.isBlank(picurl)) {
                picurl = MapUtils.getString(map,"picSmall");//小切图
            }
            return picurl;
        }
    }

    /**
     * Records the article in read history and read records, then starts DetailVideoActivity with
     * the article id, column details, praise count, share fields and picture. column must be
     * non-null, since its id and names are read without a check. totalCounter is the size of the
     * whole list.
     */
    protected void openDetail(TextView tvTitle, TextView tvAbstract, HashMap<String, String> map, String pic) {
        //阅读记录
        ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(map,"fileId"), casNames, false);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).record(MapUtils.getString(map,"fileId"), 0, 0, null);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", pic);
        bundle.putString("columnId", column.getColumnId() + "");
        String jsonStr = MapUtils.getString(map,"extproperty");
        bundle.putBoolean("isScore", false);
        bundle.putInt("totalCounter", dataList.size());
        // Several values go out under two keys: fileId as theNewsID and news_id, and the column id
        // as thisParentColumnId and column_id.
        bundle.putInt("theNewsID", MapUtils.getInt(map,"fileId"));
        bundle.putInt("thisParentColumnId", column.getColumnId());
        bundle.putInt("countPraise", MapUtils.getInt(map,"countPraise")); //传递点赞数
        bundle.putString("thisParentColumnName", column.getColumnName());
        bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInt(map,"fileId"));
        bundle.putInt("column_id", column.getColumnId());
        bundle.putString("leftImageUrl", pic);
        bundle.putInt("countPraise", MapUtils.getInt(map,"countPraise"));
        bundle.putBoolean("isFromList", fromList);
        bundle.putString("casNames", casNames);
        bundle.putString("sharePic", MapUtils.getString(map,"sharePic"));
        bundle.putString("shareContent", MapUtils.getString(map,"shareContent"));
        intent.putExtras(bundle);
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Returns the short URL field, or an empty string for a null map. A thrown exception is
     * printed and an empty string returned.
     */
    public String getUrlShorter(HashMap<String, String> map) {
        String result = "";
        if (map == null) {
            return result;
        }

        try {
            result = MapUtils.getString(map,"urlShorter");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Prefers the short URL with the version appended, so short URL u and version v give
     * u?appVersion=v. Otherwise, when the share template has url2, it returns url2?data= followed
     * by the encoded parameters. The result stays empty when there is no template or url2, or when
     * encoding yields nothing.
     */
    public String getShareUrl(HashMap<String, String> map) {
        String result = "";
        String urlShorter = getUrlShorter(map);
        if (!StringUtils.isBlank(urlShorter)) {//当shortUrl不为空且不为null时，执行if里面的return语句；
            result = urlShorter + "?appVersion=" + app.appVersion;
            return result;
        } else {
            if (app == null || app.templateConfig == null) {
                return result;
            }

            if (app.templateConfig != null && !StringUtils.isBlank(app.templateConfig.getShareTemplate().getUrl2())) {
                String params = buildShareParams(true, map);
                if (!StringUtils.isBlank(params)) {
                    result = app.templateConfig.getShareTemplate().getUrl2() + "?data=" + params;
                }
                return result;
            }

        }

        return result;
    }

    /**
     * Packs article, column, site, app version and user into JSON and encodes the bytes with
     * ParamEncryptor; getBytes uses the platform default charset, UTF-8 on Android. fileId and
     * articleType must parse as integers. If they do not, the exception is printed and an empty
     * string returns, which getShareUrl treats as having no data.
     */
    private String buildShareParams(boolean isShare, HashMap<String, String> map) {
        String result = "";
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("articleId", Integer.valueOf(Integer.parseInt(MapUtils.getString(map,"fileId"))));
            jsonObject.addProperty("rootUrl", app.rootUrl);
            jsonObject.addProperty("articleType", Integer.valueOf(Integer.parseInt(MapUtils.getString(map,"articleType"))));
            jsonObject.addProperty("colId", Integer.valueOf(columnId));
            jsonObject.addProperty("siteId", Integer.valueOf(app.siteId));
            jsonObject.addProperty("linkId", Integer.valueOf(0));
            jsonObject.addProperty("isShare", Boolean.valueOf(isShare));
            jsonObject.addProperty("systemType", Integer.valueOf(0));
            jsonObject.addProperty("appVersion", app.appVersion);
            jsonObject.addProperty("userId", userId);
            jsonObject.addProperty("userName", userName);
            jsonObject.addProperty("appId", activity.getString(R.string.app_Id));

            String s = jsonObject.toString();
            result = ParamEncryptor.encode(s.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends title, description, abstract, icon and share URL to ShareHelper, with the article id
     * given twice. A non-blank shareContent replaces the subtitle as the description, and a
     * non-blank sharePic replaces the row picture as the icon. column must be non-null.
     */
    public void share(View v, HashMap<String, String> map, String iconUrl) {
        if (map == null) {
            return;
        }
        int currentID = MapUtils.getInt(map,"fileId");
        String columnName = column.getFullNodeName();
        String shareUrl = getShareUrl(map);//分享路径
        String description = map.get("subtitle");
        String title = map.get("title");
        String abstractText = map.get("attAbstract");//摘要
        String shareContent = map.get("shareContent");
        String strShareIcon = map.get("sharePic");
        if (description != null) {
            try {
                description = description.toString();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if (!StringUtils.isBlank(shareContent)) {
            description = shareContent;
        }
        if (!StringUtils.isBlank(strShareIcon)) {
            iconUrl = strShareIcon;
        }
        ShareHelper.getInstance(activity).share(activity, v, grayMode, app, title, description, abstractText, "", iconUrl, shareUrl, currentID, currentID, casNames);

    }

    /**
     * Receives every String posted to the default EventBus: "1" shows the current player's back
     * button, "0" hides it, and anything else does nothing. With no thread mode given, it runs on
     * the posting thread, so these view calls need the event posted from the main thread.
     */
    @Subscribe
    public void getVideoFullScreen(String videoFullScreens) {
        if (StringUtils.isBlank(videoFullScreens)) {
            return;
        }
        if (videoFullScreens.equals("1")) {//点击放大，直播、视频播放全屏
            if (currentVideoPlayer != null) {
                currentVideoPlayer.setBackbtShowOrHide(true);
                currentVideoPlayer.setVideoColumn(true);
            }

        } else if (videoFullScreens.equals("0")) {//点击缩小，直播、视频取消播放全屏
            if (currentVideoPlayer != null) {
                currentVideoPlayer.setBackbtShowOrHide(false);
                currentVideoPlayer.setVideoColumn(true);
            }

        }
    }

    /**
     * Sends a praise for fileId under the logged-in uid, or "0" without an account; activity must
     * be a BaseActivity because of the cast. A "true" reply records the praise in read history and
     * in the PriseProvider table, then raises the badge. Any other reply, or an error, shows the
     * failure toast.
     */
    private void praise(final Activity activity, final TextView tvPraiseNum, final ImageView imgPraise, boolean isPraised,
                        final String fileId, final String casNames, final int praiseCounter, final HashMap<String, String> map) {
        // praiseCount is an adapter field shared by all rows. It is set from the tapped row before
        // the request and set to that row's count plus one on success.
        this.praiseCount = praiseCounter;
        if (!isPraised) {
            // 检查是否有用户登录
            Account acc = ((BaseActivity) activity).getAccountInfo();

            String uId = "0";
            if (acc != null) {
                uId = acc.getMember().getUid();
            }

            praiseCall = NewsDetailModel.getInstance().sendEvent(uId, fileId + "", 0, new ApiListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String msg) {

                    // 提示点赞失败
                    if (praiseCall != null) {
                        ToastUtil.show(activity, activity.getResources().getString(R.string.prise_failed));
                    }
                }

                @Override
                public void onSuccess(String object) {
                    if (praiseCall != null) {
                        if (object != null && object.equals("true")) {//点赞后，在本地记录
                            ReadHistoryManager.getInstance(app).recordPraise("" + fileId, casNames);
                            Uri uri = PriseProvider.CONTENT_URI;
                            ContentValues values = new ContentValues();
                            values.put("PRISED_NEWSID", fileId);
                            activity.getContentResolver().insert(uri, values);
                            // The new count is written into the map so a later bind shows it. For
                            // example, a row bound with 41 shows 42, and its map then holds "42".
                            praiseCount = praiseCounter + 1;
                            updatePraiseView(imgPraise, tvPraiseNum, praiseCount, true);
                            MapUtils.putString(map,"countPraise",String.valueOf(praiseCount));
                            ToastUtil.show(activity, activity.getResources().getString(R.string.prise_sucess));
                        } else {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.prise_failed));
                        }
                    }
                }
            });
        } else {
            ToastUtil.show(activity, "您已经点过赞了");
        }
    }

    /**
     * 更新点赞显示
     *
     * @param imgPraise
     * @param tvPraiseNum
     * @param praisedCount
     * @param isPraised
     */
    public void updatePraiseView(ImageView imgPraise, TextView tvPraiseNum, int praisedCount, boolean isPraised) {
        if (praisedCount > 0) {
            tvPraiseNum.setVisibility(View.VISIBLE);
            if (praisedCount > 999) {
                tvPraiseNum.setText("999+");
            } else {
                tvPraiseNum.setText("" + praisedCount);
            }

            if (isPraised) {
                imgPraise.setImageResource(R.drawable.great_cancel_button);
                if (grayMode) {
                    imgPraise.setColorFilter(DrawableUtil.getGrayFilter());
                }
            } else {
                imgPraise.setImageResource(R.drawable.great_button);
            }
        } else {
            imgPraise.setImageResource(R.drawable.great_button);
            tvPraiseNum.setVisibility(View.GONE);
        }
    }


}
