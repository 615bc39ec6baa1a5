/*
 * Builds a row of column title tabs with one highlighted tab, a slide bar image and arrow buttons.
 * bindColumns, or bind with fullWidth false, runs setup in order: initViews inflates one of two
 * layouts depending on adjustLayout, fillTitles pads the names into titleItems, and buildTitles
 * inflates one tab per title, styles the selected one and routes clicks to the index listener.
 * Later, setCurrentIndex moves the highlight by swapping backgrounds between two tabs, and slideTo
 * animates the slide bar and scrolls the row. Because the layout is chosen during binding,
 * setAdjust only takes effect when called first.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.base.BaseActivity;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ThirdTabBarView extends LinearLayout {
    protected String TAG = "ThirdTabBarView";
    protected Context context;
    protected ImageButton arrowLeft;
    protected ImageButton arrowRight;

    protected ImageView slideBar = null;
    /**
     * One map per title, holding the padded column name under the key "ItemText".
     */
    protected ArrayList<HashMap<String, String>> titleItems = new ArrayList<HashMap<String, String>>();
    private int startIndex = 0;
    protected ColumnTitleSwitchListener switchListener;
    private LinearLayout navLayout;
    private BaseActivity.OnIndexChangedListener indexListener;
    private View[] titleViews;
    private FrameLayout columnListFrame = null;
    private int screenWidth = 0;
    private float remainingSpace;
    private float columnsWidth = 0;
    private float textSize = 0;
    /**
     * Sum of the title lengths, padding included; every buildTitles pass adds to it and only clear
     * resets it.
     */
    public int charCount = 0;
    private float wordsWidth = 0;
    private int spaceWidth = 0;
    private int totalSpaceWidth = 0;
    private boolean ready;

    private TextView currentTitleView;
    private TextView selectedTitleView;
    private TextView measureView;


    private int itemHeight = 0;
    private int unusedWidth = 0;
    private int unusedOffset = 0;

    /**
     * Current x translation of the slide bar; each slideTo animates from this value to the new
     * offset, then stores the new offset.
     */
    private int slideOffset = 0;
    private int animDuration = 250;
    private int defaultIndex = 0;
    private int unsetIndex = -1;
    private int currentIndex = 0;
    private TranslateAnimation slideAnimation;
    /**
     * When set, the next scaleImage stores the source bitmap size in the static cache and clears
     * the flag.
     */
    public static boolean dimensionLogPending;
    /**
     * Static, so the cached size is shared by all instances; scaleImage uses it when a source
     * bitmap reports zero width or height.
     */
    private static int cachedHeight;
    private static int cachedWidth;
    private int pendingScroll = 0;
    private HorizontalScrollView scrollView;
    /**
     * Selects the fixed equal-width layout without a scroll view; initViews and buildTitles both
     * read it.
     */
    boolean adjustLayout = false;
    /**
     * Index of the tab that holds the filled background; setCurrentIndex treats it as the tab to
     * unhighlight.
     */
    int selectedIndex = 0;
    private Bitmap scaledBitmap;
    private View rootView = null;
    private RelativeLayout imageViewUpLayout;
    private ReaderApplication app;
    private boolean grayscaleMode;
    private boolean nightMode;
    private boolean fullWidthMode;
    private ArrayList<Column> columns;

    public ThirdTabBarView(Context context) {
        super(context);
    }

    public ThirdTabBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void bind(Context context,
                     ArrayList<Column> columns, int startIndex,
                     BaseActivity.OnIndexChangedListener onIndexChangedListener) {
        this.context = context;
        app = (ReaderApplication.getInstance());
        grayscaleMode = app.specialConfig.getTurnGray() == 1;
        nightMode = app.nightMode;
        bindColumns(context, columns, false, startIndex,
                onIndexChangedListener);
    }

    /**
     * Only the scrolling layout sets scrollView, so with adjustLayout on it stays null and slideTo
     * skips scrolling.
     */
    private void initViews() {
        if (adjustLayout){
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.third_column_list_no_scroll, null);
            addView(rootView);
        }else {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.third_column_list, null);
            addView(rootView);
            scrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalview);
        }

        arrowLeft = (ImageButton) rootView.findViewById(R.id.arrow_left);
        arrowRight = (ImageButton) rootView.findViewById(R.id.arrow_right);

        columnListFrame = (FrameLayout) rootView
                .findViewById(R.id.frame_column_list);
        slideBar = (ImageView) rootView
                .findViewById(R.id.column_slide_bar_dif);
        slideBar.setVisibility(View.GONE);

        navLayout = (LinearLayout) rootView.findViewById(R.id.layout_webnav);
        imageViewUpLayout=(RelativeLayout)rootView.findViewById(R.id.rl_imageView_up);

    }

    private void fillTitles(ArrayList<Column> columns) {
        HashMap<String, String> item;
        // Null or empty columns leave titleItems as it was, but the screen width below is still
        // read.
        if ((columns != null) && (columns.size() != 0)) {
            titleItems.clear();
            for (int i = 0; i < columns.size(); i++) {
                String name = columns.get(i).getColumnName();
                if (!StringUtils.isBlank(name)) {
                    int length = name.length();
                    // Short names get spaces on both sides: six each side for one character, five
                    // for two, three for three, so a two-character name becomes 12 characters;
                    // longer and blank names pass through unchanged.
                    switch (length) {
                        default:
                            break;

                        case 1:
                            name = "      " + name + "      ";
                            break;

                        case 2:
                            name = "     " + name + "     ";
                            break;

                        case 3:
                            name = "   " + name + "   ";
                            break;
                    }
                }
                item = new HashMap<String, String>();
                item.put("ItemText", name);
                titleItems.add(item);

            }

        }
        screenWidth = context.getApplicationContext().getResources()
                .getDisplayMetrics().widthPixels;
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 4 dp at density 2.625 gives
        // 10.5 + 0.5, so 11.
        return (int) (dp * density + 0.5F);
    }

    public void bindColumns(Context context,
                            ArrayList<Column> columns, boolean fullWidth,
                            int startIndex,
                            BaseActivity.OnIndexChangedListener listener) {
        this.context = context;
        app = (ReaderApplication.getInstance());
        grayscaleMode = app.specialConfig.getTurnGray() == 1;
        nightMode = app.nightMode;
        fullWidthMode=fullWidth;
        this.startIndex = startIndex;
        this.defaultIndex = startIndex;
        this.columns = columns;
        this.indexListener = listener;
        // selectedIndex and startIndex both begin at the given index, which must name an existing
        // tab because buildTitles reads that child directly.
        this.selectedIndex = startIndex;

        // Order matters: initViews creates navLayout and the slide bar, and fillTitles fills
        // titleItems, which must be ready before titleViews is sized and buildTitles runs.
        initViews();
        fillTitles(columns);
        // Sized from titleItems, which buildTitles fills it from.
        this.titleViews = new View[titleItems.size()];
        buildTitles();



    }

    /**
     * Has an effect only before bindColumns, since the layout is inflated there.
     */
    public void setAdjust(boolean adjust) {
        adjustLayout = adjust;
    }

    public void buildTitles() {

        int titleWidth = 0;
        for (int i = 0; i < titleItems.size(); i++) {
            String titleText = titleItems.get(i).get("ItemText")
                    .toString();// 标题文字
            View titleItemView = LayoutInflater.from(context).inflate(
                    R.layout.third_column_title_view_item, null);

            titleItemView.setId(i);
            TextView titleTextView = ((TextView) titleItemView
                    .findViewById(R.id.text_c_title_item_name));

            titleTextView.setText(titleText);

            if (this.app.nightMode) {
                titleTextView
                        .setBackgroundResource((R.drawable.border_bg_textview_cornner_night));

            } else {

                titleTextView
                        .setBackgroundResource((R.drawable.border_bg_textview_cornner_white));

            }

            String themesColor = app.uiConfig.getThemeColor();//主题色
            Drawable selectedBackground;
            // A blank theme color falls back to a fixed default, and grayscale mode replaces
            // whichever color results with gray.
            if (!StringUtils.isBlank(themesColor))
                ;
            else {

                themesColor="#D24844";

            }
            if (grayscaleMode) {
                themesColor = "#999999";
            }

            // The filled tab is selectedIndex, which bindColumns sets to startIndex. After this, only setCurrentIndex
            // moves the highlight.
            if (i == selectedIndex) {
                selectedBackground = DrawableUtil.createDrawable(
                        Color.parseColor(themesColor), 0, 0, 0, 0,
                        dpToPx(4));

                titleTextView.setBackgroundDrawable(selectedBackground);

                titleTextView.setTextColor(Color.WHITE);

            } else {
                Drawable tabBackground;
                if (app.nightMode) {
                    tabBackground = DrawableUtil.createDrawable(getResources()
                            .getColor(R.color.night_1E1E1E), getResources()
                            .getColor(R.color.night_666666), 3, 0, 0, 4);

                    titleTextView
                            .setTextColor(getResources().getColor(
                                    R.color.text_color_999));

                } else {
                    tabBackground = DrawableUtil.createDrawable(getResources()
                            .getColor(R.color.tab_bg), 0, 0, 0, 0,
                            dpToPx(4));

                    titleTextView
                            .setTextColor(getResources().getColor(
                                    R.color.text_color_999));

                }
                titleTextView.setBackgroundDrawable(tabBackground);
            }

            // Full-width mode restyles every tab after the selection step, the selected one
            // included, so in that mode no tab keeps the filled theme background.
            if (fullWidthMode) {
                Drawable tabBackground;
                if (app.nightMode) {
                    tabBackground = DrawableUtil.createDrawable(getResources()
                            .getColor(R.color.night_1E1E1E), getResources()
                            .getColor(R.color.night_666666), 3, 0, 0, 4);

                    titleTextView
                            .setTextColor(getResources().getColor(
                                    R.color.text_color_999));

                } else {
                    tabBackground = DrawableUtil.createDrawable(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"), 3, 0, 0, 4);
                    titleTextView.setTextColor(app.connectionState.textColor);
                }
                titleTextView.setBackgroundDrawable(tabBackground);
            }

            // Counts the padded title, so the padding spaces also enter the width estimate below.
            charCount = charCount + titleText.length();

            // textSize, spaceWidth and itemHeight come from the first tab only; the zero checks
            // keep later tabs from changing them.
            if (textSize == 0) {

                textSize = titleTextView.getTextSize();
            }
            if (spaceWidth == 0) {
                spaceWidth = titleTextView.getPaddingLeft() * 2;
            }
            if (itemHeight == 0) {// 设置标题高度
                // Tab height is the text size plus twice the top padding plus 30 px, and it also
                // sets the slide bar height.
                itemHeight = (int) (titleTextView.getTextSize()
                        + titleTextView.getPaddingTop() * 2 + 30);
            }
            titleViews[i] = titleItemView;

            final int j = i;
            titleItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tab's own index to indexListener, which must be non-null by the
                    // time a tab is clicked; the highlight does not move here.
                    indexListener.onIndexChanged(j);
                }
            });

            LinearLayout.LayoutParams params = null;
            if (this.adjustLayout) {
                // Weight 1 with width 0 gives every tab an equal share of the row.
                params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1.0F;
            }else {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            this.navLayout.addView(titleItemView, params);
        }
        this.currentIndex = startIndex;

        currentTitleView = ((TextView) navLayout
                .getChildAt(this.startIndex).findViewById(
                        R.id.text_c_title_item_name));	//设置滑动bar初始位置
        currentTitleView.measure(100, 100);
        selectedTitleView = currentTitleView;
        ready = true;

        LogUtil.log("mCurrentIndex: " + startIndex);
        // For a start tab after the first, the slide bar offset is the sum of the measured widths
        // of all tabs before it; widths 120 and 150 before tab 2 give an offset of 270.
        if (startIndex > 0) {

            for (int num = 1; num <= startIndex; num++) {			//当默认标题不是第一个时
                measureView = (TextView) navLayout.getChildAt(
                        startIndex - num).findViewById(
                        R.id.text_c_title_item_name);
                measureView.measure(100, 100);
                titleWidth += measureView.getMeasuredWidth();
            }

            // Passing -1 makes slideTo skip tab invalidation.
            slideTo(currentTitleView.getMeasuredWidth(), titleWidth, -1);
        } else {

            scaleImage(slideBar, currentTitleView.getMeasuredWidth(),
                    itemHeight);
            slideOffset = 0;
        }

        // Estimates row width as text size times total characters plus left and right padding per
        // tab. Example: size 40, 50 characters and five tabs with spaceWidth 20 give 2100, which
        // leaves negative room on a 1080 px screen and left-aligns the row.
        wordsWidth = textSize * charCount;
        totalSpaceWidth = spaceWidth * titleItems.size();
        columnsWidth = wordsWidth + totalSpaceWidth;
        LogUtil.log("WordSize:" + textSize + "," + "SpaceWidth: "
                + spaceWidth + ",clumnWidth:" + columnsWidth);
        remainingSpace = screenWidth - columnsWidth
                - (getImageWidth(arrowLeft) * 2);

        // The row is centered only when the estimate fits between both arrows.
        if (remainingSpace >= 0) {
            navLayout.setGravity(Gravity.CENTER);
        } else {
            navLayout.setGravity(Gravity.LEFT);
        }

    }

    public void slideTo(int newWidth, int newOffset, int invalidateIndex) {

        // Resizes the bar to the target tab width before animating it.
        scaleImage(slideBar, newWidth, itemHeight);

        rootView.invalidate();
        slideAnimation = new TranslateAnimation(slideOffset, newOffset, 0.0F, 0.0F);

        slideAnimation.setDuration(animDuration);
        // fillAfter keeps the bar at its end position after the animation, matching the stored
        // slideOffset.
        slideAnimation.setFillAfter(true);
        this.slideBar.startAnimation(this.slideAnimation);
        slideOffset = newOffset;

        // Scrolls so the target sits about two tab widths from the left edge, clamped at zero;
        // offset 600 with width 150 scrolls to 300.
        int scrollDistance = newOffset - newWidth * 2;
        if (scrollDistance <= 0) {
            scrollDistance = 0;
        }
        if (this.scrollView != null) {//滑动进度
            this.scrollView.scrollTo(scrollDistance, this.scrollView.getScrollY());
        }

        // -1 or any out-of-range index skips invalidating a tab.
        if ((invalidateIndex >= 0) && (invalidateIndex < this.titleViews.length))
            this.titleViews[invalidateIndex].invalidate();
    }

    public void scaleImage(ImageView orgImageView, int newWidth, int newHeight) {

        // A zero width becomes 1 so the scale matrix never shrinks the bitmap to nothing.
        if (newWidth == 0) {
            newWidth = 1;
        }

        // The image view must hold a BitmapDrawable for this cast to work.
        Bitmap orgImage = ((BitmapDrawable) orgImageView.getDrawable())
                .getBitmap();

        // The scale factors map the source size onto the target; a 10 by 4 source with a 150 by 70
        // target scales by 15 and 17.5.
        float widthScale = (float) newWidth / orgImage.getWidth();
        float heightScale = (float) newHeight / orgImage.getHeight();
        LogUtil.log("newWidth===" + newWidth + "newHeight===" + newHeight
                + "widthScale===" + widthScale + "heightScale==="
                + heightScale);
        Matrix mat = new Matrix();

        mat.reset();
        mat.postScale(widthScale, heightScale);

        int imageW = orgImage.getWidth();
        int imageH = orgImage.getHeight();
        LogUtil.log("imageW===" + imageW + "," + "imageH===" + imageH);

        // A source that reports zero size falls back to the static cached dimensions.
        if (imageW == 0 || imageH == 0) {
            imageH = cachedHeight;
            imageW = cachedWidth;

        }

        if (dimensionLogPending) {
            cachedHeight = orgImage.getHeight();
            cachedWidth = orgImage.getWidth();
            LogUtil.log("h===" + cachedHeight + "," + "w===" + cachedWidth);
            dimensionLogPending = false;

        }

        scaledBitmap = Bitmap.createBitmap(orgImage, 0, 0, imageW, imageH, mat, true);

        orgImageView.setImageBitmap(scaledBitmap);
    }

    public int getImageWidth(ImageView orgImageView) {
        int imageWidth;
        // Any failure, such as a drawable that is not a BitmapDrawable, gives 0, so the width
        // estimate counts such an arrow as zero width.
        try {
            Bitmap orgImage = ((BitmapDrawable) orgImageView.getDrawable())
                    .getBitmap();
            imageWidth = orgImage.getWidth();
        } catch (Exception e) {
            String excp = e.getMessage();
            imageWidth = 0;
        }
        return imageWidth;
    }

    public static abstract interface ColumnTitleSwitchListener {

    }

    public void setOnColumnTitleSwitchListener(ColumnTitleSwitchListener listener) {
        this.switchListener = listener;

    }

    /**
     * Swaps the background drawables of the previously selected tab and the new one, so the filled
     * highlight moves without new drawables; text turns gray on the old tab and white on the new
     * one. The slide bar does not move and no listener is called. Passing the current index swaps
     * a tab with itself, and the tab stays highlighted.
     */
    public void setCurrentIndex(int index) {
        TextView preTitle = (TextView) navLayout.getChildAt(selectedIndex)
                .findViewById(R.id.text_c_title_item_name);
        Drawable backGround = preTitle.getBackground();

        TextView curTitle = (TextView) navLayout.getChildAt(index)
                .findViewById(R.id.text_c_title_item_name);
        Drawable curBackGround = curTitle.getBackground();

        preTitle.setTextColor(getResources().getColor(R.color.text_color_999));
        curTitle.setTextColor(Color.WHITE);

        preTitle.setBackgroundDrawable(curBackGround);
        curTitle.setBackgroundDrawable(backGround);
        selectedIndex = index;

    }

    /**
     * Resets the character count and removes the inflated layout, so the next bindColumns starts
     * the width estimate from zero; titleItems and the other fields keep their values.
     */
    public void clear() {
        charCount = 0;
        this.removeAllViews();
    }

}
