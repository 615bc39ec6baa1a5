package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.ThemeUtil;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsAdapter extends ArrayAdapter implements FocusActionListener {
    public ItemClickListener itemClickListener;
    public int viewType;
    final int typeActivity;
    final int typeAd;
    final int typeDivider2;
    final int typeFooter;
    final int typeHeader;
    final int typeLive;
    final int typeLive2;
    final int typeMultiImage;
    final int typeMultiText;
    final int typeNewsImage;
    final int typeReserved;
    final int typeSingleImage;
    final int typeSpecialA;
    final int typeSpecialB;
    final int viewTypeVideo;
    private ReaderApplication application;
    private boolean imageFilterEnabled;
    private SparseArray<CountDownTimer> countDownTimers;
    private boolean stateFlag;
    private int stateValue;
    Activity activity;
    Context context;
    private Column column;

    public void setColumn(Column column) {
        this.column = column;
    }

    public interface ItemClickListener{
        void onPositionChanged(int type, int position);

    }

    /**
     * Timers are cancelled by walking indexes with keyAt. The array is then emptied so cancelled
     * timers are not kept or cancelled again. An empty array is a no-op.
     */
    public void cancelAllTimers() {
        if (this.countDownTimers.size() > 0) {
            for (int i = 0; i < this.countDownTimers.size(); i++) {
                int key = this.countDownTimers.keyAt(i);
                CountDownTimer timer = this.countDownTimers.get(key);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        this.countDownTimers.clear();
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive inputs: 10 dp at density
        // 2.75 is 27.5 + 0.5 = 28 px. Negative inputs are not rounded symmetrically.
        return (int) ((dpValue * scale) + 0.5f);
    }

    /**
     * Sets the viewType field as a side effect as well as returning it. "7" and "72" share type
     * 11, and "12", "4" and any unknown or missing articleType fall back to 1.
     */
    public int resolveViewType(HashMap<String, String> item) {
        String articleType = MapUtils.getString(item, "articleType");
        if ("7".equals(articleType)) {
            this.viewType = 11;
        } else if ("8".equals(articleType)) {
            this.viewType = 9;
        } else if ("10".equals(articleType)) {
            this.viewType = 26;
        } else if ("1".equals(articleType)) {
            this.viewType = 3;
        } else if ("3".equals(articleType)) {
            this.viewType = 5;
        } else if ("72".equals(articleType)) {
            this.viewType = 11;
        } else if ("6".equals(articleType)) {
            this.viewType = 7;
        } else if ("2".equals(articleType)) {
            this.viewType = 12;
        } else if ("14".equals(articleType)) {
            this.viewType = 22;
        } else if ("12".equals(articleType)) {
            this.viewType = 1;
        } else if ("4".equals(articleType)) {
            this.viewType = 1;
        } else if ("15".equals(articleType)) {
            this.viewType = 35;
        } else {
            this.viewType = 1;
        }

        return this.viewType;
    }

    public void setOnItemActionListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * True for a fixed set of view types. Any type added to this set must also stay below
     * getViewTypeCount().
     */
    private boolean isSpecialViewType(int viewType) {
        if (viewType == 13 || viewType == 14 || viewType == 15 || viewType == 16 || viewType == 36 || viewType == 44 || viewType == 23 || viewType == 37 || viewType == 38 || viewType == 39 || viewType == 43 || viewType == 45) {
            return true;
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are inserted or removed.
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // Every type returned for a row must stay below 46. Android requires getItemViewType to
        // return 0 to getViewTypeCount() - 1, and a larger value breaks view recycling.
        return 46;
    }

    /**
     * Shows one picture chosen from picSmall, picMiddle and picBig.
     */
    private final class SingleImageHolder extends BaseHolder {
        ImageView image = null;

        private SingleImageHolder() {
            super();
        }

        @Override
        public void bindData(HashMap<String, String> map, Context context, View view, ReaderApplication application, int position,
                ArrayList<HashMap<String, String>> list, int count) {
            super.bindData(map, context, view, application, position, list, count);
            ArrayList urls = new ArrayList<>();
            new ArrayList<>().add(image);
            String picSmall = MapUtils.getString(map, "picSmall");
            if (!TextUtils.isEmpty(picSmall)) {
                urls.add(picSmall);
            }
            String picMiddle = MapUtils.getString(map, "picMiddle");
            if (!TextUtils.isEmpty(picMiddle)) {
                urls.add(picMiddle);
            }
            String picBig = MapUtils.getString(map, "picBig");
            if (!TextUtils.isEmpty(picBig)) {
                urls.add(picBig);
            }
            // Reset to the placeholder first, so a recycled row never shows the previous item's
            // picture, including when nothing is loaded below.
            image.setImageResource(R.drawable.nflogo);
            if (urls.size() > 0) {
                // Only the first non-blank URL is used. Since they are added small, middle, big,
                // the smallest available picture wins.
                String url = (String) urls.get(0);
                if (!StringUtils.isBlank(url)) {
                    // When images are limited to Wi-Fi and there is no Wi-Fi, no network load
                    // starts and the placeholder stays.
                    if (application.connectionState.wifiOnlyImages) {
                        if (application.connectionState.isWifi) {
                            // On this path the filter is applied as a Glide transformation on the
                            // bitmap. On the unrestricted path below it is a color filter set on
                            // the view instead.
                            if (NewsAdapter.this.imageFilterEnabled) {
                                Glide.with(NewsAdapter.this.activity).load(url).a().c()
                                        .transform(new Transformation[]{new jp.wasabeef.glide.transformations.b_2(NewsAdapter.this.context)})
                                        .diskCacheStrategy(DiskCacheStrategy.ALL).b(R.drawable.nflogo).into(image);
                            } else {
                                Glide.with(NewsAdapter.this.activity).load(url).a().c().diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .b(R.drawable.nflogo).into(image);
                            }
                        } else {
                            image.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(NewsAdapter.this.activity).load(url).a().c().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .b(R.drawable.nflogo).into(image);
                        if (NewsAdapter.this.imageFilterEnabled) {
                            image.setColorFilter(ThemeUtil.getColorFilter());
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills three image views from picSmall, picMiddle and picBig, one URL each.
     */
    private final class ThreeImageHolder extends BaseHolder {
        ImageView secondImage = null;
        ImageView thirdImage = null;

        private ThreeImageHolder() {
            super();
        }

        @Override
        public void bindData(HashMap<String, String> map, Context context, View view, ReaderApplication application, int position,
                ArrayList<HashMap<String, String>> list, int count) {
            super.bindData(map, context, view, application, position, list, count);
            ArrayList urls = new ArrayList<>();
            ArrayList images = new ArrayList<>();
            if (imageView != null) {
                // Ratio types 0 and 1 have their own values; any other type uses ratioTypeOther.
                // The cast requires each view to be a SelfadaptionRoundImageView, otherwise
                // ClassCastException is thrown.
                if (application.connectionState.imageRatioType == 0) {
                    ((SelfadaptionRoundImageView) imageView).setRatio(application.connectionState.ratioTypeZero);
                } else if (application.connectionState.imageRatioType == 1) {
                    ((SelfadaptionRoundImageView) imageView).setRatio(application.connectionState.ratioTypeOne);
                } else {
                    ((SelfadaptionRoundImageView) imageView).setRatio(application.connectionState.ratioTypeOther);
                }
            }
            // The loop below calls methods on every entry, so all three views must be bound. The
            // null checks only skip the ratio step.
            images.add(imageView);
            if (secondImage != null) {
                if (application.connectionState.imageRatioType == 0) {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(application.connectionState.ratioTypeZero);
                } else if (application.connectionState.imageRatioType == 1) {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(application.connectionState.ratioTypeOne);
                } else {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(application.connectionState.ratioTypeOther);
                }
            }
            images.add(secondImage);
            if (thirdImage != null) {
                if (application.connectionState.imageRatioType == 0) {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(application.connectionState.ratioTypeZero);
                } else if (application.connectionState.imageRatioType == 1) {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(application.connectionState.ratioTypeOne);
                } else {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(application.connectionState.ratioTypeOther);
                }
            }
            images.add(thirdImage);
            // URLs are kept in slot order, including blanks, so image i always pairs with small,
            // middle, big in that order. A blank slot keeps the placeholder visible.
            urls.add(MapUtils.getString(map, "picSmall"));
            urls.add(MapUtils.getString(map, "picMiddle"));
            urls.add(MapUtils.getString(map, "picBig"));
            for (int i = 0; i < images.size(); i++) {
                ((ImageView) images.get(i)).setImageResource(R.drawable.nflogo);
                ((ImageView) images.get(i)).setVisibility(0);
                if (urls.size() > 0 && i < urls.size()) {
                    String url = (String) urls.get(i);
                    if (!StringUtils.isBlank(url)) {
                        ((ImageView) images.get(i)).setVisibility(0);
                        if (application.connectionState.wifiOnlyImages) {
                            // Same Wi-Fi rule as the single image: no Wi-Fi under the Wi-Fi-only
                            // setting means placeholder only.
                            if (application.connectionState.isWifi) {
                                if (NewsAdapter.this.imageFilterEnabled) {
                                    Glide.with(NewsAdapter.this.activity).load(url).a().c()
                                            .transform(new Transformation[]{new jp.wasabeef.glide.transformations.b_2(NewsAdapter.this.context)})
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).b(R.drawable.nflogo)
                                            .into((ImageView) images.get(i));
                                } else {
                                    Glide.with(NewsAdapter.this.activity).load(url).a().c().diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .b(R.drawable.nflogo).into((ImageView) images.get(i));
                                }
                            } else {
                                ((ImageView) images.get(i)).setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            Glide.with(NewsAdapter.this.activity).load(url).a().c().diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .b(R.drawable.nflogo).into((ImageView) images.get(i));
                            if (NewsAdapter.this.imageFilterEnabled) {
                                ((ImageView) images.get(i)).setColorFilter(ThemeUtil.getColorFilter());
                            }
                        }
                    }
                } else {
                    ((ImageView) images.get(i)).setVisibility(4);
                }
            }
        }
    }

    final class CountDownHolder extends BaseHolder {
        TextView startTimeView = null;
        TextView endTimeView = null;
        RelativeLayout countDownLayout = null;
        TextView countDownView = null;
        CountDownTimer countDownTimer = null;

        CountDownHolder() {
            super();
        }
    }

    final class DoubleTextHolder extends BaseHolder {
        TextView leftTextView = null;
        TextView rightTextView = null;

        DoubleTextHolder() {
            super();
        }
    }

    final class MultiTextHolder extends BaseHolder {
        TextView nameView;
        TextView dateView;
        TextView contentView;
        TextView statusView;
        TextView countView;

        MultiTextHolder() {
            super();
        }
    }

    final class IconTextHolder extends BaseHolder {
        LinearLayout contentLayout;
        TextView nameView;
        View headerView;
        TextView descView;
        ImageView iconView;

        IconTextHolder() {
            super();
        }
    }

    /**
     * Shared view slots for all row layouts. Any slot may stay null when a layout lacks that view,
     * so callers check before use.
     */
    private class BaseHolder {
        Drawable placeholder = null;
        TextView titleView = null;
        TextView summaryView = null;
        LinearLayout infoLayout = null;
        ImageView imageView = null;
        TextView tagView = null;
        TextView timeView = null;
        TextView commentView = null;
        TextView clickView = null;
        TextView sourceView = null;
        ImageView publishTimeIcon = null;
        ImageView clickCountIcon = null;
        LinearLayout bottomLayout = null;
        View clickCountDivider = null;
        TextView typeTagView = null;
        LinearLayout tagLayout = null;
        View dividerView = null;
        ImageView playIcon = null;
        ImageView tagIcon = null;
        TextView extraTextView = null;
        TextView readCountView = null;
        ImageView markIcon = null;
        TextView labelView = null;
        View topDivider = null;
        View bottomDivider = null;
        BaseHolder self = this;
        View rootView = null;

        // infoKind: 0 publish time, 1 comment count, 2 click count, 3 source
        public void bindInfoText(int itemViewType, TextView view, int infoKind, HashMap<String, String> map) {
            String text = null;
            switch (infoKind) {
                case 0:
                    {
                        String publishTime = MapUtils.getString(map, "publishtime");
                        if (NewsAdapter.this.column != null) {
                            // Columns with id -1000 or -2000 never show publish time, whatever
                            // their own setting or the app setting says.
                            if (NewsAdapter.this.column.getColumnId() != -1000 && NewsAdapter.this.column.getColumnId() != -2000) {
                                // 0 defers to the app-wide switch, 1 always hides, and 2 shows
                                // whenever a time is present. Any other value leaves text null.
                                switch (NewsAdapter.this.column.getPublishTimeConfig()) {
                                    case 0:
                                        if (NewsAdapter.this.application.appConfig.getShowPubTime() == 1) {
                                            if (!TextUtils.isEmpty(publishTime)) {
                                                text = DateUtil.formatPublishTime(publishTime);
                                                break;
                                            }
                                            text = "";
                                            break;
                                        }
                                        text = "";
                                        break;
                                    case 1:
                                        text = "";
                                        break;
                                    case 2:
                                        if (!TextUtils.isEmpty(publishTime)) {
                                            text = DateUtil.formatPublishTime(publishTime);
                                            break;
                                        }
                                        text = "";
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                text = "";
                            }
                        } else if (NewsAdapter.this.application.appConfig.getShowPubTime() == 1) {
                            if (!TextUtils.isEmpty(publishTime)) {
                                text = DateUtil.formatPublishTime(publishTime);
                            } else {
                                text = "";
                            }
                        } else {
                            text = "";
                        }
                        // The icon follows the text, so an empty time does not leave a lone icon
                        // in the row.
                        if (!StringUtils.isBlank(text)) {
                            if (publishTimeIcon != null) {
                                publishTimeIcon.setVisibility(0);
                            }
                            break;
                        }
                        if (publishTimeIcon != null) {
                            publishTimeIcon.setVisibility(8);
                        }
                        break;
                    }
                case 1:
                    // The fixed suffix means this text is never blank, so the comment line shows
                    // whenever the view exists and the type is not 9.
                    text = MapUtils.getString(map, "countDiscuss") + "\u4eba\u8bc4\u8bba";
                    break;
                case 2:
                    {
                        String countClick = MapUtils.getString(map, "countClick");
                        // Style 225 is checked before the id and config rules. Such columns show
                        // the count with its suffix even with ids -1000 or -2000 and even when
                        // click counts are otherwise turned off.
                        if (NewsAdapter.this.column != null && NewsAdapter.this.column.getColumnStyleIndex() == 225) {
                            text = countClick + "\u4eba\u53c2\u4e0e";
                        } else if (NewsAdapter.this.column != null) {
                            if (NewsAdapter.this.column.getColumnId() != -1000 && NewsAdapter.this.column.getColumnId() != -2000) {
                                // Same scheme as publish time: 0 defers to the app-wide switch, 1
                                // hides, 2 shows whenever the count is present.
                                switch (NewsAdapter.this.column.getCountClickConfig()) {
                                    case 0:
                                        if (NewsAdapter.this.application.appConfig.getShowCountClick() == 1) {
                                            int clicks;
                                            if (!TextUtils.isEmpty(countClick)) {
                                                clicks = Integer.parseInt(countClick);
                                            } else {
                                                clicks = 0;
                                            }
                                            if (clicks > 9999) {
                                                // Values above 9999 are shown in ten-thousands with
                                                // one truncated decimal and a suffix. For example,
                                                // 123456 gives 12 + "." + 3456 / 1000 = "12.3", and
                                                // 19999 gives "1.9", not "2.0". Integer.parseInt
                                                // throws NumberFormatException on a non-numeric
                                                // count.
                                                text = clicks / 10000 + "." + clicks % 10000 / 1000 + "\u4e07";
                                                break;
                                            }
                                            // At or below 9999 the raw string is used as given,
                                            // not the parsed number, so leading zeros survive.
                                            text = "" + countClick;
                                            break;
                                        }
                                        text = "";
                                        break;
                                    case 1:
                                        text = "";
                                        break;
                                    case 2:
                                        {
                                            int clicks = !TextUtils.isEmpty(countClick) ? Integer.parseInt(countClick) : 0;
                                            if (clicks > 9999) {
                                                text = clicks / 10000 + "." + clicks % 10000 / 1000 + "\u4e07";
                                                break;
                                            }
                                            text = "" + countClick;
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            } else {
                                text = "";
                            }
                        } else if (NewsAdapter.this.application.appConfig.getShowCountClick() == 1) {
                            int clicks = !TextUtils.isEmpty(countClick) ? Integer.parseInt(countClick) : 0;
                            if (clicks > 9999) {
                                text = clicks / 10000 + "." + clicks % 10000 / 1000 + "\u4e07";
                            } else {
                                text = "" + countClick;
                            }
                        } else {
                            text = "";
                        }
                        // Icon and divider are hidden together with the count, so no stray
                        // separator is left behind.
                        if (!StringUtils.isBlank(text)) {
                            if (clickCountIcon != null) {
                                clickCountIcon.setVisibility(0);
                            }
                            if (clickCountDivider != null) {
                                clickCountDivider.setVisibility(0);
                            }
                            break;
                        }
                        if (clickCountIcon != null) {
                            clickCountIcon.setVisibility(8);
                        }
                        if (clickCountDivider != null) {
                            clickCountDivider.setVisibility(8);
                        }
                        break;
                    }
                case 3:
                    // Source falls back to the app name, so this line only disappears for type 9
                    // or when the view is absent.
                    text = MapUtils.getString(map, "source");
                    if (StringUtils.isBlank(text)) {
                        text = NewsAdapter.this.context.getResources().getString(R.string.app_name);
                    }
                    break;
                default:
                    break;
            }
            // A null view skips display, but the icon and divider updates above still run.
            if (view != null) {
                // Type 9 (what articleType "8" maps to) hides every info line whatever its text.
                // Icons and dividers set above keep the state they were given.
                if (itemViewType == 9) {
                    view.setVisibility(8);
                } else if (!StringUtils.isBlank(text)) {
                    view.setText(text);
                    view.setVisibility(0);
                } else {
                    view.setVisibility(8);
                }
            }
        }
    }
}
