/*
 * Shows an account's detail header, its title, description and icon, taken from a
 * SelfMediaDetailBean passed under the "detailBean" key. readArguments stores the bean and
 * initPresenter copies its values into the bound views, so the bean has to be read before
 * initPresenter runs. With no bean the views keep their layout defaults.
 */
package com.telvizo.founder.product.subscribe.ui;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.subscribe.bean.SelfMediaDetailBean;
import com.telvizo.founder.product.view.NewUIRoundImageView;
import com.telvizo.founder.product.widget.TypefaceTextView;

/***
 * 自媒体详情界面-更多
 * 
 */
public class SelfMediaSubDetailMoreActivity extends BaseActivity{

	@Bind(R.id.selfmedia_detailmore_header_logo)NewUIRoundImageView headerLogo;
	@Bind(R.id.selfmedia_detailmore_header_title)TypefaceTextView titleView;
	@Bind(R.id.selfmedia_detailmore_addsub) ImageView addSubView;
	@Bind(R.id.selfmedia_detailmore_canclesub) ImageView cancleSubView;
	@Bind(R.id.selfmedia_detailmore_header_abstract)TypefaceTextView headerInfoView;

	private SelfMediaDetailBean detailBean;

	@Override
	protected void readArguments(Bundle bundle) {
		if (null != bundle) {
			detailBean = (SelfMediaDetailBean) bundle.getSerializable("detailBean");
		}
	}
	@Override
	protected void initPresenter() {
		if (detailBean != null) {
			titleView.setText(detailBean.getTopic());
			headerInfoView.setText(detailBean.getDescription());
			String icon = detailBean.getIcon();
			// A blank icon skips Glide and leaves the layout's own image; otherwise nflogo shows
			// while the bitmap loads, center-cropped, with both the source and the transformed
			// image kept in the disk cache.
			if (!StringUtils.isBlank(icon)) {
				Glide
						.with(context)
						.load(icon)
						.asBitmap()
						.centerCrop()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.nflogo)
						.into(headerLogo);
			}
		}
	}

	@Override
	protected void onResumeLoad() {

	}


	@Override
	protected int getLayoutId() {
		return R.layout.selfmedia_detailmore_activity;
	}

	@Override protected boolean hasToolbar() {
		return true;
	}

	@Override protected String getTitleText() {
		return null;
	}

	@Override protected boolean showBackButton() {
		return false;
	}

}
