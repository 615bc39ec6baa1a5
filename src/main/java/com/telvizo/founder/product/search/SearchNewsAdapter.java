/*
 * Turns search results, each a map of string fields, into list rows. A row shows the title,
 * highlighted when keywords are set, the formatted publish time, the first tag on a theme-colored
 * badge and an optional thumbnail. Row layout, image ratio and whether to download images come
 * from application-wide settings read in getView, while gray mode is read once in the constructor.
 * Rows reuse ViewHolder objects stored as view tags.
 */
package com.telvizo.founder.product.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.ui.adapter.NewsAdapter;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.KeywordHighlighter;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchNewsAdapter extends BaseAdapter {
	private Context context;
	private List<String> keywords = null;
	public ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    private boolean grayMode = false;
    private ReaderApplication app;


	public SearchNewsAdapter(Context context, ArrayList<HashMap<String, String>> items) {
		this.context = context;
		this.items = items;
		// context must be an Activity, since it is cast here to reach the application.
		app = (ReaderApplication) ((Activity) context).getApplication();
        // Fixed for this adapter's lifetime; a later change to the turn-gray setting needs a new
        // adapter.
        grayMode = app.specialConfig.getTurnGray() == 1;
	}

	public void setItems(ArrayList<HashMap<String, String>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled view without a tag is inflated anew. The list style is read only here, so a
		// reused row keeps the layout it was built with.
		if (convertView == null || convertView.getTag() == null) {
            if (app.globalConfig.getNewsListStyle() == 0) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.search_listview_item, parent, false);
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.search_listview_item_right, parent, false);
            }
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> variables = items.get(position);
		String title = MapUtils.getString(variables, "title");
		// 列表中的时间显示统一使用发布时间
		String pubtime = MapUtils.getString(variables, "publishtime");
		pubtime = DateUtil.formatTime(pubtime);
		// The highlighter returns markup, hence Html.fromHtml; without keywords the title is set
		// as plain text.
		if (keywords != null && keywords.size() > 0) {// 关键字高亮
			String newTitle = KeywordHighlighter.highlight(keywords, title);
			viewHolder.newsItemTitle.setText(Html.fromHtml(newTitle));
		} else {
			viewHolder.newsItemTitle.setText(title);
		}

        String stag=MapUtils.getString(variables, "tag");
        // Only the first of several semicolon-separated tags is shown, so "news;local" becomes
        // "news". ";local" gives an empty first tag, which hides the badge below.
        if(!StringUtils.isBlank(stag) && stag.contains(";")){
            String tags[]=stag.split(";");
            if(tags!=null &&tags.length>0){
                stag=tags[0];
            }
        }
        String color="";
        // A blank theme color uses "#D24844". Any other value must be a string Color.parseColor
        // accepts, because the badge parses it with no fallback.
        if(StringUtils.isBlank(app.uiConfig.getThemeColor())) {
            color="#D24844";
         }else{
            color=app.uiConfig.getThemeColor();
        }

        // Gray mode overrides any theme color with "#999999".
        if (grayMode) {
            color="#999999";
        }
        Drawable drawable = DrawableUtil.createBackground(Color.parseColor(color), Color.parseColor(color),
                3, 0, 0, 4);
        viewHolder.tagView.setBackgroundDrawable(drawable);
        viewHolder.tagView.setTextColor(Color.WHITE);
        if(StringUtils.isBlank(stag)){
            viewHolder.tagView.setVisibility(View.GONE);
        }else {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            viewHolder.tagView.setText(stag);
        }

        // Rows with no thumbnail URL hide the image view entirely.
        String image = NewsAdapter.getThumbnailUrl(variables);
        if (StringUtils.isBlank(image)) {
            viewHolder.imageView.setVisibility(View.GONE);
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // The image view in both layouts must be a SelfadaptionRoundImageView. Ratio types 0
            // and 1 pick their own ratios, and any other value uses the third ratio.
            if (app.connectionState.imageRatioType == 0) {
                ((SelfadaptionRoundImageView) viewHolder.imageView).setRatio(app.connectionState.ratioTypeZero);
            } else if (app.connectionState.imageRatioType == 1) {
                ((SelfadaptionRoundImageView) viewHolder.imageView).setRatio(app.connectionState.ratioTypeOne);
            } else {
                ((SelfadaptionRoundImageView) viewHolder.imageView).setRatio(app.connectionState.ratioTypeOther);
            }
            boolean loadImage = true;
            // isWifi is the flag ConnectionChangeReceiver keeps. With wifi-only images on, a row
            // on mobile data or ethernet shows the placeholder logo instead of downloading.
            if (app.connectionState.wifiOnlyImages && !app.connectionState.isWifi) {
                loadImage = false;
            }
            if (loadImage) {
                // Glide shows nflogo until the image arrives and keeps both the fetched and the
                // transformed versions in its disk cache.
                Glide.with(context).load(image)
                        .centerCrop()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.nflogo).into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.nflogo);
            }

            if (grayMode) {
                viewHolder.imageView.setColorFilter(DrawableUtil.grayColorFilter());
            }
        }
		viewHolder.time.setText(pubtime);
		return convertView;
	}

	/**
	 * Does not call notifyDataSetChanged, so new keywords only appear on rows bound afterwards.
	 */
	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	/**
	 * SearchNewsAdapter$ViewHolder$$ViewBinder fills these fields when ButterKnife.bind runs in
	 * the constructor.
	 */
	static class ViewHolder {
		@Bind(R.id.news_item_title)
		TextView newsItemTitle;
		@Bind(R.id.time)
		TextView time;
		@Bind(R.id.news_item_image)
		ImageView imageView;
        @Bind(R.id.tv_newsitem_tag)
        TextView tagView;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
