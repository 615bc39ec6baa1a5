/*
 * Builds the carousel header shown above a column's news list: a looping pager of article pages
 * plus an indicator, which is stretched bars, small round dots or a numbered title strip depending
 * on the app-wide carouselStyle and slider style. The constructor picks one of two layouts by the
 * column's style index. Later, updateData feeds the article maps into the inner
 * HeaderPagerAdapter, whose pages load their images through RoundCornerTarget. onPageSelected
 * keeps the indicator, the title and, for style 9, a per-page color event in step with the pager,
 * sharing count, dataList, dotViews and colorList. A tap on a page goes through ItemClickListener,
 * which records the read and opens a screen chosen by articleType; questionnaire links first query
 * a score and continue in onScoreLoaded.
 */
package com.telvizo.founder.product.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.bean.TopViewPagerColorEvent;
import com.telvizo.founder.product.home.ui.SwitchLocationActivity;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.DetailAudioNewActivity;
import com.telvizo.founder.product.newsdetail.DetailVideoActivity;
import com.telvizo.founder.product.newsdetail.ImageViewActivity;
import com.telvizo.founder.product.newsdetail.LinkWebViewActivity;
import com.telvizo.founder.product.newsdetail.LivingListItemDetailActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.newsdetail.bean.SeeLiving;
import com.telvizo.founder.product.newsdetail.bean.WenJuanScoreBean;
import com.telvizo.founder.product.newsdetail.presenter.PollPresenter;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.util.TaskSubmitUtil;
import com.telvizo.founder.product.util.BitmapUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ReadRecordStore;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.view.DynamicHeightImageView;
import com.telvizo.founder.product.widget.RollViewPager.LoopPagerAdapter;
import com.telvizo.founder.product.widget.RollViewPager.RollPagerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 轮播头条头view
 */
public class NewHeaderView extends LinearLayout implements ViewPager.OnPageChangeListener, FocusActionListener {

	private NewHeaderView self = null;
	private Context context = null;
	public Activity activity = null;

	LayoutInflater inflater;
	private View rootView;
	public RollPagerView rollPager;
	private HeaderPagerAdapter adapter;
	/**
	 * Number of items given at construction. It sizes the indicator dots and the "/count" label
	 * and is the modulus in onPageSelected. updateData does not change it, so it must match the
	 * size of the list passed there.
	 */
	private int count = 0;
	/**
	 * Article maps read by keys such as "title", "fileId", "articleType", "contentUrl" and
	 * "picSmall". updateData replaces the list as a whole, and the current page index selects from
	 * it.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Handed unchanged to the audio detail screen as the "dataList" extra by openAudio.
	 */
	private ArrayList<HashMap<String, String>> audioList = new ArrayList<HashMap<String, String>>();
	private int parentColumnId = 0;
	private String parentColumnName = "";
	private String columnIdText = "";
	private String pendingText = "";
	private View bottomLine;
	private LinearLayout dotsLayout;
	private TextView titleText;
	private DynamicHeightImageView vignetteView;
	private ArrayList<View> smallDotViews = null;
	private Column column;
	private TypefaceTextView firstNumText;
	private TypefaceTextView secondNumText;
	/**
	 * Index of the page the pager last selected, reduced modulo count. ItemClickListener reads it
	 * at tap time to decide which item to open.
	 */
	private int currentPosition = 0;
	/**
	 * Dot to reset on the next selection. It is updated at the end of onPageSelected.
	 */
	private int lastPosition = 0;
	private boolean grayscale = false;
	/**
	 * Item whose questionnaire score is being checked. It stays null until openLink takes the
	 * questionnaire branch, and onScoreLoaded reads share extras from it.
	 */
	private HashMap<String, String> currentMap = null;
	/**
	 * Last path segment of a questionnaire URL. It is matched against the cached list of committed
	 * ids and sent as the task id.
	 */
	private String currentArticleId = "";
	/**
	 * One color per page, filled by the Palette callback in RoundCornerTarget for carousel style
	 * 9. A color is appended only when the list size equals the page position, so index i holds
	 * page i's color.
	 */
	private ArrayList<Integer> colorList = new ArrayList<>();
	private String themeColor;
	private String casNames;
	/**
	 * Also reassigned in initView; the many app != null checks guard every use.
	 */
	private ReaderApplication app = ReaderApplication.getInstance();

	/**
	 * The selected and unselected drawables are each shared by all dots and rebuilt by
	 * initIndicatorDots or initBottomDots, depending on which indicator mode is active.
	 */
	private Drawable selectedDotDrawable;

	private Drawable unselectedDotDrawable;

	/**
	 * These views serve the bar-indicator styles (customTitleText, indicatorLayout, bottomDivider,
	 * titleIndicatorLayout) and the numbered slider mode (numText, headerFontLayout).
	 */
	private TextView customTitleText;
	private TextView numText;
	private LinearLayout indicatorLayout;
	private View bottomDivider;
	private ArrayList<View> dotViews = null;
	private LinearLayout titleIndicatorLayout;
	private RelativeLayout headerFontLayout;

	/**
	 * isgrayscale of 1 turns grayscale on and any other value turns it off. columnId is not used;
	 * columnIdText comes from column.getColumnId(), so column must be non-null here.
	 */
	public NewHeaderView(Context context, int parentColumnId, String parentColumnName, String columnId, int count,
			Column column, String themeColor,int isgrayscale) {
		super(context);

		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;
		this.columnIdText = column.getColumnId() + "";
		this.count = count;
		this.column = column;
		if (this.column != null) {
			this.casNames = this.column.getCasNames();
		}
		this.themeColor = themeColor;// 主题色
		// A blank theme color falls back to a fixed hex string, because later code passes
		// themeColor straight to Color.parseColor.
		if (StringUtils.isBlank(this.themeColor)) {
			this.themeColor = "#D24844";
		}
		if (isgrayscale == 1) {
			this.grayscale = true;
		} else {
			this.grayscale = false;
		}
		// The field initializer for aspectRatio runs right after super(), so its 1.78 default is
		// already set when this parse runs. A resource string that is not a number leaves that
		// default in place.
		String aspectRatioStr = getResources().getString(R.string.headrviewAspectRatio);
		try {
			aspectRatio = Double.valueOf(aspectRatioStr);
		} catch (Exception e) {
		}
		// Style index 205 uses initLocView and its separate layout. Every other index goes through
		// initView.
		if (this.column != null && this.column.getColumnStyleIndex() == 205) {
			initLocView(context);
		} else {
			initView(context);
		}

	}

	/**
	 * Width-to-height ratio of the pager image, used to derive the pager height from the screen
	 * width.
	 */
	private double aspectRatio = 1.78f;

	/**
	 * Inflates the standard header layout into this view, sizes the pager from the screen width,
	 * wires the adapter and page listener, and sets up one of three indicator modes. Casting the
	 * context to Activity requires the view to be created with an Activity context; any other
	 * context throws ClassCastException.
	 */
	private void initView(Context context) {

		self = this;
		this.context = context;
		this.activity = (Activity) context;
		app = ReaderApplication.getInstance();

		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.new_headerview, self);
		LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_newheader_content);
		// The global headerTransparent flag clears the content background so whatever lies behind
		// the header shows through.
		if (ReaderApplication.getInstance().headerTransparent) {

			contentLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);
		WindowManager wm = ((Activity) context).getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		// Styles 1, 2, 3, 4 and 10 inset the image by 15dp on each side, matching the image
		// margins set in createItemView, and add 26dp below it. For a 1080px screen where 30dp is
		// 90px and 26dp is 78px, the height is (1080 - 90) / 1.78 ≈ 556, plus 78, giving 634px.
		if (app != null && (app.carouselStyle == 1 || app.carouselStyle == 2 || app.carouselStyle == 3
				|| app.carouselStyle == 4 || app.carouselStyle == 10)) {
			int imageWidth = dm.widthPixels - DensityUtils.dip2px(context, 30);
			int imageHeight = (int) ((imageWidth / aspectRatio));

			imageHeight += DensityUtils.dip2px(context, 26);
			try {
				// FrameLayout params are used because the pager's parent in this layout is a
				// FrameLayout. If setting them fails, the exception is swallowed and the XML
				// height stays.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
				rollPager.setLayoutParams(lp);
			} catch (Exception e) {
			}

		} else {

			// All other styles use the full screen width. Only style 9 adds 30dp. For a 1080px
			// screen, 1080 / 1.78 ≈ 606px, and style 9 makes it 696px when 30dp is 90px.
			// RoundCornerTarget repeats this style 9 formula for its background bitmap.
			int imageWidth = dm.widthPixels;
			int imageHeight = (int) ((imageWidth / aspectRatio));
			if (app != null && app.carouselStyle == 9) {
				imageHeight += DensityUtils.dip2px(context, 30);
			}

			try {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
				rollPager.setLayoutParams(lp);
			} catch (Exception e) {
			}
		}
		// The adapter starts on the still-empty field list. updateData later swaps in the real
		// items through setItems.
		adapter = new HeaderPagerAdapter(rollPager, dataList);
		rollPager.setAdapter(adapter);
		rollPager.getViewPager().addOnPageChangeListener(this);

		vignetteView = (DynamicHeightImageView) rootView.findViewById(R.id.vignetting);
		vignetteView.setHeightRatio(1.0 / rollPager.getRatio());

		firstNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_firstnum);
		secondNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_secondtnum);

		titleIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.layout_new_custom_title_and_indicator);
		// Title and indicator block: 30dp side margins, with a 10dp bottom margin for style 9 and
		// 24dp for the rest.
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) titleIndicatorLayout.getLayoutParams();

		if (app != null && app.carouselStyle == 9) {

			flp.setMargins(DensityUtils.dip2px(context, 30), 0, DensityUtils.dip2px(context, 30),
					DensityUtils.dip2px(context, 10));
		} else {

			flp.setMargins(DensityUtils.dip2px(context, 30), 0, DensityUtils.dip2px(context, 30),
					DensityUtils.dip2px(context, 24));
		}
		titleIndicatorLayout.setLayoutParams(flp);

		// Style 10 puts the indicator in a separate container below. The other styles use the
		// container inside the title block, aligned left for style 3 and centered otherwise.
		if (app != null && app.carouselStyle == 10) {
			// 轮播位置在下方
			indicatorLayout = (LinearLayout) rootView.findViewById(R.id.layout_new_custom_indicator_bottom);
		} else {

			indicatorLayout = (LinearLayout) rootView.findViewById(R.id.layout_new_custom_indicator);

			LinearLayout.LayoutParams indicatorlp = (LinearLayout.LayoutParams) indicatorLayout.getLayoutParams();

			if (app != null && app.carouselStyle == 3) {

				indicatorlp.gravity = Gravity.LEFT;
			} else {

				indicatorlp.gravity = Gravity.CENTER_HORIZONTAL;
			}

			indicatorLayout.setLayoutParams(indicatorlp);

		}

		indicatorLayout.setVisibility(View.VISIBLE);

		customTitleText = (TextView) rootView.findViewById(R.id.tv_new_custom_title);
		bottomDivider = rootView.findViewById(R.id.view_custom_bottom_divider);

		this.headerFontLayout = (RelativeLayout) rootView.findViewById(R.id.layout_header_font);

		this.numText = (TextView) rootView.findViewById(R.id.tv_header_num);
		this.titleText = (TextView) rootView.findViewById(R.id.tv_header_title);

		// The "1/count" labels are filled and colored but hidden in this layout.
		firstNumText.setText("1");
		secondNumText.setText("/" + count);
		firstNumText.setTextColor(Color.parseColor(themeColor));
		firstNumText.setVisibility(View.GONE);
		secondNumText.setVisibility(View.GONE);

		// Chooses the indicator mode. Styles 1, 2, 3, 4, 9 and 10 get bar dots. Otherwise, slider
		// style 1 gets the numbered title strip, which is clickable like a page. Anything else
		// gets small round dots. onPageSelected and createItemView test the same conditions and
		// must stay in sync with this branch.
		if (app != null && (app.carouselStyle == 1 || app.carouselStyle == 2 || app.carouselStyle == 3
				|| app.carouselStyle == 4 || app.carouselStyle == 9 || app.carouselStyle == 10)) {
			dotViews = new ArrayList<View>();
			initIndicatorDots();
		} else {
			if (app != null && app.uiConfig != null && app.uiConfig.getSliderStyle() == 1) {

				if (this.headerFontLayout != null) {
					this.headerFontLayout.setVisibility(View.VISIBLE);
					this.headerFontLayout.setOnClickListener(new ItemClickListener());
				}

				if (this.numText != null) {
					this.numText.setText("01");
					this.numText.setTextColor(Color.parseColor(themeColor));
				}

				if (this.dataList != null && this.dataList.size() > 0) {
					HashMap<String, String> dataHashMap = this.dataList.get(0);
					String title = dataHashMap.get("title");

					setEllipsizedText(this.titleText, title + "");
				}

			} else {
				if (this.headerFontLayout != null) {
					this.headerFontLayout.setVisibility(View.GONE);
				}

				initSmallDots();
			}

		}

		// Overrides the ratio set from rollPager.getRatio() earlier, so the vignette finally
		// follows the header's aspect ratio.
		if (vignetteView != null) {

			vignetteView.setHeightRatio(1.0 / this.aspectRatio);
		}
	}

	public void setVignetResource(int resId) {
		vignetteView.setBackgroundResource(resId);
	}

	/**
	 * Small dots live in their own container, which is made visible here before the dots are
	 * added.
	 */
	private void initSmallDots() {
		smallDotViews = new ArrayList<View>();
		dotsLayout = (LinearLayout) rootView.findViewById(R.id.header_ll_dots);
		dotsLayout.setVisibility(View.VISIBLE);
		initBottomDots();
	}

	/**
	 * Adds one bar per item. All bars are 2.5dp tall with 3dp margins. The first bar starts
	 * selected at 15dp wide and the others are 10dp. Colors: style 10 uses theme and light grey,
	 * style 3 uses theme and white and also makes the title single-line with an end ellipsis, and
	 * all other styles use white and translucent white.
	 */
	private void initIndicatorDots() {

		if (app != null && app.carouselStyle == 10) {

			this.selectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor), Color.TRANSPARENT, 0, 0, 0,
					DensityUtils.dip2px(context, 1.25f));
			this.unselectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor("#cccccc"), Color.TRANSPARENT, 0, 0, 0,
					DensityUtils.dip2px(context, 1.25f));
		} else {

			if (app != null && app.carouselStyle == 3) {

				this.customTitleText.setSingleLine();
				this.customTitleText.setEllipsize(TextUtils.TruncateAt.END);

				this.selectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor), Color.TRANSPARENT, 0, 0, 0,
						DensityUtils.dip2px(context, 1.25f));
				this.unselectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor("#FFFFFF"), Color.TRANSPARENT, 0, 0, 0,
						DensityUtils.dip2px(context, 1.25f));
			} else {

				this.selectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor("#FFFFFF"), Color.TRANSPARENT, 0, 0, 0,
						DensityUtils.dip2px(context, 1.25f));
				this.unselectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor("#99FFFFFF"), Color.TRANSPARENT, 0, 0, 0,
						DensityUtils.dip2px(context, 1.25f));
			}

		}

		for (int i = 0; i < count; i++) {
			View vi = new View(context);
			int heightInt = DeviceUtil.dp2px(context, 2.5f);
			int margin = DeviceUtil.dp2px(context, 3f);
			LinearLayout.LayoutParams viParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, heightInt);
			viParam.setMargins(margin, margin, margin, margin);
			if (i == 0) {
				viParam.width = DeviceUtil.dp2px(context, 15f);
				vi.setBackground(this.selectedDotDrawable);
			} else {
				viParam.width = DeviceUtil.dp2px(context, 10f);
				vi.setBackground(this.unselectedDotDrawable);
			}
			indicatorLayout.addView(vi, viParam);
			dotViews.add(vi);
		}

		// A single item needs no indicator. Style 9 uses INVISIBLE, which keeps the container's
		// space in the layout, while the others use GONE, which removes it.
		if (dotViews.size() == 1) {

			if (app != null && app.carouselStyle == 9) {

				indicatorLayout.setVisibility(View.INVISIBLE);
			} else {

				indicatorLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Builds count round dots, 5dp square with a 50px corner radius. The first dot gets the theme
	 * color as selected and the rest are white. The 4px margins are raw pixels, not dp.
	 */
	private void initBottomDots() {

		this.selectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor),
				Color.TRANSPARENT, 0, 0, 0, 50);
		this.unselectedDotDrawable = DrawableUtil.createShapeDrawable(Color.parseColor("#FFFFFF"), Color.TRANSPARENT, 0, 0, 0, 50);

		for (int i = 0; i < count; i++) {
			View vi = new View(context);
			int radius = DeviceUtil.dp2px(context, 5f);
			LinearLayout.LayoutParams viParam = new LinearLayout.LayoutParams(radius, radius);
			viParam.setMargins(4, 4, 4, 4);
			if (i == 0) {
				vi.setBackgroundDrawable(this.selectedDotDrawable);
			} else {
				vi.setBackgroundDrawable(this.unselectedDotDrawable);
			}
			dotsLayout.addView(vi, viParam);
			smallDotViews.add(vi);
		}

		// With one dot the row is hidden but still takes its space.
		if (smallDotViews.size() == 1) {
			dotsLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Replaces the item list in both this view and the adapter and resets the labels to the first
	 * item. Dots are not rebuilt, so their number stays at the constructor's count.
	 */
	public void updateData(ArrayList<HashMap<String, String>> tmpList) {
		LogUtil.debug("NewHeaderViewForNew-initHeaderInfo-" + tmpList.toString());

		this.dataList = tmpList;
		if (adapter != null) {
			adapter.setItems(tmpList);
			if (this.numText != null) {
				this.numText.setText("01");
			}

			// Numbered slider mode: the first item's title is shown and trimmed to fit by
			// setEllipsizedText.
			if (app != null && app.uiConfig != null && app.uiConfig.getSliderStyle() == 1 && tmpList != null
					&& tmpList.size() > 0) {
				HashMap<String, String> dataHashMap = tmpList.get(0);
				String title = dataHashMap.get("title");
				setEllipsizedText(this.titleText, title + "");
			}

			// Bar styles: the title block appears once there is data. The bottom divider shows
			// only for style 1, and style 2 hides the title text.
			if (app != null && (app.carouselStyle == 1 || app.carouselStyle == 2 || app.carouselStyle == 3
					|| app.carouselStyle == 4 || app.carouselStyle == 9 || app.carouselStyle == 10)) {

				if (tmpList != null && tmpList.size() > 0) {

					this.titleIndicatorLayout.setVisibility(View.VISIBLE);

					if (app.carouselStyle == 1) {

						this.bottomDivider.setVisibility(View.VISIBLE);
					}

					if (app.carouselStyle != 2) {

						this.customTitleText.setText(tmpList.get(0).get("title") + "");
						this.customTitleText.setVisibility(View.VISIBLE);
					} else {

						this.customTitleText.setVisibility(View.GONE);
					}

				}
				// Indicator visibility follows the new list size. One item hides it (INVISIBLE for
				// style 9, GONE otherwise), several items show it, and an empty or null list
				// removes it.
				if (tmpList != null && tmpList.size() > 0) {

					if (tmpList.size() == 1) {

						if (app != null && app.carouselStyle == 9) {

							this.indicatorLayout.setVisibility(View.INVISIBLE);
						} else {
							this.indicatorLayout.setVisibility(View.GONE);
						}

					} else {

						this.indicatorLayout.setVisibility(View.VISIBLE);
					}

				} else {
					this.indicatorLayout.setVisibility(View.GONE);

				}

			}

		}
	}

	/**
	 * Stored only for openAudio, which passes the whole list along with the tapped position.
	 */
	public void setAudioList(ArrayList<HashMap<String, String>> audiolist) {
		this.audioList = audiolist;

	}

	/**
	 * Continues a questionnaire tap after PollPresenter reports the score data. It checks login
	 * and points, submits the questionnaire task once per id, and then opens the URL in
	 * LinkWebViewActivity with share extras taken from currentMap.
	 */
	@Override
	public void onScoreLoaded(WenJuanScoreBean data) {
		// With no data the web screen is opened with an empty URL and nothing else is checked.
		if (null == data) {
			Intent intent = new Intent(this.activity, LinkWebViewActivity.class);

			intent.putExtra("URL", "");
			this.activity.startActivity(intent);
			return;
		}
		// userId stays empty when no one is logged in. It is part of the cache key below, so all
		// logged-out use shares one key.
		String userId = "";

		Account account = ReaderApplication.getInstance().getAccount();
		if (account != null && account.getData() != null) {
			if (!TextUtils.isEmpty(account.getData().getId())) {
				userId = account.getData().getId();
			}
		}
		// 如果开起奖励
		if (1 == data.getStatus()) {
			if (1 == data.getRewardType() || 2 == data.getRewardType()) {
				if (TextUtils.isEmpty(userId)) {// 登录客户端
					ToastUtil.showShortToast(context, "请先登录客户端");
					return;
				}
			}
		}
		String contentUrl = data.getUrl();

		if (contentUrl == null) {
			ToastUtil.showShortToast(context, "问卷稿件访问失败");
		} else {

			List<String> commitIdList = null;
			// The cached value under this key is a JSON array of questionnaire ids already
			// committed by this user on this site.
			String key = "wenjuan_siteID_" + ReaderApplication.siteId + "_userId_" + userId;

			String commintIDListStr = CacheManager.get(context).getAsString(key);
			// The points check runs only for ids not yet in the list, and also when no list is
			// cached. Example: status 1, reward type 2, score 5 and reward score 10 shows the
			// deduction toast and stops, but if the id is already listed the check is skipped and
			// the page opens.
			if (!TextUtils.isEmpty(commintIDListStr)) {
				commitIdList = JSONObject.parseArray(commintIDListStr, String.class);
				if (commitIdList != null && !commitIdList.contains(this.currentArticleId)) {
					if (1 == data.getStatus()) {
						// 判断积分是否足够，足够可以弹出问卷。
						if (2 == data.getRewardType()) {
							if (data.getmScore() < data.getRewardScore()) {
								ToastUtil.showShortToast(context, "积分抵扣不足");
								return;
							}
						}
					}

				}
			} else {
				if (1 == data.getStatus()) {
					if (2 == data.getRewardType()) {
						if (data.getmScore() < data.getRewardScore()) {
							ToastUtil.showShortToast(context, "积分抵扣不足");
							return;
						}
					}
				}

			}

			// The questionnaire task is submitted only when rewards are on and the id is not
			// already recorded. A missing list counts as not recorded.
			if (commitIdList != null) {
				if (!commitIdList.contains(this.currentArticleId)) {

					if (data.getStatus() == 1) {

						app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN,
								this.currentArticleId);
					}

				}
			} else {
				if (data.getStatus() == 1) {
					app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN,
							this.currentArticleId);
				}

			}

			// Share extras (title, image, fileId, contentUrl) come from currentMap, the item saved
			// by openLink, not from the score data.
			Intent intent = new Intent(this.activity, LinkWebViewActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("URL", contentUrl);

			bundle.putInt("columnId", column.getColumnId());
			bundle.putString("shareUrl", MapUtils.getString(currentMap, "contentUrl"));
			bundle.putInt("theNewsID", MapUtils.getInt(currentMap, "fileId"));
			bundle.putString("title", MapUtils.getString(currentMap, "title"));
			bundle.putString("imageUrl", MapUtils.getString(currentMap, "picSmall"));
			bundle.putString("title", MapUtils.getString(currentMap, "title"));
			bundle.putString("casNames", casNames);
			bundle.putString("isHasShare", "true");

			intent.putExtras(bundle);

			this.activity.startActivity(intent);
		}

	}

	/**
	 * Returns the map's "urlShorter" value, or an empty string for a null map or when the lookup
	 * throws.
	 */
	public String getShortUrl(final HashMap<String, String> map) {
		String shortUrl = "";
		if (map == null) {
			return shortUrl;
		}
		try

		{
			shortUrl = MapUtils.getString(map, "urlShorter");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return shortUrl;
	}

	/**
	 * Non-null only while a repeating color task is scheduled. onDetachedFromWindow cancels it and
	 * clears it.
	 */
	private Timer colorTimer;

	/**
	 * With one item the adapter reports a single page, so onPageSelected never posts a color. This
	 * timer posts colorList[0] instead, but only under carousel style 9.
	 */
	public void startColorTimer() {
		if (colorTimer != null) {
			colorTimer.cancel();
		}
		Timer timer = new Timer();
		colorTimer = timer;

		// The task runs immediately and then every 3000 ms. Each call replaces the previous Timer,
		// so only one repeating task runs at a time.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				try {

					// Runs on the Timer's background thread. The catch matters because an uncaught
					// exception in a TimerTask ends the Timer thread and stops later runs.
					if (count == 1 && app != null && app.carouselStyle == 9) {

						if (colorList != null && colorList.size() > 0) {
							org.greenrobot.eventbus.EventBus.getDefault()
									.post(new TopViewPagerColorEvent(colorList.get(0), column.getColumnId()));
						}

					}
				} catch (Exception e) {
				}

			}

		}, 0, 3000);

	}

	/**
	 * Restarts the color broadcast after the view is reattached, once a single-item carousel
	 * already has its color.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (colorTimer == null && count == 1 && colorList != null && colorList.size() > 0) {
			startColorTimer();
		}
	}

	/**
	 * Cancelling here stops the Timer's background thread when the header leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (colorTimer != null) {
			colorTimer.cancel();
			colorTimer = null;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The looping adapter can report positions beyond the item count, so the index is reduced
	 * first. For count 5 and position 12, the index is 2. count must not be 0 here.
	 */
	@Override
	public void onPageSelected(int position) {
		int index = position % count;// 防止index出现溢出数组范围
		currentPosition = index;

		// Style 9 posts the page's color only once Palette has produced it. Pages whose color is
		// not yet in colorList post nothing.
		if (app != null && app.carouselStyle == 9) {

			if (index < colorList.size()) {
				org.greenrobot.eventbus.EventBus.getDefault()
						.post(new TopViewPagerColorEvent(colorList.get(index), column.getColumnId()));

			}
		}

		if (app != null && (app.carouselStyle == 1 || app.carouselStyle == 2 || app.carouselStyle == 3
				|| app.carouselStyle == 4 || app.carouselStyle == 9 || app.carouselStyle == 10)) {

			// The new bar is widened to 15dp and the previous bar is narrowed back to 10dp, using
			// lastPosition from the last call. The title then switches to the selected item.
			if (dotViews != null) {
				// 选中
				LinearLayout.LayoutParams indicatorlp = (LinearLayout.LayoutParams) dotViews.get(index).getLayoutParams();
				indicatorlp.width = DeviceUtil.dp2px(context, 15f);

				dotViews.get(index).setLayoutParams(indicatorlp);
				dotViews.get(index).setBackground(this.selectedDotDrawable);

				// 未选中
				LinearLayout.LayoutParams indicatorlp1 = (LinearLayout.LayoutParams) dotViews.get(lastPosition).getLayoutParams();
				indicatorlp1.width = DeviceUtil.dp2px(context, 10f);
				dotViews.get(lastPosition).setLayoutParams(indicatorlp1);
				dotViews.get(lastPosition).setBackground(this.unselectedDotDrawable);

				HashMap<String, String> dataHashMap = dataList.get(index);
				String title = dataHashMap.get("title");

				this.customTitleText.setText(title + "");
			}

		} else {

			// The page number is zero-padded below 10: index 0 shows "01", and index 11 shows
			// "12".
			if (app != null && app.uiConfig != null && app.uiConfig.getSliderStyle() == 1) {

				if (this.numText != null) {
					int num = index + 1;
					String numStr = num + "";
					if (num < 10 && num > 0) {
						numStr = "0" + num;
					}
					this.numText.setText(numStr);
				}

				if (dataList != null && dataList.size() > index) {
					HashMap<String, String> dataHashMap = dataList.get(index);
					String title = dataHashMap.get("title");

					setEllipsizedText(this.titleText, title + "");
				}

			} else {
				// Small dots only swap drawables; their size stays the same.
				if (smallDotViews != null) {

					smallDotViews.get(index).setBackgroundDrawable(this.selectedDotDrawable);

					smallDotViews.get(lastPosition).setBackgroundDrawable(this.unselectedDotDrawable);

				}

			}

		}
		// Saved last so the next selection knows which dot to reset.
		lastPosition = index;
	}

	/**
	 * Sets the text at once and gives it a faux-bold look by drawing with fill and a 0.4dp stroke.
	 * After the next layout pass it trims the text to two lines with ellipsizeTitle. Blank text
	 * returns before the listener is added, so it is not trimmed.
	 */
	public void setEllipsizedText(final TextView textView, final String text) {
		if (textView == null) {
			return;
		}
		textView.setText(text + "");

		TextPaint paint = textView.getPaint();

		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		paint.setStrokeWidth(DensityUtils.dip2px(context, 0.4f));
		if (StringUtils.isBlank(text)) {
			return;
		}

		try {
			textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener is removed first so the setText below, which triggers another
					// layout, does not trim again.
					textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if (textView != null && textView.getLayout() != null) {
						// These are the character offsets where the first and second laid-out
						// lines end. They are passed to ellipsizeTitle to measure the second line.
						int end1 = textView.getLayout().getLineEnd(0);
						int end2 = textView.getLayout().getLineEnd(1);

						String newtext = ellipsizeTitle(activity, textView, text, end1, end2);

						textView.setText(newtext);

					}
				}
			});
		} catch (Exception e) {
		}

	}

	/**
	 * Shortens text so its second line fits in the screen width minus 31dp minus a 110dp reserve.
	 * The second line is taken from end1 + 1 to end2. Example at a density where those are 93px
	 * and 330px on a 1080px screen: available is 657px. If that 19-character line measures 760px,
	 * the ratio is 0.864. With end1 20, the cut falls at 21 + 16 = 37, so a 50-character title
	 * returns its first 37 characters plus "...". Any exception returns the text unchanged.
	 */
	public static String ellipsizeTitle(Context activity, TextView textView, String text, int end1, int end2) {
		try {
			WindowManager windowManager = ((Activity) activity).getWindowManager();

			float usableWidth = windowManager.getDefaultDisplay().getWidth() - DensityUtils.dip2px(activity, 31);
			// A non-positive width falls back to 340dp so the ratio below stays meaningful.
			if (usableWidth <= 0) {
				usableWidth = DensityUtils.dip2px(activity, 340);
			}

			float reservedWidth = DensityUtils.dip2px(activity, 110);

			float available = usableWidth - reservedWidth;
			float secondLineWidth = textView.getPaint().measureText(text.substring(end1 + 1, end2));

			int charNum = text.substring(end1 + 1, end2).length();

			float widthRatio = available / secondLineWidth;

			// Truncation happens only when the cut point lands before the last character.
			// Otherwise the full text is returned as is.
			if ((int) (charNum * widthRatio + end1 + 1.0f) < (text.length()) - 1) {
				return text.substring(0, (int) ((text.substring(end1 + 1, end2).length()) * widthRatio) + end1 + 1)
						+ "...";
			} else {
				return text;
			}
		} catch (Exception e) {
			return text;
		}

	}

	/**
	 * Shared by every page and by the numbered title strip. It reads the item at currentPosition
	 * when tapped, not the page it was attached to. It then records the read and history, submits
	 * the browse task, and routes by articleType.
	 */
	private class ItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			HashMap<String, String> map = dataList.get(currentPosition);

			String articleType = MapUtils.getString(map, "articleType");

			// Type "3" items are left out of the local read-order record but still go into read
			// history below.
			if (!articleType.equalsIgnoreCase("3")) {

				// 记录阅读顺序
				ReadRecordStore.saveRecord(dataList.get(currentPosition));
			}

			LogUtil.debug("NewHeaderViewForNew", "NewHeaderViewForNewonClick: " + dataList.get(currentPosition).toString());
			ReadHistoryManager
					.getInstance(app)
					.addHistory(MapUtils.getString(map, "fileId"), casNames, false);

			ReadRecordManager
					.getInstance(ReaderApplication.getInstance()).addRecord(MapUtils.getString(map, "fileId"), 0, 0,
							null);

			// openLink submits the browse task itself for ordinary links, so types 8, 4 and 12, and
			// unlisted types that open as links, are left out here to avoid counting them twice.
			boolean unlistedLink = !Arrays.asList("1", "2", "3", "6", "8", "4", "12", "14", "7", "10", "15")
					.contains(articleType.toLowerCase())
					&& !MapUtils.getString(map, "contentUrl").contains("getArticleContent");
			if (!articleType.equalsIgnoreCase("8") && !articleType.equalsIgnoreCase("4")
					&& !articleType.equalsIgnoreCase("12") && !unlistedLink) {
				// 统计阅读新闻条数
				app.taskSubmitUtil.submitTask(NewHeaderView.this.context,
						TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(map, "fileId"));

			}

			// Types compare case-insensitively. Types 8, 4 and 12 open as links. Type 15 also
			// receives the current position. Unlisted types open the news detail when contentUrl
			// contains "getArticleContent", and openLink otherwise.
			if (articleType.equalsIgnoreCase("1")) {
				openImage(map);
			} else if (articleType.equalsIgnoreCase("2")) {
				openVideo(map);
			} else if (articleType.equalsIgnoreCase("3")) {
				openSpecial(map);
			} else if (articleType.equalsIgnoreCase("6")) {
				openLiving(map);
			} else if (articleType.equalsIgnoreCase("8") || articleType.equalsIgnoreCase("4")
					|| articleType.equalsIgnoreCase("12")) {
				openLink(map);
			} else if (articleType.equalsIgnoreCase("14")) {
				openVote(map);
			} else if (articleType.equalsIgnoreCase("7")) {
				openLiveDetail(map);
			} else if (articleType.equalsIgnoreCase("10")) {
				openTopic(map);
			} else if (articleType.equalsIgnoreCase("15")) {
				openAudio(map, currentPosition);
			} else {

				if (MapUtils.getString(map, "contentUrl").contains("getArticleContent")) {
					openNewsDetail(map);
				} else {
					openLink(map);
				}

			}

		}
	}

	/**
	 * Opens the generic news detail. column_id carries the parent column id, not this header's
	 * column.
	 */
	private void openNewsDetail(HashMap<String, String> map) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putString("theTitle", MapUtils.getString(map, "title"));
		bundle.putString("articleType", MapUtils.getString(map, "articleType"));
		bundle.putString("casNames", casNames);
		bundle.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * linkID must be a decimal integer string. Otherwise Integer.valueOf throws
	 * NumberFormatException and no screen opens.
	 */
	private void openLiveDetail(HashMap<String, String> map) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putString("theTitle", MapUtils.getString(map, "title"));
		bundle.putString("articleType", MapUtils.getString(map, "articleType"));

		bundle.putString("casNames", casNames);
		bundle.putString("liveInfo", MapUtils.getString(map, "info"));
		bundle.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
		bundle.putInt("linkID", Integer
				.valueOf(MapUtils.getString(map, "linkID")));

		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Opens the news detail in topic mode (isTopic) and passes the whole Column serialized.
	 * columnId is the header column as text, and column_id is the parent column id as an int.
	 */
	private void openTopic(HashMap<String, String> map) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("columnId", columnIdText);
		bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
		bundle.putInt("thisParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putString("thisParentColumnName", parentColumnName);
		bundle.putString("casNames", casNames);
		bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putString("theTitle", MapUtils.getString(map, "title"));
		bundle.putString("articleType", MapUtils.getString(map, "articleType"));
		bundle.putInt("linkID", MapUtils.getInt(map, "linkID"));
		bundle.putBoolean("isTopic", true);
		bundle.putSerializable("column", column);
		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Opens the news detail flagged as a vote article and passes the serialized Column.
	 */
	private void openVote(HashMap<String, String> map) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putString("theTitle", MapUtils.getString(map, "title"));
		bundle.putString("articleType", MapUtils.getString(map, "articleType"));
		bundle.putBoolean("isVoteArticle", true);
		bundle.putSerializable("column", column);
		bundle.putString("casNames", casNames);
		bundle.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳到视频详情
	 */
	protected void openVideo(HashMap<String, String> map) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", MapUtils.getString(map, "picSmall"));
		bundle.putString("columnId", columnIdText);
		MapUtils.getString(map, "extproperty");
		bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
		bundle.putInt("thisParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putString("thisParentColumnName", parentColumnName);
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putString("casNames", casNames);
		bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));
		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		intent.setClass(activity, DetailVideoActivity.class);

		activity.startActivity(intent);
	}

	/**
	 * Started for result with request code 1001, so the result is delivered to the host Activity's
	 * onActivityResult. The tapped position and the whole audioList travel as current_pos and
	 * dataList.
	 */
	protected void openAudio(HashMap<String, String> map, int position) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", MapUtils.getString(map, "picSmall"));
		bundle.putString("columnId", columnIdText);
		MapUtils.getString(map, "extproperty");
		bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
		bundle.putInt("thisParentColumnId", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putString("thisParentColumnName", parentColumnName);
		bundle.putString("fullNodeName", this.column.getFullNodeName());
		bundle.putString("casNames", casNames);
		bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putString("leftImageUrl", MapUtils.getString(map, "picSmall"));

		intent.putExtra("current_pos", position);
		intent.putExtra("currentColumn", this.column);
		intent.putExtra("headerFlag", true);
		intent.putExtra("dataList", audioList);
		intent.putExtra("CollectOrHistory", false);

		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		intent.setClass(activity, DetailAudioNewActivity.class);

		activity.startActivityForResult(intent, 1001);
	}

	/**
	 * 跳到图片详情
	 */
	private void openImage(HashMap<String, String> map) {

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
		bundle.putInt("column_id", parentColumnId);
		bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
		bundle.putString("leftImageUrl", getPicUrl(map));
		bundle.putString("casNames", casNames);
		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		intent.setClass(activity, ImageViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * contentUrl falls back to the "url" field when blank. URLs outside the questionnaire host are
	 * counted as a browse task and opened in LinkWebViewActivity. Questionnaire URLs defer opening
	 * to onScoreLoaded.
	 */
	private void openLink(HashMap<String, String> map) {
		String contentUrl = MapUtils.getString(map, "contentUrl");

		if (StringUtils.isBlank(contentUrl)) {
			contentUrl = MapUtils.getString(map, "url");
		}
		if (TextUtils.isEmpty(contentUrl) || !contentUrl.contains("www.wenjuan.com")) {
			app.taskSubmitUtil.submitTask(context,
					TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, MapUtils.getString(map, "fileId"));
			Intent linkIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("URL", contentUrl);
			// The vType value is taken between the last "vType=" and the last "&uid", or the end when
			// there is no "&uid". For example, "vote.html?id=5&vType=0&uid=" gives "0". vType 0
			// requires a login, and a logged-out user is sent to the login screen instead.
			if (contentUrl.contains("vote.html?")) {// 投票功能
				int uidIndex = contentUrl.lastIndexOf("&uid");
				String subString = contentUrl.substring(contentUrl.lastIndexOf("vType=") + "vType=".length(),
						uidIndex != -1 ? uidIndex : contentUrl.length());
				LogUtil.debug("NewHeaderViewForNew--vType--" + subString);
				if (subString != null && subString.equals("0")) {
					// Login state is read from ReaderApplication.isConnected. When logged in, the
					// member's user id is added as the "uid" extra.
					boolean isLogin = ReaderApplication.isConnected;
					if (!isLogin) {
						Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(activity,
								NewLoginActivity.class);
						activity.startActivity(intent);
						return;
					} else {
						Account account = ReaderApplication.getInstance().getAccount();

						if (account != null && account.getMember() != null) {
							bundle.putString("uid", account.getMember().getUserid());
						}
					}
				}
			}

			// Reads column.getColumnId() and getFullNodeName(), so column must be non-null for any
			// link.
			bundle.putInt("columnId", column.getColumnId());
			bundle.putString("shareUrl", MapUtils.getString(map, "contentUrl"));
			bundle.putInt("fileId", MapUtils.getInt(map, "fileId"));
			bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
			bundle.putString("title", MapUtils.getString(map, "title"));
			bundle.putString("imageUrl", MapUtils.getString(map, "picSmall"));
			bundle.putString("title", MapUtils.getString(map, "title"));
			bundle.putString("fullNodeName", column.getFullNodeName());
			bundle.putString("casNames", casNames);
			bundle.putString("isHasShare", "true");
			bundle.putString("share_shortUrl", getShortUrl(map));
			linkIntent.putExtras(bundle);
			linkIntent.setClass(activity, LinkWebViewActivity.class);
			activity.startActivity(linkIntent);

		} else {
			// 问卷链接：取最后一段路径作为问卷id，先查询积分情况
			if ("/".equals(String.valueOf(contentUrl.charAt(contentUrl.length() - 1)))) {
				contentUrl = contentUrl.substring(0, contentUrl.length() - 1);
			}
			currentArticleId = contentUrl.substring(contentUrl.lastIndexOf("/") + 1);
			// This view is the presenter's FocusActionListener, and the score result comes back
			// through onScoreLoaded.
			new PollPresenter(context, this).loadPollInfo(currentArticleId);
			// onScoreLoaded reads this map for the share extras of the opened questionnaire.
			currentMap = map;
		}
	}

	/**
	 * Opens XHSpecialActivity with the item's linkID string as "specialnodeid" and the first
	 * non-blank picture URL.
	 */
	private void openSpecial(HashMap<String, String> map) {
		String linkID = MapUtils.getString(map, "linkID");
		Intent intent = new Intent(activity, XHSpecialActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specialnodeid", linkID);
		bundle.putString("title", MapUtils.getString(map, "title"));
		bundle.putString("imageUrl", getPicUrl(map));
		bundle.putString("fullNodeName", column.getFullNodeName());
		bundle.putString("casNames", casNames);
		bundle.putInt("newsid", MapUtils.getInt(map, "fileId"));
		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Returns picSmall, then picMiddle, then picBig, whichever is first non-blank. If all three
	 * are blank, the picBig value is returned as it is.
	 */
	String getPicUrl(HashMap<String, String> map) {
		String imageUrl = MapUtils.getString(map, "picSmall");
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(map, "picMiddle");
		}
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(map, "picBig");
		}

		return imageUrl;
	}

	/**
	 * The SeeLiving object takes its fileId from the item's linkID. The item's own fileId must
	 * parse as an int for "newsid", or Integer.valueOf throws.
	 */
	private void openLiving(HashMap<String, String> map) {

		SeeLiving seeLiving = new SeeLiving();
		seeLiving.countPraise = MapUtils.getInt(map, "countPraise");
		seeLiving.fileId = MapUtils.getString(map, "linkID");

		seeLiving.title = MapUtils.getString(map, "title");
		seeLiving.publishtime = MapUtils.getString(map, "publishtime");
		seeLiving.url = MapUtils.getString(map, "url");
		seeLiving.multimediaLink = MapUtils.getString(map, "multimediaLink");

		Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("seeLiving", seeLiving);
		bundle.putInt("newsid", Integer
				.valueOf(MapUtils.getString(map, "fileId")));
		bundle.putString("casNames", casNames);
		bundle.putInt("column_id", parentColumnId);
		bundle.putString("titleImageUrl",
				getTitleImageUrl(map));
		bundle.putString("share_shortUrl", getShortUrl(map));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Same fallback order as getPicUrl, but static so it can be called without an instance.
	 */
	public static String getTitleImageUrl(HashMap<String, String> map) {
		String imageUrl = MapUtils.getString(map, "picSmall");
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(map, "picMiddle");
		}
		if (StringUtils.isBlank(imageUrl)) {
			imageUrl = MapUtils.getString(map, "picBig");
		}

		return imageUrl;
	}

	/**
	 * 加载本地客户端
	 * 
	 * @param context
	 */
	private void initLocView(Context context) {
		self = this;
		this.context = context;
		this.activity = (Activity) context;
		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.new_loc_headerview, self);

		if (count == 0) {// 本地客户端没有轮播，开启点击切换事件
			RelativeLayout locationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loact);
			locationLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (ReaderApplication.getInstance().selectedColumn != null) {

						Intent switchLocationAct = new Intent(activity, SwitchLocationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("theParentColumnId", ReaderApplication.getInstance().selectedColumn.getColumnId());
						switchLocationAct.putExtras(bundle);
						activity.startActivity(switchLocationAct);
					}

				}
			});
		} else {
			rollPager = (RollPagerView) rootView.findViewById(R.id.viewpager);

			adapter = new HeaderPagerAdapter(rollPager, dataList);
			rollPager.setAdapter(adapter);
			rollPager.getViewPager().addOnPageChangeListener(this);

			vignetteView = (DynamicHeightImageView) rootView.findViewById(R.id.vignetting);
			vignetteView.setHeightRatio(1.0 / rollPager.getRatio());

			firstNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_firstnum);
			secondNumText = (TypefaceTextView) rootView.findViewById(R.id.header_chosetag_secondtnum);

			firstNumText.setText("1");
			firstNumText.setTextColor(Color.parseColor(themeColor));

			if (count == 0) {
				secondNumText.setText("/" + 1);
			} else {
				secondNumText.setText("/" + count);
			}
		}

	}

	/**
	 * Looping pager adapter over the header items. Style 205 adds one extra item at index
	 * dataList.size() for the location title page (see getItemCount). getCount returns the plain
	 * list size for style 205 or a single item, and the looped count from the superclass
	 * otherwise.
	 */
	private class HeaderPagerAdapter extends LoopPagerAdapter {
		/**
		 * Separate from the outer dataList field of the same name. updateData assigns both to the
		 * same list.
		 */
		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

		public HeaderPagerAdapter(RollPagerView viewPager, ArrayList<HashMap<String, String>> dataList) {
			super(viewPager);
			this.dataList = dataList;
		}

		/**
		 * notifyDataSetChanged makes the pager ask for its count and pages again after the list is
		 * swapped.
		 */
		public void setItems(ArrayList<HashMap<String, String>> dataList) {
			this.dataList = dataList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (dataList == null) {
				return 0;
			}

			if (column.getColumnStyleIndex() == 205) {// 本地客户端增加title头
				return dataList.size();
			} else {

				if (dataList.size() == 1) {
					return dataList.size();
				} else {
					return super.getCount();
				}
			}

		}

		@Override
		public View createItemView(ViewGroup container, int position) {
			View itemView = null;
			// Under style 205, the position one past the last item is the location title page with
			// a city-switch button.
			if (column.getColumnStyleIndex() == 205 && position == dataList.size()) {// 本地客户端title
				itemView = LayoutInflater.from(context).inflate(R.layout.news_loc_header_view, container, false);

				ImageView imageLoac = (ImageView) itemView.findViewById(R.id.news_loc_header_changecity);

				imageLoac.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ReaderApplication.getInstance().selectedColumn != null) {

							Intent switchLocationAct = new Intent(activity, SwitchLocationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("theParentColumnId",
									ReaderApplication.getInstance().selectedColumn.getColumnId());
							switchLocationAct.putExtras(bundle);
							activity.startActivity(switchLocationAct);
						}

					}
				});

			} else {

				// Style 225 uses the live-item layout. Its tag is hidden further down.
				if (column.getColumnStyleIndex() == 225) {
					itemView = LayoutInflater.from(context).inflate(R.layout.top_new_live_item, container, false);
				} else {

					itemView = LayoutInflater.from(context).inflate(R.layout.top_new_viewpager_item, container, false);
				}

				ViewHolder holder = new ViewHolder(itemView);
				itemView.setTag(holder);

				// The per-page bottom text block shows only in the small-dot mode. Bar styles and
				// the numbered slider show the title outside the pager.
				if (app != null && (app.carouselStyle == 1 || app.carouselStyle == 2 || app.carouselStyle == 3
						|| app.carouselStyle == 4 || app.carouselStyle == 9 || app.carouselStyle == 10)) {

					if (holder.bottomContent != null) {

						holder.bottomContent.setVisibility(View.GONE);
					}

				} else {

					if (app != null && app.uiConfig != null && app.uiConfig.getSliderStyle() == 1) {

						if (holder.bottomContent != null) {

							holder.bottomContent.setVisibility(View.GONE);
						}

					} else {

						if (holder.bottomContent != null) {

							holder.bottomContent.setVisibility(View.VISIBLE);
						}
					}

				}

				// 15dp horizontal margins match the 30dp subtracted from the width in initView.
				// 13dp vertical margins fit within the extra 26dp of height added there.
				if (app != null && (app.carouselStyle == 1 || app.carouselStyle == 2 || app.carouselStyle == 3
						|| app.carouselStyle == 4 || app.carouselStyle == 10)) {

					// 设置图片四周间距
					FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();

					flp.setMargins(DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 13),
							DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 13));
					holder.imageView.setLayoutParams(flp);

				}

				// position must be below dataList.size(). Only the style 205 title page uses the
				// index equal to the size.
				HashMap<String, String> map = dataList.get(position);

				String imageUrl = MapUtils.getString(map, "picSmall");

				if (StringUtils.isBlank(imageUrl)) {
					imageUrl = MapUtils.getString(map, "picMiddle");
				}
				if (StringUtils.isBlank(imageUrl)) {
					imageUrl = MapUtils.getString(map, "picBig");
				}

				String time_toShow = DateUtil
						.formatTime(MapUtils.getString(map, "publishtime"));

				int isRel;

				// A non-blank isRel must be numeric, or Integer.parseInt throws. A blank value
				// counts as 0.
				if (!StringUtils.isBlank(MapUtils.getString(map, "isRel"))) {
					isRel = Integer.parseInt(MapUtils.getString(map, "isRel"));
				} else {
					isRel = 0;
				}

				if (isRel == 0) {

					MapUtils.getString(map, "tag");

				} else if (isRel == 1) {
					String showTag = MapUtils.getString(map, "colName");
					showTag.substring(showTag.lastIndexOf("~") + 1);

				}

				// Tag background: theme color with a 6px corner radius.
				Drawable drawable = DrawableUtil.createShapeDrawable(Color.parseColor(themeColor),
						Color.TRANSPARENT, 0, 0, 0, 6);
				holder.tagView.setBackgroundDrawable(drawable);

				if (column.getColumnStyleIndex() == 225) {
					holder.tagView.setVisibility(View.GONE);
				}

				// When images are limited to Wi-Fi and the device is not on Wi-Fi, the default
				// drawable is loaded instead of the URL. A blank URL also loads the default. Each
				// load goes into a RoundCornerTarget for this position.
				if (!StringUtils.isBlank(imageUrl)) {

					if (ReaderApplication.getInstance().connectionState.wifiOnlyImages) {

						if (ReaderApplication.getInstance().connectionState.isWifi) {
							Glide
									.with(context).load(imageUrl)
									.asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
									.priority(Priority.IMMEDIATE)
									.placeholder(R.drawable.list_image_default_big)
									.into(new RoundCornerTarget(holder.imageView, position));
						} else {
							Glide
									.with(context).load(Integer.valueOf(R.drawable.list_image_default_big))
									.asBitmap().centerCrop().placeholder(R.drawable.list_image_default_big)
									.into(new RoundCornerTarget(holder.imageView, position));
						}
					} else {

						Glide
								.with(context).load(imageUrl)
								.asBitmap().centerCrop()
								.placeholder(R.drawable.list_image_default_big)
								.into(new RoundCornerTarget(holder.imageView, position));
					}

				} else {
					Glide
							.with(context).load(Integer.valueOf(R.drawable.list_image_default_big))
							.asBitmap().centerCrop().placeholder(R.drawable.list_image_default_big)
							.into(new RoundCornerTarget(holder.imageView, position));
				}

				// Grayscale mode applies a gray color filter to the page image.
				if (grayscale) {
					holder.imageView.setColorFilter(DrawableUtil.getGrayFilter());
				}

				// The location bar on each page is shown only under style 205.
				if (column.getColumnStyleIndex() == 205) {
					holder.rootLayout.setVisibility(View.VISIBLE);
				} else {
					holder.rootLayout.setVisibility(View.GONE);
				}

				// Bar styles hide the online-count and live-status views. Other styles may show
				// them, as below.
				if (app != null && (app.carouselStyle == 1 || app.carouselStyle == 2 || app.carouselStyle == 3
						|| app.carouselStyle == 4  || app.carouselStyle == 9
						|| app.carouselStyle == 10)) {
					if (holder.onlineLayout != null) {

						holder.onlineLayout.setVisibility(View.GONE);
					}

					if (holder.liveStatusView != null) {

						holder.liveStatusView.setVisibility(View.GONE);
					}

					if (holder.liveStatusFlag != null) {

						holder.liveStatusFlag.setVisibility(View.GONE);
					}

				} else {

					// 在线人数
					if (MapUtils.getInt(map, "articleType") == 6) {

						if (app != null && app.showOnlineCount == 1) {

							String info = MapUtils.getString(map, "info");
							if (!StringUtils.isBlank(info)) {

								try {
									org.json.JSONObject infoJson = new org.json.JSONObject(info);

									if (holder.onlineLayout != null) {

										holder.onlineLayout.setVisibility(View.VISIBLE);
									}

									int allPeople = 0;

									if (holder.onlinePeopleText != null) {

										allPeople = infoJson.optInt("allCount", 0);

										String numText = allPeople + "";

										// Counts above 9999 are shown in units of ten thousand
										// with one truncated decimal. For 123456 this gives 12 and
										// (3456 / 1000) = 3, so the label reads "12.3万". 9999
										// stays as is.
										if (allPeople > 9999) {

											numText = (allPeople / 10000) + "." + ((allPeople % 10000) / 1000) + "万";
										}

										holder.onlinePeopleText.setText(numText);

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						}
					}

					// For style 225, live_status and live_type come from the item's "info" JSON.
					// optInt yields 0 when a key is missing, so a missing status shows the first
					// case.
					if (column.getColumnStyleIndex() == 225) {
						String info = MapUtils.getString(map, "info");
						if (!StringUtils.isBlank(info)) {

							try {
								org.json.JSONObject infoJson = new org.json.JSONObject(info);
								int liveType = infoJson.optInt("live_type");
								int live_status = infoJson.optInt("live_status");

								// 状态
								if (holder.liveStatusView != null) {

									holder.liveStatusView.setVisibility(View.VISIBLE);
								}
								if (holder.liveStatusFlag != null) {

									holder.liveStatusFlag.setVisibility(View.VISIBLE);
								}
								switch (live_status) {
								case 0:
									if (holder.liveStatusView != null) {

										// Uses the theme color from app.uiConfig, not this view's
										// themeColor field, for both fill and border.
										Drawable liveDrawable = DrawableUtil.createShapeDrawable(Color.parseColor(app.uiConfig.getThemeColor()),
												Color.parseColor(app.uiConfig.getThemeColor()), 0,
												0, 0,
												DeviceUtil.dp2px(activity,3));

										holder.liveStatusView.setBackgroundDrawable(liveDrawable);

										holder.liveStatusView.setText("直播将开始");
									}

									break;
								case 1:
									if (holder.liveStatusView != null) {
										Drawable liveDrawable = DrawableUtil.createShapeDrawable(Color.parseColor(app.uiConfig.getThemeColor()),
												Color.parseColor(app.uiConfig.getThemeColor()), 0,
												0, 0,
												DeviceUtil.dp2px(activity,3));

										holder.liveStatusView.setBackgroundDrawable(liveDrawable);
										holder.liveStatusView.setText("直播进行中");
									}

									break;
								case 2:
									if (holder.liveStatusView != null) {
										holder.liveStatusView
												.setBackgroundResource(
														R.drawable.bg_corner_live_end);
										holder.liveStatusView.setText("直播已结束");
									}

									break;
								case 3:
									if (holder.liveStatusView != null) {

										// In grayscale mode the replay badge uses the theme-color
										// shape instead of its own resource.
										if (grayscale) {
											Drawable liveDrawable = DrawableUtil.createShapeDrawable(Color.parseColor(app.uiConfig.getThemeColor()),
													Color.parseColor(app.uiConfig.getThemeColor()), 0,
													0, 0,
													DeviceUtil.dp2px(activity,3));

											holder.liveStatusView.setBackgroundDrawable(liveDrawable);
										} else {
											holder.liveStatusView
													.setBackgroundResource(
															R.drawable.bg_corner_live_back);
										}

										holder.liveStatusView.setText("直播回看");
									}

									break;
								case 4:
									if (holder.liveStatusView != null) {
										holder.liveStatusView
												.setBackgroundResource(
														R.drawable.bg_corner_live_end);
										holder.liveStatusView.setText("直播已结束");
									}

									break;
								default:
									break;
								}

								// live_type 0 gets the image icon and types 1 to 3 the video icon.
								// Type 4 and unknown types keep the layout's default image.
								switch (liveType) {
								case 0:
									if (holder.liveStatusFlag != null) {
										holder.liveStatusFlag.setImageResource(R.drawable.livestatus_image);
									}
									break;
								case 1:
									if (holder.liveStatusFlag != null) {
										holder.liveStatusFlag.setImageResource(R.drawable.livestatus_video);
									}
									break;
								case 2:
									if (holder.liveStatusFlag != null) {
										holder.liveStatusFlag.setImageResource(R.drawable.livestatus_video);
									}
									break;
								case 3:
									if (holder.liveStatusFlag != null) {
										holder.liveStatusFlag.setImageResource(R.drawable.livestatus_video);
									}
									break;
								case 4:

									break;

								default:
									break;
								}

							} catch (Exception e) {
								e.printStackTrace();

								if (holder.liveStatusView != null) {

									holder.liveStatusView.setVisibility(View.GONE);
								}
								if (holder.liveStatusFlag != null) {

									holder.liveStatusFlag.setVisibility(View.GONE);
								}
							}

						}

					}

				}
				String title = map.get("title");
				holder.titleView.setText(title + "");
				holder.timeView.setText(time_toShow);
				String countStr = map.get("countClick");
				holder.readCountView.setText(countStr + "人阅读");

				holder.rootLayout.getBackground().setAlpha(153);// 0.6透明度

				// Each page gets its own listener instance, but all of them open the item at
				// currentPosition.
				itemView.setOnClickListener(new ItemClickListener());
				// 切换地址
				holder.rootLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ReaderApplication.getInstance().selectedColumn != null) {
							Intent switchLocationAct = new Intent(activity, SwitchLocationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("theParentColumnId",
									ReaderApplication.getInstance().selectedColumn.getColumnId());
							switchLocationAct.putExtras(bundle);
							activity.startActivity(switchLocationAct);
						}

					}
				});

			}

			return itemView;
		}

		/**
		 * Style 205 adds one to the item count for the location title page placed after the last
		 * item.
		 */
		@Override
		public int getItemCount() {
			if (column.getColumnStyleIndex() == 205) {
				return dataList.size() + 1;
			} else {
				return dataList.size();
			}

		}
	}
	/**
	 * Glide target that rounds the loaded bitmap's corners, or under style 9 draws it onto a
	 * full-header background. Under style 9 it also extracts a dominant color per page for the top
	 * bar. position ties the extracted color to its page.
	 */
	class RoundCornerTarget extends com.bumptech.glide.request.target.BitmapImageViewTarget {
		ImageView imageView;
		int position;

		public RoundCornerTarget(ImageView imageView, int position) {
			super(imageView);
			this.imageView = imageView;
			this.position = position;
		}

		@Override
		protected void setResource(Bitmap bitmap) {
			// super.setResource shows the plain bitmap first. The rounded drawable or the composed
			// bitmap below then replaces it.
			super.setResource(bitmap);
			float cornerRadiusDp = 0;
			if (app != null) {

				// Corner radius in dp by style: 1, 4 and 10 use 7.5, style 2 uses 8, style 3 uses
				// 5, and the rest use 0.
				if (app.carouselStyle == 1 || app.carouselStyle == 4 || app.carouselStyle == 10) {

					cornerRadiusDp = (float) 7.5;
				} else if (app.carouselStyle == 2) {

					cornerRadiusDp = 8;
				} else if (app.carouselStyle == 3) {

					cornerRadiusDp = (float) 5.0;
				} else {

					cornerRadiusDp = 0;
				}

			}

			RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
					bitmap);

			roundedDrawable.setCornerRadius(DensityUtils.dip2px(context, cornerRadiusDp));

			if (app != null && app.carouselStyle == 9) {

				// 改为加背景图片
				float ratio = 1.78f;
				// Same aspect-ratio resource as the constructor, parsed as a float with the same
				// 1.78 fallback.
				String aspectRatioStr = getResources().getString(R.string.headrviewAspectRatio);
				try {
					ratio = Float.valueOf(aspectRatioStr);
				} catch (Exception e) {
				}
				WindowManager wm = ((Activity) context).getWindowManager();
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				int width = dm.widthPixels;
				// Matches the style 9 pager height from initView, so the composed background fills
				// the pager exactly.
				int height = (int) ((width / ratio));
				height = height + DensityUtils.dip2px(context, 30);

				imageView.setImageBitmap(
						BitmapUtil.createBackgroundBitmap(width, height, bitmap,
								DensityUtils.dip2px(context, 50),
								DensityUtils.dip2px(context, 20)));

			} else {
				imageView.setImageDrawable(roundedDrawable);
			}

			// palette 取色
			if (app != null && app.carouselStyle == 9) {
				// Palette runs only while some page still lacks a color. generate works
				// asynchronously and calls back later.
				if (colorList != null && colorList.size() < count && bitmap != null) {

					android.support.v7.graphics.Palette
							.from(bitmap).generate(new android.support.v7.graphics.Palette.PaletteAsyncListener() {

								@Override
								public void onGenerated(android.support.v7.graphics.Palette palette) {
									if (palette != null) {

										android.support.v7.graphics.Palette.Swatch primarySwatch = palette.getVibrantSwatch();
										android.support.v7.graphics.Palette.Swatch fallbackSwatch = palette.getMutedSwatch();
										palette.getDarkVibrantSwatch();
										palette.getLightVibrantSwatch();
										palette.getDarkMutedSwatch();
										palette.getLightMutedSwatch();

										// The vibrant swatch is preferred, then the muted one. If
										// neither exists, the theme color is used.
										int color = Color.parseColor(themeColor);

										if (primarySwatch != null) {
											color = primarySwatch.getRgb();

										} else if (fallbackSwatch != null) {
											color = fallbackSwatch.getRgb();

										}

										// A color is added only when the list size equals this
										// page's position, which keeps colors in page order. A
										// callback for page 2 that arrives while only one color is
										// stored is dropped.
										if (colorList != null && colorList.size() == position) {
											colorList.add(position, color);

											// A single item starts the repeating broadcast. With
											// several items, the first color is posted as soon as
											// page 0 is showing, since onPageSelected may already
											// have run before the color existed.
											if (count == 1) {
												startColorTimer();
											} else if (count > 1) {

												if (app != null && app.carouselStyle == 9) {

													if (currentPosition == 0 && currentPosition < colorList.size()) {
														org.greenrobot.eventbus.EventBus.getDefault()
																.post(new TopViewPagerColorEvent(colorList.get(0),
																		column.getColumnId()));
													}

												}
											}
										}

									}
								}
							});

				}

			}

		}

	}

	/**
	 * Holds the views of one pager page. Views missing from the chosen item layout come back null,
	 * which is why the live, online and bottom views are null-checked. rootLayout, titleView,
	 * imageView, tagView, readCountView and timeView are used without checks, so both item layouts
	 * must contain them.
	 */
	static class ViewHolder {
		RelativeLayout rootLayout;
		TextView titleView;
		ImageView imageView;
		TextView tagView;
		TextView readCountView;
		TextView timeView;

		// 直播
		TextView liveStatusView;
		ImageView liveStatusFlag;

		// 底部下的布局
		LinearLayout bottomContent;

		// 直播在线布局
		LinearLayout onlineLayout;
		TextView onlinePeopleText;

		ViewHolder(View itemView) {

			rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_loact);
			titleView = (TextView) itemView.findViewById(R.id.title);
			imageView = (ImageView) itemView.findViewById(R.id.img_top_news_image);
			// The tag view is a TypefaceTextViewInCircle in the layout but is used only through
			// the TextView API.
			tagView = (TypefaceTextViewInCircle) itemView.findViewById(R.id.header_tag);
			readCountView = (TypefaceTextView) itemView.findViewById(R.id.read_count);
			timeView = (TypefaceTextView) itemView.findViewById(R.id.time);
			liveStatusView = (TextView) itemView.findViewById(R.id.livestatus);
			liveStatusFlag = (ImageView) itemView.findViewById(R.id.live_status_flag);

			bottomContent = (LinearLayout) itemView.findViewById(R.id.layout_header_bottom_content);

			onlineLayout = (LinearLayout) itemView.findViewById(R.id.layout_live_item_online);
			onlinePeopleText = (TextView) itemView.findViewById(R.id.tv_live_item_online_people);

		}
	}

}
