/*
 * Feeds hot search words to a TextBanner. Each item is an inflated TextView that shows one word's
 * top text in an optional configured color. Tapping it opens SearchNewsActivity with the whole
 * word object passed as the serializable extra "hintHotWord". setTopWords and setTextColor replace
 * state and call notifyDataSetChanged so the banner rebinds its views.
 */
package com.telvizo.founder.product.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.widget.TextBanner;

import java.util.ArrayList;
import java.util.List;

public class HotWordsAdapter extends TextBanner.BannerAdapter{
	protected Context context;
	protected LayoutInflater inflater;
	private ReaderApplication app;

	private List<InsertModuleBean.TopWords> topWords = new ArrayList<>();

	public HotWordsAdapter(Context context, List<InsertModuleBean.TopWords> mTopWords) {
		// The list is kept by reference and must not be null, because getCount calls size on it
		// directly.
		this.topWords = mTopWords;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		app = ReaderApplication.getInstance();

	}

	@Override
	public int getCount() {
		return topWords.size();
	}

	@Override
	public View createView(ViewGroup parent) {
		// The layout's root must be a TextView, because bindView casts the view to one.
		return inflater.inflate(R.layout.item_text_banner_hotwords, parent, false);
	}
	
	
	public void setTopWords(List<InsertModuleBean.TopWords> mTopWords){
		this.topWords = mTopWords;
		this.notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, final int position) {
		final InsertModuleBean.TopWords word = topWords.get(position);
		String mText = word.getTop();
		ReaderApplication.getInstance();
		// A null or empty color string falls back to the text_color_999 resource.
		if ( StringUtils2.isEmpty(textColor)) {
			((TextView) view).setTextColor(context.getResources().getColor(R.color.text_color_999));
		} else {
			// Color.parseColor throws on a string it cannot read, and the catch then falls back to
			// the same gray resource.
			try {
				((TextView) view).setTextColor(Color.parseColor(textColor));
			} catch (Exception e) {
				((TextView) view).setTextColor(context.getResources().getColor(R.color.text_color_999));

			}
		}
		((TextView) view).setText("" + mText);
		// The listener is set again on every bind, so a recycled view always opens the word it now
		// shows.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context must be an Activity, because the click handler casts it to start the
				// search screen.
				Intent intent=new Intent();
				intent.setClass(context, SearchNewsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("hintHotWord",word);
				intent.putExtras(bundle);
				((Activity) context).startActivity(intent);
			}
		});
	}

	/**
	 * 	    广示牌文字颜色
	 */
	private String textColor;

	/**
	 * Expects a string Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; null or empty
	 * restores the default gray.
	 */
	public void setTextColor(String colorCode) {
		this.textColor = colorCode;
		this.notifyDataSetChanged();
	}
}
