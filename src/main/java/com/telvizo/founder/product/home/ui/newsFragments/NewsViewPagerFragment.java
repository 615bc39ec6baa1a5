/*
 * Hosts a parent column's child columns as a ViewPager of per-column fragments with a
 * MagicIndicator tab strip, a themed top bar and a popup grid for choosing and reordering columns.
 * On first visibility it reads saved city choices, styles the top bar, registers on EventBus and
 * starts a ColumnPresenter2. Its callbacks (onColumnsMoved, showSelected, onEditFinished) and the
 * popup's dismiss all rebuild the index-aligned columns, titles and fragments lists, then call
 * refreshPagerAdapter, which builds or refreshes the navigator and checks for updates. Page
 * selection tracks the current and previous fragment, redirects link pages, stops media in the
 * page left, resumes web content in the page entered and records a column view. Styling depends on
 * the uiConfig top style, the carousel style, night and gray modes, and whether HomeActivity shows
 * its first position.
 */
package com.telvizo.founder.product.home.ui.newsFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.base.BaseFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.bean.HomeColumnIndexMessage;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.bean.NightMessage;
import com.telvizo.founder.product.home.bean.TopHotWordsMessage;
import com.telvizo.founder.product.home.bean.TopViewPagerColorEvent;
import com.telvizo.founder.product.home.callback.ColumnEditView;
import com.telvizo.founder.product.home.callback.DragCallback;
import com.telvizo.founder.product.home.presenter.ColumnPresenter2;
import com.telvizo.founder.product.home.presenter.UpdatePresenter;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.home.ui.adapter.ChannelAdapter;
import com.telvizo.founder.product.home.ui.adapter.ColumnGridAdapter;
import com.telvizo.founder.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.telvizo.founder.product.memberCenter.api.GlobalState;
import com.telvizo.founder.product.memberCenter.api.IdCaptionPair;
import com.telvizo.founder.product.memberCenter.ui.MemberCenterFragmentActivity;
import com.telvizo.founder.product.search.HotWordsAdapter;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.tvOrbroadcast.ui.TVColumnChannelDetailH5Fragment;
import com.telvizo.founder.product.util.BackgroundUtil;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.MiniProgramUtil;
import com.telvizo.founder.product.util.ReadHistoryManager;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.util.multiplechoicealbun.ColumnChoiceChecker;
import com.telvizo.founder.product.view.ClickableTitleView;
import com.telvizo.founder.product.view.DragGridView;
import com.telvizo.founder.product.view.IndicatorNavigator;
import com.telvizo.founder.product.view.LinePagerIndicator;
import com.telvizo.founder.product.view.TopGradientView;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;
import com.telvizo.founder.product.widget.TabTitleView;
import com.telvizo.founder.product.widget.TextBanner;
import com.telvizo.founder.product.widget.TypefaceTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        ColumnEditView, ColumnGridAdapter.OnChangeListener, DragGridView.OnColumnSelectedListener {

    /**
     * The presenter's loading, exception and network-error callbacks are left empty here; only
     * showError reaches the user, as a long toast built from the fragment's context.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {
        ToastUtil.showLongToast(context, msg);
    }

    /**
     * Id of the parent column whose children fill the pager: read from the arguments as thisAttID,
     * passed to the presenter, compared with the first top-level column in refreshPagerAdapter,
     * matched against red-dot events and used in the column cache keys.
     */
    public int columnId = 0;
    /**
     * Title for the secondary toolbar; also compared with topColumnName to choose between the
     * secondary toolbar and the home toolbar. Stays empty until readArguments runs.
     */
    private String parentColumnName = "";

    @Bind(R.id.view_custom_bottom_divider)
    View view_custom_bottom_divider;

    /**
     * Tab strip; initIndicator gives it the navigator and binds it to vpNews through
     * ViewPagerHelper, and it is hidden whenever there is one page or none.
     */
    @Bind(R.id.main_column_indicator)
    MagicIndicator mIndicator;

    /**
     * Pager whose adapter is created on the first refreshPagerAdapter call and refilled through
     * setData on later calls; this fragment listens to its page changes.
     */
    @Bind(R.id.vp_news)
    ViewPager vpNews;
    private int topColumnCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void onFirstUserVisible() {
        // City choices persist in the readerMsg preferences. A value of -1 means no saved choice,
        // which sends selectColumnForCity to the location city name or the fixed default.
        prefs = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        citySelectedPos = prefs.getInt("citySelectedPos", -1);
        rightCitySelectedPos = prefs.getInt("rightCitySelectedPos", -1);
        LogUtil.log(TAG, TAG + "-onFirstUserVisible-");
        // The logo, title, search box and left button start hidden; applyIndicatorTheme shows the
        // logo and search box again for top style 0 and for styles other than 1 and 2.
        hideTopViews();
        applyTopStyle();
        // updatePresenter is created before columnPresenter.start(), because any column callback
        // ends in refreshPagerAdapter, which calls updatePresenter.checkUpdate().
        updatePresenter = new UpdatePresenter(context, readApp);
        // The guard keeps the fragment from registering twice, which EventBus rejects with an
        // exception; onDestroy makes the matching unregister call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is built with columnId and started only after updatePresenter exists and
        // the bus registration is in place, so both are ready when its callbacks reach this
        // fragment.
        columnPresenter = new ColumnPresenter2(context, this, columnId, readApp);
        columnPresenter.start();
    }

    private String logTag = "NewsViewPagerFragment";
    /**
     * Index of the page shown: set from the first column flagged isSelected in onColumnsMoved and
     * from onPageSelected, then used to pick the selected icon for icon tabs and to seed the popup
     * adapters.
     */
    private int currentIndex = 0;
    /**
     * Page to return to when a newly selected page turns out to be a link or mini-program column
     * that opens outside the pager.
     */
    private int previousIndex = 0;
    /**
     * Fragment of the shown page. It is reset to page 0 on every pager refresh, and the stop,
     * pause and resume helpers at the end of the class act on it.
     */
    private Fragment currentFragment;
    /**
     * Fragment of the page just left; onPageSelected stops its video or pauses its web view.
     */
    private Fragment previousFragment;
    /**
     * Columns shown as tabs, in pager order. Index i here must match fragments and titles at i,
     * because the tab views, the click handlers and onPageSelected read all three lists by the
     * same index.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    /**
     * Columns not shown as tabs. The channel editor receives them, and they are cached under a
     * per-column, per-site key whenever the editor reports a change.
     */
    private ArrayList<Column> unselectedColumns = new ArrayList<>();
    /**
     * City candidates from showSelected; selectColumnForCity reads the saved city position from
     * this list.
     */
    private ArrayList<Column> cityColumns = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<String>();
    private NewsFragmentPagerAdapter pagerAdapter;
    /**
     * Column passed in the arguments: its column type decides whether the secondary toolbar
     * appears, and onEditFinished appends it to the tab list.
     */
    private Column column;

    /**
     * Set when the channel editor moves or changes columns, or by ColumnGridAdapter through
     * onChanged; the popup's dismiss listener reads and clears it to decide whether to rebuild the
     * pages.
     */
    public boolean columnsChanged = false;
    private Column styleColumn;
    /**
     * Index of the first column with style 205, or -1 when none exists. That slot is the one a
     * city column replaces, and while it is set onColumnsMoved leaves the pager unbuilt.
     */
    private int styleColumnIndex = -1;
    private SharedPreferences prefs;
    private int citySelectedPos = -1;
    private int rightCitySelectedPos = -1;
    /**
     * Loaded from the cache only when rightCitySelectedPos is set; when present it takes priority
     * over matching candidates by city name.
     */
    private Column rightCityColumn;
    public Column defaultColumn;
    /**
     * Column opened by the right column button; a null value makes that button do nothing.
     */
    private Column rightColumn;
    /**
     * Created once in initIndicator. A non-null navigator means later refreshes only notify it of
     * new data.
     */
    private IndicatorNavigator navigator;
    private AuthPresenter columnPresenter = null;
    private UpdatePresenter updatePresenter = null;
    private String topColumnName = "";
    /**
     * Last tab index handled by the select listener, so selecting the same tab again does nothing.
     * It is reset to -1 whenever the navigator is notified of new data.
     */
    private int lastClickedPos = -1;

    /**
     * Transparency applies only while HomeActivity is at position 0; on any other position the bar
     * is reported opaque whatever isAllTopTransparent holds. The host activity must be a
     * HomeActivity or the cast throws.
     */
    public boolean isTopBarTransparent() {
        if (((HomeActivity) activity).currentPosition != 0) {
            return false;
        }
        return isAllTopTransparent;
    }

    /**
     * Same rule as isTopBarTransparent, applied to the tab indicator flag, which decides white
     * versus theme colors for titles, the indicator and the customize icon.
     */
    public boolean isTopIndicatorTransparent() {
        if (((HomeActivity) activity).currentPosition != 0) {
            return false;
        }
        return isTopIndicatorTransparent;
    }

    /**
     * True only for top style 0 or 1, a carousel style other than 2, 3, 9 and 10, and a non-blank
     * front image. For example, top style 1 with carousel 4 and a front image gives true, while
     * carousel 9 gives false even with an image.
     */
    public boolean hasTopBanner() {
        if ((readApp.uiConfig.getTopSyle() == 0 || readApp.uiConfig.getTopSyle() == 1) &&
                readApp != null
                        && readApp.uiConfig != null
                        && (readApp.carouselStyle != 2)
                        && (readApp.carouselStyle != 3)
                        && (readApp.carouselStyle != 9)
                        && (readApp.carouselStyle != 10)
                        && !StringUtils.isBlank(readApp.uiConfig.getTopFrontImage())) {
            return true;
        } else {
            return false;
        }
    }

    public void applyTopStyle() {

        // A banner turns on both transparency flags; this method only ever sets them to true, so a
        // flag set earlier stays set.
        if (hasTopBanner()) {
            isAllTopTransparent = true;
            isTopIndicatorTransparent = true;
        }

        if (isAllTopTransparent) {

            // Gradient layers are used only for carousel styles 2, 3, 9 and 10; every other style
            // hides both layers even when the bar is transparent.
            if ((readApp.carouselStyle == 2 || readApp.carouselStyle == 3) || (readApp.carouselStyle == 9) || (readApp.carouselStyle == 10)) {

                view_gradientbg.setVisibility(View.VISIBLE);
                int viewpagerMarginParam = (int) context.getResources().getDimension(R.dimen.statusbar_view_height) + DensityUtils.dpToPx(context, 88);
                String headrviewAspectRatio = getResources().getString(R.string.headrviewAspectRatio);
                float aspectRatio = 0.5f;
                try {
                    aspectRatio = Float.valueOf(headrviewAspectRatio);
                } catch (Exception e) {
                }

                WindowManager wm = ((Activity) context).getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;  // 屏幕宽度（像素）
                int height = 0;
                if (readApp.carouselStyle == 9 || readApp.carouselStyle == 10) {

                    height = DensityUtils.dpToPx(context, 30) + height;
                }

                // The layer below the gradient is stretched to the full height of its parent
                // before it is shown.
                RelativeLayout.LayoutParams viewgradinetParams = (RelativeLayout.LayoutParams)view_gradientbg_below.getLayoutParams();
                viewgradinetParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                view_gradientbg_below.setLayoutParams(viewgradinetParams);

                view_gradientbg_below.setVisibility(View.VISIBLE);
                String gradientColor = "";
                // The gradient takes the configured theme color, or a fixed red default when none
                // is set; it is drawn only when isTopBarTransparent holds, so off the first home
                // position nothing is painted.
                if (readApp.uiConfig != null && !StringUtils2.isEmpty(readApp.uiConfig.getThemeColor())) {
                    gradientColor = readApp.uiConfig.getThemeColor();
                } else {
                    gradientColor = "#D24844";
                }

                if (isTopBarTransparent()) {
                    setTopGradientColor(Color.parseColor(gradientColor));
                }
            } else {
                view_gradientbg.setVisibility(View.GONE);
                view_gradientbg_below.setVisibility(View.GONE);
            }
        } else {
            view_gradientbg.setVisibility(View.GONE);
            view_gradientbg_below.setVisibility(View.GONE);
        }
        // Logo, bar background, search box and right-button styling apply only to top styles 0 and
        // 1; any other top style skips everything to the end of the method.
        if ((readApp.uiConfig.getTopSyle() == 0) || (readApp.uiConfig.getTopSyle() == 1)) {

            if (!isNight) {
                home_mainview_split.setBackgroundColor(context.getResources().getColor(R.color.home_top_divider));
            } else {
                home_mainview_split.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
            }
            if (readApp.uiConfig.getLogo() != null) {
                // In gray mode the logo is loaded through a grayscale transformation. Both paths
                // cache every variant on disk and show the bundled logo until loading completes.
                if (isGray) {
                    Glide.with(this).load(readApp.uiConfig.getLogo()).fitCenter().crossFade()
                            .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)}).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.title_logo).into( img_home_title);
                } else {
                    Glide.with(this).load(readApp.uiConfig.getLogo()).fitCenter().crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.title_logo).into(img_home_title);
                }

            }
            // Top style 0 with a parent column narrows the logo to 110dp and makes the search box
            // 29dp tall with no margins; without a parent column the logo is 120dp and the search
            // box keeps a 12.5dp right margin. Weight 0 lets the fixed width take effect inside
            // the LinearLayout.
            if (readApp.uiConfig.getTopSyle() == 0&&readApp.parentColumn!=null) {

                LinearLayout.LayoutParams oLayoutParams = (LinearLayout.LayoutParams)img_home_title.getLayoutParams();
                oLayoutParams.width = DensityUtils.dpToPx(context, 110);
                oLayoutParams.weight = 0;
                img_home_title.setLayoutParams(oLayoutParams);

                LinearLayout.LayoutParams sLayoutParams = (LinearLayout.LayoutParams)logo_left_search_lay.getLayoutParams();
                sLayoutParams.height = DensityUtils.dpToPx(context, 29);
                sLayoutParams.setMargins(0, 0, 0, 0);
                logo_left_search_lay.setLayoutParams(sLayoutParams);

            }
            else if (readApp.uiConfig.getTopSyle() == 0) {

                LinearLayout.LayoutParams oLayoutParams = (LinearLayout.LayoutParams)img_home_title.getLayoutParams();
                oLayoutParams.width = DensityUtils.dpToPx(context, 120);
                oLayoutParams.weight = 0;
                img_home_title.setLayoutParams(oLayoutParams);

                LinearLayout.LayoutParams sLayoutParams = (LinearLayout.LayoutParams)logo_left_search_lay.getLayoutParams();
                sLayoutParams.setMargins(0, 0, DensityUtils.dpToPx(context, 12.5f), 0);
                logo_left_search_lay.setLayoutParams(sLayoutParams);

            }

            // An opaque bar is white when topWhite is 1 and the theme color otherwise; themeColor
            // must parse as a color.
            if (!isTopBarTransparent()) {
                if (readApp != null && readApp.topWhite == 1) {

                    home_toolbar_all_layout.setBackgroundColor(Color.WHITE);

                } else {
                    home_toolbar_all_layout.setBackgroundColor(Color.parseColor(themeColor));

                }
                // With a top image the bar grows to the status bar height plus 51dp and the image
                // is loaded as its background, replacing the color just set.
                if (readApp != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    Toolbar.LayoutParams toolbarParams = (Toolbar.LayoutParams) home_toolbar_all_layout
                            .getLayoutParams();
                    toolbarParams.height = (int) context.getResources().getDimension(
                            R.dimen.statusbar_view_height)
                            + DensityUtils.dpToPx(context, 51);
                    toolbarParams.width = Toolbar.LayoutParams.MATCH_PARENT;
                    home_toolbar_all_layout.setLayoutParams(toolbarParams);
                    // 加载背景图片
                    if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                        BackgroundUtil.loadBackgroundImage(((Activity) context), home_toolbar_all_layout,
                                readApp.uiConfig.getTopImage());
                    }
                }
            } else {
                // The transparent branch still resizes the bar for a top image but does not load
                // the image, so the banner or gradient behind the bar stays visible.
                home_toolbar_all_layout.setBackgroundColor(Color.TRANSPARENT);
                if (readApp != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    Toolbar.LayoutParams toolbarParams = (Toolbar.LayoutParams) home_toolbar_all_layout
                            .getLayoutParams();
                    toolbarParams.height = (int) context.getResources().getDimension(
                            R.dimen.statusbar_view_height)
                            + DensityUtils.dpToPx(context, 51);
                    toolbarParams.width = Toolbar.LayoutParams.MATCH_PARENT;
                    home_toolbar_all_layout.setLayoutParams(toolbarParams);
                }

            }

            // Search box precedence: night mode first, then carousel 3, 8, 9 and 10, then topWhite 0
            // with carousel 1, 4 or 6, and gray otherwise. Carousel 7 then squares the corners.
            if (logo_left_search_lay != null) {
                if (isNight) {
                    logo_left_search_lay.setBackgroundResource(R.drawable.top_search_corners_bg_night);
                } else if (readApp != null && (readApp.carouselStyle == 3
                        ||readApp.carouselStyle == 8
                        || readApp.carouselStyle == 9
                        || readApp.carouselStyle == 10)) {
                    // The shape is recolored rather than replaced, which keeps its rounded
                    // corners. Carousel 3 gets a translucent white fill and styles 8, 9 and 10 a
                    // faint dark fill, all with a white icon and white text.
                    GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.top_search_corners_bg);
                    if (readApp.carouselStyle == 3) {
                        drawable.setColor(Color.parseColor("#32FFFFFF"));
                    } else {
                        drawable.setColor(Color.parseColor("#1A000000"));
                    }
                    logo_left_search_lay.setBackground(drawable);
                    logo_left_search_img.setImageResource(R.drawable.icon_home_top_search_white);
                    logo_left_search_tv.setTextColor(context.getResources().getColor(R.color.text_color_fff));
                    logo_left_search_tv.setText("搜一搜你感兴趣的内容");
                } else {
                    // A white icon and text are used only on a colored bar, meaning topWhite 0
                    // with carousel 1, 4 or 6; every other case gets the default gray-on-light
                    // search box.
                    if (readApp.topWhite == 0 && (readApp.carouselStyle == 1
                            || readApp.carouselStyle == 4
                            || readApp.carouselStyle == 6)) {
                        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.top_search_corners_bg);
                        drawable.setColor(Color.parseColor("#32FFFFFF"));
                        logo_left_search_lay.setBackground(drawable);
                        logo_left_search_lay.setBackground(drawable);
                        logo_left_search_img.setImageResource(R.drawable.icon_home_top_search_white);
                        logo_left_search_tv.setTextColor(context.getResources().getColor(R.color.text_color_fff));
                    } else {
                        logo_left_search_lay.setBackgroundResource(R.drawable.top_search_corners_bg);
                        logo_left_search_img.setImageResource(R.drawable.icon_home_top_search_gray);
                        logo_left_search_tv.setTextColor(context.getResources().getColor(R.color.text_color_999));
                    }
                    // Carousel 7 squares the corners; with topWhite 0 it also gets the translucent
                    // fill and the white icon and text.
                    if (readApp.carouselStyle == 7) {
                        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(context,
                                R.drawable.top_search_corners_bg);
                        drawable.setCornerRadius(0);
                        if (readApp.topWhite == 0) {
                            drawable.setColor(Color.parseColor("#32FFFFFF"));
                            logo_left_search_lay.setBackground(drawable);
                            logo_left_search_img.setImageResource(R.drawable.icon_home_top_search_white);
                            logo_left_search_tv.setTextColor(context.getResources().getColor(R.color.text_color_fff));
                        }
                        logo_left_search_lay.setBackground(drawable);
                    }
                    logo_left_search_tv.setText("搜一搜你感兴趣的内容");
                }
            }

            // Carousel 9 and 10 shrink the right button to 15dp with 5dp vertical margins and give
            // its container a dark rounded backdrop of 18dp radius; other styles use 18dp with 2dp
            // margins and a transparent container.
            if ((readApp.carouselStyle == 9) || (readApp.carouselStyle == 10)) {
                FrameLayout.LayoutParams tParm = (FrameLayout.LayoutParams)homeTopRightBtn
                        .getLayoutParams();
                tParm.height = DensityUtils.dpToPx(context, 15);
                tParm.width = DensityUtils.dpToPx(context, 15);
                tParm.setMargins(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 5));
                homeTopRightBtn.setLayoutParams(tParm);

                Drawable drawable = DrawableUtil.createBackground(
                        Color.parseColor("#1A000000"),
                        Color.TRANSPARENT, 0,
                        0f, 0f,
                        DensityUtils.dpToPx(context, 18));
                top_right_search_icon_layout.setBackground(drawable);

            } else {

                FrameLayout.LayoutParams tParm = (FrameLayout.LayoutParams)homeTopRightBtn
                        .getLayoutParams();
                tParm.height = DensityUtils.dpToPx(context, 18);
                tParm.width = DensityUtils.dpToPx(context, 18);
                tParm.setMargins(DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 2));
                homeTopRightBtn.setLayoutParams(tParm);

                top_right_search_icon_layout.setBackgroundColor(Color.TRANSPARENT);
            }

            // The front image goes onto the top view only when hasTopBanner holds, which already
            // excludes carousel 2, 3, 9 and 10.
            if (hasTopBanner() && !StringUtils.isBlank(readApp.uiConfig.getTopFrontImage())) {
                BackgroundUtil.loadAltBackgroundImage((Activity) context, layout_home_top_view, readApp.uiConfig.getTopFrontImage());
            }

            // For those four carousel styles on the first home position the top view is cleared,
            // so the layers drawn by setTopGradientColor show through it.
            if ((readApp.carouselStyle == 2 || readApp.carouselStyle == 3|| readApp.carouselStyle == 9 || readApp.carouselStyle == 10) && ((HomeActivity) activity).currentPosition == 0) {
                layout_home_top_view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Hides the left button area, the text title, the logo and the search box; applyIndicatorTheme
     * decides which of these come back.
     */
    private void hideTopViews() {
        homeTopLeftLayout.setVisibility(View.GONE);
        tv_home_title.setVisibility(View.GONE);
        img_home_title.setVisibility(View.GONE);
        logo_left_search_lay.setVisibility(View.GONE);
    }

    @Override
    protected void initViewsAndEvents() {

        // Registers the page listener, then builds the popup content once; showColumnPopup reuses
        // popupView, recyclerView and itemTouchHelper for every popup it opens.
        LogUtil.log(TAG, TAG + "-initViewsAndEvents-");
        vpNews.addOnPageChangeListener(this);
        vpNews.setVisibility(View.VISIBLE);

        View pView = popwindow_anchor;
        popupView = View.inflate(context, R.layout.activity_column_pop, null);
        if (isNight) {
            popupView.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
        }
        // The grid has four cells per row; the span lookup set in showColumnPopup gives view types
        // 1 and 3 one cell each and every other type the whole row.
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recy);
        gridLayoutManager = new GridLayoutManager(context, 4); //4: span count
        recyclerView.setLayoutManager(gridLayoutManager);
        // The ItemTouchHelper with DragCallback is attached to the grid here and handed to
        // ChannelAdapter in showColumnPopup, so items can be dragged to reorder them.
        DragCallback dragCallback = new DragCallback();
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Hot words are filled right away from the host activity; later TopHotWordsMessage events
        // refresh them.
        updateHotWords();
        applyColumnBarTheme();

    }

    /**
     * Applies night and gray colors to the content area, the dividers and the red dots, then
     * decides whether the secondary toolbar with the parent column name is shown instead of the
     * home toolbar.
     */
    private void applyColumnBarTheme() {

        if (isNight) {
            layout_content_viewpager.setBackgroundColor(context.getResources().getColor(R.color.night_262626));
        } else {
            layout_content_viewpager.setBackgroundColor(context.getResources().getColor(R.color.background_list));
        }

        if (isNight) {
            line_divider.setBackgroundColor(context.getResources().getColor(R.color.night_404040));
        }

        if (isGray) {
            // Gray mode tints the red-dot drawable white and uses the same tinted drawable for
            // both the column dot and the top-right dot.
            Drawable d_red = DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.red_doc), Color.WHITE);
            columnRedDot.setImageDrawable(d_red);
            home_top_right_reddoc.setImageDrawable(d_red);

            if (isNight) {
                home_mainview_split.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
            }

        } else {
            if (isNight) {
                home_mainview_split.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
            }
        }

        if (isNight && logo_left_search_lay != null) {
            logo_left_search_lay.setBackgroundResource(R.drawable.top_search_corners_bg_night);
        }

        // The single-column title bar always has white text on the theme color, so themeColor must
        // parse as a color.
        one_column_top_title.setTextColor(Color.WHITE);
        one_column_top_layout.setBackgroundColor(Color.parseColor(themeColor));

        // topColumnName is the name of the first top-level column. A non-empty name different from
        // parentColumnName takes the secondary-toolbar path; otherwise the home toolbar is shown.
        if(readApp.columns!=null&&readApp.columns.size()>0
                &&readApp.columns.get(0)!=null){
            topColumnName= readApp.columns.get(0).getColumnName();
        }
        if (!TextUtils.isEmpty(topColumnName) && !topColumnName.equals(parentColumnName)) {
            // Even on that path the secondary toolbar appears only for column type 4003 and is
            // hidden for other types. column comes from the arguments and must be non-null here.
            if (!StringUtils.isBlank(column.getColumnType()) && "4003".equals(column.getColumnType())) {
                other_tool_bar_layout.setVisibility(View.VISIBLE);
                other_title.setTextColor(getResources().getColor(R.color.white));
                other_title.setText(parentColumnName);
                // An opaque bar uses the white style when topWhite is 1, else the configured theme
                // color when one is set; a transparent bar stays clear.
                if (!isTopBarTransparent()) {
                    if (readApp != null && readApp.topWhite == 1) {
                        BackgroundUtil.applyWhiteStyle(context, other_tool_bar_layout, other_title);
                    } else if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getThemeColor())) {
                        other_tool_bar_layout.setBackgroundColor(Color.parseColor(readApp.uiConfig.getThemeColor()));
                    }
                } else {
                    other_tool_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                }

                // A top image raises the secondary toolbar to the status bar height plus 50dp; the
                // image itself is loaded only when the bar is opaque.
                if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    other_title.setTextColor(getResources().getColor(R.color.white));
                    LinearLayout.LayoutParams otherToolbarParms = (LinearLayout.LayoutParams) other_tool_bar_layout
                            .getLayoutParams();
                    otherToolbarParms.height = (int) context.getResources().getDimension(
                            R.dimen.statusbar_view_height)
                            + DensityUtils.dpToPx(context, 50);
                    otherToolbarParms.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    other_tool_bar_layout.setLayoutParams(otherToolbarParms);
                    if (!isTopBarTransparent()) {
                        if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                            BackgroundUtil.loadBackgroundImage(((Activity) context), other_tool_bar_layout,
                                    readApp.uiConfig.getTopImage());
                        }
                    }
                }
            } else {
                other_tool_bar_layout.setVisibility(View.GONE);
            }
        } else {
            home_toolbar_layout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onColumnSelected(int position) {
        // Called when a column is picked in DragGridView. The page switches first; the popup is
        // then dismissed and its reference dropped so showColumnPopup can create a new one.
        setCurrentPage(position);
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
                popupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void readArguments(Bundle arg) {
        // Reads from getArguments() rather than the bundle passed in, so the fragment's arguments
        // must carry thisAttID, theParentColumnName and column.
        columnId = getArguments().getInt("thisAttID");
        parentColumnName = getArguments().getString("theParentColumnName");
        column = (Column) getArguments().getSerializable("column");
    }

    @Override
    public void setColumnChecked(int position, boolean value) {
        // Checking any column shows the sub-column frame. Unchecking hides it only for positions 0
        // to 3: position 2 unchecked hides it, position 5 unchecked keeps it.
        if (value) {
            frame_news_sub.setVisibility(View.VISIBLE);
        } else {
            if (position<=3) {
                frame_news_sub.setVisibility(View.GONE);
            }else{
                frame_news_sub.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onColumnsMoved(ArrayList<Column> columns, int topColumnCount, Column defaultColumn, Column rightColumn) {
        // The presenter's list becomes the live list by reference. A null list leaves columns null
        // and skips every step below.
        this.columns = columns;
        if (columns != null) {
            this.topColumnCount = topColumnCount;
            this.rightColumn = rightColumn;
            this.defaultColumn = defaultColumn;

            // Posts a false GlobalState.BoolValue on the bus each time a non-null column list
            // arrives.
            EventBus.getDefault().post(new GlobalState.BoolValue(false));

            // Records the first column with style "205". When none is found, styleColumnIndex
            // is -1.
            styleColumnIndex = -1;
            for (int i = 0; i < columns.size(); i++) {
                Column c = columns.get(i);
                if (c != null && c.getColumnStyle().equalsIgnoreCase("205")) {
                    styleColumnIndex = i;
                    styleColumn = c;
                    break;
                }
            }

            // currentIndex becomes the first column flagged isSelected 1. When no column is
            // flagged it keeps its earlier value, which is 0 on the first load; initIndicator
            // later jumps to it.
            for (int i = 0; i < columns.size(); i++) {
                Column c = columns.get(i);
                if (c != null && c.getIsSelected() == 1) {
                    currentIndex = i;
                    break;
                }
            }

            LogUtil.log(logTag, "locationIndex:" + styleColumnIndex);
            // When a style 205 column exists the pages are not built here; showSelected or
            // selectedColumnComplete fill that slot first and then build them.
            if (styleColumnIndex == -1) {
                updateTitles(columns);
                fragments = createFragments(columns);
                refreshPagerAdapter();
            }
            // The same list is shared app-wide as allColumns.
            readApp.allColumns = columns;
        }
    }

    @Override
    public void showEditable(ArrayList<Column> unselectedColumns) {
        // Only stored here; the popup reads it when opening and the channel listeners cache it on
        // each change.
        this.unselectedColumns = unselectedColumns;
    }

    @Override
    public void showSelected(ArrayList<Column> cityColumns) {
        // Places a city column into the style 205 slot, then rebuilds titles, fragments and the
        // adapter in that order, because createFragments and the navigator read the rebuilt
        // columns and titles.
        this.cityColumns = cityColumns;
        selectColumnForCity(cityColumns);
        LogUtil.log(logTag, "chosenColumn:" + columns);
        updateTitles(columns);
        fragments = createFragments(columns);
        refreshPagerAdapter();
    }

    /**
     * Each call appends the argument column once more and rebuilds every page.
     */
    @Override
    public void onEditFinished() {
        // A null argument column leaves the pages unchanged.
        if (column != null) {
            columns.add(column);
            updateTitles(columns);
            fragments = createFragments(columns);
            refreshPagerAdapter();
        }
    }

    private void selectColumnForCity(ArrayList<Column> candidateColumns) {
        // The city name comes from the ad manager and falls back to a fixed default when it is
        // blank; a saved city position then overrides both.
        String cityName = readApp.adManager.getCityName();
        if (StringUtils.isBlank(cityName)) {
            cityName = "北京";
        }
        if (citySelectedPos != -1) {
            // The saved index is checked against candidateColumns but read from cityColumns.
            // showSelected stores the same list in cityColumns before calling, so both names refer
            // to one list there.
            if (citySelectedPos < candidateColumns.size()) {
                cityName = cityColumns.get(citySelectedPos).getColumnName();
            }
        }
        if (rightCitySelectedPos != -1) {
            // The cache key includes the site id, so each site keeps its own saved right city
            // column.
            rightCityColumn = (Column) cache.getAsObject("right_column_siteID_"+readApp.siteId);
        }
        LogUtil.log(TAG, "cityName:" + cityName);
        // Precedence: the cached right city column when one was saved, else the first candidate
        // whose name the city name contains. Nothing is replaced when styleColumnIndex is -1.
        if (rightCitySelectedPos != -1 && rightCityColumn != null && styleColumnIndex != -1) {
            columns.set(styleColumnIndex, rightCityColumn);
        } else {
            for (int i = 0; i < candidateColumns.size(); i++) {
                Column c = candidateColumns.get(i);
                // Matching uses containment, not equality: a candidate whose name is a shorter
                // form of the city name still matches.
                if (c != null && !StringUtils.isBlank(cityName) && cityName.contains(c.getColumnName())) {
                    if (styleColumnIndex != -1) {
                        columns.set(styleColumnIndex, c);
                        break;
                    }
                }
            }
        }
    }

    private void updateTitles(ArrayList<Column> columns) {
        // Rebuilds titles in column order; every column in the list must be non-null.
        titles.clear();
        for (Column c : columns) {
            titles.add(c.getColumnName());
        }

        // With no columns, the tab styles and currentColumnName are left as they were; otherwise
        // the current column name becomes the first title.
        if (titles != null && titles.size() > 0) {
            buildTabStyles(titles.size());
            readApp.currentColumnName = titles.get(0);
        }
    }

    private void refreshPagerAdapter() {

        // The first call creates the adapter with the activity's fragment manager and attaches it
        // to the pager; later calls hand the new lists to setData instead.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsFragmentPagerAdapter(((HomeActivity) (activity)).getSupportFragmentManager(), fragments, titles);
            vpNews.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(fragments, titles);
        }
        // The shown fragment resets to page 0 on every refresh, before the indicator is built or
        // notified.
        if (fragments != null && fragments.size() > 0) {
            currentFragment = fragments.get(0);
        }
        LogUtil.log(TAG, TAG + "--titles--" + titles.toString());
        initIndicator();
        // 首个一级栏目不是本栏目时，隐藏顶部图片和标题
        if(readApp!=null&&readApp.columns!=null&&readApp.columns.size()>0){
            Column column= readApp.columns.get(0);
            if(column!=null){
                if(column.getColumnId()!=columnId){
                    hideTopViews();
                    home_toolbar_layout.setVisibility(View.GONE);
                }
            }
        }
        // The adapter is notified after setData and the indicator refresh, so the pager queries
        // the new fragment list.
        pagerAdapter.notifyDataSetChanged();

        // Runs on every refresh, not only the first. updatePresenter must already exist, which
        // onFirstUserVisible ensures.
        updatePresenter.checkUpdate();
    }

    private void applyIndicatorTheme() {

        // Called only when the navigator is first built. Opaque bars get night, gray or default
        // divider colors; transparent bars clear both dividers.
        if (!isTopBarTransparent()) {
            if (readApp.nightMode) {
                home_mainview_split.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
            } else {
                if (isGray) {
                    home_mainview_split.setBackgroundColor(Color.parseColor("#999999"));
                } else {
                    home_mainview_split.setBackgroundColor(context.getResources().getColor(R.color.home_top_divider));
                }
            }
            if (readApp.nightMode) {
                line_divider.setBackgroundColor(context.getResources().getColor(R.color.night_404040));
            } else {
                line_divider.setBackgroundColor(context.getResources().getColor(R.color.color_ccc));
            }

        } else {
            home_mainview_split.setBackgroundColor(Color.TRANSPARENT);
            line_divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // For top styles other than 0 and 1, gray mode paints the bar gray on the first home
        // position or with at most one page, and white or night otherwise; top style 2 off the
        // first position is transparent by day. Other combinations leave the backgrounds
        // untouched.
        if (!(readApp.uiConfig.getTopSyle() == 0 || readApp.uiConfig.getTopSyle() == 1)) {
            if (isGray) {
                if (((HomeActivity) activity).currentPosition == 0 || fragments.size() <= 1) {
                    if (line_divider != null) {
                        line_divider.setVisibility(View.GONE);
                    }
                    if (!isTopBarTransparent()) {
                        mIndicator.setBackgroundColor(Color.parseColor("#999999"));
                        rl_news_subcribe.setBackgroundColor(Color.parseColor("#999999"));
                        column_bar_layout.setBackgroundColor(Color.parseColor("#999999"));
                    } else {
                        mIndicator.setBackgroundColor(Color.TRANSPARENT);
                        rl_news_subcribe.setBackgroundColor(Color.TRANSPARENT);
                        column_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    if (line_divider != null) {
                        line_divider.setVisibility(View.VISIBLE);
                    }
                    if (!isNight) {
                        mIndicator.setBackgroundColor(Color.WHITE);
                        rl_news_subcribe.setBackgroundColor(Color.WHITE);
                        column_bar_layout.setBackgroundColor(Color.WHITE);
                    } else {
                        mIndicator.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                        rl_news_subcribe.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                        column_bar_layout.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                    }
                }
            } else if ((readApp.uiConfig.getTopSyle() == 2) && ((HomeActivity) activity).currentPosition != 0) {
                if (line_divider != null) {
                    line_divider.setVisibility(View.VISIBLE);
                }
                if (!readApp.nightMode) {
                    mIndicator.setBackgroundColor(Color.TRANSPARENT);
                    rl_news_subcribe.setBackgroundColor(Color.TRANSPARENT);
                    column_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    mIndicator.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                    rl_news_subcribe.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                    column_bar_layout.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                }
            }
        }
        else {

            // Top styles 0 and 1 get a white or night bar with a visible divider when opaque, and
            // a fully transparent bar otherwise.
            if (!isTopBarTransparent()) {
                if (!readApp.nightMode) {
                    mIndicator.setBackgroundColor(Color.WHITE);
                    rl_news_subcribe.setBackgroundColor(Color.WHITE);
                    column_bar_layout.setBackgroundColor(Color.WHITE);
                } else {
                    mIndicator.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                    rl_news_subcribe.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                    column_bar_layout.setBackgroundColor(context.getResources().getColor(R.color.theme_color_night));
                }

                if (line_divider != null) {
                    line_divider.setVisibility(View.VISIBLE);
                }
            } else {
                mIndicator.setBackgroundColor(Color.TRANSPARENT);
                rl_news_subcribe.setBackgroundColor(Color.TRANSPARENT);
                column_bar_layout.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Top style 0 shows the logo and search box and loads the parent column icon into the
        // right button, hiding the button and its container when there is no parent column.
        if (readApp.uiConfig.getTopSyle() == 0) {
            img_home_title.setVisibility(View.VISIBLE);
            logo_left_search_lay.setVisibility(View.VISIBLE);

            if (!isTopIndicatorTransparent()) {
                newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column));
            } else {
                newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column_white));
            }
            if (readApp.parentColumn != null) {
                // The placeholder is the column's local icon from ColumnUtil, shown until the
                // remote phone icon loads; gray mode adds a color filter to the button.
                Glide.with(context).load(readApp.parentColumn.phoneIcon).crossFade().placeholder(ColumnUtil.getColumnIcon(context, readApp.parentColumn, false, isGray, true,
                        readApp)).priority(Priority.IMMEDIATE).into(homeTopRightBtn);
                if (isGray) {
                    homeTopRightBtn.setColorFilter(DrawableUtil.getColorFilter());
                }
                if (readApp.uiConfig.getTopSyle() == 0) {
                    homeTopRightBtn.setVisibility(View.VISIBLE);

                    top_right_search_icon_layout.setVisibility(View.VISIBLE);

                }
            } else {
                homeTopRightBtn.setVisibility(View.GONE);
                top_right_search_icon_layout.setVisibility(View.GONE);
            }
        }
        else if (readApp.uiConfig.getTopSyle() == 1) {
            img_home_title.setVisibility(View.VISIBLE);
            if (!isTopIndicatorTransparent()) {
                newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column));
            } else {
                newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column_white));
            }
            if (readApp.currentColumn != null) {
                Glide.with(context).load(readApp.currentColumn.phoneIcon).crossFade().fitCenter()
                        .placeholder(ColumnUtil.getColumnIcon(context, readApp.currentColumn, false, isGray, true,
                                readApp)).priority(Priority.IMMEDIATE).into(homeTopLeftBtn);
                if (isGray) {
                    homeTopLeftBtn.setColorFilter(DrawableUtil.getColorFilter());
                }
                if (readApp.uiConfig.getTopSyle() == 1) {
                    homeTopLeftLayout.setVisibility(View.VISIBLE);
                    homeTopLeftBtn.setVisibility(View.VISIBLE);
                }
            } else {
                homeTopLeftLayout.setVisibility(View.INVISIBLE);
                homeTopLeftBtn.setVisibility(View.INVISIBLE);
            }
            if (readApp.parentColumn != null) {
                Glide.with(context).load(readApp.parentColumn.phoneIcon).crossFade().placeholder(ColumnUtil.getColumnIcon(context, readApp.parentColumn, false, isGray, true,
                        readApp)).priority(Priority.IMMEDIATE).into(homeTopRightBtn);
                if (isGray) {
                    homeTopRightBtn.setColorFilter(DrawableUtil.getColorFilter());
                }
                if (readApp.uiConfig.getTopSyle() == 1) {
                    homeTopRightBtn.setVisibility(View.VISIBLE);
                    top_right_search_icon_layout.setVisibility(View.VISIBLE);
                }
            } else {
                homeTopRightBtn.setVisibility(View.INVISIBLE);
                top_right_search_icon_layout.setVisibility(View.INVISIBLE);
            }
        }
        else if (readApp.uiConfig.getTopSyle() == 2) {

            // 非首页且有多个栏目时显示一级标题
            if (!(((HomeActivity) activity).currentPosition == 0 || fragments.size() <= 1)) {
                if (!isTopIndicatorTransparent()) {
                    newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column));
                } else {
                    newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column_white));
                }
                // With several pages off the first position, the secondary toolbar shows the
                // parent name and is sized and given the top image when one is configured.
                other_tool_bar_layout.setVisibility(View.VISIBLE);
                other_title.setText(parentColumnName);
                if (readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                    LinearLayout.LayoutParams otherToolbarParms = (LinearLayout.LayoutParams) other_tool_bar_layout
                            .getLayoutParams();
                    otherToolbarParms.height = (int) context.getResources().getDimension(
                            R.dimen.statusbar_view_height)
                            + DensityUtils.dpToPx(context, 50);
                    otherToolbarParms.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    other_tool_bar_layout.setLayoutParams(otherToolbarParms);
                    if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                        BackgroundUtil.loadBackgroundImage(((Activity) context), other_tool_bar_layout,
                                readApp.uiConfig.getTopImage());
                    }
                }

            } else {
                // Otherwise both toolbars are hidden and the column bar itself carries the theme
                // color or the top image, with the white customize icon.
                home_toolbar_layout.setVisibility(View.GONE);
                other_tool_bar_layout.setVisibility(View.GONE);
                newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column_white));
                if (!isTopBarTransparent()) {
                    rl_news_subcribe.setBackgroundColor(Color.parseColor(themeColor));
                    column_bar_layout.setBackgroundColor(Color.parseColor(themeColor));
                } else {
                    rl_news_subcribe.setBackgroundColor(Color.TRANSPARENT);
                    column_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                }

                if (ll_actionBar != null) {
                    ll_actionBar.setVisibility(View.VISIBLE);
                }
                if (readApp != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopImage())) {

                    LinearLayout.LayoutParams columnBarParams = (LinearLayout.LayoutParams) column_bar_layout
                            .getLayoutParams();
                    // The column bar height becomes the status bar height plus 35dp. When the top
                    // image loads onto an opaque bar, the indicator, button area and sub frame are
                    // cleared so the image shows through them.
                    columnBarParams.height = (int) context.getResources()
                            .getDimension(R.dimen.statusbar_view_height) + DensityUtils.dpToPx(context, 35);
                    columnBarParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    column_bar_layout.setLayoutParams(columnBarParams);

                    if (!isTopBarTransparent()) {
                        if (!StringUtils.isBlank(readApp.uiConfig.getTopImage())) {
                            BackgroundUtil.loadBackgroundImage(((Activity) context), column_bar_layout,
                                    readApp.uiConfig.getTopImage());
                            mIndicator.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                            rl_news_subcribe.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                            frame_news_sub.setBackgroundColor(android.graphics.Color.TRANSPARENT);//此行代码确保背景图展示时颜色为透明
                        }
                    } else {
                        column_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }

        } else {
            // Any other top style shows the logo and search box and picks the customize icon by
            // indicator transparency.
            img_home_title.setVisibility(View.VISIBLE);
            logo_left_search_lay.setVisibility(View.VISIBLE);

            if (!isTopIndicatorTransparent()) {
                newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column));
            } else {
                newsSubcribe.setImageDrawable(getResources().getDrawable(R.drawable.custom_column_white));
            }

        }
    }

    private void initIndicator() {
        // The first call builds the navigator, binds it to the pager and sets the initial page and
        // title visibility. Later calls only reset lastClickedPos and notify the navigator of the
        // new lists.
        if (navigator == null) {
            applyIndicatorTheme();
            CommonNavigatorAdapter adapter =
                    new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            return 0;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            return null;
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, int index) {
                            return null;
                        }
                    };

            navigator = new IndicatorNavigator(getContext());
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    final TabTitleView tabTitleView = new TabTitleView(context);
                    tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    Column column = columns.get(index);
                    // One-element array holding whether this tab is built as selected; the
                    // default-icon branch reads it.
                    final boolean[] blnSelect = new boolean[1];
                    // Columns with isIncomPad 0 are text tabs. The others are icon tabs that use
                    // the pad icon when the index equals currentIndex and the phone icon
                    // otherwise, or a bundled default when the URL is blank; once an icon is set,
                    // the title text becomes a fixed filler string.
                    if (column.getIsIncomPad() == 0) {
                        tabTitleView.setText(pagerAdapter.getPageTitle(index));
                    } else {
                        tabTitleView.setText(pagerAdapter.getPageTitle(index));
                        String iconUrl = "";
                        if (currentIndex == index) {
                            iconUrl = getColumnIconUrl(column, true);
                            blnSelect[0] = true;
                        } else {
                            iconUrl = getColumnIconUrl(column, false);
                            blnSelect[0] = false;
                        }
                        if (!StringUtils.isBlank(iconUrl)) {
                            // The icon arrives asynchronously, so the tab shows its real title
                            // until the bitmap is ready and only then switches to the filler text.
                            Glide.with(getActivity()).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                    setTabIcon(tabTitleView, resource);
                                    tabTitleView.setText("一一一");
                                }
                            });
                        } else {
                            BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(),
                                    getDefaultIcon(NewsViewPagerFragment.this.context, blnSelect[0]));
                            bd.setBounds(0, 0, DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 35),
                                    DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 30));
                            tabTitleView.setCompoundDrawables(null, bd, null, null);
                            tabTitleView.setCompoundDrawablePadding(0);
                            tabTitleView.setPadding(0, DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 3), 0, 0);
                            tabTitleView.setText("一一一");
                        }
                    }

                    // Select and deselect keep icon tabs in step: selecting an icon tab hides the
                    // line indicator and loads its selected icon, selecting a text tab shows the
                    // indicator again, and deselecting an icon tab restores its unselected icon.
                    tabTitleView.setOnSelectListener(new ClickableTitleView.OnSelectListener() {
                        @Override
                        public void onSelected(int index, int totalCount) {
                            // Repeat selections of the same index are skipped; because
                            // initIndicator resets lastClickedPos to -1 on each refresh, the first
                            // selection after a refresh is handled.
                            if (index == lastClickedPos) return;
                            lastClickedPos = index;
                            // The bounds check skips an index that no longer exists in columns.
                            if (columns != null && columns.size() > index) {
                                Column column = columns.get(index);
                                if (column.getIsIncomPad() == 1) {
                                    if (navigator != null) {
                                        navigator.setHideOrShowIndicator(false);
                                    }
                                    String iconUrl = getColumnIconUrl(column, true);
                                    if (!StringUtils.isBlank(iconUrl)) {
                                        Glide.with(getActivity()).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                                setTabIcon(tabTitleView, resource);
                                            }
                                        });

                                    } else {
                                        BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(),
                                                getDefaultIcon(NewsViewPagerFragment.this.context, true));
                                        bd.setBounds(0, 0, DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 35),
                                                DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 30));
                                        tabTitleView.setCompoundDrawables(null, bd, null, null);
                                        tabTitleView.setCompoundDrawablePadding(0);
                                        tabTitleView.setPadding(0, DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 3), 0, 0);
                                    }
                                } else {
                                    if (navigator != null) {
                                        navigator.setHideOrShowIndicator(true);
                                    }
                                }

                            }
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            if (columns != null && columns.size() > index) {
                                Column column = columns.get(index);
                                if (column.getIsIncomPad() == 1) {
                                    String iconUrl = getColumnIconUrl(column, false);
                                    if (!StringUtils.isBlank(iconUrl)) {
                                        Glide.with(getActivity()).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                                setTabIcon(tabTitleView, resource);
                                            }
                                        });
                                    } else {
                                        BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(),
                                                getDefaultIcon(NewsViewPagerFragment.this.context, false));
                                        bd.setBounds(0, 0, DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 35),
                                                DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 30));
                                        tabTitleView.setCompoundDrawables(null, bd, null, null);
                                        tabTitleView.setCompoundDrawablePadding(0);
                                        tabTitleView.setPadding(0, DensityUtils.dpToPx(NewsViewPagerFragment.this.context, 3), 0, 0);
                                    }
                                }
                            }
                        }
                    });

                    /** 设置标题样式 */
                    if ((readApp.uiConfig.getTopSyle() == 0) || (readApp.uiConfig.getTopSyle() == 1)) {
                        // Top styles 0 and 1, and style 2 off the first home position, share one
                        // rule: normal text uses the night color, else the default color on an
                        // opaque indicator, else white; selected text is the theme color unless
                        // the indicator is transparent.
                        if (readApp.nightMode) {
                            tabTitleView.setNormalColor(getResources().getColor(R.color.titleNightColor));
                        } else if (!isTopIndicatorTransparent()) {
                            tabTitleView.setNormalColor(getResources().getColor(R.color.column_normalColor));
                        } else {
                            tabTitleView.setNormalColor(Color.WHITE);
                        }
                        if (!isTopIndicatorTransparent()) {
                            tabTitleView.setSelectedColor(Color.parseColor(themeColor));
                        } else {
                            tabTitleView.setSelectedColor(Color.WHITE);
                        }

                    } else if (readApp.uiConfig.getTopSyle() == 2 && ((HomeActivity) activity).currentPosition != 0) {
                        if (readApp.nightMode) {
                            tabTitleView.setNormalColor(getResources().getColor(R.color.titleNightColor));
                        } else if (!isTopIndicatorTransparent()) {
                            tabTitleView.setNormalColor(getResources().getColor(R.color.column_normalColor));
                        } else {
                            tabTitleView.setNormalColor(Color.WHITE);
                        }
                        if (!isTopIndicatorTransparent()) {
                            tabTitleView.setSelectedColor(Color.parseColor(themeColor));
                        } else {
                            tabTitleView.setSelectedColor(Color.WHITE);
                        }
                    } else {
                        // Every remaining case, such as style 2 on the first home position, uses
                        // white normal text.
                        tabTitleView.setNormalColor(getResources().getColor(R.color.white));
                        if (!isTopIndicatorTransparent()) {
                            tabTitleView.setSelectedColor(Color.parseColor(themeColor));
                        } else {
                            tabTitleView.setSelectedColor(Color.WHITE);
                        }
                    }
                    // Gray mode overrides the selected color last, after every style branch above.
                    if (isGray) {
                        tabTitleView.setSelectedColor(Color.parseColor("#999999"));
                    }
                    // Tapping a web-view tab other than the first opens a mini program or a column
                    // activity instead of switching pages; every other tap just switches.
                    // onPageSelected applies the same rule when a swipe lands on such a page.
                    tabTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Fragment fragment = fragments.get(index);
                            Column column = columns.get(index);

                            if (fragment instanceof NewsWebViewFragment) {
                                if (column != null && !StringUtils.isBlank(column.getXcxParams()) && index != 0) {
                                    MiniProgramUtil.launch(NewsViewPagerFragment.this.context, column.getXcxParams());
                                } else if (column != null && column.getLinkStyle() == 1 && index != 0) {
                                    Intent intent = new Intent();
                                    intent.setClass(activity, ColumnFragmentActivity.class);
                                    intent.putExtra("URL", column.getLinkUrl());
                                    Bundle value = new Bundle();
                                    value.putSerializable("column", column);
                                    intent.putExtras(value);
                                    startActivity(intent);
                                } else {
                                    vpNews.setCurrentItem(index);
                                }
                            } else {
                                vpNews.setCurrentItem(index);
                            }
                        }
                    });
                    return tabTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // Top styles 0 and 1 get a line indicator. Carousel styles 2, 3, 8, 9 and 10
                    // use MODE_ROUND_BAR, stretched to equal widths with 3 pages or fewer (for
                    // example, 3 pages adjust and 4 do not). Every other carousel style uses
                    // MODE_WRAP_CONTENT.
                    if (readApp.uiConfig.getTopSyle() == 0 || readApp.uiConfig.getTopSyle() == 1) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        if (readApp.carouselStyle == 2 || readApp.carouselStyle == 3 || readApp.carouselStyle == 8
                                || readApp.carouselStyle == 9 || readApp.carouselStyle == 10) {
                            if (fragments != null && fragments.size() <= 3) {
                                indicator.setAdjust(true);
                            } else {
                                indicator.setAdjust(false);
                            }
                            indicator.setMode(LinePagerIndicator.MODE_ROUND_BAR);
                        } else {
                            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                        }
                        if (!isTopIndicatorTransparent()) {
                            indicator.setColors(Color.parseColor(themeColor));
                        } else {
                            indicator.setColors(Color.WHITE);
                        }

                        return indicator;

                    } else if (readApp.uiConfig.getTopSyle() == 2 && ((HomeActivity) activity).currentPosition != 0) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                        if (!isTopIndicatorTransparent()) {
                            indicator.setColors(Color.parseColor(themeColor));
                        } else {
                            indicator.setColors(Color.WHITE);
                        }
                        return indicator;
                    } else {
                        // Remaining cases: an opaque indicator becomes a white fill wrapped around
                        // the selected title, a transparent one a white wrap-content line.
                        if (!isTopIndicatorTransparent()) {
                            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                            indicator.setVerticalPadding(0);
                            indicator.setFillColor(getResources().getColor(R.color.white));
                            return indicator;
                        } else {
                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                            indicator.setColors(Color.WHITE);
                            return indicator;
                        }
                    }


                }
            });
            // 设置每个子标签平分宽度
            if (fragments.size() <= 3) {
                navigator.setAdjustMode(true);
            } else {
                navigator.setAdjustMode(false);
            }
            // The indicator takes the navigator first, then ViewPagerHelper forwards the pager's
            // scroll and selection changes to it.
            mIndicator.setNavigator(navigator);

            ViewPagerHelper.bind(mIndicator, vpNews);

            // Jumps to the column flagged as selected; index 0 needs no call because the pager
            // starts there.
            if (currentIndex != 0) {
                setCurrentPage(currentIndex);
            }


            // Carousel 9 repaints here because its extra overlay depends on the current page's
            // fragment, which refreshPagerAdapter has just set.
            if (isTopBarTransparent() && readApp != null && readApp.carouselStyle == 9) {
                setTopGradientColor(Color.parseColor(themeColor));
            }
            // With one page or none, the tab strip is hidden. Top style 2 then shows the
            // single-column title bar, taken from the only page's title and icon or, with no
            // pages, from the top-level column at HomeActivity's current position; other styles
            // hide that bar on the first home position.
            if (fragments.size() <= 1) {
                mIndicator.setVisibility(View.GONE);
                if (readApp.uiConfig.getTopSyle() == 2) {
                    if (fragments.size() >= 1 && pagerAdapter != null) {
                        Column column = null;
                        if (columns != null && columns.size() >= 1) {
                            column = columns.get(0);
                        }
                        showTitleWithColumn(pagerAdapter.getPageTitle(0).toString(), true, column);
                    } else {
                        // readApp.columns must have an entry at HomeActivity's current position.
                        showTitle(readApp.columns.get(((HomeActivity) activity).currentPosition).getColumnName(), true);
                    }
                } else {
                    if (((HomeActivity) activity).currentPosition == 0) {
                        showTitle("", false);
                    }
                }
            } else {
                mIndicator.setVisibility(View.VISIBLE);
                // With two or more pages, the title bar is hidden on the first home position and
                // left as it is elsewhere.
                if (((HomeActivity) activity).currentPosition == 0) {
                    showTitle("", false);
                }
            }
        } else {
            lastClickedPos = -1;
            navigator.notifyDataSetChanged();
        }
    }

    public void showTitleWithColumn(String title, boolean visible, Column column) {
        // Blank titles fall back to a fixed default. The text set here remains only when column is
        // null.
        one_column_top_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (StringUtils.isBlank(title)) {
            title = "区县融媒体";
        }
        one_column_top_title.setText(title);

        if (column == null) return;
        // With a column, the text is cleared and the column's pad icon is drawn above the empty
        // text at 58 by 50dp once it loads, so the icon stands in for the title.
        one_column_top_title.setText("");
        Glide.with(getActivity()).load(getColumnIconUrl(column, true)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(), resource);
                bd.setBounds(0, 0, DensityUtils.dpToPx(context, 58), DensityUtils.dpToPx(context, 50));
                one_column_top_title.setCompoundDrawables(null, bd, null, null);
                one_column_top_title.setCompoundDrawablePadding(0);
            }
        });

    }

    public void showTitle(String title, boolean visible) {
        // Same default for a blank title as showTitleWithColumn, with no icon.
        one_column_top_layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (StringUtils.isBlank(title)) {
            title = "区县融媒体";
        }

        one_column_top_title.setText(title);
    }

    public void setTabIcon(net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView tabTitleView, Bitmap resource) {
        // Puts the bitmap above the title at 35 by 30dp with 3dp top padding. The bounds must be
        // set because setCompoundDrawables uses each drawable's bounds as given.
        BitmapDrawable bd = new BitmapDrawable(getActivity().getResources(), resource);
        bd.setBounds(0, 0,  DensityUtils.dpToPx(context, 35), DensityUtils.dpToPx(context, 30));
        tabTitleView.setCompoundDrawables(null, bd, null, null);
        tabTitleView.setPadding(0, DensityUtils.dpToPx(context, 3), 0, 0);
        tabTitleView.setCompoundDrawablePadding(0);
    }

    public String getColumnIconUrl(Column column, boolean isSelected) {
        // Selected tabs use the pad icon URL and unselected tabs the phone icon URL; callers treat
        // a blank value as no icon.
        String iconUrl = "";
        if (isSelected) {
            iconUrl = column.getPadIcon();
        } else {
            iconUrl = column.getPhoneIcon();
        }
        return iconUrl;
    }

    public Bitmap getDefaultIcon(Context context, boolean isSelected) {
        // Returns the bundled selected or unselected icon as a bitmap, tinted gray when selected
        // in gray mode. Any exception during lookup or conversion yields null.
        Drawable drawable = null;
        try {
            if (isSelected) {
                drawable = context.getResources().getDrawable(R.drawable.ico_column_news_selected);
                if (isGray) {
                    drawable = DrawableUtil.tintDrawable(context.getResources().getDrawable(R.drawable.ico_column_news_selected), Color.parseColor("#999999"));
                }
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ico_column_news);
            }
            if (drawable == null) return null;
            return ((BitmapDrawable) drawable).getBitmap();
        } catch (Exception e) {
        }
        return null;
    }

    public void setCurrentPage(int position) {
        // A null pager is ignored and any exception from setCurrentItem is swallowed, so callers
        // can pass an index without checking the pager's state.
        try {
            if (vpNews != null) {
                vpNews.setCurrentItem(position);
            }
        } catch (Exception e) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void selectedColumnComplete(GlobalState.ColumnHolder event) {
        // Sticky, so a column chosen before this fragment registers is still delivered on
        // registration; the event is removed at the end so it is not delivered again. The chosen
        // column replaces the first style 205 column and all pages are rebuilt.
        LogUtil.log(logTag, "selectedColumnComplete");
        Column column = event.column;

        if (columns != null && columns.size() > 0) {
            if (column != null) {
                int location = -1;
                for (int i = 0, count = columns.size(); i < count; i++) {
                    Column c = columns.get(i);
                    if (c != null && c.getColumnStyle().equalsIgnoreCase("205")) {
                        location = i;
                        break;
                    }
                }
                columns.set(location, column);
            }
        }

        // Pages are rebuilt even when no column came with the event or the list is empty.
        fragments.clear();
        updateTitles(columns);
        fragments = createFragments(columns);
        refreshPagerAdapter();

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the guarded registration in onFirstUserVisible; the customize
        // icon's rotation, kept in place by setFillAfter, is cleared as well.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (newsSubcribe != null) {
            newsSubcribe.clearAnimation();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentFragment即当前fragment

        previousFragment = currentFragment;
        // Previous and current are swapped first because every later step, including the snap back
        // to previousIndex, relies on them. Redirects return early and skip the stop, resume and
        // record steps.
        previousIndex = currentIndex;
        currentFragment = fragments.get(position);
        currentIndex = position;


        // The carousel 9 overlay shows only for a list page with no third-level fragment, a column
        // with topCount above 0, and carousel style 9.
        if (currentFragment != null && currentFragment instanceof NewsColumnListFragment) {

            if (((NewsColumnListFragment) currentFragment).getCurrentThirdFragment() != null) {
                view_gradientbg_nine.setVisibility(View.GONE);
            } else {
                if (((NewsColumnListFragment) currentFragment).getCurrentColumn().getTopCount() > 0
                        && readApp != null && readApp.carouselStyle == 9) {
                    view_gradientbg_nine.setVisibility(View.VISIBLE);
                } else {
                    view_gradientbg_nine.setVisibility(View.GONE);
                }
            }
        } else {
            view_gradientbg_nine.setVisibility(View.GONE);
        }
        if (currentFragment != null && currentFragment instanceof NewsWebViewFragment) {
            // A web page at a non-first index with mini-program parameters or link style 1 opens
            // outside the pager and the pager snaps back. For example, swiping from page 2 to 5
            // launches page 5's target and returns to 2, which fires this handler again for page
            // 2.
            if (columns != null && currentIndex < columns.size()) {

                Column column = columns.get(position);
                if (column != null && !StringUtils.isBlank(column.getXcxParams()) && position != 0) {
                    MiniProgramUtil.launch(context, column.getXcxParams());
                    setCurrentPage(previousIndex);
                    return;
                } else if (column != null && column.getLinkStyle() == 1 && position != 0) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ColumnFragmentActivity.class);
                    intent.putExtra("URL", column.getLinkUrl());
                    Bundle value = new Bundle();
                    value.putSerializable("column", column);
                    intent.putExtras(value);
                    startActivity(intent);
                    setCurrentPage(previousIndex);
                    return;
                }
            }

        } else if (currentFragment != null && currentFragment instanceof NewsColumnListFragment) {

            // getCurrentThirdFragment 三级列表
            Fragment thirdRragment = ((NewsColumnListFragment) currentFragment).getCurrentThirdFragment();
            // A list page whose current third-level fragment is a web view with link style 1 opens
            // the column activity but keeps the page selected.
            if (thirdRragment != null && thirdRragment instanceof NewsWebViewFragment) {
                Column column = ((NewsColumnListFragment) currentFragment).getCurrentColumn();
                if (column.getLinkStyle() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(activity, ColumnFragmentActivity.class);
                    intent.putExtra("URL", column.getLinkUrl());
                    Bundle value = new Bundle();
                    value.putSerializable("column", column);
                    intent.putExtras(value);
                    startActivity(intent);
                    return;
                }
            }
        }
        // Stops playback in the page just left, looking one level down into list pages; a
        // third-level web view there is paused instead.
        if (previousFragment != null) {
            if (previousFragment instanceof NewsVideoColumnListFragment) {
                ((NewsVideoColumnListFragment) previousFragment).stopVideo();
            } else if (previousFragment instanceof TVColumnChannelDetailH5Fragment) {
                ((TVColumnChannelDetailH5Fragment) previousFragment).setStopVideo();
            } else if (previousFragment != null && previousFragment instanceof NewsColumnListFragment) {
                // getCurrentThirdFragment 三级列表
                Fragment thirdFragment = ((NewsColumnListFragment) previousFragment).getCurrentThirdFragment();
                if (thirdFragment != null && thirdFragment instanceof TVColumnChannelDetailH5Fragment) {
                    ((TVColumnChannelDetailH5Fragment) thirdFragment).setStopVideo();
                } else if (thirdFragment != null && thirdFragment instanceof NewsVideoColumnListFragment) {
                    ((NewsVideoColumnListFragment) thirdFragment).stopVideo();
                } else if (thirdFragment != null && thirdFragment instanceof NewsWebViewFragment) {
                    ((NewsWebViewFragment) thirdFragment).onPause();
                }
            }
        }
        // NewsWebViewFragment
        if (currentFragment != null && currentFragment instanceof NewsWebViewFragment) {
            ((NewsWebViewFragment) currentFragment).onResume();
        } else if (currentFragment != null && currentFragment instanceof NewsColumnListFragment) {
            // getCurrentThirdFragment 三级列表
            Fragment thirdFragment = ((NewsColumnListFragment) currentFragment).getCurrentThirdFragment();
            if (thirdFragment != null && thirdFragment instanceof NewsWebViewFragment) {
                ((NewsWebViewFragment) thirdFragment).onResume();
            }
        }
        // Only pages with a matching column leave a reading history entry and a read record. The
        // record call always passes TYPE_COLUMN, EVENT_VIEW and null.
        if (columns != null && columns.size() > position) {
            // getCasNames goes to the reading history and the column id, as a string, to the read
            // record.
            ReadHistoryManager.getInstance(readApp).recordColumn(columns.get(position).getCasNames());
            ReadRecordManager.getInstance(ReaderApplication.getInstance()).recordRead(
                    columns.get(position).getColumnId() + "", ReadRecordManager.TYPE_COLUMN, ReadRecordManager.EVENT_VIEW, null);
        }
    }

    public
    int getCurrentIndex() {
        // Also seeds the static selectedPosition of both popup adapters.
        return currentIndex;
    }


    private ArrayList<Fragment> createFragments(ArrayList<Column> cs) {
        // One fragment per column from ColumnUtil, in order, so index i of the result matches
        // columns at i; a null fragment is kept as a null entry to preserve that alignment.
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < cs.size(); i++) {
            Column column = cs.get(i);
            LogUtil.log(TAG, TAG + "-getNewsViewPagerFragments-" + column.getColumnStyle());
            Fragment fragment = ColumnUtil.createColumnFragment(column, null);

            if (fragment != null && fragment instanceof NewsWebViewFragment && column != null) {
                // Index 0 never gets link mode, matching the index != 0 checks in the tap and
                // page-select handlers.
                if (!StringUtils.isBlank(column.getXcxParams()) && i != 0) {
                    ((NewsWebViewFragment) fragment).setLinkMode(true);
                } else if (column.getLinkStyle() == 1 && i != 0) {
                    ((NewsWebViewFragment) fragment).setLinkMode(true);
                }
            }
            if (fragment != null && fragment instanceof NewsColumnListFragment) {
                // List fragments must already carry an arguments bundle; the current hot words are
                // added under topWordsList and may be null when none were loaded.
                Bundle value = fragment.getArguments();
                value.putSerializable("topWordsList", (Serializable) topWords);
                fragment.setArguments(value);
            }

            fragments.add(fragment);
        }
        return fragments;
    }

    //***********************   栏目选择器   ******************************
    public PopupWindow popupWindow;
    /**
     * Inflated once in initViewsAndEvents and reused. popupWindow is non-null only while a popup
     * is open; every dismissal path sets it back to null.
     */
    public View popupView;
    @Bind(R.id.frame_news_sub)
    FrameLayout frame_news_sub;
    @Bind(R.id.home_mainview_split)
    View home_mainview_split;
    @Bind(R.id.home_mainview_split1)
    View view_divier1;
    @Bind(R.id.rl_news_subcribe)
    RelativeLayout rl_news_subcribe;
    @Bind(R.id.layout_home_top)
    LinearLayout layout_home_top_view;
    @Bind(R.id.layout_home_top_custom)
    LinearLayout layout_home_top_custom;
    /**
     * Gradient or blurred-image layer behind the top bar for carousel styles 2, 3, 9 and 10;
     * setTopGradientColor sizes and fills it.
     */
    @Bind(R.id.layout_home_top_gradientbg)
    LinearLayout view_gradientbg;
    @Bind(R.id.layout_home_top_gradientbg_below)
    View view_gradientbg_below;
    /**
     * Overlay fading the carousel 9 color to transparent, shown only over list pages with top
     * items and no third-level fragment.
     */
    @Bind(R.id.layout_home_top_gradientbg_nine)
    LinearLayout view_gradientbg_nine;
    /**
     * Carousel 10 layer fading from transparent white to white.
     */
    @Bind(R.id.layout_home_top_gradientbg_alpha)
    LinearLayout view_gradientbg_alpha;
    @Bind(R.id.home_top_left)
    ImageView homeTopLeftBtn;
    @Bind(R.id.column_red_dot)
    ImageView columnRedDot;
    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;
    @Bind(R.id.top_right_search_icon_layout)
    FrameLayout top_right_search_icon_layout;
    @Bind(R.id.home_column_left_reddoc)
    View homeColumnLeftReddoc;
    @Bind(R.id.tv_home_title)
    TextView tv_home_title;
    @Bind(R.id.img_home_title)
    ImageView img_home_title;

    @Bind(R.id.img_home_top_alpha_nine)
    ImageView img_home_top_alpha_nine;

    @Bind(R.id.logo_left_search_lay)
    RelativeLayout logo_left_search_lay;
    @Bind(R.id.logo_left_search_tv)
    TextView logo_left_search_tv;

    /**
     * Title bar shown instead of the tab strip when top style 2 has a single page.
     */
    @Bind(R.id.one_column_top_layout)
    RelativeLayout one_column_top_layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.home_toolbar_all_layout)
    LinearLayout home_toolbar_all_layout;
    @Bind(R.id.one_column_top_title)
    TypefaceTextView one_column_top_title;
    /**
     * Secondary toolbar showing the parent column name; it is hidden in landscape while TV content
     * plays.
     */
    @Bind(R.id.other_tool_bar_layout)
    RelativeLayout other_tool_bar_layout;
    @Bind(R.id.other_title)
    TypefaceTextView other_title;

    @Bind(R.id.column_bar_layout)
    LinearLayout column_bar_layout;
    @Bind(R.id.popwindow_anchor)
    View popwindow_anchor;
    @Bind(R.id.img_logo_left_search)
    ImageView logo_left_search_img;
    @Bind(R.id.home_top_right_reddoc)
    ImageView home_top_right_reddoc;
    @Bind(R.id.iv_news_subcribe)
    ImageView newsSubcribe;
    @Bind(R.id.layout_content_viewpager)
    RelativeLayout layout_content_viewpager;

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ItemTouchHelper itemTouchHelper;

    boolean isBusy = false;

    @Bind(R.id.home_top_left_reddoc)
    ImageView homeTopLeftReddoc;
    @Bind(R.id.ll_actionBar1)
    View ll_actionBar;
    @Bind(R.id.line)
    View line_divider;
    @Bind(R.id.home_top_left_layout)
    View homeTopLeftLayout;

    /**
     * buildTabStyles appends one entry per title on each call.
     */
    private List<TabStyle> tabStyles = new ArrayList<TabStyle>();

    /**
     * The rotate animation starts on every call, but only one popup can exist at a time. Width
     * and height are MATCH_PARENT, and true makes the popup focusable.
     */
    public void showColumnPopup() {
        Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.homecolumnset_clockwiserotate);
        loadAnimation.setFillAfter(true);
        newsSubcribe.startAnimation(loadAnimation);
        if (popupWindow != null) {
            return;
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(popwindow_anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Both adapters read the selected page from static fields, so the fields are set before
        // the channel adapter is built.
        ColumnGridAdapter.selectedPosition = getCurrentIndex();
        ChannelAdapter.selectedPosition = getCurrentIndex();

        // The adapter receives the selected and unselected lists; the listeners below cache this
        // fragment's columns and unselectedColumns after each change it reports.
        final ChannelAdapter channelAdapter = new ChannelAdapter(context, itemTouchHelper, columns, unselectedColumns);
        columns.get(currentIndex).getColumnId();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = channelAdapter.getItemViewType(position);
                if ((viewType == 1) || (viewType == 3)) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });

        recyclerView.setAdapter(channelAdapter);
        channelAdapter.setOnChannelChangeListener(new ChannelAdapter.ChannelChangeListener() {
            @Override
            public void onChannelMoved(int fromPosition, int toPosition) {
                // A move marks the columns changed, jumps to the adapter's selected position and
                // caches a snapshot of columns.
                columnsChanged = true;
                setCurrentPage(ChannelAdapter.selectedPosition);
                ColumnsResponse response = new ColumnsResponse();
                response.columns = new ArrayList<>();
                response.columns.addAll(columns);
                // Keys combine column id and site id; for example, columnId 12 on site 3 gives
                // cache_selected_columns_12_siteID_3.
                cache.put("cache_selected_columns_" + columnId+"_siteID_"+readApp.siteId, response);
            }

            @Override
            public void onChannelChanged() {
                // A change caches both lists, and switches page only when the adapter's selected
                // position differs from the current index.
                columnsChanged = true;

                ColumnsResponse response = new ColumnsResponse();
                response.columns = new ArrayList<>();
                response.columns.addAll(columns);
                cache.put("cache_selected_columns_" + columnId+"_siteID_"+readApp.siteId, response);

                ColumnsResponse unselectedResponse = new ColumnsResponse();
                unselectedResponse.columns = new ArrayList<>();
                unselectedResponse.columns.addAll(unselectedColumns);
                cache.put("cache_unselected_columns_" + columnId+"_siteID_"+readApp.siteId, unselectedResponse);

                if (getCurrentIndex() != ChannelAdapter.selectedPosition) {
                    setCurrentPage(ChannelAdapter.selectedPosition);
                }
            }

            @Override
            public void onSubscribeClick() {
                // Dismissing runs the dismiss listener below, which rebuilds the pages when
                // columnsChanged is set.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        channelAdapter.setOnItemClickListener(new ChannelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // setCurrentPage runs only when a popup was open at click time.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    setCurrentPage(position);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {

                // Every dismissal ends here. Pages are rebuilt only when columnsChanged is set,
                // and the flag is cleared first; edit mode is then turned off, the icon rotates
                // back and the reference is dropped.
                if (columnsChanged) {
                    columnsChanged = false;

                    fragments.clear();
                    updateTitles(columns);
                    fragments = createFragments(columns);
                    updateTitles(columns);
                    refreshPagerAdapter();
                }

                ColumnGridAdapter.editMode = false;
                Animation loadAnimation = AnimationUtils
                        .loadAnimation(context, R.anim.homecolumnset_anticlockwiserotate);
                loadAnimation.setFillAfter(true);
                newsSubcribe.startAnimation(loadAnimation);
                popupWindow = null;
            }
        });
    }

    @OnClick({R.id.home_top_left, R.id.home_top_right, R.id.rl_news_subcribe,
            R.id.home_column_right, R.id.home_column_left, R.id.logo_left_search_lay})
    public void onClick(View view) {
        Intent intent = null;
        // Each case reads a different column: rightColumn for the right column button,
        // readApp.currentColumn for both left buttons, readApp.parentColumn for the top-right
        // button. A missing column makes its button do nothing.
        switch (view.getId()) {
            case R.id.home_column_right:
                if (rightColumn != null) {
                    ColumnUtil.openColumn(context, rightColumn);
                }
                break;
            case R.id.rl_news_subcribe:
                try {
                    // The popup opens only while the host activity is not finishing; any exception
                    // is printed and the popup is skipped.
                    if (context != null && !((Activity) context).isFinishing()) {
                        showColumnPopup();
                        columnRedDot.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.home_top_left:
            case R.id.home_column_left:
                if (readApp.currentColumn != null) {
                    // Style index 218 opens the member center. The left button first saves
                    // position 0 and the night flag to CurrentFragmentFlag using commit, which
                    // writes synchronously before the activity starts.
                    if (readApp.currentColumn.getColumnStyleIndex() == 218) {

                        SharedPreferences fragmentFlagPrefs = readApp.getSharedPreferences("CurrentFragmentFlag",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor valueEditor = fragmentFlagPrefs.edit();
                        valueEditor.putInt("currentPos", 0);
                        valueEditor.putBoolean("currentNight", readApp.nightMode);
                        valueEditor.commit();

                        intent = new Intent();
                        intent.setClass(activity, MemberCenterFragmentActivity.class);
                        startActivity(intent);
                    } else {
                        ColumnUtil.openColumn(context, readApp.currentColumn);
                    }
                    homeTopLeftReddoc.setVisibility(View.GONE);
                }
                break;
            case R.id.home_top_right:
                if (readApp.parentColumn != null) {
                    if (readApp.parentColumn.getColumnStyleIndex() == 218) {

                        intent = new Intent();
                        intent.setClass(activity, MemberCenterFragmentActivity.class);
                        startActivity(intent);
                    } else {
                        ColumnUtil.openColumn(context, readApp.parentColumn);
                    }
                    home_top_right_reddoc.setVisibility(View.GONE);
                }
                break;
            case R.id.logo_left_search_lay:
                // With hot words present the tap does nothing here; in that state updateHotWords
                // shows the rolling banner instead of the hint text.
                if (topWords != null && topWords.size() != 0) {
                    break;
                } else {
                    intent = new Intent();
                    intent.setClass(context, SearchNewsActivity.class);
                    startActivity(intent);
                }
                break;
            default:
        }

    }

    @Override
    public void onChanged(boolean isShow) {
        // Lets ColumnGridAdapter set or clear columnsChanged directly.
        this.columnsChanged = isShow;
    }

    private class TabStyle {
        /**
         * Title and colors fixed at construction; buildTabStyles passes the same color as both
         * normal and selected.
         */
        private final CharSequence title;
        private final int normalColor;
        private final int selectedColor;

        TabStyle(CharSequence title, int normalColor, int selectedColor) {
            this.title = title;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }
    }

    /**
     * Indexes from 5 up are reduced by rows * 5, where rows = size / 5. With size 7, rows is 1,
     * so i = 5 maps to 0 and i = 6 maps to 1. An index that ends outside 0 to 4 hits the default
     * case, which keeps the previous color.
     */
    private void buildTabStyles(int size) {
        int rows = size / 5;
        int color = R.color.white;

        for (int i = 0; i < size; i++) {
            int position = i;
            if (position >= 5) {
                // A second example: with size 11 rows is 2, so i = 5 maps to -5 and keeps the
                // color of i = 4, while i = 10 maps to 0.
                position = i - rows * 5;
            } else {
                position = i;
            }
            switch (position) {
                case 0:
                    color = R.color.columncolor0;
                    break;
                case 1:
                    color = R.color.columncolor1;
                    break;
                case 2:
                    color = R.color.columncolor2;
                    break;
                case 3:
                    color = R.color.columncolor3;
                    break;
                case 4:
                    color = R.color.columncolor4;
                    break;

                default:
                    break;
            }
            // Resource ids become color ints here; the title comes from titles at the same index,
            // so updateTitles fills titles before calling.
            tabStyles.add(new TabStyle(titles.get(i), getResources().getColor(color), getResources().getColor(color)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void refreshType(IdCaptionPair msg) {
        // Only id 2 reapplies the app typeface, to the column bar and the popup content; other ids
        // are ignored.
        if (msg.id == 2) {
            if (column_bar_layout != null)
                ThemeUtil.applyTypeface(this.context, column_bar_layout, readApp.getTypeface());
            if (popupView != null)
                ThemeUtil.applyTypeface(context, popupView, readApp.getTypeface());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void newColumnRedDotNotifaction(EventMessage.RedDot redDot) {

        // Shows the customize button's red dot when the event names this fragment's column;
        // opening the popup hides it again.
        if (columnId == redDot.id) {
            columnRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void refreshRedDoc(GlobalState.RedDotUpdatedEvent event) {
        // Only the column-left dot can become visible, when the current column is checked; the
        // top-left and top-right dots are always hidden here. With no thread mode set, this runs
        // on the posting thread, so events must be posted from the main thread to touch views.
        boolean currentRedflag = ColumnChoiceChecker.isChecked(readApp.currentColumn, (ReaderApplication) context.getApplicationContext());
        boolean parentRedflag = ColumnChoiceChecker.isChecked(readApp.parentColumn, (ReaderApplication) context.getApplicationContext());

        if (currentRedflag) {
            homeColumnLeftReddoc.setVisibility(View.VISIBLE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        } else {

            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        }

        home_top_right_reddoc.setVisibility(View.GONE);
    }

    @Subscribe
    public void changePage(EventMessage.ChangePageEvent event) {
        // Events flagged isMain are ignored; others switch page without animation. This handler
        // also runs on the posting thread.
        if (event.isMain) {
            return;
        }
        vpNews.setCurrentItem(event.position, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeNightMode(NightMessage message) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void stopTvVideo() {
        // Stops TV playback on the current page or, for a list page, in its current third-level
        // fragment.
        if (currentFragment != null && currentFragment instanceof TVColumnChannelDetailH5Fragment) {
            ((TVColumnChannelDetailH5Fragment) currentFragment).setStopVideo();
        } else if (currentFragment != null && currentFragment instanceof NewsColumnListFragment) {
            Fragment thirdFragment = ((NewsColumnListFragment) currentFragment).getCurrentThirdFragment();
            if (thirdFragment != null && thirdFragment instanceof TVColumnChannelDetailH5Fragment) {
                ((TVColumnChannelDetailH5Fragment) thirdFragment).setStopVideo();
            }
        }
    }

    public void stopVideoColumn() {
        // Stops video on the current page or in a list page's current third-level fragment.
        if (currentFragment != null && currentFragment instanceof NewsVideoColumnListFragment) {
            ((NewsVideoColumnListFragment) currentFragment).stopVideo();
        } else if (currentFragment != null && currentFragment instanceof NewsColumnListFragment) {
            Fragment thirdFragment = ((NewsColumnListFragment) currentFragment).getCurrentThirdFragment();
            if (thirdFragment != null && thirdFragment instanceof NewsVideoColumnListFragment) {
                ((NewsVideoColumnListFragment) thirdFragment).stopVideo();
            }
        }
    }

    public void pauseWebPage() {

        // Pauses a web view on the current page, or one shown as a list page's third-level
        // fragment.
        if (currentFragment != null && (currentFragment instanceof NewsWebViewFragment)) {
            ((NewsWebViewFragment) currentFragment).onPause();
        } else if (currentFragment != null && (currentFragment instanceof NewsColumnListFragment)) {
            Fragment thirdFragment = ((NewsColumnListFragment) currentFragment).getCurrentThirdFragment();
            if (thirdFragment != null && thirdFragment instanceof NewsWebViewFragment) {
                ((NewsWebViewFragment) thirdFragment).onPause();
            }
        }
    }

    public void resumeWebPage() {
        // Resumes a web view on the current page, or one shown as a list page's third-level
        // fragment.
        if (currentFragment != null && (currentFragment instanceof NewsWebViewFragment)) {
            ((NewsWebViewFragment) currentFragment).onResume();
        } else if (currentFragment != null && (currentFragment instanceof NewsColumnListFragment)) {
            Fragment thirdFragment = ((NewsColumnListFragment) currentFragment).getCurrentThirdFragment();
            if (thirdFragment != null && thirdFragment instanceof NewsWebViewFragment) {
                ((NewsWebViewFragment) thirdFragment).onResume();
            }
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public boolean isFullScreenPlayback() {
        boolean blnFullscreen = false;
        // True when the current page is a TV page or a list page showing a TV fragment;
        // onConfigurationChanged uses the same test.
        if ((currentFragment != null && currentFragment instanceof TVColumnChannelDetailH5Fragment) || (currentFragment != null && currentFragment instanceof NewsColumnListFragment && ((NewsColumnListFragment) currentFragment).isTvFragmentShown())) {
            blnFullscreen = true;
        }
        return blnFullscreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only for such pages: landscape hides all top chrome, and portrait restores the toolbar
        // chosen by the same name comparison as applyColumnBarTheme, the tab strip with two or
        // more pages, the sub frame with more than three columns, and the top view.
        if ((currentFragment != null && currentFragment instanceof TVColumnChannelDetailH5Fragment) || (currentFragment != null && currentFragment instanceof NewsColumnListFragment && ((NewsColumnListFragment) currentFragment).isTvFragmentShown())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                if (frame_news_sub != null) {
                    frame_news_sub.setVisibility(View.GONE);

                }
                if (mIndicator != null) {
                    mIndicator.setVisibility(View.GONE);
                }
                if (home_toolbar_layout != null) {
                    home_toolbar_layout.setVisibility(View.GONE);
                }
                if (other_tool_bar_layout != null) {
                    other_tool_bar_layout.setVisibility(View.GONE);
                }
                if (layout_home_top_view != null) {
                    layout_home_top_view.setVisibility(View.GONE);
                }

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                if (!TextUtils.isEmpty(topColumnName) && !topColumnName.equals(parentColumnName)) {
                    if (other_tool_bar_layout != null) {
                        other_tool_bar_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (home_toolbar_layout != null) {
                        home_toolbar_layout.setVisibility(View.VISIBLE);
                    }
                }
                if (mIndicator != null) {
                    if (fragments != null && fragments.size() <= 1) {
                        mIndicator.setVisibility(View.GONE);
                    } else {
                        mIndicator.setVisibility(View.VISIBLE);
                    }
                }
                if (frame_news_sub != null) {
                    if (columns != null && columns.size() <= 3) {
                        frame_news_sub.setVisibility(View.GONE);
                    } else {
                        frame_news_sub.setVisibility(View.VISIBLE);
                    }
                }
                if (layout_home_top_view != null) {
                    layout_home_top_view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshNavbar(EventMessage.SaveNightModeState saveNightModeState) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNewHotWords(TopHotWordsMessage msg) {

        // Only messages that report news refresh the words; topWords is taken from the
        // HomeActivity host before updateHotWords reads it again.
        if (msg != null && msg.isHasNews()) {
            if (context != null && context instanceof HomeActivity) {
                topWords = ((HomeActivity) context).topWords;
            }
            updateHotWords();
        }
    }

    @Bind(R.id.textBanner_hotwords_rolling)
    TextBanner textBanner_hotwords;
    private HotWordsAdapter hotWordsAdapter;
    private List<InsertModuleBean.TopWords> topWords;

    /**
     * 更新输入框热词
     */

    public void updateHotWords() {
        // Reads the hot words from the host activity each time. With words, the hint text is
        // hidden and the rolling banner shown, its adapter built once and later only given the new
        // list; any nonzero carousel style sets white text on the new adapter. Without words, the
        // hint text returns.
        if (context != null && context instanceof HomeActivity) {
            topWords = ((HomeActivity) context).topWords;
            if (topWords != null && topWords.size() > 0) {
                logo_left_search_tv.setVisibility(View.GONE);
                textBanner_hotwords.setVisibility(View.VISIBLE);
                if (hotWordsAdapter == null) {
                    hotWordsAdapter = new HotWordsAdapter(context, topWords);
                    if (textBanner_hotwords != null && hotWordsAdapter != null) {
                        textBanner_hotwords.setOnlist(true);
                        textBanner_hotwords.setAdapter(hotWordsAdapter);
                        if (readApp != null && readApp.carouselStyle != 0) {
                            hotWordsAdapter.setTextColor("#FFFFFF");
                        }
                    }
                } else {
                    hotWordsAdapter.setTopWords(topWords);
                }
            } else {
                logo_left_search_tv.setVisibility(View.VISIBLE);
                textBanner_hotwords.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeBottomColumn(HomeColumnIndexMessage msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTopColor(TopViewPagerColorEvent event) {
        // Recolors only when the bar is transparent, the event's column id matches the current
        // list page's column, and the carousel style is 9.
        if (isTopBarTransparent()) {

            if (event != null) {

                if (currentFragment != null && (currentFragment instanceof NewsColumnListFragment)) {
                    Column mCurrentColumn = ((NewsColumnListFragment) currentFragment).getCurrentColumn();
                    if (mCurrentColumn != null && mCurrentColumn.getColumnId() == event.getColumnId()) {
                        if (readApp.carouselStyle == 9) {
                            setTopGradientColor(event.getColor());
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void setTopGradientColor(int color) {
        // Does nothing off the first home position, and swallows any exception. Carousel 2 and 3
        // ignore the color argument and use the theme color or a blurred front image; 9 and 10 use
        // the given color; other styles fade it to white.
        if (((HomeActivity) activity).currentPosition != 0) {
            return;
        }
        try {
            if (readApp != null && readApp.carouselStyle == 2) {
                WindowManager wm = ((Activity) context).getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;  // 屏幕宽度（像素）
                // Carousel 2 makes the layer 244dp tall and full width, and fills it with the
                // blurred front image when set, otherwise a TopGradientView in the theme color.
                int height = DensityUtils.dpToPx(context, 244);

                RelativeLayout.LayoutParams theLayoutParams = (RelativeLayout.LayoutParams) view_gradientbg
                        .getLayoutParams();
                theLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                theLayoutParams.height = height;
                view_gradientbg.setLayoutParams(theLayoutParams);

                if (readApp != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopFrontImage())) {
                    BackgroundUtil.loadBlurredBackground((Activity) context, view_gradientbg, readApp.uiConfig.getTopFrontImage(), width, height);
                } else {

                    TopGradientView view = new TopGradientView(context, width, height, themeColor, DensityUtils.dpToPx(context, 60), DensityUtils.dpToPx(context, 20));
                    view_gradientbg.addView(view);
                }
                view_gradientbg_below.setVisibility(View.VISIBLE);
            } else if (readApp != null && readApp.carouselStyle == 3) {
                WindowManager wm = ((Activity) context).getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                // Carousel 3 uses the same scheme at 180dp, with smaller TopGradientView sizes.
                RelativeLayout.LayoutParams theLayoutParams = (RelativeLayout.LayoutParams) view_gradientbg.getLayoutParams();
                theLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                theLayoutParams.height = DensityUtils.dpToPx(context, 180);
                view_gradientbg.setLayoutParams(theLayoutParams);

                if (readApp != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopFrontImage())) {
                    BackgroundUtil.loadBlurredBackground((Activity) context, view_gradientbg, readApp.uiConfig.getTopFrontImage(), width, DensityUtils.dpToPx(context, 180));
                } else {
                    TopGradientView view = new TopGradientView(context, width, DensityUtils.dpToPx(context, 180), themeColor, DensityUtils.dpToPx(context, 40), DensityUtils.dpToPx(context, 10));
                    view_gradientbg.addView(view);
                }
                view_gradientbg_below.setVisibility(View.VISIBLE);
            } else if (readApp != null && readApp.carouselStyle == 9) {
                if (img_home_top_alpha_nine != null) {
                    img_home_top_alpha_nine.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams theLayoutParams = (RelativeLayout.LayoutParams) view_gradientbg.getLayoutParams();
                theLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // Carousel 9 height is the status bar height plus 120dp. The two equal stops give
                // a flat color that changeTopColor can replace as pages change.
                theLayoutParams.height = (int) context.getResources().getDimension(R.dimen.statusbar_view_height) + DensityUtils.dpToPx(context, 120);
                view_gradientbg.setLayoutParams(theLayoutParams);

                int[] colors = {color, color};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                view_gradientbg.setBackground(gradientDrawable);

                // The fading overlay is shown only for a list page with no third-level fragment
                // and a column with top items; in every other case it is hidden.
                if (currentFragment != null && (currentFragment instanceof NewsColumnListFragment)) {
                    Fragment fragment = ((NewsColumnListFragment) currentFragment).getCurrentThirdFragment();
                    if (fragment == null) {
                        Column mCurrentColumn = ((NewsColumnListFragment) currentFragment).getCurrentColumn();
                        if (mCurrentColumn != null && mCurrentColumn.getTopCount() > 0) {
                            // 渐变到透明白色
                            int[] colors_nine = {color, 0x00FFFFFF};
                            GradientDrawable gradientDrawable_nine = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors_nine);
                            gradientDrawable_nine.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            view_gradientbg_nine.setBackground(gradientDrawable_nine);
                            view_gradientbg_nine.setVisibility(View.VISIBLE);
                        } else {
                            view_gradientbg_nine.setVisibility(View.GONE);
                        }
                    } else {
                        view_gradientbg_nine.setVisibility(View.GONE);
                    }
                } else {
                    view_gradientbg_nine.setVisibility(View.GONE);
                }
                view_gradientbg_below.setVisibility(View.VISIBLE);
            } else if (readApp != null && readApp.carouselStyle == 10) {
                // Carousel 10 lays the front image, when set, over the flat color and shows the
                // white fade layer.
                int[] colors = {color, color};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                view_gradientbg.setBackground(gradientDrawable);
                if (readApp != null && readApp.uiConfig != null && !StringUtils.isBlank(readApp.uiConfig.getTopFrontImage()))
                    BackgroundUtil.loadAltBackgroundImage((Activity) context,
                            view_gradientbg, readApp.uiConfig.getTopFrontImage());

                // 从透明白色渐变到白色
                int[] colors_alpha = {0x00FFFFFF, Color.WHITE};
                GradientDrawable gradientDrawable_alpha = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors_alpha);
                gradientDrawable_alpha.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                view_gradientbg_alpha.setBackground(gradientDrawable_alpha);

                view_gradientbg_alpha.setVisibility(View.VISIBLE);
                view_gradientbg_below.setVisibility(View.VISIBLE);
            } else {

                // Every other carousel style fades from the given color at the top to white at the
                // bottom.
                int[] colors = {color, Color.WHITE};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                view_gradientbg.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

}
