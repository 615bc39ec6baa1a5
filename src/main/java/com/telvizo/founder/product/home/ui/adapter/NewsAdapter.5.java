package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.founder.mobile.common.InfoHelper;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.helper.MapUtils;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.presenter.PollPresenter;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.TaskSubmitUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * It implements FocusActionListener so it can be handed to PollPresenter as the callback for ad
 * polls.
 */
public class NewsAdapter extends ArrayAdapter implements FocusActionListener {

    final int typeSingleImage;
    final int typeMultiImage;
    final int viewTypeVideo;
    final int typeFooter;
    private ReaderApplication application;
    private ArrayList<HashMap<String, String>> focusItems;
    /**
     * Passed to every detail screen as "scribeArticle"; set through setScribeArticle.
     */
    private boolean scribeArticle;// 是否关注栏目
    private Column column;// 当前栏目
    private int parentColumnId;
    private String parentColumnName;
    private String fullNodeName;//栏目的nodeName
    private String columnId;
    private boolean hasImages;
    private ArrayList<HashMap<String, String>> articleList;
    private boolean isMyFocus;//是否是我关注的
    private FocusData focusData;
    private String casNames;
    /**
     * Overwritten on each video or audio open from that item's extproperty.
     */
    private boolean isScore;//计分阅读

    private HashMap<String, String> adItemMap;
    private String adContentUrl;
    private String lastSource;

    Context context;
    Activity activity;

    public interface ItemClickListener {
        void onPositionChanged(int itemPosition, int newPosition);
    }


    final class MultiTextHolder extends BaseHolder {
        TextView commentCountView;
        TextView attention;
        TextView attentionNumber;
        TextView attentionNote;
        TextView dateTextView;
    }

    /**
     * Returns "" for a null map; a lookup failure is only printed and "" is returned.
     */
    public String buildShareShortUrl(HashMap<String, String> map) {
        String url = "";
        if (map == null) {
            return url;
        }
        try {
            url = MapUtils.getString(map, "urlShorter");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return url;
    }


    /**
     * 打开我关注的新闻详情；
     */
    protected void openMyFocusDetail(TextView titleTxtV,
                                     TextView abstractTxtV, HashMap<String, String> thisMap,
                                     String imageUrl) {
        // Read history, read record and the browse task are all written before the detail opens,
        // so they count even if the launch fails.
        ReadHistoryManager.getInstance(application).addReadHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("imageUrl", imageUrl);
        extras.putString("columnId", columnId);
        extras.putBoolean("isMyFocus", isMyFocus);
        // Focus data is sent only for the "my focus" list.
        if (isMyFocus) {
            extras.putSerializable("myfocusData", focusData);
        }
        // totalCounter is the size of the whole list, not the clicked position, so articleList
        // must be set before any open call.
        extras.putInt("totalCounter", articleList.size());
        // The same fileId goes out under both "theNewsID" and "news_id"; "column_id" carries
        // parentColumnId, not columnId.
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", imageUrl);
        extras.putString("theTitle", MapUtils.getString(thisMap, "title"));
        extras.putString("articleType",
                MapUtils.getString(thisMap, "articleType"));
        extras.putBoolean("scribeArticle", scribeArticle);
        // This path always marks the detail as a vote article.
        extras.putBoolean("isVoteArticle", true);
        extras.putSerializable("column", column);
        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtras(extras);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开专题文章
     */
    protected void openTopicDetail(TextView titleTxtV,
                                   TextView abstractTxtV, HashMap<String, String> thisMap
    ) {
        ReadHistoryManager.getInstance(application).addReadHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("columnId", columnId);
        extras.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            extras.putSerializable("myfocusData", focusData);
        }
        extras.putInt("totalCounter", articleList.size());
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);
        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("theTitle", MapUtils.getString(thisMap, "title"));
        extras.putString("articleType",
                MapUtils.getString(thisMap, "articleType"));
        extras.putInt("linkID", MapUtils.getInt(thisMap, "linkID"));
        extras.putString("picSmall",
                MapUtils.getString(thisMap, "picSmall"));
        extras.putString("attAbstract",
                MapUtils.getString(thisMap, "attAbstract"));
        extras.putBoolean("scribeArticle", scribeArticle);
        // Topic details differ from plain ones by this flag plus linkID, picSmall and attAbstract.
        extras.putBoolean("isTopic", true);
        extras.putSerializable("column", column);
        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtras(extras);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 新闻详情，视频播放
     */
    protected void openVideoDetail(TextView titleTxtV,
                                   TextView abstractTxtV, HashMap<String, String> thisMap,
                                   String imageUrl) {
        ReadHistoryManager.getInstance(application).addReadHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("imageUrl", imageUrl);
        extras.putString("columnId", columnId);


        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            // isScore is reset on every open: true only when extproperty contains "integral",
            // false when it is null or blank.
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        extras.putBoolean("isScore", isScore);

        //计分阅读
        if (isScore) {
            // Only in score reading is the whole article list sent along with the detail.
            extras.putSerializable("dataList", articleList);
        }

        extras.putInt("totalCounter", articleList.size());
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", imageUrl);

        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtras(extras);
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 音频播放
     */
    public void openAudioDetail(TextView titleTxtV,
                                TextView abstractTxtV, HashMap<String, String> thisMap,
                                String imageUrl, int position) {
        // Unlike the other open methods, this one records no read history, read record or browse
        // task.
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("imageUrl", imageUrl);
        extras.putString("columnId", columnId);

        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        extras.putBoolean("isScore", isScore);
        if (isScore) {
            extras.putSerializable("dataList", articleList);
        }
        extras.putInt("totalCounter", articleList.size());
        extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("thisParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("thisParentColumnName", parentColumnName);
        extras.putString("fullNodeName", fullNodeName);
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        extras.putString("leftImageUrl", imageUrl);

        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));
        intent.putExtra("currentColumn", column);
        //没有列表数据时只播放当前条目
        if (focusItems == null || focusItems.size() == 0) {
            intent.putExtra("headerFlag", true);
            intent.putExtra("current_pos", 0);
            intent.putExtra("isReconmmend", true);
            intent.putExtra("CollectOrHistory", true);
            ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
            dataList.add(thisMap);
            intent.putExtra("dataList", dataList);
        } else {
            intent.putExtra("isReconmmend", false);
            intent.putExtra("headerFlag", false);
            intent.putExtra("current_pos", position);
            intent.putExtra("CollectOrHistory", false);
            intent.putExtra("dataList", focusItems);
        }
        // putExtras merges after the putExtra calls above, so a "dataList" in extras (score
        // reading) replaces the list set in the branch above.
        intent.putExtras(extras);
        intent.setClass(activity, DetailAudioNewActivity.class);
        // Request code 1001 comes back to the host activity's onActivityResult.
        activity.startActivityForResult(intent, 1001);
    }

    protected void openImageDetail(TextView titleTxtV,
                                   TextView abstractTxtV, HashMap<String, String> thisMap) {
        ReadHistoryManager.getInstance(application).addReadHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下

        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);

        application.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                MapUtils.getString(thisMap, "fileId"));

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        LogUtil.debug("点击查看某一个图片");
        extras.putString("shareUrl",
                MapUtils.getString(thisMap, "shareUrl"));
        extras.putString("theContentUrl",
                MapUtils.getString(thisMap, "contentUrl"));
        extras.putBoolean("isCollect", false);
        extras.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        extras.putString("columnId", columnId);
        extras.putInt("theParentColumnId", parentColumnId);
        extras.putInt("countPraise",
                MapUtils.getInt(thisMap, "countPraise"));
        extras.putString("theParentColumnName", parentColumnName);
        extras.putString("version", MapUtils.getString(thisMap, "version"));
        extras.putString("title", MapUtils.getString(thisMap, "title"));
        extras.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        // Here fullNodeName comes from the column, not the field, and is left out when there is no
        // column.
        if (column != null) {
            extras.putString("fullNodeName", column.getFullNodeName());
        }
        extras.putString("casNames", casNames);

        extras.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        extras.putInt("column_id", parentColumnId);
        // The thumbnail uses the same picSmall, picMiddle, picBig fallback as getThumbnailUrl.
        extras.putString("leftImageUrl", getThumbnailUrl(thisMap));

        extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
        extras.putString("sharePic",
                MapUtils.getString(thisMap, "sharePic"));
        extras.putString("shareContent", MapUtils.getString(thisMap,
                "shareContent"));


        intent.putExtras(extras);
        // The intent targets the context but is started from the activity.
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 广告item打开处理;
     * 第一步是判断是否是投票，如果是投票打开投票；
     * 如果不是投票需要判断是否有视频资源，如果有打开播放器，如果没有视频在打开web页；
     */
    protected void onAdItemClick(TextView titleTxtV,
                                 TextView abstractTxtV, HashMap<String, String> thisMap) {
        ReadHistoryManager.getInstance(application).addReadHistory(
                MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        // tracking下
        ReadRecordManager.getInstance(ReaderApplication.getInstance())
                .record(MapUtils.getString(thisMap, "fileId"), 0,
                        0, null);
        //投票逻辑
        String contentUrl = MapUtils.getString(thisMap, "contentUrl");
        // adContentUrl is kept even for non-poll items, so it always holds the last clicked ad's
        // content URL.
        adContentUrl = contentUrl;
        // Only content URLs on this poll host take the poll route; every other ad item falls
        // through to the browse task, the video player or the web view below.
        if (!TextUtils.isEmpty(contentUrl) && contentUrl.contains("www.wenjuan.com")) {
            // 如果以"/"结尾的地址
            String sub = String.valueOf(contentUrl.charAt(contentUrl.length() - 1));
            // A trailing slash is dropped first so the last segment is not empty, e.g.
            // ".../s/abc/" becomes ".../s/abc" and lastSource becomes "abc".
            if ("/".equals(sub)) {
                contentUrl = contentUrl.substring(0, contentUrl.length() - 1);
            }
            lastSource = contentUrl.substring(contentUrl.lastIndexOf("/") + 1);
            // The item, its URL and the poll key are kept on the adapter because the presenter
            // gets this adapter as its listener and answers later.
            adItemMap = thisMap;
            if (StringUtils.isBlank(adContentUrl)) {
                adContentUrl = MapUtils.getString(thisMap, "url");
            }
            // A new presenter is made on every click; the poll is looked up by the last path
            // segment only.
            new PollPresenter(context, this).loadPoll(lastSource);
        } else {
            //更新统计接口
            application.taskSubmitUtil.submitTask(context,
                    TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,
                    MapUtils.getString(thisMap, "fileId"));
            //判断是否有视频资源
            String playUrl = MapUtils.getString(thisMap, "videoUrl");
            LogUtil.debug("要播放的url===="+playUrl);
            if (playUrl != null && !playUrl.equals("")) {
                LogUtil.debug("广告稿件中有视频资源");
                boolean hasNetwork = InfoHelper.checkNetWork(context);
                // With no network only a toast is shown and nothing is launched.
                if (!hasNetwork) {
                    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else {
                    //开始播放视频
                    LogUtil.debug("开始播放视频了");
                    Uri uri = Uri.parse(playUrl);
                    final Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    videoIntent.setType("video/*");
                    // setDataAndType sets the URI and the type together; setType alone would clear
                    // the data set before it.
                    videoIntent.setDataAndType(uri, "video/*");
                    try {
                        // Request code 202 comes back to the host activity; when no app can play
                        // video the user gets a toast instead of a crash.
                        activity.startActivityForResult(videoIntent, 202);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                LogUtil.debug("广告稿件中没有视频资源");
                //如果没有就直接使用webview打开
                String coontentUrl = contentUrl;
                // Falls back to "url" when contentUrl is blank.
                if (StringUtils.isBlank(coontentUrl)) {
                    coontentUrl = MapUtils.getString(thisMap, "url");
                }
                //协议名转为小写
                if (coontentUrl.startsWith("HTTP://")) {
                    coontentUrl = "http" + coontentUrl.substring(4);
                } else if (coontentUrl.startsWith("HTTPS://")) {
                    coontentUrl = "https" + coontentUrl.substring(5);
                }
                LogUtil.debug("NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
                Intent mIntent = new Intent(activity, LinkWebViewActivity.class);
                mIntent.putExtra("URL", coontentUrl);
                Bundle extras = new Bundle();
                //检测是否是投票链接
                if (coontentUrl.contains("vote.html?")) {
                    // vType is the text between the last "vType=" and the last "&uid", e.g.
                    // "vote.html?vType=0&uid=5" gives "0".
                    String vType = coontentUrl.substring(coontentUrl.lastIndexOf("vType=") + "vType=".length(),
                            coontentUrl.lastIndexOf("&uid"));
                    LogUtil.debug("NewsAdapter--vType--" + vType);
                    // Only vType "0" needs a logged-in user; other values open the page without a
                    // uid.
                    if (vType != null && vType.equals("0")){
                        // When not logged in, the login screen opens instead and the link is not
                        // opened at all.
                        if (!ReaderApplication.isConnected) {
                            Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
                            activity.startActivity(new Intent(activity, NewLoginActivity.class));
                            return;
                        }
                        Account member = ReaderApplication.getInstance()
                                .getAccount();
                        // The uid is added only when both the account and its member exist.
                        if (member != null && member.getMember() != null) {
                            extras.putString("uid", member.getMember().getUserid());
                        }
                    }
                }
                if (column != null) {
                    extras.putInt("columnId", column.getColumnId());
                } else {
                    // Without a column, columnId 0 is sent.
                    extras.putInt("columnId", 0);
                }
                extras.putString("shareUrl",
                        MapUtils.getString(thisMap, "contentUrl"));
                extras.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
                extras.putString("title", MapUtils.getString(thisMap, "title"));
                extras.putString("imageUrl",
                        MapUtils.getString(thisMap, "picSmall"));
                extras.putString("title", MapUtils.getString(thisMap, "title"));
                extras.putString("fullNodeName", fullNodeName);
                extras.putString("casNames", casNames);
                // isHasShare is passed as the string "true", not a boolean.
                extras.putString("isHasShare", "true");

                extras.putString("share_shortUrl", buildShareShortUrl(thisMap));
                extras.putString("sharePic",
                        MapUtils.getString(thisMap, "sharePic"));
                extras.putString("shareContent", MapUtils.getString(thisMap,
                        "shareContent"));
                mIntent.putExtras(extras);
                try {
                    // A missing handler is only logged; the user sees nothing.
                    activity.startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("Nothing available to handle " + mIntent);
                }
            }
        }
    }

    public void setMyFocus(boolean flag) {
        this.isMyFocus = flag;
    }

    public void setFocusData(FocusData data) {
        this.focusData = data;
    }

    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig; it can still be blank when
     * all three are.
     */
    public static String getThumbnailUrl(HashMap<String, String> thisMap) {

        String summaryPicUrl = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picBig");
        }
        return summaryPicUrl;
    }

    /**
     * Uses the same order as getThumbnailUrl, so both give the same URL for the same map.
     */
    public static String getCoverImageUrl(HashMap<String, String> thisMap) {

        String summaryPicUrl = MapUtils.getString(thisMap, "picSmall");
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picMiddle");
        }
        if (StringUtils.isBlank(summaryPicUrl)) {
            summaryPicUrl = MapUtils.getString(thisMap, "picBig");
        }
        return summaryPicUrl;
    }

    private ArrayList<Integer> createIntegerList() {
        return new ArrayList<Integer>();
    }

    /**
     * 设置是否为关注栏目；
     */
    public void setScribeArticle(boolean scribeArticle) {
        this.scribeArticle = scribeArticle;
    }
}
