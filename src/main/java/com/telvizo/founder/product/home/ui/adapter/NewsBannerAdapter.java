/*
 * Feeds a TextBanner with headlines, each a map of string fields, and routes a tap on a headline
 * to the screen for its article type. bindView sets the title text and hooks a click that calls
 * openArticle. When articleType is present, openArticle records read history, a read record and a
 * browse task for the fileId, then parses the type and dispatches to one of the open methods. Each
 * open method copies map fields into Intent extras and starts the matching activity with the
 * adapter's context.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.founder.mobile.common.StringUtils;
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
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.widget.TextBanner;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsBannerAdapter extends TextBanner.BannerAdapter {

    /**
     * Each entry is one headline. The list is held by reference and must not be null, because
     * getCount reads its size directly.
     */
    private ArrayList<HashMap<String, String>> items;
    private int layoutId;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The application singleton is cached here for the history manager and the task submitter,
     * which are used on every tap.
     */
    private ReaderApplication app;

    public NewsBannerAdapter(ArrayList<HashMap<String, String>> items, Context context, int layoutId) {
        this.layoutId = layoutId;
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        app = ReaderApplication.getInstance();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The inflated layout's root must be a TextView, because bindView casts the whole view to one.
     */
    @Override
    public View createView(ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void bindView(View view, int pos) {
        // Banner views are reused across positions, so the click listener is replaced on each bind
        // to capture this position's map.
        final HashMap<String, String> item = items.get(pos);
        String title = MapUtils.getString(item, "title");
        TextView titleView = (TextView) view;
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入详情页面
                openArticle(item);
            }
        });
    }

    /**
     * Nothing happens, not even history recording, when articleType is empty. A non-numeric value
     * makes Integer.parseInt throw before any record is written.
     */
    public void openArticle(HashMap<String, String> map) {
        String articleType = MapUtils.getString(map, "articleType");
        if (!StringUtils2.isEmpty(articleType)) {
            int type = Integer.parseInt(articleType);
            //记录历史和已读记录
            ReadHistoryManager readHistoryManager = ReadHistoryManager.getInstance(app);
            // History is keyed by fileId and colName, and the read record by fileId alone.
            readHistoryManager.addHistory(MapUtils.getString(map, "fileId"), MapUtils.getString(map, "colName"), false);
            ReadRecordManager readRecordManager = ReadRecordManager.getInstance(ReaderApplication.getInstance());
            readRecordManager.addRecord(MapUtils.getString(map, "fileId"), 0, 0, null);
            //保存阅读纪录
            app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(map, "fileId"));
            // Types 4, 8, 12 and 72 all open the web view. Type 14 and any unlisted number, for
            // example 5 or 9, fall through to the plain news detail.
            if (type == 1) {
                //图集
                openImageView(map);
            } else if (type == 2) {
                //视屏
                openVideo(map);
            } else if (type == 3) {
                //专题
                openSpecial(map);
            } else if (type == 4) {
                openWebView(map);
            } else if (type == 6) {
                //直播
                openLive(map);
            } else if (type == 7) {
                openLiveInfo(map);
            } else if (type == 8) {
                openWebView(map);
            } else if (type == 10) {
                //话题
                openTopic(map);
            } else if (type == 12) {
                openWebView(map);
            } else if (type == 72) {
                //进入webview
                openWebView(map);
            } else if (type == 14){
                //新闻
                openNewsDetail(map);
            }else if (type == 15){
                //音频
                openAudio(map);
            }else {
                //新闻
                openNewsDetail(map);
            }

        }
    }

    /**
     * 跳转到音频
     */
    protected void openAudio(HashMap<String, String> thisMap) {
        // The context must be an Activity, because this screen is started for a result with
        // request code 1001, unlike the video screen.
        int columnId = MapUtils.getInt(thisMap, "colID");
        Intent intent = new Intent(context, DetailAudioNewActivity.class);
        Bundle b = new Bundle();
        String NewsImg = MapUtils.getString(thisMap, "picSmall");
        b.putString("imageUrl", NewsImg);
        b.putString("columnId", "" + columnId);
        MapUtils.getString(thisMap, "extproperty");
        b.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        b.putInt("thisParentColumnId", columnId);
        b.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        b.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        b.putInt("column_id", columnId);
        b.putString("leftImageUrl", MapUtils.getString(thisMap, "picSmall"));

        // Sends an empty Column, fixed flags with position 0, and a one-item dataList that holds
        // only this map.
        Column currentColumn = new Column();
        intent.putExtra("current_pos", 0);
        intent.putExtra("currentColumn", currentColumn);
        intent.putExtra("headerFlag", true);
        intent.putExtra("CollectOrHistory", true);
        intent.putExtra("isReconmmend", true);
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        list.add(thisMap);
        intent.putExtra("dataList", list);
        intent.putExtras(b);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    protected void openImageView(HashMap<String, String> thisMap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Both column ids are fixed at -1; only the file id is taken from the map.
        bundle.putInt("column_id", -1);
        bundle.putInt("theParentColumnId", -1);
        int NewsId = MapUtils.getInt(thisMap, "fileId");
        bundle.putInt("news_id", NewsId);
        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * The special page is keyed by linkID, not fileId; fileId goes along separately as newsid.
     */
    protected void openSpecial(HashMap<String, String> thisMap) {
        String specialNodeId = MapUtils.getString(thisMap, "linkID");
        Intent intent = new Intent(context, XHSpecialActivity.class);
        Bundle b = new Bundle();
        b.putString("specialnodeid", specialNodeId);
        b.putString("title", MapUtils.getString(thisMap, "title"));
        String NewsImg = NewsBannerAdapter.getImageUrl(thisMap);
        b.putString("imageUrl", NewsImg);
        b.putInt("newsid", MapUtils.getInt(thisMap, "fileId"));
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * Returns the first non-blank value of picSmall, picMiddle and picBig in that order; if all
     * three are blank, it returns picBig's value as read. For example, a blank picSmall with
     * picMiddle "m.jpg" gives "m.jpg".
     */
    public static String getImageUrl(HashMap<String, String> thisMap) {
        String NewsImg = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(NewsImg)) {
            NewsImg = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(NewsImg)) {
            NewsImg = MapUtils.getString(thisMap, "picBig");
        }
        return NewsImg;
    }

    protected void openWebView(HashMap<String, String> thisMap) {
        String url;
        // contentUrl is preferred, with url as the fallback when it is blank; shareUrl below
        // always carries contentUrl as read.
        url = MapUtils.getString(thisMap, "contentUrl");
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(thisMap, "url");
        }
        if (url.startsWith("HTTP://")) {
            url = "http" + url.substring(4);
        } else if (url.startsWith("HTTPS://")) {
            url = "https" + url.substring(5);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
        int NewsId = MapUtils.getInt(thisMap, "fileId");
        bundle.putInt("fileId", NewsId);
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("isHasShare", "true");
        bundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        intent.putExtras(bundle);
        intent.setClass(context, LinkWebViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到视频
     */
    protected void openVideo(HashMap<String, String> thisMap) {
        // Builds the same extras as openAudio but starts the screen normally, with no request
        // code, Column or data list. columnId is sent both as a string and as ints.
        int columnId = MapUtils.getInt(thisMap, "colID");
        Intent intent = new Intent(context, DetailVideoActivity.class);
        Bundle b = new Bundle();
        String NewsImg = MapUtils.getString(thisMap, "picSmall");
        b.putString("imageUrl", NewsImg);
        b.putString("columnId", "" + columnId);
        MapUtils.getString(thisMap, "extproperty");
        b.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        b.putInt("thisParentColumnId", columnId);
        b.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        b.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        b.putInt("column_id", columnId);
        b.putString("leftImageUrl", MapUtils.getString(thisMap, "picSmall"));
        intent.putExtras(b);
        context.startActivity(intent);
    }


    /**
     * 跳转到直播
     */
    protected void openLive(HashMap<String, String> thisMap) {
        // The live item's fileId field takes linkID, while the screen's newsid takes the banner's
        // own fileId, which must be numeric text because Integer.valueOf parses it.
        SeeLiving seeLiving = new SeeLiving();
        LogUtil.log("-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = MapUtils.getInt(thisMap, "countPraise");
        seeLiving.fileId = MapUtils.getString(thisMap, "linkID");
        seeLiving.title = MapUtils.getString(thisMap, "title");
        seeLiving.publishtime = MapUtils.getString(thisMap, "publishtime");
        seeLiving.content = MapUtils.getString(thisMap, "attAbstract");
        seeLiving.url = MapUtils.getString(thisMap, "url");
        seeLiving.multimediaLink = MapUtils.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(context, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(thisMap, "fileId")));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到新闻《普通》
     */
    protected void openNewsDetail(HashMap<String, String> thisMap) {
        // Unlike openTopic and openLiveInfo, no linkID is passed. The thumbnail comes from
        // NewsAdapter.getThumbnailUrl rather than from getImageUrl.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int theNewsID = MapUtils.getInt(thisMap, "fileId");
        bundle.putInt("theNewsID", theNewsID);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(thisMap));
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到话题
     */
    protected void openTopic(HashMap<String, String> thisMap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int theNewsID = MapUtils.getInt(thisMap, "fileId");
        bundle.putInt("theNewsID", theNewsID);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(thisMap));
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        // Opens the same detail screen as plain news; isTopic and the numeric linkID are the only
        // extras added.
        bundle.putBoolean("isTopic", true);
        bundle.putInt("linkID", MapUtils.getInt(thisMap, "linkID"));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到新闻详情，附带直播信息
     */
    protected void openLiveInfo(HashMap<String, String> thisMap) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        int theNewsID = MapUtils.getInt(thisMap, "fileId");
        bundle.putInt("theNewsID", theNewsID);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        bundle.putString("fullNodeName", "");
        bundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        bundle.putString("leftImageUrl", NewsAdapter.getThumbnailUrl(thisMap));
        bundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        // Passes the raw articleType string and the info field as liveInfo. linkID must be numeric
        // text, because Integer.valueOf parses it.
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        bundle.putString("liveInfo", MapUtils.getString(thisMap, "info"));
        bundle.putInt("linkID", Integer.valueOf(MapUtils.getString(thisMap, "linkID")));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }
}
