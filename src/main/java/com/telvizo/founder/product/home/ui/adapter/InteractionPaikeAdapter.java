/*
 * Subclass of InteractionAdapter for items that carry several images. Each row shows a title, an
 * image grid and a publish time, and it reuses the parent's items, context and openDetail, so
 * tapping the row or any grid cell opens the same detail screen.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.InteractionBean;
import com.telvizo.founder.product.newsdetail.adapter.ImageGridAdapter;
import com.telvizo.founder.product.util.DateUtil;

import java.util.List;

public class InteractionPaikeAdapter extends InteractionAdapter{
	
	public InteractionPaikeAdapter(Context context, List<InteractionBean> items, Column column) {
		super(context, items, column);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		InteractionBean item = items.get(position);
		
		PaikeViewHolder holder = null;
		// Rows hold a PaikeViewHolder and follow the same reuse rule as the parent adapter: a view
		// without a tag is inflated fresh.
		if( convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(context, R.layout.interaction_paike_item, null);
			holder = new PaikeViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.paike_title);
			holder.grid = (GridView)convertView.findViewById(R.id.paike_grid);
			holder.time = (TextView)convertView.findViewById(R.id.paike_time);
			convertView.setTag(holder);
		} else {
			holder = (PaikeViewHolder)convertView.getTag();
		}
		
		//标题
		holder.title.setText(item.getTitle());
		
		//图片
		String url = item.getImageUrl();
		// Whether the grid is shown depends on the single image URL being blank, but the grid's
		// cells come from getImageList, not from that URL.
		if (StringUtils.isBlank(url)) {
			holder.grid.setVisibility(View.GONE);
		} else {
			holder.grid.setVisibility(View.VISIBLE);
			
			List<String> imageList = item.getImageList();
			
			// A new grid adapter is built on every bind, so a recycled row does not keep the
			// previous item's image list.
			ImageGridAdapter adapter =  new ImageGridAdapter(context, imageList, 1.25f);
			holder.grid.setAdapter(adapter);
			// The tapped cell index is ignored, so any cell opens this row's item, just as a tap
			// on the row itself does.
			holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					openDetail(position);
				}
			});

		}
		
		// 设置时间
		String timeText = DateUtil.formatTimeDiff(item.getPublishtime());
		holder.time.setText(timeText);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到详情
				openDetail(position);
			}
		});
		return convertView;
	}
	
	private class PaikeViewHolder {
		TextView title;
		GridView grid;
		TextView time;
	}
}
