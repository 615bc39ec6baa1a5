package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.helper.AccessChecker;
import com.telvizo.founder.product.helper.MapUtils;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.bean.WenJuanScoreBean;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.util.CacheUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.ReadRecordStore;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter over article rows stored as string maps. It picks a row layout code from articleType,
 * module and bigPic, and opens the matching detail page on click. It also handles the
 * questionnaire score callback from FocusActionListener.
 */
public class NewsAdapter extends ArrayAdapter implements FocusActionListener{
    private ReaderApplication application;

    private ArrayList<HashMap<String, String>> articleList;

    private List<String> imageUrls;

    private int parentColumnId;
    private String parentColumnName;


    private boolean scribeArticle;
    private boolean isMyFocus;
    private String columnId;
    private String pageKey;
    private String casNames;
    private String fullNodeName;
    private boolean isScore;//是否是积分系统
    // 相应的视图类型
    final int typeSingleImage;
    final int typeMultiImage;
    final int typeFooter;
    final int typeHeader;
    private boolean hasImages;
    public int viewType;
    private int columnLevel;// 子栏目的级别

    private Column column;
    private String lastSource;
    private String adContentUrl;
    private HashMap<String, String> adItemMap;
    private FocusData focusData;
    final int viewTypeVideo;

    Activity activity;
    Context context;

    public interface OnItemActionListener {
        void onItemAction(int position, int type);
    }

    final class TextHolder extends BaseHolder {
        TextView labelView;
        TextView tagView;
        TextView titleView;
        TextView summaryView;
        TextView dateView;

        TextHolder() {
            super();
        }
    }

    public void setNewsList(ArrayList<HashMap<String, String>> data) {
        // The adapter keeps the caller's list itself, so later changes to that list show up here.
        articleList = data;
    }

    public void setNewsListAndColumn(ArrayList<HashMap<String, String>> data, Column mcolumn) {
        column = mcolumn;
        articleList = data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return articleList == null ? 0 : articleList.size();
    }

    private void applyItemMargins(BaseHolder holder) {
        try {
            // Margins change only while connectionState.enabled is set. Left, top and right get
            // connectionState.margin and bottom gets 0. Any exception is printed, not rethrown.
            if (application.connectionState.enabled) {
                if (holder.bottomLayout != null) {
                    int juli = 0;
                    juli = application.connectionState.margin;
                    // Building the new params from the current ones keeps the existing width and
                    // height.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bottomLayout.getLayoutParams());
                    layoutParams.setMargins(juli, juli, juli, 0);
                    holder.bottomLayout.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.bottomLayout.getLayoutParams());
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.bottomLayout.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int _position) {

        int position = _position;
        // An out-of-range position skips all of this and returns the viewType field as left by the
        // previous call.
        if (position >= 0 && position < articleList.size()) {
            HashMap<String, String> thisMap = articleList.get(position);

            String articletype = MapUtils.getString(thisMap, "articleType");
            int bigPic = 0;
            // A non-blank bigPic that is not an integer makes parseInt throw. A blank or missing
            // bigPic counts as 0.
            if (!StringUtils.isBlank(MapUtils.getString(thisMap, "bigPic")))
                bigPic = Integer.parseInt(MapUtils.getString(thisMap, "bigPic"));

            String picBig = MapUtils.getString(thisMap, "picBig");
            if (!TextUtils.isEmpty(picBig)) {
                imageUrls.add(picBig);
            }
            String picMiddle = MapUtils.getString(thisMap, "picMiddle");
            if (!TextUtils.isEmpty(picMiddle)){
                imageUrls.add(picMiddle);
            }
            String picSmall = MapUtils.getString(thisMap, "picSmall");
            if (!TextUtils.isEmpty(picSmall)){
                imageUrls.add(picSmall);
            }
            boolean isPic3 = false;
            // All three picture sizes must be non-blank. Only then can a plain item become the
            // three-image type 21 further down.
            if (!StringUtils.isBlank(picBig) && !StringUtils.isBlank(picMiddle) && !StringUtils.isBlank(picSmall)) {
                isPic3 = true;
            }

            // A module entry takes precedence over articleType. Its layout comes only from the
            // module's type, style and topStyle.
            if (!StringUtils.isBlank((String) thisMap.get("module"))) {
                InsertModuleBean insertModuleBean = JsonParser.parse((String) thisMap.get("module"), InsertModuleBean.class);
                if (insertModuleBean.type == 0) {//1个模块
                    viewType = 13;
                } else if (insertModuleBean.type == 1) {//2个模块
                    viewType = 14;
                } else if (insertModuleBean.type == 2) {//3个模块
                    viewType = 15;
                } else if (insertModuleBean.type == 3) {//轮播图
                    viewType = 16;
                    if (insertModuleBean.style == 1) {//轮播+多连播
                        viewType = 36;
                    } else if (insertModuleBean.style == 3) {//轮播+二维码
                        viewType = 44;
                    }
                    // Column style 313 overrides the carousel styles chosen just above, including
                    // 36 and 44.
                    if (column != null && column.getColumnStyleIndex() == 313) {
                        viewType = 39;
                    }
                } else if (insertModuleBean.type == 4) {//专题模块
                    viewType = 23;
                } else if (insertModuleBean.type == 5) {//多图
                    viewType = 37;
                    if (insertModuleBean.topStyle == 1) {
                        viewType = 38;
                    }
                } else if (insertModuleBean.type == 6) {//九宫格
                    viewType = 43;
                } else {
                    viewType = 45;
                }
            } else if ("7".equals(articletype)) {
                viewType = 11;
            } else if ("8".equals(articletype)) {
                viewType = 9;
            } else if ("10".equals(articletype)) {
                viewType = 26;
            } else if ("1".equals(articletype)) {
                viewType = 3;
            } else if ("3".equals(articletype)) {
                viewType = 5;
            } else if ("72".equals(articletype)) {
                viewType = 11;
            } else if ("6".equals(articletype)) {
                viewType = 7;
            } else if ("2".equals(articletype)) {
                viewType = 12;
            } else if ("14".equals(articletype)) {
                viewType = 22;
            } else if ("12".equals(articletype)) {
                viewType = 1;
            } else if("4".equals(articletype)){
                viewType = 1;
            }else if ("15".equals(articletype)) {
                viewType = 35;
            } else {
                viewType = 1;
            }
            // Each refinement below tests the type produced by the steps before it. Reordering
            // them changes which layout an item gets.
            if (viewType == 1 && bigPic == 1) {
                viewType = 2;
            } else if (viewType == 1 && bigPic == 2) {
                viewType = 29;
            }
            if (viewType == 26 && bigPic == 1) {
                viewType = 27;
            } else if (viewType == 26 && bigPic == 2) {
                viewType = 42;
            }
            if (viewType == 7 && bigPic == 1) {
                viewType = 8;
            } else if (viewType == 7 && bigPic == 2) {
                viewType = 30;
            }

            if (viewType == 3 && bigPic == 1) {
                viewType = 4;
            } else if (viewType == 3 && bigPic == 2) {
                viewType = 32;
            }
            // Runs only while viewType is still 3, so items already moved to 4 or 32 by bigPic
            // keep that type. imageUrls holds just this item's non-empty picture URLs here. For
            // example, articleType "1", bigPic 0 and only picSmall set gives 28.
            if (viewType == 3 && (imageUrls.size() == 0 || imageUrls.size() == 1)) {
                viewType = 28;
            }
            // imageUrls is only scratch space for the check above. Clearing it here is what lets
            // the next call start with an empty list, so this must stay after every read of its
            // size.
            imageUrls.clear();

            if (viewType == 5 && bigPic == 1) {
                viewType = 6;
            } else if (viewType == 5 && (bigPic == 2 || bigPic == 3)) {
                viewType = 31;
            }



            if (viewType == 11 && bigPic == 1) {
                viewType = 24;
            } else if (viewType == 11 && bigPic == 2) {
                viewType = 33;
            }

            if (viewType == 22 && bigPic == 1) {
                viewType = 25;
            } else if (viewType == 22 && bigPic == 2) {
                viewType = 34;
            }

            // This runs after the bigPic refinement, so in column style 225 the big-picture live
            // layouts 8 and 30 also collapse to 20.
            if ((viewType == 7 || viewType == 8 || viewType == 30) && column != null && column.getColumnStyleIndex() == 225)
                viewType = 20;
            if (viewType == 12 && (bigPic == 1 || bigPic == 2)) {
                viewType = 10;
            }
            // Reached only while the item is still 1, that is, with a bigPic other than 1 or 2.
            // For example, articleType "4", bigPic 0 and all three pictures present gives 21.
            if (viewType == 1 && isPic3) {
                viewType = 21;
            }

            //新闻账户类型指定
            if (viewType == 35 && bigPic == 1) {
                viewType = 40;
            } else if (viewType == 35 && bigPic == 2) {
                viewType = 41;
            }
        }
        return viewType;
    }


    public HashMap<String, String> getNewsMap(int position) {
        // ArrayList.get throws for a position outside the list.
        HashMap<String, String> theMap = articleList.get(position);
        return theMap;
    }

    @Override
    public void onWenJuanScore(WenJuanScoreBean wenJuanScoreBean) {


        // A null score bean means there is no questionnaire rule. The ad's own adContentUrl is
        // opened directly and the login and score checks are skipped.
        if (wenJuanScoreBean == null) {
            Intent theIntent = new Intent(activity, LinkWebViewActivity.class);

            if (adContentUrl.startsWith("HTTP://")) {
                adContentUrl = "http" + adContentUrl.substring(4);
            } else if (adContentUrl.startsWith("HTTPS://")) {
                adContentUrl = "https" + adContentUrl.substring(5);
            }
            theIntent.putExtra("URL", adContentUrl);
            Bundle theBundle = new Bundle();
            if (column != null) {
                theBundle.putInt("columnId", column.getColumnId());
            } else {
                theBundle.putInt("columnId", 0);
            }
            theBundle.putString("shareUrl", MapUtils.getString(adItemMap, "contentUrl"));
            theBundle.putInt("theNewsID", MapUtils.getInt(adItemMap, "fileId"));
            theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
            theBundle.putString("imageUrl", MapUtils.getString(adItemMap, "picSmall"));

            // Same key and value as the title already put above.
            theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
            theBundle.putString("fullNodeName", fullNodeName);
            theBundle.putString("casNames", casNames);
            theBundle.putString("isHasShare", "true");
            theIntent.putExtras(theBundle);
            activity.startActivity(theIntent);
            return;
        }
        Account account = ReaderApplication.getInstance().getAccount();
        String userId = "";
        if (account != null) {
            if (account.getData() != null) {
                if (!TextUtils.isEmpty(account.getData().getId())) {
                    userId = account.getData().getId();
                }
            }
        }

        // A questionnaire whose status is 1 and whose reward type is 1 or 2 needs a signed-in
        // user. Without one it stops here with a toast.
        if (wenJuanScoreBean.getStatus() == 1
                && (wenJuanScoreBean.getRewardType() == 1 || wenJuanScoreBean.getRewardType() == 2)) {
            if (TextUtils.isEmpty(userId)) {
                ToastUtil.showShortToast(context, "请先登录客户端");
                return;
            }
        }

        String url = wenJuanScoreBean.getUrl();
        if (url == null) {
            ToastUtil.showShortToast(context, "问卷稿件访问失败");
            return;
        }
        List<String> nIdsStringList = null;
        // The list of questionnaires already done is kept per site and user. With no user, the key
        // ends in "_userId_".
        String nIdsString = CacheUtil.getInstance(context).
                getString("wenjuan_siteID_" + ReaderApplication.siteId + "_userId_" + userId);
        if (!TextUtils.isEmpty(nIdsString)) {
            nIdsStringList = JSONObject.parseArray(nIdsString, String.class);
            // When lastSource is already in the done list, the score-deduction check is skipped.
            // Without a cached list the check below still applies.
            if (nIdsStringList != null && !nIdsStringList.contains(lastSource)) {
                if (wenJuanScoreBean.getStatus() == 1 && wenJuanScoreBean.getRewardType() == 2) {
                    if (wenJuanScoreBean.getmScore() < wenJuanScoreBean.getRewardScore()) {
                        ToastUtil.showShortToast(context, "积分抵扣不足");
                        return;
                    }
                }
            }
        } else if (wenJuanScoreBean.getStatus() == 1 && wenJuanScoreBean.getRewardType() == 2) {
            if (wenJuanScoreBean.getmScore() < wenJuanScoreBean.getRewardScore()) {
                ToastUtil.showShortToast(context, "积分抵扣不足");
                return;
            }
        }

        // The WENJUAN task is submitted only for status 1, and only when lastSource is not yet
        // recorded or no list was cached.
        if (nIdsStringList != null) {
            if (!nIdsStringList.contains(lastSource)) {
                if (wenJuanScoreBean.getStatus() == 1) {
                    //积分添加
                    application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.WENJUAN, lastSource);
                }
            }
        } else {
            if (wenJuanScoreBean.getStatus() == 1) {
                //积分添加
                application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.WENJUAN, lastSource);
            }
        }

        Intent theIntent = new Intent(activity, LinkWebViewActivity.class);
        theIntent.putExtra("URL", url);
        Bundle theBundle = new Bundle();
        // Without a column the page receives columnId 0.
        if (column != null) {
            theBundle.putInt("columnId", column.getColumnId());
        } else {
            theBundle.putInt("columnId", 0);
        }
        theBundle.putString("shareUrl", MapUtils.getString(adItemMap, "contentUrl"));
        theBundle.putInt("theNewsID", MapUtils.getInt(adItemMap, "fileId"));
        theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
        theBundle.putString("imageUrl", MapUtils.getString(adItemMap, "picSmall"));

        theBundle.putString("title", MapUtils.getString(adItemMap, "title"));
        theBundle.putString("fullNodeName", fullNodeName);
        theBundle.putString("casNames", casNames);
        theBundle.putString("isHasShare", "true");
        theIntent.putExtras(theBundle);
        activity.startActivity(theIntent);
    }

    /**
     * 点击item
     *
     * @param textView1
     * @param textView2
     * @param newsMap
     * @param url
     * @param viewType
     * @param position
     */
    public final void openItem(final TextView textView1, final TextView textView2, HashMap<String, String> newsMap, String
            url, int viewType, int position) {
        // Special-topic types 5, 6 and 31 skip this store. openSpecialPage records them through
        // the history and read-record managers instead.
        if (viewType != 5 && viewType != 6 && viewType != 31) {
            ReadRecordStore.saveRecord(newsMap);
        }
        // The access check runs before any page is opened, for every view type.
        AccessChecker.check(activity, context, MapUtils.getInt(newsMap, "fileId"));
        switch (viewType) {
            case 3:
            case 4:
            case 28:
            case 32:
                openImageDetail(textView1, textView2, newsMap);
                return;
            case 5:
            case 6:
            case 31:
                openSpecialPage(newsMap);
                return;
            case 7:
            case 8:
            case 20:
            case 30:
                openLiveDetail(newsMap);
                return;
            case 9:
                onAdItemClick(textView1, textView2, newsMap);
                return;
            case 10:
            case 12:
                openVideoDetail(textView1, textView2, newsMap, url);
                return;
            case 22:
            case 25:
            case 34:
                openMyFocusDetail(textView1, textView2, newsMap, url);
                return;
            case 26:
            case 27:
            case 42:
                openTopicDetail(textView1, textView2, newsMap);
                // break ends the switch just as return would, because nothing follows it.
                break;
            case 35:
            case 40:
            case 41:
                openAudioDetail(textView1, textView2, newsMap, url, position);
                return;
            default:
                // Default types with articleType 4 or 12 open as ads, matching the fallback to
                // layout 1 in getItemViewType.
                if (MapUtils.getInt(newsMap, "articleType") != 4 && MapUtils.getInt(newsMap, "articleType") != 12) {
                    openNewsDetail(textView1, textView2, newsMap, url);
                    return;
                } else {
                    onAdItemClick(textView1, textView2, newsMap);
                    return;
                }
        }
    }

    /**
     * 打开新闻详情页
     *
     * @param textView   标题
     * @param textView2  评论数
     * @param thisMap    adapter传入的对应item 的map
     * @param thisSource 稿件的第一张图的url
     */
    protected void openNewsDetail(TextView textView, final TextView textView2, final HashMap<String, String> thisMap, String thisSource) {

        LogUtil.d("NewsAdapter: casNames:" + casNames);
        //记录已读稿件
        ReadHistoryManager.getInstance(application).addRecord(MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(thisMap, "fileId"), 0, 0,null);
        //阅读计数
        application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

        Intent theIntent = new Intent();
        Bundle theBundle = new Bundle();
        theBundle.putString("imageUrl", thisSource);
        theBundle.putString("columnId", columnId);
        String extproperty = MapUtils.getString(thisMap, "extproperty");
        if (extproperty != null && !StringUtils.isBlank(extproperty)) {
            // isScore is a field, and each click overwrites it from this item's extproperty.
            isScore = extproperty.contains("integral");
        } else {
            isScore = false;
        }
        theBundle.putBoolean("isScore", isScore);
        if (isScore) {
            // The whole article list travels with the page only for score articles. myfocusData
            // likewise goes only when isMyFocus is set.
            theBundle.putSerializable("dataList", articleList);
        }
        theBundle.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            theBundle.putSerializable("myfocusData", focusData);
        }
        // theNewsID and news_id both carry fileId, and thisParentColumnId and column_id both carry
        // parentColumnId. The detail page can read either key.
        theBundle.putInt("totalCounter", articleList.size());
        theBundle.putInt("theNewsID", MapUtils.getInt(thisMap, "fileId"));
        theBundle.putInt("thisParentColumnId", parentColumnId);

        theBundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        theBundle.putString("thisParentColumnName", parentColumnName);
        theBundle.putString("fullNodeName", fullNodeName);
        theBundle.putString("casNames", casNames);
        theBundle.putInt("news_id", MapUtils.getInt(thisMap, "fileId"));
        theBundle.putInt("column_id", parentColumnId);
        theBundle.putString("leftImageUrl", thisSource);
        theBundle.putString("theTitle", MapUtils.getString(thisMap, "title"));
        theBundle.putBoolean("scribeArticle", scribeArticle);
        theBundle.putSerializable("column", column);
        theBundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        String articleType = MapUtils.getString(thisMap, "articleType");
        if (!StringUtils.isBlank(articleType) && articleType.equals("7")) {
            theBundle.putString("liveInfo", MapUtils.getString(thisMap, "info"));
            // For articleType "7", linkID must be numeric. A missing or non-numeric value makes
            // Integer.valueOf throw.
            theBundle.putInt("linkID", Integer.valueOf(MapUtils.getString(thisMap, "linkID")));
        }

        //新稿件分享
        theBundle.putString("share_shortUrl", buildShareShortUrl(thisMap));
        theBundle.putString("sharePic", MapUtils.getString(thisMap, "sharePic"));
        theBundle.putString("shareContent", MapUtils.getString(thisMap, "shareContent"));

        theIntent.putExtras(theBundle);
        theIntent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(theIntent);
    }


    protected void openLiveDetail(HashMap<String, String> newsMapLiveMap) {
        final HashMap<String, String> mList = newsMapLiveMap;
        //记录已读稿件
        ReadHistoryManager.getInstance(application).addRecord(MapUtils.getString(mList, "fileId"), casNames, hasImages);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(mList, "fileId"), 0, 0,null);
        //阅读计数
        application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(mList, "fileId"));

        SeeLiving thisLiving = new SeeLiving();
        LogUtil.d("NewsAdapter-dealLive-thisMap-" + mList.toString());
        thisLiving.countPraise = MapUtils.getInt(mList, "countPraise");
        // The live page takes its id from linkID, while newsid below is the article's own fileId.
        thisLiving.fileId = MapUtils.getString(mList, "linkID");
        thisLiving.title = MapUtils.getString(mList, "title");
        thisLiving.publishtime = MapUtils.getString(mList, "publishtime");
        thisLiving.content = MapUtils.getString(mList, "attAbstract");
        thisLiving.url = MapUtils.getString(mList, "url");
        thisLiving.multimediaLink = MapUtils.getString(mList, "multimediaLink");
        Intent theIntent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle theBundle = new Bundle();
        theBundle.putSerializable("seeLiving", thisLiving);
        theBundle.putString("sourceType", "1");
        // fileId is parsed with Integer.valueOf, so a non-numeric value throws here.
        theBundle.putInt("newsid", Integer.valueOf(MapUtils.getString(mList, "fileId")));
        theBundle.putInt("column_id", parentColumnId);
        theBundle.putString("casNames", casNames);
        theBundle.putString("fullNodeName", fullNodeName);
        theBundle.putString("titleImageUrl", getCoverImageUrl(mList));
        theBundle.putString("share_shortUrl", buildShareShortUrl(mList));
        theBundle.putString("sharePic", MapUtils.getString(mList, "sharePic"));
        theBundle.putString("shareContent", MapUtils.getString(mList, "shareContent"));

        theIntent.putExtras(theBundle);
        activity.startActivity(theIntent);
    }


    protected void openSpecialPage(HashMap<String, String> newsMap) {
        final HashMap<String, String> thisMap = newsMap;
        //记录已读稿件
        ReadHistoryManager.getInstance(application).addRecord(MapUtils.getString(thisMap, "fileId"), casNames, hasImages);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(thisMap, "fileId"), 0, 0,null);
        //阅读计数
        application.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(thisMap, "fileId"));

        // pageKey keeps the last opened topic's linkID.
        pageKey = MapUtils.getString(thisMap, "linkID");
        Intent theIntent = new Intent(activity, XHSpecialActivity.class);
        Bundle theBundle = new Bundle();
        theBundle.putString("specialnodeid", pageKey);
        theBundle.putString("title", MapUtils.getString(thisMap, "title"));
        theBundle.putString("imageUrl", getThumbnailUrl(thisMap));
        theBundle.putString("fullNodeName", fullNodeName);
        theBundle.putInt("newsid", MapUtils.getInt(thisMap, "fileId"));

        // 专题分享
        theBundle.putString("share_shortUrl", buildShareShortUrl(thisMap));
        theBundle.putString("sharePic", MapUtils.getString(thisMap, "sharePic"));
        theBundle.putString("shareContent", MapUtils.getString(thisMap, "shareContent"));

        theIntent.putExtras(theBundle);
        activity.startActivity(theIntent);
    }

}
