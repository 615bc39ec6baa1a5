/*
 * Shows a RecyclerView of recommended videos, where each item is a map of string fields, and opens
 * a video detail screen when a row is tapped. onBindViewHolder sets the title, picks a cover
 * through getImageUrl and loads it with Glide. The cover is grayscaled when the app's special
 * config turns gray mode on. A tap goes through openArticle, which logs history, a read record and
 * a browse task, then passes video items to openVideoDetail to start DetailVideoActivity.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class ReconmmendVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ReaderApplication app;
    /**
     * The constructor replaces this default with the caller's list object. getItemCount and
     * onBindViewHolder read that same list, so changes to it appear once the adapter is notified.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean grayMode = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticlesViewHolder(parent, viewType);
    }

    public ReconmmendVideosAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.app = ReaderApplication.getInstance();
        this.inflater = LayoutInflater.from(context);
        // Gray mode is read once, here, so a later change to the config does not affect this
        // adapter.
        this.grayMode = app.specialConfig.getTurnGray() == 1;
    }

    /**
     * Every row uses the same layout, and viewType is not used.
     */
    public ArticlesViewHolder createArticlesViewHolder(ViewGroup parent, int viewType) {
        return new ArticlesViewHolder(inflater.inflate(R.layout.recommend_videos_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticlesViewHolder viewHolder = (ArticlesViewHolder) holder;
        final HashMap<String, String> article = items.get(position);
        // A null entry leaves the holder's views as they were.
        if (article != null) {
            String title = MapUtils.getString(article, "title");
            viewHolder.columnName.setText(title);

            String thumbnailImageName = getImageUrl(article);
            // The listener captures the map bound at this moment, so a tap opens the article this
            // row shows at that point.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        openArticle(article);
                }
            });
            if (StringUtils.isBlank(thumbnailImageName)) {
                thumbnailImageName = "";
            }
            ((SelfadaptionRoundImageView) viewHolder.columnImage).setRatio(0.56f);
            // Both branches load with center crop, cross-fade, full disk caching and the same
            // placeholder. Gray mode only adds a grayscale transformation.
            if (grayMode) {
                Glide.with(context).load(thumbnailImageName).centerCrop().crossFade().bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)}).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(viewHolder.columnImage);
            } else {
                Glide.with(context).load(thumbnailImageName).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(viewHolder.columnImage);
            }
        }
    }


    /**
     * Returns the first non-blank value of picSmall, picMiddle and picBig, in that order. For
     * example, picSmall "" and picMiddle "m.jpg" give "m.jpg". If all three are blank, the picBig
     * value is returned as it is.
     */
    public static String getImageUrl(HashMap<String, String> article) {
        String thumbnailImageName = MapUtils.getString(article, "picSmall");
        if (StringUtils.isBlank(thumbnailImageName)) {
            thumbnailImageName = MapUtils.getString(article, "picMiddle");
        }
        if (StringUtils.isBlank(thumbnailImageName)) {
            thumbnailImageName = MapUtils.getString(article, "picBig");
        }
        return thumbnailImageName;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }


    static class ArticlesViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_recommend_video)
        View layout;
        @Bind(R.id.tv_recommend_video_title)
        TextView columnName;
        @Bind(R.id.img_recommend_video_cover)
        ImageView columnImage;

        ArticlesViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Returns at once when articleType is empty; otherwise the value must parse as an integer, or
     * parseInt throws NumberFormatException. History, read record and browse task are logged for
     * every type, but only type 2 opens the video screen, so type "1" is logged without
     * navigating.
     */
    public void openArticle(HashMap<String, String> article) {
        String articleType = MapUtils.getString(article, "articleType");
        if (StringUtils2.isEmpty(articleType)) {
            return;
        }
        int type = Integer.parseInt(articleType);
        // 浏览历史
        ReadHistoryManager.getInstance(app).addHistory(MapUtils.getString(article, "fileId"), MapUtils.getString(article, "colName"), false);
        // 阅读记录
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(article, "fileId"), 0, 0, null);

        app.taskSubmitUtil.submit(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(article, "fileId"));
        if (type == 2) {//视频
            openVideoDetail(article);
        }
    }

    //    视频
    protected void openVideoDetail(final HashMap<String, String> article) {
        // The column id goes into the bundle as a string and twice as an int, and fileId goes in
        // under both theNewsID and news_id.
        int colId;
        colId = MapUtils.getInt(article, "colID");
        Intent countIntent = new Intent(this.context, DetailVideoActivity.class);
        Bundle countBundle = new Bundle();

        // The image URL passed on is picSmall alone, without the fallback that getImageUrl
        // applies.
        String imageUrl = MapUtils.getString(article, "picSmall");
        String thisColumnId = String.valueOf(colId);

        MapUtils.getString(article, "extproperty");
        countBundle.putString("imageUrl", imageUrl);
        countBundle.putString("columnId", thisColumnId);
        countBundle.putInt("theNewsID", MapUtils.getInt(article, "fileId"));
        countBundle.putInt("thisParentColumnId", colId);
        countBundle.putInt("countPraise", MapUtils.getInt(article, "countPraise"));
        countBundle.putInt("news_id", MapUtils.getInt(article, "fileId"));
        countBundle.putInt("column_id", colId);
        countBundle.putString("leftImageUrl", MapUtils.getString(article, "picSmall"));

        countIntent.putExtras(countBundle);
        context.startActivity(countIntent);
    }
}
