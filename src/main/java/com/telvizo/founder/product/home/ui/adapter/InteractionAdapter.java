/*
 * Binds InteractionBean items to list rows and opens the news detail screen when a row is tapped.
 * getView fills one row per position from a cached ViewHolder, showing the title, an optional
 * thumbnail, a relative publish time and an answered marker, then sets a click listener that calls
 * openDetail. openDetail packs the tapped item and the shared Column into a Bundle, and subclasses
 * can replace getView while reusing the list, context and openDetail.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InteractionBean;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.DateUtil;

import java.util.List;

public class InteractionAdapter extends BaseAdapter{
	
	protected Context context;
	protected List<InteractionBean> items;
	protected Column column;
	
	public InteractionAdapter(Context context, List<InteractionBean> items, Column column) {
		this.context = context;
        this.items = items;
        this.column = column;
	}
	
	/**
	 * 重新加载
	 */
	public void setItems(List<InteractionBean> list) {
		this.items = list;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InteractionBean item = items.get(position);
		
		ViewHolder holder = null;
		// A recycled view is reused only if it carries a holder tag; otherwise a new row is
		// inflated, and its child views are looked up once and cached in the tag.
		if( convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.askgov_item, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.news_item_title);
			holder.image = (ImageView)convertView.findViewById(R.id.news_item_image);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.answeredTag = (TextView)convertView
					.findViewById(R.id.is_answered_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		//标题
		holder.title.setText(item.getTitle());
		
		//图片
		String url = item.getImageUrl();
		if (StringUtils.isBlank(url)) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			
			// Images load from the network only when the wifi-only setting is off, or when it is
			// on and the device is on wifi; on mobile data with the setting on, the row shows the
			// logo drawable, which also replaces any image left over from a recycled row.
			if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {
				if (ReaderApplication.getInstance().connectionState.isWifi) {
					Glide.with(context).load(url).centerCrop().crossFade()
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.nflogo)
							.into(holder.image);
				} else {
					holder.image.setImageResource(R.drawable.nflogo);
				}
			} else {
				Glide.with(context).load(url).centerCrop().crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.nflogo)
						.into(holder.image);
			}

		}
		
		// 设置时间
		String timeText = DateUtil.formatTimeDiff(item.getPublishtime());
		holder.time.setText(timeText);

		// 判断是否已回答
		if ("已回答".equals(item.getIsAnswered()))
			holder.answeredTag.setVisibility(View.VISIBLE);
		else
			holder.answeredTag.setVisibility(View.INVISIBLE);
		
		// The listener is set again on every bind because it captures this call's position; a
		// recycled row would otherwise open the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到详情
				openDetail(position);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		TextView title;
		ImageView image;
		TextView time;
		TextView answeredTag;
	}
	
	/**
	 * Needs a non-null column, since its id is read, and a position still inside items. The file
	 * id is sent under both theNewsID and news_id, and totalCounter is the list size at tap time.
	 */
	protected void openDetail(int position) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("column", column);
		bundle.putInt("totalCounter", items.size());
		
		int theNewsID = items.get(position).getFileId();
		bundle.putInt("theNewsID", theNewsID);
		bundle.putInt("countPraise", 0);
		
		bundle.putString("thisParentColumnName", "");
		bundle.putString("fullNodeName", "");
		bundle.putInt("news_id", items.get(position).getFileId());
		bundle.putInt("column_id", column.getColumnId());
		bundle.putString("leftImageUrl", items.get(position).getImageUrl());
		bundle.putString("theTitle", items.get(position).getTitle());

		intent.putExtras(bundle);
		intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
		context.startActivity(intent);
	}
}
