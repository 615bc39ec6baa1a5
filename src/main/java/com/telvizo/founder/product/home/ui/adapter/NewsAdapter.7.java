package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.AccessChecker;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.memberCenter.api.RangedPayload;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.ToastUtil;
import com.telvizo.founder.product.video.TextSpanUtil;
import com.telvizo.founder.product.view.SelfadaptionRoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds news list rows. Each bind reads two codes: the adapter-wide viewType and the per-row
 * itemType passed to setData. The holder subclass used for a row must match the casts both codes
 * lead to.
 */
public class NewsAdapter extends ArrayAdapter implements FocusActionListener {

    public int viewType;//视图风格

    final int typeTextNews;
    final int typeSmallImage;
    final int typeBigImage;
    final int typeMultiImage;
    final int typeGallery;
    final int typeVideo;
    final int typeAudio;
    final int typeLive;
    final int typeAdvert;
    final int typeSpecial;
    final int typeVote;
    final int typeActivity;
    final int typeQuestion;
    final int typeTopic;
    final int typeLink;
    final int typeColumn;
    final int typeBanner;
    final int typeCard;
    final int typeCompact;
    final int typeSubscribe;
    final int typeService;
    final int typeRecommend;
    final int typeHot;
    final int typeLocal;
    final int typeFooter;

    private int selectedPosition;
    Activity activity;
    Context context;
    private boolean colorFilterEnabled;
    private boolean cacheEnabled;
    private boolean showColumns;
    private Column column;
    private boolean hideArticleCount;
    private boolean showImage; //是否显示媒体图标
    /**
     * Countdown timers started for vote rows, keyed by list position.
     */
    private SparseArray<CountDownTimer> countDownTimers;
    private String adContentUrl;
    private int columnLevel;
    private int newCount;

    private final NewsColumnListFragment columnFragment;

    public interface ItemClickListener {
        void onPositionChanged(int itemposition, int selected);
    }

    /**
     * Holder for vote rows, viewType 22, 25 and 34. countDownTimer belongs to the holder so a
     * later bind can cancel it before reuse.
     */
    final class VoteHolder extends BaseHolder {
        TextView titleView = null;
        TextView subtitleView = null;
        RelativeLayout voteLayout = null;
        TextView timeView = null;
        CountDownTimer countDownTimer = null;
    }

    /**
     * Holder for activity rows, viewType 11, 24 and 33. leftText carries the start or end date,
     * and activityStatus carries the state badge.
     */
    final class ActivityHolder extends BaseHolder {
        TextView leftText = null;
        TextView activityStatus = null;
    }

    /**
     * Holder for follow-style rows, where viewType 26 switches between showing the counts and
     * showing the tag.
     */
    final class MultiTextHolder extends BaseHolder {
        TextView dateTextView;
        TextView attention;
        TextView attentionNumber;
        TextView attentionNote;
        TextView commentCountView;
    }

    /**
     * Holder for live rows. setData fills its views only for viewType 7, 8, 30 and 20.
     */
    final class LiveHolder extends BaseHolder {
        LinearLayout groupLayout;
        TextView detailText;
        View coverView;
        TextView liveStatus;
        ImageView liveStatusImage;
    }

    /**
     * Common row views. Any of them may be null when a layout lacks it, and most uses check for
     * that. Each bind rewrites visibility because holders are reused across rows.
     */
    private class BaseHolder {
        Drawable placeholder = null;
        TextView publishTimeView = null;//新闻标题
        /**
         * Receives the same title text as publishTimeView. It stays hidden except in the text-only
         * layout for viewType 1 and 35.
         */
        TextView countDiscussView = null;//新闻标题
        LinearLayout headerLayout = null;//照片部分
        ImageView headerImage = null;//照片
        TextView authorView = null;
        TextView sourceView = null;
        TextView summaryView = null;
        TextView tagView = null;
        TextView countClickView = null;
        LinearLayout footerLayout = null;//文字标题脚部
        TextView titleTextView = null;//标签文字
        LinearLayout bottomLayout = null;//背景布局
        View bottomDivider = null;
        ImageView iconOne = null;//media_icon
        ImageView iconTwo = null;
        TextView labelOne = null;
        TextView labelTwo = null;
        ImageView badgeImage = null;
        TextView badgeText = null;//角标
        View tagDivider = null;
        View dividerView = null;
        /**
         * Points back to this holder so anonymous classes created in setData, such as the vote
         * countdown, can reach its views. Inside those classes `this` refers to the anonymous
         * object.
         */
        BaseHolder holder = this;

        View backgroundView = null;//整体的背景

        /**
         * Rebinds every view of a reused holder from one row's map. Order matters: the visibility
         * resets near the top must run before the image block, and the startDate check must come
         * after the vote status block. application is dereferenced without a null check, so
         * callers must pass a non-null instance.
         */
        public void setData(final HashMap<String, String> map, final Context context, View view, final ReaderApplication application, final int itemType, final ArrayList<HashMap<String, String>> list, final int position) {

            //设置整体的背景色
            if (backgroundView != null) {
                if (application != null && application.nightMode) {
                    backgroundView.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.night_404040));
                } else {
                    backgroundView.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.background_list));
                }
            }

            //文章标题
            String title = MapUtils.getString(map, "title");
            //标签
            String tag = MapUtils.getString(map, "tag");

            //视频播放地址
            MapUtils.getString(map, "videoUrl");

            String colorString = application.uiConfig.getThemeColor();
            String copyrightString = "";
            try {
                if (Integer.valueOf(MapUtils.getString(map, "copyRight")) == 1) {
                    copyrightString = "原创";
                }
            } catch (Exception ignored) {

            }

            if (publishTimeView != null) {
                publishTimeView.setVisibility(View.VISIBLE);
                // The prefix and title are joined with two spaces, for example "原创  Title", and
                // the span covers only the "原创" part. colorString must parse as a colour, or
                // Color.parseColor throws IllegalArgumentException.
                if (!TextUtils.isEmpty(copyrightString) && !TextUtils.isEmpty(title)) {
                    String s = copyrightString + "  " + title;
                    List<TextSpanUtil.SpanConfig> spanConfigs = new ArrayList<>();
                    // 原创标签使用主题色
                    int textColor = Color.parseColor(colorString);
                    int backgroundColor = Color.parseColor(colorString);
                    spanConfigs.add(new TextSpanUtil.SpanConfig(copyrightString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, textColor, backgroundColor, 5, false, true));
                    publishTimeView.setText(TextSpanUtil.buildSpannable(context, s, spanConfigs));
                } else if (!TextUtils.isEmpty(title)) {
                    publishTimeView.setText(title);
                }
            }
            if (countDiscussView != null) {
                if (!TextUtils.isEmpty(copyrightString) && !TextUtils.isEmpty(title)) {
                    String s = copyrightString + "  " + title;
                    List<TextSpanUtil.SpanConfig> spanConfigs = new ArrayList<>();
                    // 原创标签使用主题色
                    int textColor = Color.parseColor(colorString);
                    int backgroundColor = Color.parseColor(colorString);
                    spanConfigs.add(new TextSpanUtil.SpanConfig(copyrightString, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, textColor, backgroundColor, 5, false, true));
                    countDiscussView.setText(TextSpanUtil.buildSpannable(context, s, spanConfigs));
                } else if (!TextUtils.isEmpty(title)) {
                    countDiscussView.setText(title);
                }

                // layoutMode 1 allows three title lines. Every other value allows two.
                if (application.connectionState.layoutMode == 0) {
                    countDiscussView.setMaxLines(2);
                } else if (application.connectionState.layoutMode == 1) {
                    countDiscussView.setMaxLines(3);
                } else {
                    countDiscussView.setMaxLines(2);
                }

            }

            // countDiscussView is always hidden at this point, even though its text was just set.
            // Only the no-image branch for viewType 1 or 35 shows it again, so this reset must
            // stay before the image block.
            if (countDiscussView != null) {
                countDiscussView.setVisibility(View.GONE);
            }

            // footerLayout starts hidden on every bind. Only viewType 35 with no image turns it
            // back on further down.
            if (footerLayout != null) {
                footerLayout.setVisibility(View.GONE);
            }

            // headerLayout is reset to visible because a reused holder may have had it hidden by
            // the text-only branch.
            if (headerLayout != null) {
                headerLayout.setVisibility(View.VISIBLE);
            }

            //设置背景色
            if (bottomLayout != null) {
                if (application != null && application.nightMode) {
                    // Column id -2000 gets a black card background in both day and night mode.
                    if (column != null && column.getColumnId() == -2000) {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.black));
                    } else {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.card_bg_night));
                    }
                } else {
                    if (column != null && column.getColumnId() == -2000) {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.black));
                    } else {
                        bottomLayout.setBackgroundColor(NewsAdapter.this.context.getResources().getColor(R.color.card_bg_day));
                    }
                }
            }

            // Only the part before the first ";" is used. Example: "News;Local" becomes "News". A
            // tag of just ";" splits into an empty array and stays ";".
            if (!StringUtils.isBlank(tag) && tag.contains(";")) {
                String[] strings = tag.split(";");
                if (strings != null && strings.length > 0) {
                    tag = strings[0];
                }
            }

            if (titleTextView != null) {
                LogUtil.verbose("tag===" + tag);
                // viewType 9 always shows the fixed "广告" label whatever the tag, and viewType 20
                // always hides the label. tagDivider is only ever hidden here.
                if (viewType == 9) {
                    titleTextView.setText("广告");
                    titleTextView.setVisibility(View.VISIBLE);
                } else if (viewType == 20) {
                    if (!StringUtils.isBlank(tag)) {
                        titleTextView.setText(tag);
                        titleTextView.setVisibility(View.GONE);
                    } else {
                        titleTextView.setVisibility(View.GONE);
                    }
                } else if (!StringUtils.isBlank(tag)) {
                    titleTextView.setText(tag);
                    titleTextView.setVisibility(View.VISIBLE);
                    if (tagDivider != null) {
                        tagDivider.setVisibility(View.GONE);
                    }
                } else {
                    titleTextView.setVisibility(View.GONE);
                    if (tagDivider != null) {
                        tagDivider.setVisibility(View.GONE);
                    }
                }
                //Tags标签的背景需要根据夜间模式和主题色设置
                if (!StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                    application.uiConfig.getThemeColor();
                }

                boolean isColorFilter = colorFilterEnabled;

                // cacheEnabled chooses the night_404040 fill for the tag background. Otherwise it
                // is #EFEFEF. The text colour is text_color_999 either way.
                if (cacheEnabled) {
                    Drawable drawable = DrawableUtil.createShape(NewsAdapter.this.context.getResources().getColor(R.color.night_404040),
                            NewsAdapter.this.context.getResources().getColor(R.color.night_404040), 3, 0.0f, 0.0f, 4.0f);
                    titleTextView.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = DrawableUtil.createShape(Color.parseColor("#EFEFEF"),
                            Color.parseColor("#EFEFEF"), 3, 0.0f, 0.0f, 4.0f);
                    titleTextView.setBackgroundDrawable(drawable);
                }
                titleTextView.setTextColor(NewsAdapter.this.context.getResources().getColor(R.color.text_color_999));
            }

            // The badge text shows only for viewType 5, 6 and 31.
            if (viewType == 5 || viewType == 6 || viewType == 31) {
                if (badgeText != null) {
                    badgeText.setVisibility(View.VISIBLE);
                }
            } else {
                if (badgeText != null) {
                    badgeText.setVisibility(View.GONE);
                }
            }

            String imageUrl;
            // itemType, the per-row code, chooses the image source. Cover-image types use
            // getCoverImageUrl, 9, 21, 22 and the default use getThumbnailUrl, and 3 and 28 use no
            // image. The header ratio is set from the same code.
            switch (itemType) {
                case 2:
                case 4:
                case 6:
                case 8:
                case 10:
                case 26:
                case 27:
                case 29:
                case 30:
                case 31:
                case 32:
                case 40:
                case 41:
                case 42:
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        // bigPic "1", "2" or "3" picks the matching ratioBig value. Any other
                        // non-blank value falls back to the layoutMode ratio. In the layoutMode
                        // branches publishTimeView is used without a null check, so these layouts
                        // must provide it.
                        if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {//检查首幅图的大图类型
                            if (MapUtils.getString(map, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                            } else if (MapUtils.getString(map, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig2);
                            } else if (MapUtils.getString(map, "bigPic").equals("3")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig3);
                            } else if (application.connectionState.layoutMode == 0) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                publishTimeView.setMaxLines(2);
                            } else if (application.connectionState.layoutMode == 1) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                publishTimeView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                publishTimeView.setMaxLines(2);
                            }
                        } else {
                            if (application.connectionState.layoutMode == 0) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                publishTimeView.setMaxLines(2);
                            }
                            if (application.connectionState.layoutMode == 1) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                publishTimeView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                publishTimeView.setMaxLines(2);
                            }
                        }
                    }
                    break;
                case 3:
                    imageUrl = null;
                    break;
                case 9:
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        ((SelfadaptionRoundImageView) headerImage).setRatio(2f);
                    }
                    break;
                case 11:
                case 24:
                case 33:
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        // Here bigPic only knows "1" and "2". Any other value, including "3",
                        // falls to the layoutMode ratios.
                        if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {
                            if (MapUtils.getString(map, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                            } else if (MapUtils.getString(map, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig2);
                            } else {
                                if (application.connectionState.layoutMode == 0) {
                                    ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                    publishTimeView.setMaxLines(2);
                                }
                                if (application.connectionState.layoutMode == 1) {
                                    ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                    publishTimeView.setMaxLines(3);
                                } else {
                                    ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                    publishTimeView.setMaxLines(2);
                                }
                            }
                        } else {
                            if (application.connectionState.layoutMode == 0) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                                publishTimeView.setMaxLines(2);
                            }
                            if (application.connectionState.layoutMode == 1) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                                publishTimeView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                                publishTimeView.setMaxLines(2);
                            }
                        }
                    }
                    break;
                case 20:
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                    }
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    break;
                case 21:
                    if (publishTimeView != null) {
                        publishTimeView.setMaxLines(2);
                    }
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    break;
                case 22:
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        if (application.connectionState.layoutMode == 0) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                            publishTimeView.setMaxLines(2);
                        }
                        if (application.connectionState.layoutMode == 1) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                            publishTimeView.setMaxLines(3);
                        } else {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                            publishTimeView.setMaxLines(2);
                        }
                    }
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    break;
                case 25:
                case 34:
                    imageUrl = NewsAdapter.getCoverImageUrl(map);
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        // For itemTypes 25 and 34, a bigPic other than "1" or "2" leaves the ratio
                        // as the reused holder had it. A blank bigPic uses ratioBig1.
                        if (!StringUtils.isBlank(MapUtils.getString(map, "bigPic"))) {//检查首幅图的大图类型
                            if (MapUtils.getString(map, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                            } else if (MapUtils.getString(map, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig2);
                            }
                        } else {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioBig1);
                        }
                    }
                    break;
                // This case casts the holder to ImageHolder and its coverImage to
                // SelfadaptionRoundImageView without checks. Any holder bound with itemType 28
                // must satisfy both.
                case 28:
                    if (application.connectionState.layoutMode == 0) {
                        ((SelfadaptionRoundImageView) ((ImageHolder) this).coverImage).setRatio(application.connectionState.ratioLayout0);
                        publishTimeView.setMaxLines(2);
                    }
                    if (application.connectionState.layoutMode == 1) {
                        ((SelfadaptionRoundImageView) ((ImageHolder) this).coverImage).setRatio(application.connectionState.ratioLayout1);
                        publishTimeView.setMaxLines(3);
                    } else {
                        ((SelfadaptionRoundImageView) ((ImageHolder) this).coverImage).setRatio(application.connectionState.ratioLayout2);
                        publishTimeView.setMaxLines(2);
                    }

                    imageUrl = null;
                    break;
                default:
                    if (headerImage != null && headerImage instanceof SelfadaptionRoundImageView) {
                        if (application.connectionState.layoutMode == 0) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout0);
                            publishTimeView.setMaxLines(2);
                        }
                        if (application.connectionState.layoutMode == 1) {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout1);
                            publishTimeView.setMaxLines(3);
                        } else {
                            ((SelfadaptionRoundImageView) headerImage).setRatio(application.connectionState.ratioLayout2);
                            publishTimeView.setMaxLines(2);
                        }
                    }
                    imageUrl = NewsAdapter.getThumbnailUrl(map);
                    break;
            }

            showImage = true;

            // The nflogo resource is set before any request so a reused row never shows the
            // previous row's picture while the new one is pending.
            if (headerImage != null) {
                if (!StringUtils.isBlank(imageUrl)) {
                    if (this instanceof LiveHolder) {
                        if (((LiveHolder) this).coverView != null) {
                            ((LiveHolder) this).coverView.setVisibility(View.VISIBLE);
                        }
                    }
                    headerImage.setVisibility(View.VISIBLE);
                    headerImage.setImageResource(R.drawable.nflogo);
                    LogUtil.info("NewsAdapter imageUrl == " + imageUrl);
                    LogUtil.verbose("setData: isSetOpen:" + application.connectionState.autoLoadImage + ",isConnWIFI:" + application.connectionState.wifiConnected);
                    // With autoLoadImage on, the g_2 request is made only while wifiConnected is
                    // true. Otherwise only nflogo is shown. With autoLoadImage off, the request is
                    // made on any connection.
                    if (application.connectionState.autoLoadImage) {
                        if (application.connectionState.wifiConnected) {
                            // colorFilterEnabled selects the request variant that also passes a
                            // b_2 instance built on the adapter context.
                            if (colorFilterEnabled) {
                                g_2.c(context).a(imageUrl).a(false).a().c()
                                        .a(new com.bumptech.glide.load.f[]{new jp.wasabeef.glide.transformations.b_2(NewsAdapter.this.context)})
                                        .b(R.drawable.nflogo).a(headerImage);
                            } else {
                                g_2.c(context).a(imageUrl).a(false).a().c().b(R.drawable.nflogo).a(headerImage);
                            }
                        } else {
                            headerImage.setImageResource(R.drawable.nflogo);
                        }
                    } else if (colorFilterEnabled) {
                        g_2.c(context).a(imageUrl).a(false).a().c()
                                .a(new com.bumptech.glide.load.f[]{new jp.wasabeef.glide.transformations.b_2(NewsAdapter.this.context)})
                                .b(R.drawable.nflogo).a(headerImage);
                    } else {
                        g_2.c(context).a(imageUrl).a(false).a().c().b(R.drawable.nflogo).a(headerImage);
                    }
                } else {
                    headerImage.setImageResource(R.drawable.nflogo);
                    if (colorFilterEnabled) {
                        g_2.c(context).a(imageUrl).a(false).a().c()
                                .a(new com.bumptech.glide.load.f[]{new jp.wasabeef.glide.transformations.b_2(NewsAdapter.this.context)})
                                .b(R.drawable.nflogo).a(headerImage);
                    } else {
                        g_2.c(context).a(imageUrl).a(false).a().c().b(R.drawable.nflogo).a(headerImage);
                    }
                    // With a blank image URL, the listed viewTypes keep headerImage visible with
                    // the placeholder. Viewtypes 1 and 35 switch to a text-only layout. Any other
                    // viewType keeps the visibility set earlier in this bind.
                    if (viewType == 4 || viewType == 32 || viewType == 8 || viewType == 30 || viewType == 2
                            || viewType == 29 || viewType == 6 || viewType == 31 || viewType == 10
                            || viewType == 11 || viewType == 24
                            || viewType == 33 || viewType == 7 || viewType == 40 || viewType == 41) {
                        headerImage.setVisibility(View.VISIBLE);
                    } else if (viewType == 1 || viewType == 35) {
                        //无图时只显示文字标题
                        if (this instanceof LiveHolder) {
                            if (((LiveHolder) this).coverView != null) {
                                ((LiveHolder) this).coverView.setVisibility(View.GONE);
                            }
                        }
                        // Text-only layout: the image, header and publishTimeView are hidden, and
                        // countDiscussView, which carries the same title, takes their place.
                        // publishTimeView is used unchecked before its null test, so these layouts
                        // must provide it.
                        headerImage.setVisibility(View.GONE);
                        if (application.connectionState.layoutMode == 0) {
                            publishTimeView.setMaxLines(2);
                        }
                        if (application.connectionState.layoutMode == 1) {
                            publishTimeView.setMaxLines(3);
                        } else {
                            publishTimeView.setMaxLines(2);
                        }
                        if (publishTimeView != null) {
                            publishTimeView.setVisibility(View.GONE);
                        }
                        if (countDiscussView != null) {
                            countDiscussView.setVisibility(View.VISIBLE);
                        }
                        if (headerLayout != null) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Only viewType 35 shows the footer in the text-only layout. Viewtype 1
                        // keeps it hidden.
                        if (viewType == 35) {
                            if (footerLayout != null) {
                                footerLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (footerLayout != null) {
                            footerLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            if (viewType == 12 || viewType == 10 || viewType == 35 || viewType == 40 || viewType == 41) {
                showImage = true;
            } else {
                showImage = false;
            }
            LogUtil.verbose("setData: isShowMediaIcon:" + showImage);
            // Viewtypes 35, 40 and 41 show the mp3 icon in iconTwo. Viewtypes 10 and 12 show the
            // media icon in iconOne. In the first group iconOne becomes INVISIBLE, keeping its
            // space, while rows without media icons use GONE.
            if (showImage) {
                if (viewType == 35 || viewType == 40 || viewType == 41) {
                    if (iconTwo != null) {
                        iconTwo.setImageResource(R.drawable.media_icon_mp3);
                        iconTwo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iconTwo != null) {
                        iconTwo.setVisibility(View.GONE);
                    }
                }
                if (viewType == 12 || viewType == 10) {
                    if (iconOne != null) {
                        iconOne.setImageResource(R.drawable.media_icon);
                        iconOne.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iconOne != null) {
                        iconOne.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (iconTwo != null) {
                    iconTwo.setVisibility(View.GONE);
                }
                if (iconOne != null) {
                    iconOne.setVisibility(View.GONE);
                }
            }
            // Duration is in seconds. Hours are shown only when non-zero, and minutes and seconds
            // are padded to two digits. Example: 3725 gives "1:02:05", and 65 gives "01:05".
            // labelTwo and badgeImage are not null-checked, so viewType 10 layouts must provide
            // both.
            if (viewType == 10) {
                int duration = MapUtils.getInt(map, "duration");
                int hours = duration / 60 / 60;
                int minutes = duration / 60 % 60;
                int seconds = duration % 60;
                String h = hours > 0 ? hours + ":" : "";
                String m = minutes < 10 ? "0" + minutes + ":" : minutes + ":";
                String s = seconds < 10 ? "0" + seconds : "" + seconds;
                LogUtil.debug("time = " + hours + minutes + seconds);
                String time = h + m + s;
                labelTwo.setText(time);
                labelTwo.setVisibility(View.GONE);
                badgeImage.setVisibility(View.VISIBLE);
            } else {
                if (labelTwo != null) {
                    labelTwo.setVisibility(View.GONE);
                }
            }

            // Live info is read only when the holder is a LiveHolder and viewType is 7, 8, 30 or
            // 20. Other holders skip this block entirely.
            if ((this instanceof LiveHolder) && (viewType == 7 || viewType == 8 || viewType == 30 || viewType == 20)) {
                String info = MapUtils.getString(map, "info");
                if (!StringUtils.isBlank(info)) {
                    try {
                        JSONObject object = new JSONObject(info);
                        // The comment count is shown only when countQ equals 1. A missing allCount
                        // shows "0".
                        if (((LiveHolder) this).detailText != null && application != null && application.countQ == 1) {
                            if (((LiveHolder) this).groupLayout != null) {
                                ((LiveHolder) this).groupLayout.setVisibility(View.VISIBLE);
                            }
                            String comentCount;
                            int commentCountInt = object.optInt("allCount", 0);
                            // Counts above 9999 are shown in units of 万 with one truncated
                            // decimal. Example: 123456 gives 12 + "." + (3456 / 1000 = 3), which
                            // is "12.3万". 10000 gives "1.0万".
                            if (commentCountInt > 9999) {
                                comentCount = (commentCountInt / 10000 + "." + commentCountInt % 10000 / 1000 + "万");
                            } else {
                                comentCount = commentCountInt + "";
                            }

                            ((LiveHolder) this).detailText.setText(comentCount);
                        }

                        // optInt returns -1 when a key is absent. The badge views below are only
                        // ever made visible here, never hidden, except in the catch.
                        int live_type = object.optInt("live_type", -1);
                        int status = object.optInt("live_status", -1);

                        if (((LiveHolder) this).liveStatus != null && live_type != -1) {
                            ((LiveHolder) this).liveStatus.setVisibility(View.VISIBLE);
                        }

                        if (((LiveHolder) this).liveStatusImage != null && status != -1) {
                            ((LiveHolder) this).liveStatusImage.setVisibility(View.VISIBLE);
                        }

                        // A status outside 0 to 4 leaves liveStatus with the text and background
                        // from its previous bind.
                        switch (status) {
                            case 0://未开始
                                if (((LiveHolder) this).liveStatus != null) {
                                    Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()),
                                            Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, DeviceUtil.dip2px(context, 3.0f));
                                    ((LiveHolder) this).liveStatus.setBackgroundDrawable(drawable);
                                    ((LiveHolder) this).liveStatus.setText("直播将开始");

                                }
                                break;
                            case 1://进行中
                                if (((LiveHolder) this).liveStatus != null) {
                                    Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()),
                                            Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, DeviceUtil.dip2px(context, 3.0f));
                                    ((LiveHolder) this).liveStatus.setBackgroundDrawable(drawable);
                                    ((LiveHolder) this).liveStatus.setText("直播进行中");
                                }
                                break;
                            case 2://已结束
                                if (((LiveHolder) this).liveStatus != null) {
                                    ((LiveHolder) this).liveStatus.setBackgroundResource(R.drawable.bg_corner_live_end);
                                    ((LiveHolder) this).liveStatus.setText("直播已结束");
                                }
                                break;
                            case 3://直播回看
                                if (((LiveHolder) this).liveStatus != null) {
                                    // For replay, colorFilterEnabled swaps the bg_corner_live_back
                                    // resource for a shape in the theme colour.
                                    if (colorFilterEnabled) {
                                        Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()),
                                                Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, DeviceUtil.dip2px(context, 3.0f));
                                        ((LiveHolder) this).liveStatus.setBackgroundDrawable(drawable);
                                    } else {
                                        ((LiveHolder) this).liveStatus.setBackgroundResource(R.drawable.bg_corner_live_back);
                                    }
                                    ((LiveHolder) this).liveStatus.setText("直播回看");
                                }
                                break;
                            case 4://已结束
                                if (((LiveHolder) this).liveStatus != null) {
                                    ((LiveHolder) this).liveStatus.setBackgroundResource(R.drawable.bg_corner_live_end);
                                    ((LiveHolder) this).liveStatus.setText("直播已结束");
                                }

                                break;
                        }

                        // Any live_type other than 0 counts as video, including the -1 used when
                        // the key is missing.
                        if (live_type != 0) {//视频
                            if (((LiveHolder) this).liveStatusImage != null) {
                                if (viewType == 20) {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_video);
                                } else {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_news_video);
                                }
                            }
                        } else {//图文
                            if (((LiveHolder) this).liveStatusImage != null) {
                                if (viewType == 20) {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_image);
                                } else {
                                    ((LiveHolder) this).liveStatusImage.setImageResource(R.drawable.livestatus_news_image);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (((LiveHolder) this).liveStatus != null) {
                            ((LiveHolder) this).liveStatus.setVisibility(View.GONE);
                        }
                        if (((LiveHolder) this).liveStatusImage != null) {
                            ((LiveHolder) this).liveStatusImage.setVisibility(View.GONE);
                        }
                    }
                }
            }

            if (this instanceof MultiTextHolder) {
                // For viewType 26, a blank tag shows the counts and the date and hides the tag
                // label, while a tag shows the label and hides the counts. The MultiTextHolder
                // views and titleTextView are not null-checked, so the layout must provide them
                // all.
                if (StringUtils.isBlank(tag) && viewType == 26) {
                    titleTextView.setVisibility(View.GONE);
                    ((MultiTextHolder) this).attentionNumber.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).attentionNote.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).commentCountView.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).dateTextView.setVisibility(View.VISIBLE);
                } else if (viewType == 26) {
                    titleTextView.setVisibility(View.VISIBLE);
                    ((MultiTextHolder) this).attentionNumber.setVisibility(View.GONE);
                    ((MultiTextHolder) this).commentCountView.setVisibility(View.GONE);
                    ((MultiTextHolder) this).attentionNote.setVisibility(View.GONE);
                    ((MultiTextHolder) this).dateTextView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(MapUtils.getString(map, "countFollow"))) {
                    // Follow and question counts above 9999 are shown as "9999+". A non-numeric
                    // countFollow or countQA throws NumberFormatException, because these parses
                    // are not guarded.
                    newCount = Integer.parseInt(MapUtils.getString(map, "countFollow"));
                    if (Integer.parseInt(MapUtils.getString(map, "countFollow")) > 9999) {
                        ((MultiTextHolder) this).attentionNumber.setText("9999+");
                    } else {
                        ((MultiTextHolder) this).attentionNumber.setText(MapUtils.getString(map, "countFollow"));
                    }
                }
                if (!TextUtils.isEmpty(MapUtils.getString(map, "countQA"))) {
                    if (Integer.parseInt(MapUtils.getString(map, "countQA")) > 9999) {
                        ((MultiTextHolder) this).commentCountView.setText("9999+");
                    } else {
                        ((MultiTextHolder) this).commentCountView.setText(MapUtils.getString(map, "countQA"));
                    }
                }

                // Only the exact string "0" means not followed. Any other value, including a
                // missing one, draws the followed state with an outlined theme-colour badge.
                if ("0".equals(MapUtils.getString(map, "isAttention"))) {
                    Drawable drawable = DrawableUtil.createShape(Color.parseColor(application.uiConfig.getThemeColor()), Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0f, 0.0f, 55.0f);
                    ((MultiTextHolder) this).attention.setBackgroundDrawable(drawable);
                    ((MultiTextHolder) this).attention.setText("关注");
                    ((MultiTextHolder) this).attention.setTextColor(Color.parseColor("#ffffff"));

                } else {
                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, 55.0f);
                    ((MultiTextHolder) this).attention.setBackgroundDrawable(drawable);
                    ((MultiTextHolder) this).attention.setText("已关注");
                    ((MultiTextHolder) this).attention.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                }
                ((MultiTextHolder) this).attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Follow and unfollow both need a logged-in account with a non-empty id.
                        // Otherwise the login screen opens and no request is sent.
                        Account account = ReaderApplication.getInstace().getAccount();
                        if (account != null && account.getData() != null && !TextUtils.isEmpty(account.getData().getId())) {

                            // The follow state is read from the map captured at bind time. Both
                            // requests send the same fields and differ only in the endpoint path.
                            if ("0".equals(MapUtils.getString(map, "isAttention"))) {
                                HashMap map2 = new HashMap<>();
                                map2.put("siteID", "" + ReaderApplication.getInstace().appSiteId);
                                map2.put("id", MapUtils.getInt(map, "linkID"));
                                map2.put("userID", account.getData().getId());
                                map2.put("type", 3);
                                map2.put("articleID", MapUtils.getInt(map, "fileId"));
                                HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstace().appAddress2 + "/topicSub", map2, new ApiListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        ResultBean resultBean = (ResultBean) object;
                                        if (resultBean != null && resultBean.getData() != null) {
                                            try {
                                                JSONObject object1 = new JSONObject(((ResultBean) object).getData().toString());
                                                // The row changes only when the response JSON has
                                                // "result" true. onError does nothing, so a failed
                                                // call leaves the button as it was.
                                                if (object1.getBoolean("result")) {
                                                    ((HashMap<String, String>) list.get(position)).put("isAttention", "1");
                                                    if (!TextUtils.isEmpty(MapUtils.getString(((HashMap<String, String>) list.get(position)), "countFollow"))) {
                                                        // countFollow is re-read from the list before adding
                                                        // 1. Example: "12" becomes "13". newCount is an
                                                        // adapter-wide field, so when countFollow is empty
                                                        // the +1 starts from the value last stored by any
                                                        // row.
                                                        newCount = Integer.parseInt(MapUtils.getString(((HashMap<String, String>) list.get(position)), "countFollow"));
                                                    }
                                                    ((HashMap<String, String>) list.get(position)).put("countFollow", String.valueOf(newCount + 1));
                                                    int fileid = MapUtils.getInt(((HashMap<String, String>) list.get(position)), "fileId");
                                                    ToastUtil.show(NewsAdapter.this.context, "关注成功");
                                                    RangedPayload payload = new RangedPayload(4000, 0, fileid);
                                                    org.greenrobot.eventbus.c.a().d(payload);
                                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, 55.0f);
                                                    ((TextView) v).setBackgroundDrawable(drawable);
                                                    ((TextView) v).setText("已关注");
                                                    ((TextView) v).setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Object object) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            } else {
                                HashMap map2 = new HashMap<>();
                                map2.put("siteID", "" + ReaderApplication.getInstace().appSiteId);
                                map2.put("id", MapUtils.getInt(map, "linkID"));
                                map2.put("userID", account.getData().getId());
                                map2.put("type", 3);
                                map2.put("articleID", MapUtils.getInt(map, "fileId"));
                                HttpRequestManager.getInstance().postMemberCenter(ReaderApplication.getInstace().appAddress2 + "/topicSubCancel", map2, new ApiListener() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        try {
                                            ResultBean resultBean = (ResultBean) object;
                                            if (resultBean != null && resultBean.getData() != null) {
                                                JSONObject object1 = new JSONObject(((ResultBean) object).getData().toString());
                                                if (object1.getBoolean("result")) {
                                                    ((HashMap<String, String>) list.get(position)).put("isAttention", "0");
                                                    int fileid = MapUtils.getInt(((HashMap<String, String>) list.get(position)), "fileId");
                                                    MapUtils.getInt(((HashMap<String, String>) list.get(position)), "linkID");
                                                    ToastUtil.show(NewsAdapter.this.context, "已取消关注");
                                                    // hideArticleCount decides which RangedPayload
                                                    // values go out. In the hideArticleCount case, one
                                                    // payload is passed to d and a second one to e.
                                                    if (!hideArticleCount) {
                                                        RangedPayload payload = new RangedPayload(400007, 0, fileid);
                                                        org.greenrobot.eventbus.c.a().d(payload);
                                                    } else {
                                                        RangedPayload payload = new RangedPayload(4001, 0, fileid);
                                                        org.greenrobot.eventbus.c.a().d(payload);
                                                        RangedPayload payload2 = new RangedPayload(400002, 0, fileid);
                                                        org.greenrobot.eventbus.c.a().e(payload2);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Object object) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            }
                        } else {
                            Intent intent = new Intent(NewsAdapter.this.context, NewLoginActivity.class);
                            NewsAdapter.this.context.startActivity(intent);
                        }
                    }
                });
            }


            // Vote and activity rows read their dates and counts from the JSON string in "info".
            // If parsing fails, the stack trace is printed and the views keep whatever state the
            // holder had before.
            if (viewType == 22 || viewType == 25 || viewType == 34 || viewType == 11 || viewType == 24 || viewType == 33) {
                String info = MapUtils.getString(map, "info");
                if (!StringUtils.isBlank(info)) {
                    try {
                        JSONObject object = new JSONObject(info);
                        long startDate = object.optLong("startDate");
                        long endDate = object.optLong("endDate");
                        LogUtil.verbose("setData: voteStartDate:" + startDate + ",voteEndDate:" + endDate);

                        String endTime = DateUtil.formatDate(endDate, "yyyy-MM-dd");

                        DateUtil.formatDate(startDate, "yyyy-MM-dd");
                        String endTime2 = DateUtil.formatDate(endDate, "yyyy-MM-dd");
                        String startTime2 = DateUtil.formatDate(startDate, "yyyy-MM-dd");

                        // These casts require a VoteHolder whenever viewType is 22, 25 or 34, and
                        // an ActivityHolder whenever it is 11, 24 or 33. A mismatch throws
                        // ClassCastException, which the surrounding catch absorbs, leaving the
                        // rest of this block unapplied.
                        if ((viewType == 22 || viewType == 25 || viewType == 34)) {
                            if (!StringUtils.isBlank(endTime)) {
                                if (((VoteHolder) this).titleView != null) {
                                    // A non-blank tag hides the end-date line only for viewType
                                    // 22. Types 25 and 34 always show "<date> 结束".
                                    if (!StringUtils.isBlank(tag) && viewType != 25 && viewType != 34) {
                                        if (((VoteHolder) this).titleView != null) {
                                            ((VoteHolder) this).titleView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ((VoteHolder) this).titleView.setVisibility(View.VISIBLE);
                                        ((VoteHolder) this).titleView.setText(endTime + " 结束");
                                    }

                                }

                            }

                        }

                        if (viewType == 25 || viewType == 34) {
                            // Example: countUser 1 234 567 is shown as "当前参与投票总次数999999+", while
                            // 42 is shown as "当前参与投票总次数42".
                            int userCount = object.optInt("countUser");
                            if (((VoteHolder) this).timeView != null) {
                                if (userCount > 999999) {
                                    ((VoteHolder) this).timeView.setText("当前参与投票总次数999999+");
                                } else {
                                    ((VoteHolder) this).timeView.setText("当前参与投票总次数" + userCount);
                                }
                            }
                        }

                        // Read once so the activity block and the vote block below judge the row
                        // against the same instant.
                        long now = System.currentTimeMillis();
                        if (viewType == 11 || viewType == 24 || viewType == 33) {
                            if (now < startDate) {
                                if (((ActivityHolder) this).leftText != null) {
                                    // Before the start time, the left text shows the start date. A
                                    // tag hides it only for viewType 11, not for 24 or 33.
                                    if (!StringUtils.isBlank(tag) && viewType != 24 && viewType != 33) {
                                        ((ActivityHolder) this).leftText.setVisibility(View.GONE);
                                    } else {
                                        ((ActivityHolder) this).leftText.setVisibility(View.VISIBLE);
                                        ((ActivityHolder) this).leftText.setText(startTime2 + " 开始");
                                    }
                                }
                                if (((ActivityHolder) this).activityStatus != null) {
                                    ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);
                                    ((ActivityHolder) this).activityStatus.setText("活动将开始");
                                }
                            } else {
                                // From the start time on, including after the end, the left text
                                // shows the end date, with the same tag rule as above.
                                if (((ActivityHolder) this).leftText != null) {
                                    if (!StringUtils.isBlank(tag) && viewType != 24 && viewType != 33) {
                                        ((ActivityHolder) this).leftText.setVisibility(View.GONE);
                                    } else {
                                        ((ActivityHolder) this).leftText.setVisibility(View.VISIBLE);
                                        ((ActivityHolder) this).leftText.setText(endTime2 + " 结束");
                                    }
                                }
                            }
                        }

                        // The three states split on a single `now` reading: before startDate is
                        // upcoming, after endDate is ended, and anything else is in progress,
                        // including now == endDate. With startDate and endDate both missing (0),
                        // any current time is after endDate, so the row takes the ended branch.
                        if (now < startDate) {//即将开始
                            if (viewType == 22 || viewType == 25 || viewType == 34) {
                                if (((VoteHolder) this).subtitleView != null) {
                                    ((VoteHolder) this).subtitleView.setVisibility(View.VISIBLE);
                                    ((VoteHolder) this).subtitleView.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((VoteHolder) this).subtitleView.setBackgroundDrawable(drawable);
                                    // Cancelling here stops a countdown left over from an earlier
                                    // bind of this holder. Without it, the old timer would keep
                                    // overwriting titleView on a row that now says "not started".
                                    if (((VoteHolder) this).countDownTimer != null) {
                                        ((VoteHolder) this).countDownTimer.cancel();
                                    }
                                    ((VoteHolder) this).subtitleView.setText("投票将开始");
                                }
                            }
                        } else if (now > endDate) {//已结束
                            if (viewType == 22 || viewType == 25 || viewType == 34) {
                                if (((VoteHolder) this).subtitleView != null) {
                                    ((VoteHolder) this).subtitleView.setVisibility(View.VISIBLE);
                                    ((VoteHolder) this).subtitleView.setTextColor(Color.parseColor("#999999"));
                                    Drawable drawable;
                                    // cacheEnabled chooses the darker #666666 outline for the
                                    // ended badge. Otherwise the outline is #C9C9C9.
                                    if (cacheEnabled) {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#666666"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    } else {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#C9C9C9"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    }
                                    ((VoteHolder) this).subtitleView.setBackgroundDrawable(drawable);
                                    ((VoteHolder) this).subtitleView.setText("投票已结束");
                                    // Same reason as above: a running countdown from a previous
                                    // row must not keep writing into an ended vote's titleView.
                                    if (((VoteHolder) this).countDownTimer != null) {
                                        ((VoteHolder) this).countDownTimer.cancel();
                                    }
                                    if (!StringUtils.isBlank(endTime)) {
                                        if (((VoteHolder) this).titleView != null) {
                                            if (!StringUtils.isBlank(tag) && viewType != 25 && viewType != 34) {
                                                if (((VoteHolder) this).titleView != null) {
                                                    ((VoteHolder) this).titleView.setVisibility(View.GONE);
                                                }
                                            } else {
                                                ((VoteHolder) this).titleView.setVisibility(View.VISIBLE);
                                                ((VoteHolder) this).titleView.setText(endTime + " 结束");
                                            }

                                        }
                                    }
                                }
                            } else if (viewType == 24 || viewType == 11 || viewType == 33) {
                                if (((ActivityHolder) this).activityStatus != null) {
                                    ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor("#999999"));

                                    Drawable drawable;
                                    if (cacheEnabled) {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#666666"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    } else {
                                        drawable = DrawableUtil.createShape(0, Color.parseColor("#C9C9C9"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    }
                                    ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);

                                    ((ActivityHolder) this).activityStatus.setText("活动已结束");
                                }
                            }

                        } else {
                            if (viewType == 22 || viewType == 25 || viewType == 34) {
                                if (((VoteHolder) this).subtitleView != null) {
                                    ((VoteHolder) this).subtitleView.setVisibility(View.VISIBLE);
                                    ((VoteHolder) this).subtitleView.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((VoteHolder) this).subtitleView.setBackgroundDrawable(drawable);
                                    ((VoteHolder) this).subtitleView.setText("投票进行中");

                                    if (!StringUtils.isBlank(endTime)) {
                                        if (((VoteHolder) this).titleView != null) {
                                            if (!StringUtils.isBlank(tag) && viewType != 25 && viewType != 34) {
                                                if (((VoteHolder) this).titleView != null) {
                                                    ((VoteHolder) this).titleView.setVisibility(View.GONE);
                                                }
                                            } else {
                                                ((VoteHolder) this).titleView.setVisibility(View.VISIBLE);
                                                // The end time is checked again against a fresh
                                                // clock, so the timer is never created with zero or
                                                // negative time left.
                                                if (endDate - System.currentTimeMillis() > 0) {
                                                    // A reused holder may still run a timer from its
                                                    // previous row. That timer is cancelled first so two
                                                    // timers never write to the same titleView.
                                                    if (((VoteHolder) this).countDownTimer != null) {
                                                        ((VoteHolder) this).countDownTimer.cancel();
                                                    }
                                                    ((VoteHolder) this).countDownTimer = new CountDownTimer(endDate - System.currentTimeMillis(), 1000) {
                                                        // Inside this anonymous timer, `this` is the
                                                        // CountDownTimer itself. The callbacks therefore
                                                        // reach the row's views through the holder field.
                                                        @Override
                                                        public void onTick(long millisUntilFinished) {
                                                            ((VoteHolder) holder).titleView.setText(DateUtil.formatCountdown(millisUntilFinished));
                                                        }

                                                        // When time runs out the countdown text is cleared,
                                                        // not replaced with an "ended" label.
                                                        @Override
                                                        public void onFinish() {
                                                            ((VoteHolder) holder).titleView.setText("");
                                                        }
                                                    };

                                                    ((VoteHolder) this).countDownTimer.start();
                                                    // Timers are stored by list position. A later put
                                                    // for the same position replaces the stored entry,
                                                    // and the replaced timer is not cancelled here.
                                                    countDownTimers.put(position, ((VoteHolder) this).countDownTimer);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (viewType == 24 || viewType == 33 || viewType == 11) {
                                if (((ActivityHolder) this).activityStatus != null) {
                                    ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor(application.uiConfig.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createShape(0, Color.parseColor(application.uiConfig.getThemeColor()), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                                    ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);
                                    ((ActivityHolder) this).activityStatus.setText("活动进行中");
                                }
                            }
                        }

                        // This check must stay after the status block because it overrides it. A
                        // missing startDate makes optLong return 0, and then both vote lines are
                        // hidden whatever the branches above set.
                        if ((viewType == 22 || viewType == 25 || viewType == 34) && startDate == 0) {
                            ((VoteHolder) this).subtitleView.setVisibility(View.GONE);
                            ((VoteHolder) this).titleView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no "info" at all, an activity row is drawn as ended, in grey, with an
                    // empty leftText.
                    if (viewType == 24 || viewType == 33 || viewType == 11) {
                        if (((ActivityHolder) this).activityStatus != null) {
                            ((ActivityHolder) this).activityStatus.setVisibility(View.VISIBLE);
                            ((ActivityHolder) this).activityStatus.setTextColor(Color.parseColor("#999999"));

                            Drawable drawable;
                            if (cacheEnabled) {
                                drawable = DrawableUtil.createShape(0, Color.parseColor("#666666"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                            } else {
                                drawable = DrawableUtil.createShape(0, Color.parseColor("#C9C9C9"), 2, 0.0f, 0.0f, dp2px(context, 4.0f));
                            }
                            ((ActivityHolder) this).activityStatus.setBackgroundDrawable(drawable);
                            ((ActivityHolder) this).activityStatus.setText("活动已结束");
                        }
                        if (((ActivityHolder) this).leftText != null) {
                            if (!StringUtils.isBlank(tag) && viewType != 24 && viewType != 33) {
                                ((ActivityHolder) this).leftText.setVisibility(View.GONE);
                            } else {
                                ((ActivityHolder) this).leftText.setVisibility(View.VISIBLE);
                                ((ActivityHolder) this).leftText.setText("");
                            }
                        }
                    }
                }
            }


            List<Integer> moduleIndex;

            // Column style 225 uses its own module list. Vote and activity rows use none, so their
            // source, summary, tag and count views keep the visibility set in the layout or by an
            // earlier bind.
            if (column != null && column.getColumnStyleIndex() == 225) {
                moduleIndex = createIntegerList();
            } else if (viewType == 22 || viewType == 25 || viewType == 34) {
                moduleIndex = null;
            } else if (viewType == 11 || viewType == 24 || viewType == 33) {
                moduleIndex = null;
            } else {
                moduleIndex = application.connectionState.moduleIndexes;
            }

            //按模块顺序填充各文字项
            if (moduleIndex != null && moduleIndex.size() > 0) {
                if (moduleIndex.size() > 0) {
                    bindTextField(itemType, sourceView, moduleIndex.get(0), map);
                }
                if (moduleIndex.size() > 1) {
                    bindTextField(itemType, summaryView, moduleIndex.get(1), map);
                } else {
                    if (summaryView != null) {
                        summaryView.setVisibility(View.GONE);
                    }
                }
                if (moduleIndex.size() > 2) {
                    bindTextField(itemType, tagView, moduleIndex.get(2), map);
                } else {
                    if (tagView != null) {
                        tagView.setVisibility(View.GONE);
                    }
                }
                if (moduleIndex.size() > 3) {
                    bindTextField(itemType, countClickView, moduleIndex.get(3), map);
                } else {
                    if (countClickView != null) {
                        countClickView.setVisibility(View.GONE);
                    }
                }
            }

            //多图字样式
            String picCount = MapUtils.getString(map, "picCount");

            // A non-numeric picCount prints a stack trace and leaves the count at 0.
            int count = 0;//图片总数
            try {
                if (!TextUtils.isEmpty(picCount)) {
                    count = Integer.valueOf(picCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (labelOne != null) {
                if (count > 0) {
                    labelOne.setText(count + "图");
                    labelOne.setVisibility(View.VISIBLE);
                } else {
                    labelOne.setVisibility(View.GONE);
                }
                // This check runs last, so it alone decides labelOne's visibility. The picture
                // count only decides the text, such as "3图" for picCount "3".
                if (viewType == 3 || viewType == 4 || viewType == 32 || viewType == 28) {
                    labelOne.setVisibility(View.VISIBLE);
                } else {
                    labelOne.setVisibility(View.GONE);
                }

            }


            // The click listener needs an effectively final copy, because imageUrl is assigned in
            // several switch branches.
            final String finalImageUrl = imageUrl;
            //为整体布局添加点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When ClickFilter.isFastClick() returns true, the tap is dropped and openItem
                    // is not called.
                    if (ClickFilter.isFastClick()) return;
                    openItem(publishTimeView, authorView, map, finalImageUrl, itemType, position);
                }
            });

            //根据已读/未读状态设置字体颜色
            if (AccessChecker.isEnabled(context)) {
                if (AccessChecker.hasRead(activity, context, MapUtils.getInt(map, "fileId"))) {
                    //文章标题的字体颜色
                    if (publishTimeView != null) {
                        // Column style 225, column id -2000 and itemType 10 always get a white
                        // title, read or not. Only the remaining rows use the day or night read
                        // colours from connectionState.
                        if (column != null && column.getColumnStyleIndex() == 225) {
                            publishTimeView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (column != null && column.getColumnId() == -2000) {
                            publishTimeView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            if (itemType != 10) {
                                if (application != null && application.nightMode) {
                                    //PublishTimeView设置为已读字体颜色
                                    publishTimeView.setTextColor(application.connectionState.textColorNightRead);
                                    //CountDiscussView设置为已读字体颜色
                                    if (countDiscussView != null) {
                                        countDiscussView.setTextColor(application.connectionState.textColorNightRead);
                                    }
                                } else {
                                    publishTimeView.setTextColor(application.connectionState.textColorDayRead);
                                    if (countDiscussView != null) {
                                        countDiscussView.setTextColor(application.connectionState.textColorDayRead);
                                    }
                                }
                            } else {
                                publishTimeView.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                    if (authorView != null) {
                        authorView.setTextColor(Color.parseColor("#a7a7a7"));
                    }

                } else {
                    //文章标题的字体颜色
                    if (publishTimeView != null) {
                        if (column != null && column.getColumnStyleIndex() == 225) {
                            publishTimeView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (column != null && column.getColumnId() == -2000) {
                            publishTimeView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            if (itemType != 10) {
                                if (application != null && application.nightMode) {
                                    //PublishTimeView设置为未读字体颜色
                                    publishTimeView.setTextColor(application.connectionState.textColorNight);
                                    //CountDiscussView设置为未读字体颜色
                                    if (countDiscussView != null) {
                                        countDiscussView.setTextColor(application.connectionState.textColorNight);
                                    }
                                } else {
                                    publishTimeView.setTextColor(application.connectionState.textColorDay);
                                    if (countDiscussView != null) {
                                        countDiscussView.setTextColor(application.connectionState.textColorDay);
                                    }
                                }
                            } else {
                                publishTimeView.setTextColor(Color.parseColor("#FFFFFF"));
                            }

                        }
                    }
                    // Unread author text uses textColorDay in both day and night mode, while read
                    // author text is always #a7a7a7.
                    if (authorView != null) {
                        authorView.setTextColor(application.connectionState.textColorDay);
                    }
                }
            }
            // selectedPosition is compared with the row's fileId, not with a list index. A fileId
            // that is not a number throws here, because this parse is not guarded.
            if (!StringUtils.isBlank(map.get("fileId"))) {
                int id = Integer.valueOf(map.get("fileId"));

                if (selectedPosition == id) {
                    if (bottomDivider != null) {
                        bottomDivider.setVisibility(View.GONE);
                        bottomDivider.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (columnFragment != null) {
                                    columnFragment.refreshList();
                                }

                            }
                        });
                    }
                } else {
                    if (bottomDivider != null) {
                        bottomDivider.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
