/*
 * Shows recommended columns as RecyclerView rows, each with an image, a shortened name, a
 * description and a subscribe button, and sends subscribe requests through a
 * MySubscribeColumnPresenter2. The presenter reports back to this adapter through the
 * ColumnListView callback setColumnChecked. A tap on the add button stores the row's position in
 * clickPosition and posts the request. setColumnChecked then uses that stored position to mark the
 * column subscribed, add it to the application's subscribed list and save the list, so a result is
 * applied to whichever position was tapped last. The other ColumnListView callbacks do nothing.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.SubscribeColumnDetailActivity;
import com.telvizo.founder.product.subscribe.presenter.MySubscribeColumnPresenter2;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.util.FontUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.view.NewUIRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RecommendColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  ColumnListView {

	private String tag = "RecommendColumnAdapter";
	List<Integer> subscribedIds = new ArrayList<Integer>();
	/**
	 * 栏目
	 */
	List<Column> columns;
	Context context;
	private ReaderApplication app;
	/**
	 * Position of the last row whose add button was tapped; setColumnChecked reads it to find the
	 * column that a result belongs to.
	 */
	private int clickPosition;

	private boolean grayMode=false;
	private boolean nightMode =false;

	/**
	 * 订阅 管理类
	 */
	private MySubscribeColumnPresenter2 subscribePresenter;
	private String selectedUserId;
	private LayoutInflater inflater;
	/**
	 * Holds only the most recently bound holder. The click listeners capture position and column
	 * rather than reading this field.
	 */
	private RecommendColumnAdapter.ColumnViewHolder boundHolder;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	/**
	 * columns is kept by reference. nightMode and grayMode are read only once here, so later
	 * changes take effect only in a new adapter.
	 */
	public RecommendColumnAdapter(Context context, List<Column> columns) {
		this.context = context;
		this.columns = columns;
		this.app = ReaderApplication.getInstance();
		this.inflater = LayoutInflater.from(context);

		// The presenter is given this adapter as its view, so subscribe results come back through
		// setColumnChecked.
		subscribePresenter = new MySubscribeColumnPresenter2(this.context, app);
		subscribePresenter.setSubscribeView(this);

		ReaderApplication instance = ReaderApplication.getInstance();
		if (instance != null) {
			nightMode = instance.nightMode;
			if (instance.specialConfig != null) {
				// Gray mode is on only when getTurnGray() returns exactly 1.
				grayMode = (instance.specialConfig.getTurnGray() == 1);
			}
		}
	}

	public RecommendColumnAdapter.ColumnViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.recommend_column_item, parent, false);
		return new RecommendColumnAdapter.ColumnViewHolder(view);
	}

	// 填充视图
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder rholder, final int position) {
		boundHolder = (RecommendColumnAdapter.ColumnViewHolder) rholder;
		
		final Column column = columns.get(position);
		// A name of up to 5 characters is shown whole. A longer name keeps its first 4 characters
		// plus "...", so a 7-character name shows 4 characters and the ellipsis. A name that is
		// non-empty but blank keeps only the first setText.
		if (!StringUtils2.isEmpty(column.getColumnName())) {
			boundHolder.columnName.setText(column.getColumnName());

			String columnName = column.getColumnName();
			if (!StringUtils.isBlank(columnName)) {

				if (columnName.length() <= 5) {
					boundHolder.columnName.setText(""+columnName);
				}else {
					boundHolder.columnName.setText(columnName.substring(0, 4)+"...");
				}
			}
			if(nightMode){
				FontUtil.applyFont(context, boundHolder.columnName);
			}
		}

		// 是否订阅
		int isSubscribe = column.getIsSubscribe();
		// Both the add button's text and its background stroke take the theme color. The
		// background cast requires the add view's background to be a GradientDrawable, and
		// Color.parseColor throws on an unparseable color string.
		boundHolder.addView.setTextColor(Color.parseColor(app.uiConfig.getThemeColor()));
		((GradientDrawable)boundHolder.addView.getBackground()).setStroke(1,Color.parseColor(app.uiConfig.getThemeColor()));
		// Only a value of 1 counts as subscribed; the add and cancel views are swapped by
		// visibility.
		if (isSubscribe == 1) {
			boundHolder.addView.setVisibility(View.GONE);
			boundHolder.cancleView.setVisibility(View.VISIBLE);
		} else {
			boundHolder.addView.setVisibility(View.VISIBLE);
			boundHolder.cancleView.setVisibility(View.GONE);
		}
		// 栏目描述
		boundHolder.rssCount.setText(column.getDescription());
		// Tapping the row opens the column detail screen with the column id and the serialized
		// column in the extras.
		boundHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("columnId", column.getColumnId());
				bundle.putSerializable("column", column);
				intent.putExtras(bundle);
				intent.setClass(context, SubscribeColumnDetailActivity.class);
				context.startActivity(intent);
			}
		});


		if (!StringUtils.isBlank(column.getColumnImage())) {

			// With wifiOnlyImages on, images load only on Wi-Fi; otherwise the
			// placeholder is shown.
			if (ReaderApplication.getInstance().connectionState.wifiOnlyImages){
				if(ReaderApplication.getInstance().connectionState.isWifi){
					Glide.with(context)
							.load(column.getColumnImage()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(boundHolder.columnImage);
				}else {
					boundHolder.columnImage.setImageResource(R.drawable.nflogo);
				}
			}else {
				Glide.with(context)
						.load(column.getColumnImage()).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(boundHolder.columnImage);
			}

		} else {
			// Clearing any pending Glide request keeps an earlier binding of this recycled view
			// from replacing the placeholder.
			Glide.clear(boundHolder.columnImage);
			boundHolder.columnImage.setImageResource(R.drawable.nflogo);
		}
		//设置图片灰色
		if(grayMode) {
			// grayMode is fixed for the adapter's lifetime, so every row gets the same gray
			// setting.
			boundHolder.columnImage.setImageGray(true);
		}
		
		boundHolder.addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (ReaderApplication.isConnected) {

					// 用户信息
					Account account = app.getAccount();
					// When no account data is present, selectedUserId keeps the value from an
					// earlier tap, or stays null if none was ever found.
					if (account != null && account.getData() != null) {
						selectedUserId = account.getData().getId();
					}

					// Saved so that setColumnChecked can find this column when the presenter
					// reports the outcome.
					clickPosition = position;

					// The flag is set before the request is sent, whether or not the request later
					// succeeds.
					app.subscribeChanged = true;
					int id = column.getColumnId();
					String columnName = column.getColumnName();
					LogUtil.d("onClick: position:" + position + ",columnId:" + id
							+ ",columnName:" + columnName);
					try {
						// putOpt skips null values, so userID is left out of the request when no
						// user id is known; type is always 1 here.
						JSONObject params = new JSONObject();
						params.putOpt("siteID", app.siteId);
						params.putOpt("id", id);
						params.putOpt("userID", selectedUserId);
						params.putOpt("type", 1);
						subscribePresenter.subscribeTopic(params);
					} catch (Exception e) {
						// A failure building or sending the request is only printed, and no toast
						// is shown.
						e.printStackTrace();
					}

				} else {
					Intent intent = new Intent(context, NewLoginActivity.class);
					context.startActivity(intent);
				}
			}
		});

		// The cancel button does not send a request; like a row tap, it opens the detail screen.
		boundHolder.cancleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("columnId", column.getColumnId());
				bundle.putSerializable("column", column);
				intent.putExtras(bundle);
				intent.setClass(context, SubscribeColumnDetailActivity.class);
				context.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		return columns==null ?0:columns.size();
	}

	static class ColumnViewHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.column_iamge)
		NewUIRoundImageView columnImage;
		@Bind(R.id.column_title)
		TextView columnName;
		@Bind(R.id.rssCount)
		TextView rssCount;
		@Bind(R.id.addsubscribe_right_fl)
		FrameLayout subscribeLayout;
		@Bind(R.id.addsubscribe_right_add)
		TextView addView;
		@Bind(R.id.addsubscribe_right_cancel)
		TextView cancleView;
		@Bind(R.id.column_layout)
		View layout;

		ColumnViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Receives "Add" or "Cancle" and a success flag from the presenter. Every success branch works
	 * on columns.get(clickPosition), so the list must not have shifted since the tap.
	 */
	@Override
	public void setColumnChecked(String str, boolean isSuccess) {
		if (isSuccess) {
			if ("Add".equals(str)) {
				ToastUtil.showShortToast(context, "订阅成功");
				// Marks the column subscribed and rebinds all rows so its add button gives way to
				// cancel. It then appends the column to the application's subscribed list, saves
				// the list, and submits a task with the column id as a string.
				columns.get(clickPosition).setIsSubscribe(1);
				notifyDataSetChanged();
				app.subscribedColumns.add(columns.get(clickPosition));
				app.saveSubscribeColumns();

				app.taskSubmitUtil.submit(context,
						TaskSubmitUtil.TaskType.SUBCIRB,
						columns.get(clickPosition).getColumnId() + "");
			} else if ("Cancle".equals(str)) {
				// Marks the stored column unsubscribed, saves, rebinds all rows and removes the
				// column from the application's subscribed list.
				ToastUtil.showShortToast(context, "取消订阅成功");

				columns.get(clickPosition).setIsSubscribe(0);

				app.saveSubscribeColumns();
				notifyDataSetChanged();
				app.subscribedColumns.remove(columns.get(clickPosition));

			}
		} else {
			// Failures only show a toast, and the column's state is left unchanged.
			if ("Add".equals(str)) {
				ToastUtil.showShortToast(context, "订阅失败，请重试");
			} else if ("Cancle".equals(str)) {
				ToastUtil.showShortToast(context, "取消订阅失败，请重试");
			}

		}
	}

	/**
	 * This adapter does not use the presenter's list callbacks, so they are left empty.
	 */
	@Override
	public void showColumns(int position, ArrayList<Column> columns) {

	}


	@Override
	public void showColumnGroups(ArrayList<Column> group,
			HashMap<Integer, ArrayList<HashMap<String, String>>> children) {

	}

	@Override
	public void showSubscribedColumns(ArrayList<Column> subscribedColumns) {

	}

	@Override
	public void showColumnTree(int position,
			ArrayList<Column> columns,
			HashMap<Column, ArrayList<Column>> columnTree) {

	}





}
