/*
 * Turns a Column's numeric style index into an icon for its tab, an Intent that opens its screen,
 * or a Fragment hosted inside a container, and also offers a lookup by style and the app's version
 * name. getColumnIcon, openColumn and createColumnFragment each switch on getColumnStyleIndex on
 * their own, so a style that needs special handling must be added to each switch where it matters.
 * openColumn reads the static ReaderApplication.isConnected flag to send some styles to login
 * first. The tab-style screens it builds carry a "columns" list of synthetic child columns, and
 * createColumnFragment maps those child styles to their fragments. createColumnFragment treats a
 * non-null transaction as "add to R.id.container now" and changes some arguments to match.
 */
package com.telvizo.founder.product.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.ui.AskGovListFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.campaign.ui.SideNewsActivityFragment;
import com.telvizo.founder.product.digital.epaper.ui.EpapaerActivity;
import com.telvizo.founder.product.digital.epaper.ui.EpaperFragment;
import com.telvizo.founder.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.telvizo.founder.product.discovery.ui.NewsDiscoveryFragment;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.home.ui.HomeBaoliaoFragment;
import com.telvizo.founder.product.home.ui.HomeServiceFragment;
import com.telvizo.founder.product.home.ui.HomeServiceSortsFragment;
import com.telvizo.founder.product.home.ui.newsFragments.InteractionListFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsWebViewFragment;
import com.telvizo.founder.product.home.ui.newsFragments.PeoplesDailyNewsFragment;
import com.telvizo.founder.product.home.ui.newsFragments.TabViewPagerFargment;
import com.telvizo.founder.product.home.ui.newsFragments.WelfareWebViewFragment;
import com.telvizo.founder.product.memberCenter.ui.AboutActivity;
import com.telvizo.founder.product.memberCenter.ui.FeedBackActivity;
import com.telvizo.founder.product.memberCenter.ui.IntegralMallActivity;
import com.telvizo.founder.product.memberCenter.ui.InviteCodeActivity;
import com.telvizo.founder.product.memberCenter.ui.MyMemberCenterActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.memberCenter.ui.SettingActivity;
import com.telvizo.founder.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyActivityFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyAskGovFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyCollectionFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyFocusFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.OfflineDownloadFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.telvizo.founder.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.SubscribeColumnDetailActivity;
import com.telvizo.founder.product.newsdetail.TopicActivity;
import com.telvizo.founder.product.newsdetail.fragments.CardVideoFragment;
import com.telvizo.founder.product.politicalSituation.fragment.PoliticalSituationNewFragment;
import com.telvizo.founder.product.question.ui.QuestionColumnListFragment;
import com.telvizo.founder.product.question.ui.QuestionMyAskFragment;
import com.telvizo.founder.product.question.ui.QuestionMyFollowFragment;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity2;
import com.telvizo.founder.product.subscribe.ui.NewsSubscribeFragment2;
import com.telvizo.founder.product.subscribe.ui.SelfMediaDynamicFragment;
import com.telvizo.founder.product.tvOrbroadcast.ui.TVColumnChannelDetailH5Fragment;
import com.telvizo.founder.product.tvOrbroadcast.ui.TVColumnMoreChannelsFragment;
import com.telvizo.founder.product.yzweb.YouzanActivity;
import com.telvizo.founder.product.yzweb.YouzanFragment;
import com.telvizo.founder.product.zxing.MipcaActivityCapture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so each call depends only on its arguments and on the
 * static state of ReaderApplication.
 */
public class ColumnUtil {
    /**
     * 获取栏目首页icon
     * @param context
     * @return
     */
    public static Drawable getColumnIcon(Context context, Column column, boolean isSelected, boolean isGray, boolean isTopSearch, ReaderApplication mApplication) {
        Drawable stateListDrawable = new StateListDrawable();
        // The styles listed with the news icon (101, 103, 104, 107, 108, 218, 222) share the
        // default branch's behaviour, so any style not matched here, for example 999, also gets
        // the news icon pair.
        switch (column.getColumnStyleIndex()) {
            case 101:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    // isGray matters only when the column is selected: the selected asset is
                    // tinted with #999999, while an unselected column returns the plain unselected
                    // icon whatever isGray is.
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
            case 103:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
            case 104:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
            case 107:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
            case 108:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
            case 218:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
            case 222:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
            case 313:
                // The gray search icon needs all five conditions: the application is present,
                // isTopSearch is true, topWhite equals 1, uiConfig is present and its top image is
                // blank. The null checks come before the dereferences so short-circuiting keeps
                // them from throwing. For example, topWhite 1 with a non-blank top image falls
                // back to mainview_search.
                if(mApplication != null && isTopSearch && mApplication.topWhite == 1 && mApplication.uiConfig != null && StringUtils2.isBlank(mApplication.uiConfig.getTopImage())){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.icon_home_top_search_gray);
                }else {
                    stateListDrawable = context.getResources().getDrawable(R.drawable.mainview_search);
                }
                break;
            case 302:
                // For 302, 303, 301 and 1000004, isSelected is ignored; only isGray changes the
                // result, by swapping in a gray-tinted copy of the same resource.
                stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_collect);
                if(isGray){
                    stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_collect), Color.parseColor("#999999"));
                }
                break;
            case 303:
                stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_comment);
                if(isGray){
                    stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_comment), Color.parseColor("#999999"));
                }
                break;
            case 301:
                stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_message);
                if(isGray){
                    stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_message), Color.parseColor("#999999"));
                }
                break;
            case 1000004:
                stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_read);
                if(isGray){
                    stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_read), Color.parseColor("#999999"));
                }
                break;
            default:
                if(isSelected){
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                    if(isGray){
                        stateListDrawable = DrawableUtil.tint(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                    }
                }else{
                    stateListDrawable = context.getResources().getDrawable(R.drawable.ico_column_news);
                }
                break;
        }
        return stateListDrawable;
    }

    /**
     * Linear scan that returns the first column whose style index matches, so with duplicates the
     * earliest one wins. It returns null for an empty list or no match, and a null list throws on
     * the for-each.
     */
    public static Column findColumnByStyle(List<Column> columns, int style) {
        for (Column column : columns) {
            if (style == column.getColumnStyleIndex()) {
                return column;
            }
        }
        return null;
    }


    /**
     * 栏目跳转
     *
     * @param mContext
     * @param column
     */
    public static void openColumn(Context mContext, Column column) {
        // A null column returns without doing anything, and so does a null context (see the check
        // below), so callers get no error or feedback in either case.
        if (column == null) {
            return;
        }
        if (mContext != null) {
            // Each case sets the target class and fills the shared bundle, and the bundle is
            // attached once after the switch, so a case that only fills the bundle still delivers
            // its extras. Login redirects reuse the same intent, so they carry whatever the case
            // put in before branching.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (column.getColumnStyleIndex()) {
                case 313://搜索
                    // Search puts its "columnId" straight on the intent as the string "0" rather
                    // than in the bundle; both end up in the same extras.
                    intent.putExtra("columnId","0");
                    intent.setClass(mContext, SearchNewsActivity.class);
                    break;
                case 201:
                    // Style 201 sends the id as an int under "thisAttID". The name is concatenated
                    // with an empty string, so a null name arrives as the text "null".
                    bundle.putInt("thisAttID", column.getColumnId());
                    bundle.putString("columnName", "" + column.getColumnName());
                    bundle.putSerializable("column", column);
                    intent.setClass(mContext, ColumnFragmentActivity.class);
                    break;
                case 101:
                    // With a positive pSubscribe the subscribe detail screen receives the
                    // pSubscribe value under "columnId" and this column's own id under
                    // "pSubscribe". Otherwise the generic host activity gets just the column.
                    if (column.getpSubscribe() > 0) {
                        intent.setClass(mContext, SubscribeColumnDetailActivity.class);
                        bundle.putInt("columnId", column.getpSubscribe());
                        bundle.putSerializable("column", column);
                        bundle.putInt("pSubscribe", column.getColumnId());
                        intent.putExtras(bundle);
                    } else {
                        bundle.putSerializable("column", column);
                        intent.setClass(mContext, ColumnFragmentActivity.class);
                    }
                    break;
                case 303://评论
                    // Login-gated branches test only the static connection flag. When it is false
                    // the user lands on NewLoginActivity and the intended screen is not opened
                    // afterwards by this method.
                    if (!ReaderApplication.isConnected) {
                        intent.setClass(mContext, NewLoginActivity.class);
                    } else {
                        bundle.putSerializable("column", column);
                        intent.setClass(mContext, ColumnFragmentActivity.class);
                    }
                    break;
                case 301://评论提醒
                    if (!ReaderApplication.isConnected) {
                        intent.setClass(mContext, NewLoginActivity.class);
                    } else {
                        // Builds two synthetic child tabs, styles 1000003 and 1000002, and passes
                        // them as "columns" next to the parent. createColumnFragment maps 301 to
                        // TabViewPagerFargment and these child styles to ReplyToMeListFragment and
                        // SysMsgListFragment.
                        ArrayList<Column> list = new ArrayList<Column>();

                        Column column1 = new Column();
                        column1.setColumnStyle(1000003);
                        column1.setColumnName("评论我的");
                        Column column2 = new Column();
                        column2.setColumnStyle(1000002);
                        column2.setColumnName("通知");
                        list.add(column1);
                        list.add(column2);
                        bundle.putSerializable("column", column);
                        bundle.putSerializable("columns", list);
                        intent.setClass(mContext, ColumnFragmentActivity.class);
                    }
                    break;
                case 310:
                    if (!ReaderApplication.isConnected) {
                        intent.setClass(mContext, NewLoginActivity.class);
                    } else {
                        // Same tab pattern as 301: child styles 2000001 and 2000002 map in
                        // createColumnFragment to QuestionMyFollowFragment and
                        // QuestionMyAskFragment, and 310 itself maps to TabViewPagerFargment.
                        ArrayList<Column> list = new ArrayList<Column>();
                        Column column1 = new Column();
                        column1.setColumnStyle(2000001);
                        column1.setColumnName("关注");
                        Column column2 = new Column();
                        column2.setColumnStyle(2000002);
                        column2.setColumnName("提问");
                        list.add(column1);
                        list.add(column2);
                        bundle.putSerializable("column", column);
                        bundle.putSerializable("columns", list);
                        intent.setClass(mContext, ColumnFragmentActivity.class);
                    }
                    break;
                case 304:
                    // Unlike the other tab screens, this one has no login check. Child style
                    // 1000004 maps to MyReadRecordListFragment. Child style 206 carries a fixed
                    // link, so as a fragment it goes through the 206 branch and becomes a
                    // NewsWebViewFragment for that address.
                    ArrayList<Column> readList = new ArrayList<Column>();
                    Column readColumn1 = new Column();
                    readColumn1.setColumnStyle(1000004);
                    readColumn1.setColumnName("最近阅读");
                    Column readColumn2 = new Column();
                    readColumn2.setColumnStyle(206);
                    readColumn2.setColumnName("阅读成就");
                    readColumn2.setLinkUrl("http://www.baidu.com/");
                    readList.add(readColumn1);
                    readList.add(readColumn2);
                    bundle.putSerializable("column", column);
                    bundle.putSerializable("columns", readList);
                    intent.setClass(mContext, ColumnFragmentActivity.class);
                    break;
                case 105://积分兑换
                    if (!ReaderApplication.isConnected) {
                        intent.setClass(mContext, NewLoginActivity.class);
                    } else {
                        intent.setClass(mContext, IntegralMallActivity.class);
                    }
                    break;
                case 302:
                    //收藏
                    if (!ReaderApplication.isConnected) {
                        intent.setClass(mContext, NewLoginActivity.class);
                    } else {
                        // The collection screen is a mode of the member center activity, chosen by
                        // the int extra "mctype" set to 4.
                        intent.setClass(mContext, MyMemberCenterActivity.class);
                        bundle.putInt("mctype", 4);
                    }
                    break;
                case 308://离线下载
                    intent.setClass(mContext, ColumnFragmentActivity.class);
                    // A fresh Column is sent instead of the one passed in, with only its name and
                    // style (given as the string "308") set, so its id keeps the Column default.
                    // createColumnFragment maps 308 to OfflineDownloadFragment.
                    Column column3 = new Column();
                    column3.setColumnName("离线下载");
                    column3.setColumnStyle("308");
                    bundle.putSerializable("column", column3);
                    break;
                case 306://设置
                    intent.setClass(mContext, SettingActivity.class);
                    break;
                case 307:
                    intent.setClass(mContext, FeedBackActivity.class);
                    break;
                case 316:
                    //关于
                    intent.setClass(mContext, AboutActivity.class);
                    break;
                case 318:
                    //话题
                    intent.setClass(mContext, TopicActivity.class);
                    break;
                case 317:
                    //邀请码
                    ReaderApplication.getInstance();
                    // Checks the location permission with request code 102. The cast means
                    // mContext must be an Activity or a ClassCastException is thrown. When
                    // checkPermissions returns false the method returns early, so no activity is
                    // started on this call.
                    ArrayList<String> letPer2 = new ArrayList<String>();
                    letPer2.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (DeviceUtil.checkPermissions((Activity) mContext, letPer2, 102)) {
                        intent.setClass(mContext, InviteCodeActivity.class);
                    } else {
                        return;
                    }
                    break;
                case 102:
                    intent.setClass(mContext, EpapaerActivity.class);
                    break;
                case 215:
                    // The condition here is the opposite of 101's: a positive rSubscribe opens the
                    // generic host. Otherwise the subscribe detail screen opens with the same id
                    // placement as 101, pSubscribe under "columnId" and the column id under
                    // "pSubscribe".
                    if (column.getrSubscribe() > 0) {
                        bundle.putSerializable("column", column);
                        intent.setClass(mContext, ColumnFragmentActivity.class);
                    } else {
                        intent.setClass(mContext, SubscribeColumnDetailActivity.class);
                        bundle.putInt("columnId", column.getpSubscribe());
                        bundle.putSerializable("column", column);
                        bundle.putInt("pSubscribe", column.getColumnId());
                        intent.putExtras(bundle);
                    }
                    break;
                case 216:
                    //自媒体
                    bundle.putString("thisAttID", "" + column.getColumnId());
                    bundle.putSerializable("column", column);
                    bundle.putInt("theParentColumnID", column.columnId);
                    bundle.putString("columnName", column.getColumnName());
                    bundle.putBoolean("isFromSubscribe", true);
                    intent.setClass(mContext, NewsDiscoveryDetailActivity.class);
                    Toast.makeText(mContext, "自媒体", Toast.LENGTH_SHORT).show();
                    break;
                case 214:
                    //订阅
                    intent.setClass(mContext, AddSubColumnActivity2.class);
                    // This screen reads the column under "currentColumn" rather than "column",
                    // with a parent id of 0.
                    bundle.putInt("theParentColumnId", 0);
                    bundle.putSerializable("currentColumn", column);
                    intent.putExtras(bundle);
                    break;
                case 222:
                    bundle.putSerializable("column", column);
                    intent.setClass(mContext, ColumnFragmentActivity.class);
                    break;
                case 106:
                case 206:
                    // Link columns are classified by substring checks on linkUrl, in a fixed
                    // order: a URL with placeholders that needs login, the listed e-paper hosts,
                    // the store domain, and finally a generic web page in the host activity. A
                    // null linkUrl throws at the first contains.
                    try {
                        if (column.getLinkUrl().contains("username")) {
                            if (!ReaderApplication.isConnected) {
                                intent.setClass(mContext, NewLoginActivity.class);
                            } else {
                                // Bracketed placeholders are filled from the logged-in member.
                                // Nickname and head image are URL-encoded as UTF-8, while id and
                                // phone go in unencoded. For example, a nickname "a b" becomes
                                // "a+b" in the URL, because URLEncoder turns spaces into plus
                                // signs.
                                String url = column.getLinkUrl().replace("[username]", URLEncoder.encode(ReaderApplication.getInstance().getAccount().getMember().getNickname(), "utf-8"))
                                        .replace("[usercode]", ReaderApplication.getInstance().getAccount().getMember().getId())
                                        .replace("[phone]", ReaderApplication.getInstance().getAccount().getMember().getPhone())
                                        .replace("[headimg]", URLEncoder.encode(ReaderApplication.getInstance().getAccount().getMember().getHead(), "utf-8"));
                                LogUtil.d("silver_cs" + url);
                                intent.setClass(mContext, LinkWebViewActivity.class);
                                // This branch puts "URL" on the intent directly, while the e-paper
                                // branch puts it in the bundle. Both reach the same extras once
                                // the bundle is merged after the switch.
                                intent.putExtra("URL", url);
                                bundle.putSerializable("column", column);
                            }
                        } else if (column.getLinkUrl().contains("news.paper-one.example") || column.getLinkUrl().contains("news.paper-two.example") || column.getLinkUrl().contains("news.paper-three.example")
                                || column.getLinkUrl().contains("news.paper-four.example") || column.getLinkUrl().contains("news.paper-five.example") || column.getLinkUrl().contains("news.paper-six.example")) { //特殊数字报存网络版
                            LogUtil.d("silver_shuzibao" + column.getLinkUrl());
                            intent.setClass(mContext, LinkWebViewActivity.class);
                            bundle.putSerializable("column", column);
                            // The e-paper page shares the same address it loads and takes its
                            // title from the column name. Share and bottom-bar flags are passed as
                            // the strings "true" and "false", not booleans.
                            bundle.putString("URL", column.getLinkUrl());
                            bundle.putString("shareUrl", column.getLinkUrl());
                            bundle.putString("title", column.getColumnName());
                            bundle.putString("isHasShare", "true");
                            bundle.putString("bottomBar", "false");
                        } else if (column.getLinkUrl().contains("youzan.com")) {
                            // The store screen expects the lowercase key "url", unlike the "URL"
                            // used by the web screens.
                            intent.setClass(mContext, YouzanActivity.class);
                            intent.putExtra("url",column.getLinkUrl());
                            bundle.putSerializable("column", column);
                        } else {
                            LogUtil.d("silver_web" + column.getLinkUrl());
                            intent.setClass(mContext, ColumnFragmentActivity.class);
                            intent.putExtra("URL", column.getLinkUrl());
                            bundle.putSerializable("column", column);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 305:
                    if (!ReaderApplication.isConnected) {
                        intent.setClass(mContext, NewLoginActivity.class);
                    } else {
                        ArrayList<String> letPer = new ArrayList<String>();
                        letPer.add(Manifest.permission.CAMERA);
                        // The camera permission is checked only after login, with request code
                        // 101, and follows the same early-return rule as the invite-code case.
                        if (DeviceUtil.checkPermissions((Activity) mContext, letPer, 101)) {
                            intent.setClass(mContext, MipcaActivityCapture.class);
                        } else {
                            return;
                        }
                    }
                    break;
                default:
                    // In the default branch only styles 309, 311 and 314 need login;
                    // createColumnFragment maps them to MyFocusFragment, MyAskGovFragment and
                    // MyActivityFragment. Every other unmatched style opens ColumnFragmentActivity
                    // with the column.
                    if (!ReaderApplication.isConnected && (column.getColumnStyleIndex() == 309 || column.getColumnStyleIndex() == 311 || column.getColumnStyleIndex() == 314)) {
                        intent.setClass(mContext, NewLoginActivity.class);
                    } else {
                        bundle.putSerializable("column", column);
                        intent.setClass(mContext, ColumnFragmentActivity.class);
                    }
                    break;
            }
            // This is the only place the accumulated bundle reaches the intent for most cases, so
            // any new case that fills the bundle relies on this merge.
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 生成栏目Fragment
     *
     * @param column
     * @param transaction
     */
    public static Fragment createColumnFragment(Column column, FragmentTransaction transaction) {
        // The base arguments are filled before the switch, so every created fragment receives the
        // column id twice ("thisAttID" and "theParentColumnID"), the name, and the column itself.
        // Cases only add keys on top of these.
        Fragment fragment = null;
        Bundle bundle = new Bundle();

        bundle.putInt("thisAttID", column.getColumnId());
        bundle.putString("theParentColumnName", column.getColumnName());
        bundle.putInt("theParentColumnID", column.getColumnId());
        bundle.putSerializable("column", column);
        switch (column.getColumnStyleIndex()) {
            case 201:
                //列表，页卡类型
                fragment = new NewsColumnListFragment();
                break;
            case 204:
                //列表类型
                fragment = new NewsColumnListFragment();
                break;
            case 205:
                fragment = new NewsColumnListFragment();
                break;
            case 225:
                fragment = new NewsColumnListFragment();
                // A non-null transaction means the fragment is added here rather than embedded by
                // a caller. Several cases use that to turn on a title, but the key differs by
                // fragment: "showTitleBar" here, "showTitle" for 107 and 226.
                if (transaction != null) {
                    bundle.putBoolean("showTitleBar", true);
                }
                break;
            case 3000002:
                fragment = new NewsColumnListFragment();
                break;
            case 218:
                //会员中心
                fragment = new MemberCenterFragment();
                break;
            case 222:
                //问政列表入口
                fragment = new AskGovListFragment();
                bundle.putBoolean("isShowTitleBar", true);
                break;
            case 221:
                //公告啊，直播入口
                fragment = new SideNewsActivityFragment();
                break;
            case 302:
                //收藏
                fragment = new MyCollectionFragment();
                break;
            // 301, 310 and 1000001 all fall through to the tab pager; openColumn supplies the
            // child "columns" lists that fill the tabs for 301 and 310.
            case 301:
                //评论提醒
            case 310:
            case 1000001:
                fragment = new TabViewPagerFargment();
                break;
            case 303:
                //评论
                fragment = new MyCommentListFragment();
                break;
            case 1000003:
                //评论我的
                fragment = new ReplyToMeListFragment();
                break;
            case 1000002:
                //通知列表
                fragment = new SysMsgListFragment();
                break;
            case 2000001:
                //关注
                fragment = new QuestionMyFollowFragment();
                break;
            case 2000002:
                //我的提问
                fragment = new QuestionMyAskFragment();
                break;
            case 309:
                fragment = new MyFocusFragment();
                break;
            case 311:
                fragment = new MyAskGovFragment();
                break;
            case 314:
                fragment = new MyActivityFragment();
                break;
            case 106:
                fragment = new NewsWebViewFragment();
                // Unlike 206, style 106 ignores the column's own linkUrl and always loads this
                // fixed address.
                bundle.putString("URL", "http://m.toutiao.com/?W2atIF=1");
                break;
            case 206:
                // A linkUrl containing the store domain gets the store fragment under the
                // lowercase "url" key; any other link becomes a web view under "URL". A null
                // linkUrl throws here.
                if (column.getLinkUrl().contains("youzan.com")) {
                    fragment = new YouzanFragment();
                    bundle.putString("url", column.getLinkUrl());
                } else {
                    fragment = new NewsWebViewFragment();
                    bundle.putString("URL", column.getLinkUrl());
                }
                break;
            case 102:
                fragment = new EpaperFragment();
                break;
            case 203:
                //列表类型
                if (column.getTvStyle() == 0) {
                    fragment = new NewsVideoColumnListFragment();
                } else {
                    fragment = new CardVideoFragment();
                }
                break;
            case 104:
                fragment = new HomeServiceSortsFragment();
                break;
            case 107:
                fragment = new QuestionColumnListFragment();
                bundle.putBoolean("isMyFollow", false);
                if (transaction != null) {
                    bundle.putBoolean("showTitle", true);
                }
                break;
            case 215:
                fragment = new NewsSubscribeFragment2();
                break;
            case 103:
                fragment = new HomeServiceFragment();

                break;
            case 108:
                fragment = new PoliticalSituationNewFragment();

                break;
            case 3000001:
                fragment = new SelfMediaDynamicFragment();
                break;
            case 212:
                //发现频道：订阅的子栏目及其文章
                fragment = new NewsDiscoveryFragment();
                break;
            case 224:
                fragment = new WelfareWebViewFragment();
                bundle.putString("url", column.getLinkUrl());
                break;
            case 308:
                fragment = new OfflineDownloadFragment();
                break;
            case 226:
                //爆料页
                fragment = new HomeBaoliaoFragment();
                if (transaction != null) {
                    bundle.putBoolean("showTitle", true);
                }
                break;
            case 304:
            case 1000004:
                //最近阅读
                column.setColumnName("阅读历史");
                bundle.putString("theParentColumnName", "阅读历史");
                fragment = new MyReadRecordListFragment();
                break;
            case 5001:
            case 5002:
                fragment = new InteractionListFragment();
                break;
            case 228:
            case 229:
                if (column.getTvStyle() == 0) {
                    fragment = new TVColumnMoreChannelsFragment();
                } else {
                    fragment = new TVColumnChannelDetailH5Fragment();
                }
                // The TV styles and 341 also store the column under the key "Coloum", in addition
                // to the "column" entry set before the switch.
                bundle.putSerializable("Coloum", column);
                break;
            case 341://人民日报
                bundle.putSerializable("Coloum", column);
                fragment = new PeoplesDailyNewsFragment();
                break;
            case 313:
                //搜索
                fragment = null;
                break;
            default:
                // Unmatched styles depend on the caller. For example, an unknown style 999 becomes
                // a NewsViewPagerFragment when added through a transaction, and a
                // NewsColumnListFragment when returned for the caller to place.
                if (transaction != null) {
                    fragment = new NewsViewPagerFragment();
                } else {
                    fragment = new NewsColumnListFragment();
                }
                break;
        }

        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        if (transaction != null && fragment != null) {
            // The tag is the column id as a string, so the fragment can be found by tag later; two
            // columns with the same id get the same tag.
            transaction.add(R.id.container, fragment, "" + column.getColumnId());
        }
        return fragment;
    }

    /**
     * 获取版本名
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Returns null when the package lookup or any step of it fails. The exception is logged,
        // not rethrown, so callers must allow a null version name.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e("VersionInfo  Exception", e);
        }
        return versionName;
    }

}
