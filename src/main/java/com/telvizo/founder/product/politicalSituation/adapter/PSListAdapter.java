/*
 * Shows leaders in a RecyclerView, with a header slot at position 0 whenever headerData has
 * entries. getItemCount, getItemViewType and the index shift in onBindViewHolder all apply that
 * same headerData test, so the three stay in step. The header view is built once from the app's
 * carousel style and the column, cached in headerView, and moved into whichever holder is bound.
 * Tapping a row records read history and opens the leader's article activity.
 */
package com.telvizo.founder.product.politicalSituation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.politicalSituation.bean.PSLeaderInfoBean;
import com.telvizo.founder.product.politicalSituation.ui.PoliticalSituationArticleNewActivity;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.widget.BannerHeaderView;
import com.telvizo.founder.product.widget.NewHeaderView;
import com.telvizo.founder.product.widget.recyclerHeaderView.RecyclerColumnHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PSListAdapter extends RecyclerView.Adapter{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Replaced by reference through the constructor and setLeaders; the list passed in is not
	 * copied.
	 */
	List<PSLeaderInfoBean> leaders = new ArrayList<PSLeaderInfoBean>();
	private Column column;
	private View headerView;
	private ReaderApplication app;
	/**
	 * View type ids: 0 for the header, 1 for leader rows.
	 */
	int headerViewType = 0;
	int listViewType = 1;

	private String columnName;
	private int parentColumnId;
	private ArrayList<HashMap<String, String>> headerData = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> headerExtras = new ArrayList<HashMap<String, String>>();

	/**
	 * 0 selects the list row layout and any other value the card layout; only the value 1 turns on
	 * the bottom-line logic when binding.
	 */
	private int cardStyle = 0;
	
	/**
	 * Fixed at construction, so every row bound by this adapter gets the same gray state.
	 */
	private boolean grayMode = false;
	/**
	 * 异常重试监听器
	 */
	OnRetryListener retryListener;
	/**
	 * Keeps the passed lists and settings as given. grayMode stays false when the app instance or
	 * its specialConfig is null.
	 */
	public PSListAdapter(Context context, List<PSLeaderInfoBean> leaders, Column column,
			ArrayList<HashMap<String, String>> headerExtras, ArrayList<HashMap<String, String>> headerData, 
			int cardStyle, String columnName, int parentColumnId) {
		this.leaders = leaders;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.column = column;
		
		this.headerExtras = headerExtras;
		this.headerData = headerData;
		this.cardStyle = cardStyle;
		this.columnName = columnName;
		this.parentColumnId = parentColumnId;
		

		app = ReaderApplication.getInstance();
		if (app != null) {
			if (app.specialConfig != null) {
				grayMode = app.specialConfig.getTurnGray() == 1 ? true : false;
			}

			
		}
	}
	
	public void setColumn(Column column) {
		this.column = column;
		notifyDataSetChanged();
	}

	public void setLeaders(List<PSLeaderInfoBean> leaders) {
		this.leaders = leaders;
		notifyDataSetChanged();
	}

	public void setHeaderData(ArrayList<HashMap<String, String>> headerExtras, ArrayList<HashMap<String, String>> headerData) {
		this.headerExtras = headerExtras;
		this.headerData = headerData;
		// A view can have only one parent, so the old header is detached from its container here;
		// the old container therefore no longer holds it once the header is rebuilt.
		if(headerView != null && headerView.getParent() != null){
			((ViewGroup) headerView.getParent()).removeView(headerView);
		}
		// Clearing the cache forces the next header bind to build a new header view from the new
		// data.
		headerView = null;
		notifyDataSetChanged();
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		// The header is inflated without a parent, and its real content is added later in
		// onBindViewHolder.
		if(viewType == headerViewType){
			// 头部
			View view= View.inflate(context, R.layout.layout_ps_header_viewpager, null);
			return new HeaderViewHolder(view);
		}else if(viewType == listViewType){
			// 列表
			if(cardStyle == 0){	
				// Inflating with the parent and attachToRoot false gives the row the
				// RecyclerView's layout params without attaching it.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ps_item_list, parent, false);
				return new ListViewHolder(view);
			}else{
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ps_item_card, parent, false);
				return new ListViewHolder(view);
			}
		}
		// Any other view type yields null; getItemViewType returns only the two types above.
		return null;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		if(viewHolder instanceof HeaderViewHolder){	// 头部
			// The header view is built on the first header bind and cached in headerView. Later
			// binds reuse it and attach it to the bound holder's container.
			if(headerView == null){
				// The header shows column.topCount items, capped at headerData's size, or 0 when
				// headerData is null; for example, a topCount of 5 with 3 entries gives 3.
				int showCount = column.topCount;
				if(headerData == null){
					showCount = 0;
				}else if(headerData != null && headerData.size() < column.topCount){
					showCount = headerData.size(); 
				}
				
				// Carousel style 6 or 7 builds a banner header, 8 a recycler column header, and
				// any other value NewHeaderView. Each one gets the theme color when turnGray is 0,
				// otherwise #999999.
				if(app != null && (app.carouselStyle == 6 || app.carouselStyle == 7)){
					BannerHeaderView mHeaderView = new BannerHeaderView(context, column.columnId,
							column.getColumnName(), ""+column.columnId, showCount, column,
							app.specialConfig.getTurnGray() == 0 ? app.uiConfig.getThemeColor() : "#999999", app.specialConfig.getTurnGray());
					
					mHeaderView.bindBannerData(headerData);
					mHeaderView.setDataList(headerExtras);
					headerView = mHeaderView;
				} else if(app != null && app.carouselStyle == 8){
					RecyclerColumnHeader mHeaderView = new RecyclerColumnHeader(context, column.columnId,
							column.getColumnName(), ""+column.columnId, showCount, column,
							app.specialConfig.getTurnGray() == 0 ? app.uiConfig.getThemeColor() : "#999999", app.specialConfig.getTurnGray());
					
					mHeaderView.updateData(headerData);
					mHeaderView.setAudioList(headerExtras);
					headerView = mHeaderView;
				}else {
					NewHeaderView mHeaderView = new NewHeaderView(context, column.columnId,
							column.getColumnName(), ""+column.columnId, showCount, column,
							app.specialConfig.getTurnGray() == 0 ? app.uiConfig.getThemeColor() : "#999999", app.specialConfig.getTurnGray());
					mHeaderView.updateData(headerData);
					mHeaderView.setAudioList(headerExtras);
					headerView = mHeaderView;
				}
			}
			HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
			// When the cached header is already inside this holder's container, nothing changes;
			// otherwise it is detached from any previous parent before it is added.
			if(headerView.getParent() != headerViewHolder.layout_ps_top_viewpager){
				if(headerView.getParent() != null){
					((ViewGroup) headerView.getParent()).removeView(headerView);
				}
				headerViewHolder.layout_ps_top_viewpager.addView(headerView);
			}
		}else if(viewHolder instanceof ListViewHolder){		// 列表
			if(this.leaders == null){
				return;
			}
			// With a header in slot 0, rows shift by one: position 1 maps to leaders index 0.
			int index = position;
			if(headerData != null && headerData.size() > 0){
				index = position - 1;
			}
			final PSLeaderInfoBean leader = leaders.get(index);
			if(leader == null){
				return;
			}
			ListViewHolder holder = (ListViewHolder) viewHolder;

			// Concatenating with an empty string turns a null name or duty into the text "null"
			// instead of throwing.
			holder.tv_name.setText(""+leader.getName());
			holder.tv_info.setText(""+leader.getDuty());
			String headUrl = leader.getIcon();
			// With a URL, the photo loads through Glide with the default image as placeholder and
			// as error image. Without a URL, the default image itself is loaded, so both paths get
			// the same crop and rounded corners.
			if(!StringUtils2.isEmpty(headUrl)){
				Glide.with(context)
						.load(headUrl)
						.asBitmap().centerCrop()
						.placeholder(R.drawable.images_album_default_ps_leader1)
						.error(R.drawable.images_album_default_ps_leader1)
						.diskCacheStrategy( DiskCacheStrategy.ALL) //设置缓存
						.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.img_head) {
							// Replaces the bitmap that super sets with a rounded drawable whose
							// corner radius is 5 dp, converted to pixels for this device.
							@Override
							protected void setResource(Bitmap resource) {
								super.setResource(resource);
								RoundedBitmapDrawable roundedDrawable =
										RoundedBitmapDrawableFactory.create(context.getResources(), resource);
								roundedDrawable.setCornerRadius(DensityUtils.dipToPx(context, 5));
								((ListViewHolder) viewHolder).img_head.setImageDrawable(roundedDrawable);
							}
						});
			}else{
				Glide.with(context)
						.load(R.drawable.images_album_default_ps_leader1)
						.asBitmap().centerCrop()
						.placeholder(R.drawable.images_album_default_ps_leader1)
						.diskCacheStrategy( DiskCacheStrategy.ALL) //设置缓存
						.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.img_head) {
							@Override
							protected void setResource(Bitmap resource) {
								super.setResource(resource);
								RoundedBitmapDrawable roundedDrawable =
										RoundedBitmapDrawableFactory.create(context.getResources(), resource);
								roundedDrawable.setCornerRadius(DensityUtils.dipToPx(context, 5));
								((ListViewHolder) viewHolder).img_head.setImageDrawable(roundedDrawable);
							}
						});
			}
			if (grayMode) {
				holder.img_head.setColorFilter(DrawableUtil.getGrayColorFilter());
			}
			holder.layout_content.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The click captures the leader of this bind, so a recycled row opens the
					// leader it was last bound to.
					openLeaderDetail(leader);
				}
			});
			
			// Hides the bottom line on the last row of a three-column grid. Without a header, 7
			// leaders give 7 % 3 = 1 and a lastIndex of 6, so positions 0 to 5 show the line and
			// position 6 hides it. With 6 leaders, the remainder 0 becomes 3, giving a lastIndex
			// of 3.
			if(cardStyle == 1){		// 卡片布局才有最后一行显示线
				if(headerData != null && headerData.size() > 0){		// 有头部广告
					if(this.leaders != null && this.leaders.size() > 1){
						// With a header, the remainder uses the size minus one, while position
						// still counts the header slot. For 7 leaders: diff 6, dif 3, lastIndex 4,
						// so positions 1 to 3 show the line and positions 4 to 7 hide it.
						int diff  = this.leaders.size() - 1;
						// 按每行显示3个, 由于是有第一个头，因此list数量需要-1
						int dif = (diff % 3);
						if(dif == 0){	// 刚好整除
							dif = 3;
						}
						int lastIndex = this.leaders.size() - dif;
						if(position < lastIndex){
							holder.line_botttom.setVisibility(View.VISIBLE);
						}else{
							holder.line_botttom.setVisibility(View.INVISIBLE);
						}
					}else{
						holder.line_botttom.setVisibility(View.INVISIBLE);
					}
				}else{											// 无头部广告
					if(this.leaders != null && this.leaders.size() > 0){
						int diff  = this.leaders.size();
						// 按每行显示3个
						int dif = (diff % 3);
						if(dif == 0){	// 刚好整除
							dif = 3;
						}
						int lastIndex = this.leaders.size() - dif;
						if(position < lastIndex){
							holder.line_botttom.setVisibility(View.VISIBLE);
						}else{
							holder.line_botttom.setVisibility(View.INVISIBLE);
						}
					}else{
						holder.line_botttom.setVisibility(View.INVISIBLE);
					}
				}
			}
		}else if(viewHolder instanceof BlankViewHolder){	// 重试异常页面
			// A retry tap goes to the listener set through setRetryListener; when none is set, the
			// tap does nothing.
			BlankViewHolder holder = (BlankViewHolder) viewHolder;
			holder.layout_error.setVisibility(View.VISIBLE);
			holder.btn_refresh.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(retryListener != null){
						retryListener.onRetry();
					}
				}
			});
		}
	}
	
	/**
	 * Records the leader id under columnName in read history, then starts
	 * PoliticalSituationArticleNewActivity with the parent column id and name, the column and the
	 * leader as extras. putSerializable requires Column and PSLeaderInfoBean to be Serializable.
	 */
	protected void openLeaderDetail(PSLeaderInfoBean leader) {
		ReadHistoryManager.getInstance(app).addHistory(""+leader.getId(), columnName);
		
		Intent intent = new Intent(context, PoliticalSituationArticleNewActivity.class);
		Bundle bundle = new Bundle();
		
		bundle.putInt("parentColumnId", parentColumnId);
		bundle.putString("parentColumnName", columnName);
		bundle.putSerializable("column", column);
		bundle.putSerializable("leaderInfo", leader);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
	public int getItemViewType(int position){
		// Position 0 is the header only when headerData has entries; otherwise every position is a
		// leader row, which matches getItemCount.
		if(position == 0){	// 第0个默认为头部
			if(headerData != null && headerData.size() > 0){	// 有头部广告
				return headerViewType;
			}else{	// 无头部广告
				return listViewType;
			}
			
		}else{
			return listViewType;
		}
	}

	// 界面显示的列表的内容
	@Override
	public int getItemCount() {
		// Adds one slot for the header when headerData is non-empty; for example, 6 leaders with
		// header data give 7 items.
		if(headerData != null && headerData.size() > 0){
			return leaders.size()+1;
		}else{
			return leaders.size();
		}
	}
	
	/**
	 * 异常重试监听器
	 *
	 */
	public interface OnRetryListener{
		void onRetry();
	}
	
	/**
	 * 设置重试监听
	 */
	public void setRetryListener(OnRetryListener listener){
		this.retryListener = listener;
	}
	
	/**
	 * Its container receives the cached header view during onBindViewHolder.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder{
		@Bind(R.id.layout_ps_top_viewpager)
		LinearLayout layout_ps_top_viewpager;
		public HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	}

	public class ListViewHolder extends RecyclerView.ViewHolder{
		@Bind(R.id.pslist_username)
		TextView tv_name;
		@Bind(R.id.pslist_info)
		TextView tv_info;
		@Bind(R.id.pslist_photo)
		ImageView img_head;
		@Bind(R.id.pslist_goinfo)
		LinearLayout pslist_goinfo;
		@Bind(R.id.layout_ps_item_content)
		LinearLayout layout_content;
		
		/**
		 * Nullable because the optional binding leaves it null when the inflated layout lacks the
		 * line view.
		 */
		@Nullable
		@Bind(R.id.line_ps_card_bottom)
		View line_botttom;	// 为null时表示为列表布局，不为null时表示为卡片布局

		public ListViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public class BlankViewHolder extends RecyclerView.ViewHolder{
		@Bind(R.id.layout_error)
		LinearLayout layout_error;
		@Bind(R.id.btn_refresh)
		Button btn_refresh;

		protected BlankViewHolder() {
			super(null);
		}
	}
}
