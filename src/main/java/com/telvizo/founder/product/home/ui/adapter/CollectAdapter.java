/*
 * List adapter for a user's saved items in which the type string passed in chooses how each row is
 * filled and whether tapping it does anything. Types "5" and "8" show title and formatted publish
 * time with the flag kept hidden; "6" and "9" also show an answered tag when the item's isAnswered
 * text matches. getView reuses recycled rows through a holder stored in the view tag, and only
 * types "8" and "9" open the news detail screen on tap.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectAdapter extends BaseAdapter {

	private Activity activity = null;
	private Context appContext;
	private String tag = "CollectAdapterV2";

	private List<HashMap<String, String>> items = null; // 数据集

	/**
	 * Font size choice read from the "fontSytleMsg" preferences when the adapter is built; 0 when
	 * nothing is saved.
	 */
	public int fontStyle;
	private SharedPreferences fontPrefs; // 字号设置
	private String type;
	/**
	 * Selection-mode flag; it starts false and nothing here changes it.
	 */
	private boolean checkable = false; // 是否是选择模式

	private AlertDialog.Builder dialogBuilder;
	private ReaderApplication app;

	/**
	 * Passed into the Column sent with each detail screen, so the detail screen knows the list's
	 * column style.
	 */
	private final int columnStyle;

	public CollectAdapter(Activity activity, List<HashMap<String, String>> items,String type, int columnStyle) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.items = items;
		this.type = type;
		this.columnStyle = columnStyle;
		this.fontPrefs = activity.getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		this.fontStyle = fontPrefs.getInt("fontSytle", 0);// 从Preferences中获取

		app = (ReaderApplication)this.activity.getApplication();
		dialogBuilder = new AlertDialog.Builder(activity);
	}

	/**
	 * Each child view is looked up on first request and then cached, so findViewById runs at most
	 * once per row view.
	 */
	private class CollectViewHolder {
		private View rootView = null;
		private TextView titleView = null;
		private TextView timeView = null;
		private TextView flagView = null;

		public CollectViewHolder(View rootView) {
			this.rootView = rootView;
		}

		public TextView getTitleView() {
			if (titleView == null) {
				titleView = (TextView) rootView.findViewById(R.id.collect_adapter_item_title);
			}
			return titleView;
		}

		public TextView getTimeView() {
			if (timeView == null) {
				timeView = (TextView) rootView.findViewById(R.id.collect_adapter_time);
			}
			return timeView;
		}

		public TextView getFlagView() {
			if (flagView == null) {
				flagView = (TextView) rootView.findViewById(R.id.collect_adapter_flag);
			}
			return flagView;
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final int size = items.size();
		final HashMap<String, String> item = items.get(position);
		LogUtil.debug("收藏中位置为" + position + "的map===" + item);

		CollectViewHolder mViewHolder = null;
		// A new row is inflated and tagged with its holder only when no recycled view is offered;
		// otherwise the holder comes back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_item_collect, parent, false);
			mViewHolder = new CollectViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (CollectViewHolder) convertView.getTag();
		}
		final TextView titleView = mViewHolder.getTitleView();
		final TextView timeView = mViewHolder.getTimeView();
		final TextView flagView = mViewHolder.getFlagView();

		// Types "5" and "8" never show the flag. INVISIBLE keeps its space, so row height stays the same.
		if (!StringUtils.isBlank(this.type)&& (this.type.equals("5") || this.type.equals("8"))) {
			String title = MapUtils.getString(item, "title");

			String time = MapUtils.getString(item, "publishtime");
			time = DateUtil.formatTime(time);

			if (titleView != null) {
				if(!StringUtils.isBlank(title)){
					titleView.setText(title);
				} else {
					titleView.setText("");
				}
			}

			if (timeView != null) {
				if(!StringUtils.isBlank(time)){
					timeView.setText(time);
				} else {
					timeView.setText("");
				}
			}
			flagView.setVisibility(View.INVISIBLE);
		}else if (!StringUtils.isBlank(this.type)&& this.type.equals("6")) {
			String title = MapUtils.getString(item, "title");

			String time = MapUtils.getString(item, "publishtime");
			time = DateUtil.formatTime(time);

			String isAnswered = MapUtils.getString(item, "isAnswered");

			if (titleView != null) {
				if(!StringUtils.isBlank(title)){
					titleView.setText(title);
				} else {
					titleView.setText("");
				}
			}

			if (timeView != null) {
				if(!StringUtils.isBlank(time)){
					timeView.setText(time);
				} else {
					timeView.setText("");
				}
			}
			
			if (flagView != null && "已回答".equals(isAnswered)) {
				flagView.setText(isAnswered);
				flagView.setVisibility(View.VISIBLE);
				flagView.setTextColor(activity.getResources().getColor(R.color.gray));
				flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
			} else if (flagView != null) {
				flagView.setVisibility(View.INVISIBLE);
			}
		}else if (!StringUtils.isBlank(this.type)&& this.type.equals("9")) {
			
			String title = MapUtils.getString(item, "title");
			
			String time = MapUtils.getString(item, "publishtime");
			time = DateUtil.formatTime(time);
			
			String isAnswered = MapUtils.getString(item, "isAnswered");
			
			if (titleView != null) {
				if(!StringUtils.isBlank(title)){
					titleView.setText(title);
				} else {
					titleView.setText("");
				}
			}
			
			if (timeView != null) {
				if(!StringUtils.isBlank(time)){
					timeView.setText(time);
				} else {
					timeView.setText("");
				}
			}
			
			if (flagView != null && "已回答".equals(isAnswered)) {
				flagView.setText(isAnswered);
				flagView.setVisibility(View.VISIBLE);
				flagView.setTextColor(activity.getResources().getColor(R.color.gray));
				flagView.setBackgroundResource(R.drawable.item_tag_bg_gray);
			} else if (flagView != null) {
				flagView.setVisibility(View.GONE);
			}
		}

		LogUtil.info(item.toString());

		// A fresh listener is attached on each bind so that it captures this row's item instead of
		// one left from the view's earlier use.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String articleType = MapUtils.getString(item, "articleType");

				// Only types "8" and "9" open the detail screen; for every other type the tap does
				// nothing.
				if("8".equals(CollectAdapter.this.type)||"9".equals(CollectAdapter.this.type)){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					Column column = new Column();
					column.setColumnStyle(""+columnStyle);
					bundle.putSerializable("column", column);
					// totalCounter is the size of the whole list, not the position of the tapped
					// row.
					bundle.putInt("totalCounter", items.size());
					bundle.putInt("theNewsID", MapUtils.getInt(item, "fileId"));
					bundle.putInt("countPraise", 0);
					bundle.putString("thisParentColumnName", "");

					bundle.putString("fullNodeName", "");

					bundle.putInt("news_id", MapUtils.getInt(item, "fileId"));

					intent.putExtras(bundle);
					intent.setClass(CollectAdapter.this.activity, NewsDetailService.NewsDetailActivity.class);
					CollectAdapter.this.activity.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only swaps the list reference; the caller must notify the adapter for the list view to
	 * redraw.
	 */
	public void setItems(ArrayList<HashMap<String, String>> arrayList) {
		this.items = arrayList;
	}
}
