/*
 * Shows a list of recommended articles, each a map of string fields, as card rows with an image,
 * title, read count and publish time, and opens the matching detail screen on tap.
 * onCreateViewHolder inflates a row that ArticlesViewHolder binds. onBindViewHolder fills it
 * through getImageUrl, getCountClickText and getPublishTimeText, which combine the column's own
 * settings with the app's global config. Gray and night modes are read once in the constructor and
 * applied to every row. A tap goes through onItemClick, which records the read and then picks an
 * open method by the article's numeric type.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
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
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.FontUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.RoundedImageTransform;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class RecommendArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private Column column;
    /**
     * The constructor replaces this with the caller's list itself, not a copy, so changes the
     * caller makes to that list show up here.
     */
    private ArrayList<HashMap<String,String>> articles = new ArrayList<HashMap<String,String>>();
    /**
     * Both display modes are captured once at construction; a later change in app config only
     * reaches a newly created adapter.
     */
    private boolean grayMode = false;
    private ReaderApplication app;
    private boolean nightMode = false;
    /**
     * The raw ArrayList is read as HashMap<String,String> items in onBindViewHolder.
     */
    public RecommendArticlesAdapter(Context context, Column column, ArrayList articles) {
        this.context = context;
        this.column =column;
        this.articles = articles;
        app= ReaderApplication.getInstance();
        inflater = LayoutInflater.from(context);

        // Only a turnGray value of exactly 1 turns gray mode on; any other value leaves images in
        // color.
        grayMode = app.specialConfig.getTurnGray()==1?true:false;

        nightMode = app.nightMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticlesViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, so every row uses the same recommend_articles_item layout.
     */
    public ArticlesViewHolder createArticlesViewHolder(ViewGroup parent, int viewType) {
        return new ArticlesViewHolder(inflater.inflate(R.layout.recommend_articles_item, parent, false));
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 8 dp at density 2.0 gives 16.5,
     * which becomes 16; at density 1.5 it gives 12.5, which becomes 12.
     */
    public static int dpToPx(Context context, float dpi) {
        return (int)(dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ArticlesViewHolder.
        ArticlesViewHolder articlesViewHolder = (ArticlesViewHolder) holder;
        final HashMap<String,String> item = articles.get(position);
        // The listener is replaced on every bind, so a recycled row opens the article it shows
        // now, not the one it held before.
        articlesViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
        if(item!=null){
            //题目及设置字体
            String title=MapUtils.getString(item,"title");
            articlesViewHolder.columnName.setText(title+"");
            // The custom font is applied to the title only in night mode.
            if(nightMode){
                FontUtil.applyFont(context,articlesViewHolder.columnName);
            }
            //设置图片
            String url= getImageUrl(item);
            if(StringUtils.isBlank(url)){
                url="";
            }
            // Below Lollipop the card's compat padding and corner-overlap handling are switched
            // off. The image is rounded by RoundedImageTransform instead, with an 8 dp radius on
            // the corners flagged by setCorners. Gray mode is then a color filter on the
            // ImageView.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                articlesViewHolder.cardview.setUseCompatPadding(false);
                articlesViewHolder.cardview.setPreventCornerOverlap(false);
                RoundedImageTransform rts=new RoundedImageTransform(context, dpToPx(context, 8));
                rts.setCorners(false,false,true,true);
                // The memory cache is skipped here, while DiskCacheStrategy.ALL keeps both the
                // source and the transformed image on disk.
                Glide.with(context).load(url).asBitmap().centerCrop().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo)
                        .error(R.drawable.nflogo)
                        .transform(new Transformation[]{rts})
                        .into(articlesViewHolder.columnImage);
                if(grayMode){
                    articlesViewHolder.columnImage.setColorFilter(DrawableUtil.getGrayFilter());
                }
            } else {
                // From Lollipop on, gray mode is applied as a GrayscaleTransformation on the
                // loaded bitmap rather than as a color filter on the view.
                if(grayMode){
                    Glide.with(context).load(url).centerCrop().crossFade()
                            .bitmapTransform(new Transformation[]{new GrayscaleTransformation(context)})
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(articlesViewHolder.columnImage);
                }else{
                    Glide.with(context).load(url)
                            .centerCrop().crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(articlesViewHolder.columnImage);
                }
            }
            // The card is only ever darkened, never reset; rows stay consistent because nightMode
            // cannot change during the adapter's life.
            if (nightMode){ //夜间模式
                articlesViewHolder.cardview.setCardBackgroundColor(Color.parseColor("#333333"));
            }
            //阅读及时间配置
            String countClick = MapUtils.getString(item, "countClick");
            // An empty result hides the read count view entirely; otherwise the count is shown
            // with the read suffix.
            String readText = getCountClickText(item, column);
            if(!StringUtils.isBlank(readText)){
                articlesViewHolder.readView.setText(readText+"阅读");
                articlesViewHolder.readView.setVisibility(View.VISIBLE);
            } else{
                articlesViewHolder.readView.setVisibility(View.GONE);
            }

            // The publish time follows the same rule: empty text hides the view.
            String tiemText = getPublishTimeText(item, column);
            if(!StringUtils.isBlank(tiemText)){
                articlesViewHolder.timeView.setText(tiemText);
                articlesViewHolder.timeView.setVisibility(View.VISIBLE);
            } else{
                articlesViewHolder.timeView.setVisibility(View.GONE);
            }


        }
    }
    /**
     * Decides the time text in three steps. With a null column, the global showPubTime flag
     * decides. Columns -1000 and -2000 never show a time. Any other column uses its
     * publishTimeConfig: 0 defers to the global flag, 1 hides the time and 2 always shows it. A
     * config value outside 0 to 2 leaves the text empty. Example: config 0 with a global
     * showPubTime of 0 gives an empty string, so the view is hidden.
     */
    public String getPublishTimeText(HashMap<String,String> item,Column column){ //获取发布时间的文本
        int publishConfig = 0;
        String time = "";
        String publishtime = MapUtils.getString(item, "publishtime");
        if(column!=null){
            if(column.getColumnId()!=-1000&&column.getColumnId()!=-2000){
                publishConfig=column.getPublishTimeConfig();
                switch (publishConfig){
                    case 0:
                        int configTime=app.globalConfig.getShowPubTime();
                        if(configTime==1){
                            String DateTime="";
                            // An empty publishtime gives an empty string instead of being passed
                            // to DateUtil.formatTime.
                            if(!TextUtils.isEmpty(publishtime)){
                                DateTime=DateUtil.formatTime(publishtime);
                            }
                            time=DateTime;
                        }
                        break;
                    case 1://不显示发布时间
                        time="";
                        break;
                    case 2://显示全文发布时间
                        String Timetitle="";
                        if(!TextUtils.isEmpty(publishtime)){
                            Timetitle=DateUtil.formatTime(publishtime);
                        }
                        time=Timetitle;
                        break;
                }
            }else{
                time="";
            }
        }else{
            // With no column, the global flag alone decides, and a missing publishtime still gives
            // empty text.
            String DateTime= (app.globalConfig.getShowPubTime()==1)?(!TextUtils.isEmpty(publishtime)?DateUtil.formatTime(publishtime):"") : "";

            time=DateTime;
        }
        return time;
    }
    /**
     * Mirrors getPublishTimeText, using the column's countClickConfig and the global
     * showCountClick flag. Counts above 9999 are shown in units of ten thousand with one truncated
     * decimal: 123456 gives 12 and 3456/1000 = 3, so "12.3万". A count of 9999 or less is returned
     * as its original text.
     */
    public String getCountClickText(HashMap<String,String> item,Column column){ //是否显示阅读
        String readcount = "";
        String countClick = MapUtils.getString(item, "countClick");
        if(column!=null){
            if(column.getColumnId()!=-1000&&column.getColumnId()!=-2000){
                switch (column.getCountClickConfig()){
                    case 0:
                        int readConfig=app.globalConfig.getShowCountClick();
                        if(readConfig==1){
                            int count = 0;
                            if (!TextUtils.isEmpty(countClick)) {
                                // A non-numeric countClick makes parseInt throw
                                // NumberFormatException, which is not caught in this method.
                                count = Integer.parseInt(countClick);
                            }
                            if (count > 9999) {
                                int tenThousands = count / 10000;
                                int thousands = count % 10000 / 1000;
                                readcount = tenThousands + "." + thousands +"万";
                            } else {
                                // Up to 9999 the original string is returned unchanged, so an
                                // empty-string countClick gives empty text and hides the view.
                                readcount = countClick + "";
                            }
                        }else{
                            readcount="";
                        }
                        break;
                    case 1:
                        readcount="";
                        break;

                    // Config 2 shows the count whatever the global flag says.
                    case 2:
                        int count = 0;
                        if (!TextUtils.isEmpty(countClick)) {
                            count = Integer.parseInt(countClick);
                        }
                        if (count > 9999) {
                            int tenThousands = count / 10000;
                            int thousands = count % 10000 / 1000;
                            readcount = tenThousands + "." + thousands +"万";
                        } else {
                            readcount = countClick + "";
                        }
                        break;
                }

            }else{
                readcount="";
            }
        }else{
            // With no column, only the global showCountClick flag decides whether a count is
            // shown.
            if(app.globalConfig.getShowCountClick()==1){
                int count = 0;
                if (!TextUtils.isEmpty(countClick)) {
                    count = Integer.parseInt(countClick);
                }
                if (count > 9999) {
                    int tenThousands = count / 10000;
                    int thousands = count % 10000 / 1000;
                    readcount = tenThousands + "." + thousands +"万";
                } else {
                    readcount = countClick + "";
                }
            }else{
                readcount="";
            }
        }
        return readcount;
    }

    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig. When all three are blank the
     * result is still blank, and callers have to handle that.
     */
    public static String getImageUrl(HashMap<String,String> map) {
        String url = MapUtils.getString(map, "picSmall");
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(map, "picMiddle");
        }
        if (StringUtils.isBlank(url)) {
            url = MapUtils.getString(map, "picBig");
        }
        return url;
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return articles == null ? 0 : articles.size();
    }


    /**
     * Without an articleType the tap does nothing at all, not even recording history; a
     * non-numeric type throws from parseInt. Otherwise the read is written to history, to the read
     * record and to the browse task before any screen opens, so those records exist whichever
     * branch runs.
     */
    public void onItemClick(HashMap<String, String> map) {
        String articleTypeText = MapUtils.getString(map, "articleType");
        if (StringUtils2.isEmpty(articleTypeText)) {
            return;
        }
        int articleType = Integer.parseInt(articleTypeText);
        ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(map, "fileId"), MapUtils.getString(map, "colName"), false);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).recordRead(MapUtils.getString(map, "fileId"), 0, 0, null);   //阅读记录
        app.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT,MapUtils.getString(map, "fileId"));
        // Types 72, 12, 4, 7 and 8 all open the link page; any type not listed opens the plain
        // news detail.
        switch (articleType) {
            case 72:   //链接页
            case 12:
            {
                openLinkPage(map);
                break;
            }
            case 1: //图集
            {
                openImageViewer(map);
                break;
            }
            case 2:
            {
                openVideoDetail(map);
                break;
            }
            case 10: //专题
            {
                openTopicDetail(map);
                break;
            }
            case 6:
            {
                openLivingDetail(map);
                break;
            }
            case 15:
            {
                openAudioDetail(map);
                break;
            }
            case 3://特色页面
            {
                openSpecialPage(map);
                break;
            }
            case 4:
            case 7:
            case 8:
            {
                openLinkPage(map);
                break;
            }
            default:
            {
                openNewsDetail(map);
                break;
            }
        }
    }
    /**
     * Both column ids are passed as -1; only the article's fileId is taken from the map.
     */
    protected void openImageViewer(HashMap<String,String> map){
        Intent it = new Intent();
        Bundle bun = new Bundle();
        int news_id = MapUtils.getInt(map, "fileId");
        int thisParentColumnId = -1;
        bun.putInt("column_id", thisParentColumnId);
        bun.putInt("theParentColumnId", thisParentColumnId);
        bun.putInt("news_id", news_id);
        it.putExtras(bun);
        it.setClass(context, ImageViewActivity.class);
        context.startActivity(it);
    }
    /**
     * The special page is identified by linkID, while newsid carries the article's own fileId.
     */
    protected void openSpecialPage(HashMap<String,String> map){
        String specialpageId = MapUtils.getString(map,"linkID");
        Intent intent = new Intent(context,XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid",specialpageId);
        bundle.putString("title", MapUtils.getString(map, "title"));
        bundle.putString("imageUrl", getImageUrl(map));
        bundle.putInt("newsid", MapUtils.getInt(map, "fileId"));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    protected void openLinkPage(HashMap<String,String> map){
        String url = MapUtils.getString(map,"contentUrl");
        if(StringUtils.isBlank(url)) {
            url = MapUtils.getString(map,"url");
        }     //文章中是url而不是统一的contentUrl
        if(url.startsWith("HTTP://")){
            url="http"+url.substring(4);
        }else if(url.startsWith("HTTPS://")){
            url="https"+url.substring(5);
        }
        Intent it = new Intent();
        Bundle bun = new Bundle();
        bun.putString("URL",url);
        bun.putString("shareUrl",MapUtils.getString(map,"contentUrl"));
        bun.putInt("fileId",MapUtils.getInt(map,"fileId"));
        bun.putInt("theNewsID",MapUtils.getInt(map,"fileId"));
        bun.putString("title",MapUtils.getString(map,"title"));
        bun.putString("imageUrl",MapUtils.getString(map,"picSmall"));
        bun.putString("title", MapUtils.getString(map, "title"));
        bun.putString("isHasShare","true");
        it.putExtras(bun);
        it.setClass(context, LinkWebViewActivity.class);
        context.startActivity(it);
    }

    /**
     * Passes the item as a one-element dataList at position 0, with an empty Column and flagged as
     * a recommended article. The context must be an Activity because the screen is started for a
     * result with request code 1001; any other Context fails the cast.
     */
    protected void openAudioDetail(HashMap<String,String> map){
        int thisParentColumnId = MapUtils.getInt(map,"colID");
        Intent it = new Intent(context,
                DetailAudioNewActivity.class);
        Bundle bun = new Bundle();
        bun.putString("imageUrl", MapUtils.getString(map, "picSmall"));
        bun.putString("columnId", "" + thisParentColumnId);
        String extProperty =MapUtils.getString(map, "extproperty");
        bun.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bun.putInt("thisParentColumnId", thisParentColumnId);
        bun.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bun.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bun.putInt("column_id", thisParentColumnId);
        bun.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
        it.putExtra("current_pos",0);//当前item的position
        it.putExtra("currentColumn",new Column());
        it.putExtra("headerFlag", true);//是否带头部
        it.putExtra("CollectOrHistory", true);//是否收藏、个人阅读记录跳转
        it.putExtra("isReconmmend", true); //推荐文章 : true
        //传递数据源
        ArrayList<HashMap<String, String>> detailList = new ArrayList<>();
        detailList.add(map);
        it.putExtra("dataList", detailList);
        it.putExtras(bun);
        ((Activity)context).startActivityForResult(it, 1001);
    }
    /**
     * Sends the same bundle as openAudioDetail but without the list, the flags or the result
     * request, so any Context can start it.
     */
    protected void openVideoDetail(HashMap<String,String> map){
        int thisParentColumnId = MapUtils.getInt(map,"colID");
        Intent it = new Intent(context,
                DetailVideoActivity.class);
        Bundle bun = new Bundle();
        bun.putString("imageUrl", MapUtils.getString(map, "picSmall"));
        bun.putString("columnId", "" + thisParentColumnId);
        String extProperty =MapUtils.getString(map, "extproperty");
        bun.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bun.putInt("thisParentColumnId", thisParentColumnId);
        bun.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bun.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bun.putInt("column_id", thisParentColumnId);
        bun.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
        it.putExtras(bun);
        context.startActivity(it);
    }
    /**
     * Builds a SeeLiving whose fileId is the linkID. The separate newsid extra is the article's
     * fileId parsed with Integer.valueOf, which throws on a missing or non-numeric value.
     */
    protected void openLivingDetail(HashMap<String,String> map){
        SeeLiving seeLiving=new SeeLiving();
        LogUtil.log("RecommendArticlesAdapter-dealLive-thisMap-"+map.toString());
        seeLiving.countPraise= MapUtils.getInt(map,"countPraise");
        seeLiving.fileId=MapUtils.getString(map,"linkID");
        seeLiving.title=MapUtils.getString(map,"title");
        seeLiving.publishtime=MapUtils.getString(map,"publishtime");
        seeLiving.content=MapUtils.getString(map,"attAbstract");
        seeLiving.url=MapUtils.getString(map,"url");
        seeLiving.multimediaLink=MapUtils.getString(map,"multimediaLink");
        Intent intent = new Intent(context, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving",seeLiving);
        bundle.putString("sourceType","1");
        bundle.putInt("newsid",Integer.valueOf(MapUtils.getString(map,"fileId")));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * fullNodeName is always sent empty, and leftImageUrl comes from NewsAdapter.getThumbnailUrl
     * rather than getImageUrl.
     */
    protected void openNewsDetail(HashMap<String, String> map){
        Intent it = new Intent();
        Bundle bun = new Bundle();
        int thisNewsId = MapUtils.getInt(map, "fileId");
        int countPraise = MapUtils.getInt(map, "countPraise");
        String fullNodeName = "";
        bun.putInt("theNewsID", thisNewsId);
        bun.putInt("countPraise", countPraise);
        bun.putString("fullNodeName", fullNodeName);
        bun.putInt("news_id", thisNewsId);
        String imgurl =NewsAdapter.getThumbnailUrl(map);
        bun.putString("leftImageUrl", imgurl);
        bun.putString("theTitle", MapUtils.getString(map, "title"));
        it.putExtras(bun);
        it.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(it);
    }

    /**
     * Sends the same extras as openNewsDetail plus isTopic and linkID, so the same detail activity
     * also receives the topic flag and the linked id.
     */
    protected void openTopicDetail(HashMap<String, String> map){
        Intent it = new Intent();
        Bundle bun = new Bundle();
        int thisNewsId = MapUtils.getInt(map, "fileId");
        int countPraise = MapUtils.getInt(map, "countPraise");
        String fullNodeName = "";
        bun.putInt("theNewsID", thisNewsId);
        bun.putInt("countPraise", countPraise);
        bun.putString("fullNodeName", fullNodeName);
        bun.putInt("news_id", thisNewsId);
        String imgurl = NewsAdapter.getThumbnailUrl(map);
        bun.putString("leftImageUrl", imgurl);
        bun.putString("theTitle", MapUtils.getString(map, "title"));
        bun.putBoolean("isTopic", true);
        bun.putInt("linkID", MapUtils.getInt(map,"linkID"));
        it.putExtras(bun);
        it.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(it);
    }
    /**
     * Holds one row's views. ButterKnife.bind in the constructor fills these fields through the
     * matching ViewBinder, so they are set before onBindViewHolder uses them.
     */
    static class ArticlesViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.column_iamge) ImageView columnImage;
        @Bind(R.id.column_title) TextView columnName;
        @Bind(R.id.time) TextView timeView;
        @Bind(R.id.read_count) TextView readView;
        @Bind(R.id.column_layout) View layout;
        @Bind(R.id.cardview) CardView cardview;
        ArticlesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }




}
