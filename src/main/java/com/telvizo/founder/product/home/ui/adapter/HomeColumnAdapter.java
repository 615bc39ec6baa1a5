/*
 * Renders a home-page list in which each row is either a subscribed column or an inserted
 * recommendation module. getItemViewType reads the column name: a name starting with "module"
 * holds a JSON InsertModuleBean whose type and style pick one of the module view types, and any
 * other name is a subscription row. getView binds subscription rows through a recycled
 * ColumnViewHolder, with a nested NewsAdapter fed from articlesByColumn. It hands module rows to
 * buildModuleView, which builds each module card once and caches it in moduleViewCache by
 * position. notifyDataSetChanged clears that cache, so new columns or articles lead to rebuilt
 * cards.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.ui.GlobalArticlesRecommendActivity;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.newsdetail.SubscribeColumnDetailActivity;
import com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity2;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.util.FontUtil;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.ReadRecordManager;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.view.AutoPollRecyclerView;
import com.telvizo.founder.product.view.RecommendLiveHeaderView;
import com.telvizo.founder.product.widget.MyListView;
import com.telvizo.founder.product.widget.TextBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class HomeColumnAdapter extends BaseAdapter {
    private String logTag = "MyScribeItemAdapter";
    /**
     * Articles for each subscription row, keyed by column id; getView looks up the row's column id
     * here and passes the list, which may be null, to the nested NewsAdapter.
     */
    HashMap<Integer, ArrayList<HashMap<String, String>>> articlesByColumn = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
    private HashMap<String, String> emptyItem = new HashMap<String, String>();
    private ArrayList<HashMap<String, String>> articleItems = new ArrayList<HashMap<String, String>>();
    private ArrayList<Column> columns = new ArrayList<Column>();
    private ArrayList<InsertModuleBean> insertModules = new ArrayList<InsertModuleBean>();

    private Context context;
    private Activity activity;
    private LayoutInflater inflater = null;
    private ReaderApplication app;
    /**
     * Parent column id passed to the NewsAdapter of each subscription row.
     */
    private int parentColumnId;
    /**
     * Parent column passed to the recommended-articles and specials adapters, and sent as
     * "CurrentColumn" by the show-more action of specials and videos modules.
     */
    private Column parentColumn;
    private ColumnHelper columnHelper;
    /**
     * Set once in the constructor from the app's turn-gray flag; when true, every image this
     * adapter loads gets the gray color filter from DrawableUtil.
     */
    private boolean grayMode = false;
    /**
     * Shared scratch value: each getItemViewType call overwrites it, and getView reads it back
     * right after. It also keeps its last value when getItemViewType is asked for a position
     * outside the column list.
     */
    public int viewType;
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    final int TYPE_3 = 3;
    final int TYPE_4 = 4;
    final int TYPE_5 = 5;
    final int TYPE_6 = 6;
    final int TYPE_7 = 7;
    final int TYPE_8 = 8;
    final int TYPE_9 = 9;
    final int TYPE_10 = 10;
    final int TYPE_11 = 11;
    final int TYPE_12 = 12;
    final int TYPE_13 = 13;
    /**
     * Values 14 to 17 and 23 to 27 mark module rows, and isModuleType accepts exactly these.
     * TYPE_SUBSCRIBE_COLUMN (21) is the only other value getItemViewType assigns.
     */
    final int TYPE_RECOMMEND_COLUMNS = 14;// 推荐-订阅栏目
    final int TYPE_RECOMMEND_ARTICLE_COLUMN = 15;// 推荐-文章栏目
    final int TYPE_RECOMMEND_ARTICLES = 16;// 推荐-推荐稿件
    final int TYPE_RECOMMEND_SPECIALS = 17;// 推荐-专题
    final int TYPE_LIVE_COLUMNS = 23;
    final int TYPE_HARD_NEWS_BANNER = 24;// 硬新闻
    final int TYPE_VIDEOS = 25;// 推荐视频
    final int TYPE_SPECIAL_LIST = 26;// 专题
    final int TYPE_OTHER =27;//其他
    /**
     * Default row type: a column with no "module" name is rendered as a subscription row with its
     * own article list.
     */
    private final int TYPE_SUBSCRIBE_COLUMN = 21;
    /**
     * Read by buildModuleView; when false, a live-columns module gets no header view and skips its
     * live mark handling.
     */
    private boolean liveEnabled = true;
    /**
     * Built module card views keyed by list position; a cached view is returned unchanged on later
     * binds of that position, until notifyDataSetChanged clears the map.
     */
    private HashMap<Integer, View> moduleViewCache;

    /**
     * Leaves context, app, inflater and moduleViewCache unset; only the five-argument constructor
     * prepares the fields that getView and notifyDataSetChanged read.
     */
    public HomeColumnAdapter() {
    }

    /**
     * Takes effect only for module cards built after the call, because cached cards are not
     * rebuilt until notifyDataSetChanged.
     */
    public void setLiveEnabled(boolean liveEnabled) {
        this.liveEnabled = liveEnabled;
    }

    /**
     * The context must be an Activity: it is cast here and later used to start activities and to
     * check isDestroyed before loading images.
     */
    public HomeColumnAdapter(Context context, ReaderApplication app, int parentColumnId, Column parentColumn, ColumnHelper columnHelper) {
        this.context = context;
        this.activity = (Activity) context;
        this.app = app;
        this.parentColumnId = parentColumnId;
        this.parentColumn = parentColumn;
        this.columnHelper = columnHelper;
        this.inflater = LayoutInflater.from(this.context);
        // The cache must exist before the first notifyDataSetChanged, which clears it
        // unconditionally.
        moduleViewCache = new HashMap<>();
        // Gray mode is on only when the special config reports exactly 1; any other value keeps
        // images in color.
        grayMode = app.specialConfig.getTurnGray() == 1 ? true : false;
    }

    /**
     * Replaces the map reference, no copy is made; call notifyDataSetChanged afterwards so the
     * rows rebind and cached module cards are rebuilt.
     */
    public void setArticlesByColumn(HashMap<Integer, ArrayList<HashMap<String, String>>> articlesByColumn) {
        this.articlesByColumn = articlesByColumn;
    }

    /**
     * Replaces the list reference; a null list is allowed and makes getCount return 0.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // One row per column; a null list yields an empty adapter.
        return columns != null ? columns.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Outside this guard viewType is not reassigned, so the previous call's value is returned.
        if (columns != null && columns.size() > 0 && position < columns.size()) {
            // Starts as a subscription row and only changes when the name carries a module
            // payload.
            viewType = TYPE_SUBSCRIBE_COLUMN;
            Column column = columns.get(position);
            if (column != null) {
                String theColumnName = column.getColumnName();
                // A name such as "module" followed by a separator and a JSON object marks an
                // inserted module; plain column names fail this test and stay subscription rows.
                if (!StringUtils.isBlank(theColumnName) && theColumnName.startsWith("module")) {
                    // 去掉 "module" 前缀及其后的分隔符，余下为模块 JSON
                    theColumnName = theColumnName.substring(7);
                    if (!StringUtils.isBlank(theColumnName)) {
                        // The JSON is parsed on every call; getView and buildModuleView each parse
                        // the same name again, so cost grows with how often the list asks for view
                        // types.
                        InsertModuleBean moduleBean = JsonParser.fromJson(theColumnName, InsertModuleBean.class);

                        // Module type 0 shows columns to subscribe to, 1 one column's articles, 2
                        // recommended articles, 3 specials, 4 live columns and 6 videos; any other
                        // number, including 5, falls to TYPE_OTHER.
                        if (moduleBean.type == 0) {
                            viewType =TYPE_RECOMMEND_COLUMNS;
                        } else if (moduleBean.type == 1) {
                            viewType =TYPE_RECOMMEND_ARTICLE_COLUMN;
                        } else if (moduleBean.type == 2) {
                            viewType = TYPE_RECOMMEND_ARTICLES;
                        } else if (moduleBean.type == 3) {
                            // Type 3 is narrowed further by style. Style 1 gives the hard-news
                            // text banner, style 3 the auto-scrolling special list, and any other
                            // style keeps the horizontal specials strip.
                            viewType=TYPE_RECOMMEND_SPECIALS;
                            if(moduleBean.style==1){
                                viewType = TYPE_HARD_NEWS_BANNER;
                            }else if(moduleBean.style==3){
                                viewType =TYPE_SPECIAL_LIST;
                            }
                        } else if (moduleBean.type == 4) {
                            viewType = TYPE_LIVE_COLUMNS;
                        } else if (moduleBean.type == 6) {
                            viewType = TYPE_VIDEOS;
                        }else {
                            viewType = TYPE_OTHER;
                        }
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check: positions come from the list view, which only asks for indices
        // below getCount.
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not column ids, so they change when columns are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is recomputed here rather than taken from the list view, and it decides which
        // of the two build paths below runs.
        viewType = getItemViewType(position);
        ColumnViewHolder holder = null;
        // Module rows ignore convertView entirely: the card comes from buildModuleView, which uses
        // moduleViewCache or a fresh inflate.
        if (isModuleType(viewType)) {
            InsertModuleBean moduleBean = null;
            // The module JSON is parsed again here from the column name, mirroring
            // getItemViewType; an unparsable or blank payload leaves moduleBean null, and
            // buildModuleView then returns null.
            Column column = columns.get(position);
            if (column != null) {
                String theColumnName = column.getColumnName();
                if (!StringUtils.isBlank(theColumnName) && theColumnName.startsWith("module")) {
                    theColumnName = theColumnName.substring(7);
                    if (!StringUtils.isBlank(theColumnName)) {
                        moduleBean = JsonParser.fromJson(theColumnName, InsertModuleBean.class);
                    }
                }
            }
            convertView = buildModuleView(position, moduleBean, viewType);
        } else {
            // This code sets no tag on module cards, so a recycled module card fails the tag check
            // and a fresh subscription row is inflated instead of reusing a mismatched view.
            if (convertView == null || convertView.getTag() == null) {
                // The holder caches the header layout, icon, title, more button, nested article
                // list and divider, so rebinding avoids repeated findViewById calls.
                if (viewType == TYPE_SUBSCRIBE_COLUMN) {
                    convertView = inflater.inflate(R.layout.subscribelist_item, parent, false);
                    holder = new ColumnViewHolder();
                    holder.columnLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_item_column);
                    holder.image = (ImageView) convertView.findViewById(R.id.subscribelist_item_image);
                    holder.text = (TextView) convertView.findViewById(R.id.subscribelist_item_text);
                    holder.more = convertView.findViewById(R.id.subscribelist_item_more);
                    holder.listView = (MyListView) convertView.findViewById(R.id.subscribelist_item_LV);
                    holder.divider = convertView.findViewById(R.id.view_sublist_divider);
                    convertView.setTag(holder);
                }
            } else {
                // A tagged convertView always comes from this branch, so its tag can be cast back
                // to ColumnViewHolder.
                if (viewType == TYPE_SUBSCRIBE_COLUMN) {
                    holder = (ColumnViewHolder) convertView.getTag();
                }
            }
        }
        /**
         * 订阅栏目条目
         */
        if (viewType == TYPE_SUBSCRIBE_COLUMN) {
            // Binding needs both a column and a holder; a null column leaves the reused view
            // showing its previous contents.
            final Column column = columns.get(position);
            if (column != null && holder != null) {
                int columnId = column.getColumnId();
                String column_name = column.getColumnName();
                holder.text.setText(column_name);
                String imageUrl = column.getColumnImage();
                // Night mode switches the title and divider colors; day colors are set explicitly
                // in the else branch so a recycled view never keeps night colors.
                if (app != null && app.nightMode) {
                    holder.text.setTextColor(context.getResources().getColor(R.color.night_999999));
                    holder.divider.setBackgroundColor(context.getResources().getColor(R.color.night_404040));
                } else {
                    holder.text.setTextColor(context.getResources().getColor(R.color.text_color_333));
                    holder.divider.setBackgroundColor(context.getResources().getColor(R.color.background_list));
                }
                // On Wi-Fi the icon loads directly; otherwise the same load runs only while the
                // hosting Activity is not destroyed, and if it is destroyed the reused ImageView
                // keeps its old picture.
                if (app != null && app.connectionState.isWifi) {
                    // The anonymous Glide target needs an effectively final reference to the
                    // holder.
                    final ColumnViewHolder finalHolder = holder;
                    //圆角
                    Glide.with(context).load(imageUrl).asBitmap().placeholder(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new BitmapImageViewTarget(holder.image) {
                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    // The super call installs the plain bitmap first; the lines
                                    // below replace it with a rounded copy that has 4 dp corners.
                                    super.setResource(bitmap);

                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                    circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(context, 4));
                                    finalHolder.image.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    // The filter is applied to the ImageView itself, so it stays in effect when
                    // the bitmap arrives later.
                    if (grayMode) {
                        holder.image.setColorFilter(DrawableUtil.getGrayColorFilter());
                    }
                } else {
                    if (!((Activity) context).isDestroyed()) {
                        final ColumnViewHolder finalHolder = holder;
                        //圆角
                        Glide.with(context).load(imageUrl).asBitmap().placeholder(R.drawable.default_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new BitmapImageViewTarget(holder.image) {
                                    @Override
                                    protected void setResource(Bitmap bitmap) {
                                        super.setResource(bitmap);

                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                        circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(context, 4));
                                        finalHolder.image.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                        if (grayMode) {
                            holder.image.setColorFilter(DrawableUtil.getGrayColorFilter());
                        }
                    }
                }

                // When no articles are stored for this column id, the lookup yields null and that
                // null is what the nested adapter receives.
                ArrayList<HashMap<String, String>> tempSubscribeArtciles = articlesByColumn.get(columnId);
                // A new NewsAdapter is created on every bind, including rebinds of recycled rows,
                // so the nested list always matches the current column.
                NewsAdapter adapter = new NewsAdapter(activity, tempSubscribeArtciles, parentColumnId, "", 0,
                        column.getColumnId(), column.getColumnStyleIndex(), column, columnHelper);
                // Switches the nested adapter into subscription-article mode for rows inside this
                // list.
                adapter.setScribeArticle(true);
                holder.listView.setAdapter(adapter);
                // The header and the more button open the same column detail; listeners are
                // reattached on every bind so a recycled row never opens the column it showed
                // before.
                holder.columnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openColumn(column);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openColumn(column);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Overridden so that new data also discards cached module cards; without clearing, a position
     * would keep showing the card built for the old data.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        moduleViewCache.clear();
    }

    /**
     * Records the column visit before navigating, then opens the subscription detail screen with
     * both the column id and the serialized Column in the extras.
     */
    private void openColumn(Column column) {
        ReadRecordManager.getInstance(app).addColumnRecord(column
                .getColumnId());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("columnId", column
                .getColumnId());
        bundle.putSerializable("column", column);
        intent.putExtras(bundle);
        intent.setClass(context, SubscribeColumnDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the subscription-row views and is stored as the row's tag; module cards never use it.
     */
    private class ColumnViewHolder {
        RelativeLayout columnLayout;
        ImageView image;
        TextView text;
        View more;

        MyListView listView;
        View divider;
    }

    /**
     * Builds the card for one module row or returns the cached one. The card is inflated from a
     * single layout that contains every module container; moduleType decides which container is
     * shown and which adapter fills it. Title marks, the show-more action and dividers are then
     * configured. A null moduleBean returns null, and building a card has no effect on other rows.
     */
    private View buildModuleView(final int position, final InsertModuleBean moduleBean, final int moduleType) {
        LinearLayout recommendTitleLayout;
        TextView titleView;
        if (moduleBean != null) {
            // A hit skips all building below and returns the card exactly as it was first
            // configured.
            View itemView = moduleViewCache.get(position);
            boolean previousIsModule = false;
            // The previous row's type is recomputed, which means parsing its JSON too, and the
            // result only affects the top divider of a newly built card.
            if (position > 0) {
                previousIsModule = isModuleType(getItemViewType(position - 1));
            }
            if (itemView == null) {
                // Inflated without a parent, so the list view supplies layout params when it
                // attaches the card.
                itemView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                recommendTitleLayout = (LinearLayout) itemView.findViewById(R.id.recommend_title_view);
                final RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recommend_recycler_view);
                final ListView listView = (ListView) itemView.findViewById(R.id.recommend_list_view);
                LinearLayout layout_recommend_livecolumn = itemView.findViewById(R.id.recommend_livecolumn_layout);
                TextBanner textBanner_recommend_rolling = itemView.findViewById(R.id.textBanner_recommend_rolling);
                final LinearLayout layout_recommend_rolling = itemView.findViewById(R.id.layout_recommend_rolling);
                final ImageView imageView = itemView.findViewById(R.id.img_recommend_rolling);

                LinearLayout mainLayout = itemView.findViewById(R.id.news_item_recommend_bg);

                LinearLayout rollingRecommendRecyclerLayout = (LinearLayout) itemView.findViewById(R.id.layout_recommend_recycler_rolling);
                // A new auto-scrolling recycler is created and added for every built card, even
                // when this module type keeps its container hidden.
                final AutoPollRecyclerView autoPollRecyclerView = new AutoPollRecyclerView(context);
                rollingRecommendRecyclerLayout.addView(autoPollRecyclerView);
                // The card background follows night mode at build time only; a cached card keeps
                // the colors it was built with.
                if (app != null && app.nightMode) {
                    mainLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_night));
                } else {
                    mainLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
                }
                // Column, article, special and video modules share one horizontal RecyclerView and
                // hide the vertical list and the rolling container.
                if (moduleType == TYPE_RECOMMEND_COLUMNS || moduleType == TYPE_RECOMMEND_ARTICLES || moduleType == TYPE_RECOMMEND_SPECIALS || moduleType == TYPE_VIDEOS) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // The decoration is added once per card, and the spacing comes from the
                    // application's connection state.
                    recyclerView.addItemDecoration(new GridSpacingDecoration(app.connectionState.itemSpacing));
                    recyclerView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    rollingRecommendRecyclerLayout.setVisibility(View.GONE);

                } else if (moduleType == TYPE_LIVE_COLUMNS) {
                    // Live modules show only the live container, which receives its header view in
                    // the switch below when live content is enabled.
                    listView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    layout_recommend_livecolumn.setVisibility(View.VISIBLE);
                    rollingRecommendRecyclerLayout.setVisibility(View.GONE);
                } else if (moduleType == TYPE_HARD_NEWS_BANNER) {
                    // The hard-news banner shows only the rolling text container and its leading
                    // icon.
                    listView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    layout_recommend_livecolumn.setVisibility(View.GONE);
                    layout_recommend_rolling.setVisibility(View.VISIBLE);
                    // A non-blank module icon is loaded with the bundled rolling icon as error
                    // fallback; a blank icon uses that bundled image directly.
                    if (moduleBean != null && !StringUtils.isBlank(moduleBean.icon)) {
                        if (imageView != null) {
                            Glide.with(context).load(moduleBean.icon).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_news_recomend_rolling).into(imageView);
                        }
                    } else {
                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.icon_news_recomend_rolling);
                        }
                    }
                    // The gray filter sits on the ImageView, so it also covers a bitmap that Glide
                    // delivers later.
                    if (grayMode && imageView != null) {
                        imageView.setColorFilter(DrawableUtil.getGrayColorFilter());
                    }
                    rollingRecommendRecyclerLayout.setVisibility(View.GONE);

                } else if (moduleType == TYPE_SPECIAL_LIST) {
                    // The special list shows only the container that holds the auto-scrolling
                    // recycler created above.
                    recyclerView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    layout_recommend_livecolumn.setVisibility(View.GONE);
                    layout_recommend_rolling.setVisibility(View.GONE);
                    rollingRecommendRecyclerLayout.setVisibility(View.VISIBLE);
                } else {
                    // The fallback, used for the single-column article module and for TYPE_OTHER,
                    // shows the vertical ListView with dividers removed.
                    listView.setDividerHeight(0);
                    listView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    rollingRecommendRecyclerLayout.setVisibility(View.GONE);
                }
                // Each case parses its part of moduleBean and installs the adapter for the
                // container made visible above; TYPE_OTHER falls to default and gets no adapter.
                switch (moduleType) {
                    case TYPE_RECOMMEND_COLUMNS:
                        // This local list shadows the adapter's columns field inside this case.
                        ArrayList<Column> columns = new ArrayList<>();
                        try {
                            if (moduleBean.columns != null) {
                                // The columns payload is serialized with toString and read back as
                                // a JSONArray; each element is taken as a string and turned into a
                                // Column by Column.objectFromData.
                                JSONArray jsonArray = new JSONArray(moduleBean.columns.toString());
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    // Blank elements are skipped, as are elements that
                                    // objectFromData turns into null, so the resulting list can be
                                    // shorter than the array.
                                    String json = jsonArray.getString(i);
                                    if (!StringUtils.isBlank(json)) {
                                        Column column = Column.objectFromData(json);
                                        if (column != null) {
                                            columns.add(column);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is only logged: the columns added before the failure
                            // are kept and the card is still built.
                            e.printStackTrace();
                        }
                        // 标记已订阅的栏目
                        List<Column> allColumns = app.subscribedColumns;
                        // Marks which recommended columns the user already subscribes to by
                        // comparing ids with app.subscribedColumns.
                        if (columns.size() > 0) {
                            for (int i = 0; i < columns.size(); i++) {
                                if (allColumns != null && allColumns.size() > 0) {
                                    for (int m = 0; m < allColumns.size(); m++) {
                                        // Each mismatch sets 0 and a match sets 1 and stops the
                                        // scan, so the final flag is 1 exactly when some
                                        // subscribed id matches. For id 5 against subscribed ids 3
                                        // and 5, the first pass sets 0 and the second sets 1. With
                                        // an empty or null subscription list, the flag is left as
                                        // parsed.
                                        if (columns.get(i).getColumnId() == allColumns.get(m).getColumnId()) {
                                            columns.get(i).setIsSubscribe(1);
                                            break;
                                        }
                                        columns.get(i).setIsSubscribe(0);
                                    }
                                }
                            }
                        }

                        // An empty list still installs an adapter, so the strip simply renders no
                        // items.
                        recyclerView.setAdapter(new RecommendColumnAdapter(context, columns));
                        break;
                    case TYPE_RECOMMEND_ARTICLE_COLUMN: {
                        ArrayList<HashMap<String, String>> tempArticleColumnArticles = null;
                        // Starts as an empty Column so the calls below have an object to read even
                        // when the payload has no columns; in that case the first parsed column
                        // never replaces it.
                        Column articleColumn = new Column();
                        try {
                            if (moduleBean.articles != null) {
                                // Articles stay null when the payload has none or parsing throws;
                                // the NewsAdapter then receives null.
                                tempArticleColumnArticles = ArticleParser.parseArticles(moduleBean.articles.toString());
                            }
                            ArrayList<Column> tempArticleColumn = new ArrayList<Column>();
                            try {
                                if (moduleBean.columns != null) {
                                    JSONArray jsonArray = new JSONArray(moduleBean.columns.toString());
                                    int length = jsonArray.length();
                                    for (int i = 0; i < length; i++) {
                                        String json = jsonArray.getString(i);
                                        if (!StringUtils.isBlank(json)) {
                                            Column column = Column.objectFromData(json);
                                            if (column != null) {
                                                tempArticleColumn.add(column);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only the first column of the payload represents the module; any
                            // further columns are ignored.
                            if (tempArticleColumn.size() > 0) {
                                articleColumn = tempArticleColumn.get(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The first column's id is passed both as the parent id and as the column
                        // id, and its name and style index configure the nested list.
                        NewsAdapter adapter = new NewsAdapter(activity, tempArticleColumnArticles, articleColumn.getColumnId(), articleColumn.getColumnName(), 0,
                                articleColumn.getColumnId(), articleColumn.getColumnStyleIndex(), articleColumn, columnHelper);
                        listView.setAdapter(adapter);
                        break;
                    }
                    case TYPE_RECOMMEND_ARTICLES: {
                        // Null when the payload lacks articles or parsing fails; the
                        // recommendation adapter gets that null.
                        ArrayList<HashMap<String, String>> tempRecommendArticles = null;
                        try {
                            if (moduleBean.articles != null) {
                                tempRecommendArticles = ArticleParser.parseArticles(moduleBean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Articles are paired with the home page's parent column rather than with
                        // a column from the module payload.
                        recyclerView.setAdapter(new RecommendArticlesAdapter(context, parentColumn, tempRecommendArticles));
                        break;
                    }
                    case TYPE_RECOMMEND_SPECIALS: {
                        ArrayList<HashMap<String, String>> tempRecommendSpecials = null;
                        try {
                            if (moduleBean.articles != null) {
                                tempRecommendSpecials = ArticleParser.parseArticles(moduleBean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The style is forwarded because type 3 modules with a style other than 1
                        // or 3 reach this case, and the specials adapter receives that style
                        // value.
                        recyclerView.setAdapter(new RecommendSpecialsAdapter(context, parentColumn, tempRecommendSpecials,moduleBean.style));
                        break;
                    }
                    case TYPE_LIVE_COLUMNS: {
                        // With live content disabled the live container stays visible but empty,
                        // since no header view is added.
                        if (liveEnabled) {

                            // Parsed the same way as the recommended columns, skipping blank and
                            // unparsable entries.
                            ArrayList<Column> allLiveColumns = new ArrayList<>();
                            try {
                                if (moduleBean.columns != null) {
                                    JSONArray jsonArray = new JSONArray(moduleBean.columns.toString());
                                    int length = jsonArray.length();
                                    for (int i = 0; i < length; i++) {
                                        String json = jsonArray.getString(i);
                                        if (!StringUtils.isBlank(json)) {
                                            Column column = Column.objectFromData(json);
                                            if (column != null) {
                                                allLiveColumns.add(column);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 按展示样式计算行数，用于确定头部宽高比
                            int justListCount = 0;
                            // rowCount defaults to 1, which is used when the list is empty or
                            // showType is not positive; justListCount then stays 0.
                            int rowCount = 1;
                            // Rows are a ceiling division of the column count by the items per row
                            // for each showType: 1 for type 1, 2 for type 2, 6 for type 3, 8 for
                            // type 4 and 10 for type 5.
                            if (allLiveColumns.size() > 0 && moduleBean.showType > 0) {
                                justListCount = allLiveColumns.size();
                                int remainder = 0;
                                // For showType 2 and 5 columns: 5 % 2 = 1 and 5 / 2 = 2, so
                                // rowCount becomes 3 after the remainder step.
                                if (moduleBean.showType == 1 || moduleBean.showType == 2) {
                                    remainder = justListCount % moduleBean.showType;
                                    rowCount = justListCount / moduleBean.showType;
                                } else if (moduleBean.showType == 3) {
                                    // For showType 3 and 7 columns: 7 % 6 = 1 and 7 / 6 = 1, so
                                    // rowCount becomes 2.
                                    remainder = justListCount % 6;
                                    rowCount = justListCount / 6;
                                } else if (moduleBean.showType == 4) {
                                    remainder = justListCount % 8;
                                    rowCount = justListCount / 8;
                                } else if (moduleBean.showType == 5) {
                                    remainder = justListCount % 10;
                                    rowCount = justListCount / 10;
                                } else {
                                    // Any showType above 5 yields rowCount 0 with remainder 0, and
                                    // since no ratio branch below matches such a showType, no
                                    // ratio is set.
                                    rowCount = 0;
                                }

                                // A partial last row still counts as a row; 6 columns at showType
                                // 3 give exactly 1 row with no extra.
                                if (remainder != 0) {
                                    rowCount += 1;
                                }
                            }

                            // The header receives the parsed columns and showType, and the ratio
                            // chosen below is passed to it through setRatio.
                            RecommendLiveHeaderView liveHeaderView = new RecommendLiveHeaderView(context, allLiveColumns, moduleBean.showType);
                            // The ratio table has two halves: markType 2 (title bar hidden) uses
                            // one set of values, and every other markType uses the other set.
                            if (moduleBean.markType == 2) {
                                // With more than one row, showTypes 3 to 5 share one value, for
                                // example 1.804 for 7 columns at showType 3 with markType 2.
                                if (rowCount > 1) {
                                    if (moduleBean.showType == 1) {
                                        liveHeaderView.setRatio(2.467);
                                    } else if (moduleBean.showType == 2) {
                                        liveHeaderView.setRatio(2.778);
                                    } else if (moduleBean.showType == 3) {
                                        liveHeaderView.setRatio(1.804);
                                    } else if (moduleBean.showType == 4) {
                                        liveHeaderView.setRatio(1.804);
                                    } else if (moduleBean.showType == 5) {
                                        liveHeaderView.setRatio(1.804);
                                    }
                                } else {
                                    if (moduleBean.showType == 1) {
                                        liveHeaderView.setRatio(2.64);
                                    } else if (moduleBean.showType == 2) {
                                        liveHeaderView.setRatio(3.0);
                                    } else if (moduleBean.showType == 3) {
                                        // In the one-row case, showTypes 3, 4 and 5 switch value
                                        // when the count exceeds 3, 4 or 5 respectively. For
                                        // example, 4 columns at showType 3 give 1.975, while 3
                                        // columns give 3.676.
                                        if (justListCount > 3) {
                                            liveHeaderView.setRatio(1.975);
                                        } else {
                                            liveHeaderView.setRatio(3.676);
                                        }
                                    } else if (moduleBean.showType == 4) {
                                        if (justListCount > 4) {
                                            liveHeaderView.setRatio(1.975);
                                        } else {
                                            liveHeaderView.setRatio(3.676);
                                        }
                                    } else if (moduleBean.showType == 5) {
                                        if (justListCount > 5) {
                                            liveHeaderView.setRatio(1.975);
                                        } else {
                                            liveHeaderView.setRatio(3.676);
                                        }
                                    }
                                }
                            } else {
                                // Same structure with the values used when the title bar is shown;
                                // for instance 2 columns at showType 2 form one row and give
                                // 2.388.
                                if (rowCount > 1) {
                                    if (moduleBean.showType == 1) {
                                        liveHeaderView.setRatio(2.038);
                                    } else if (moduleBean.showType == 2) {
                                        liveHeaderView.setRatio(2.245);
                                    } else if (moduleBean.showType == 3) {
                                        liveHeaderView.setRatio(1.704);
                                    } else if (moduleBean.showType == 4) {
                                        liveHeaderView.setRatio(1.704);
                                    } else if (moduleBean.showType == 5) {
                                        liveHeaderView.setRatio(1.704);
                                    }
                                } else {
                                    if (moduleBean.showType == 1) {
                                        liveHeaderView.setRatio(2.155);
                                    } else if (moduleBean.showType == 2) {
                                        liveHeaderView.setRatio(2.388);
                                    } else if (moduleBean.showType == 3) {
                                        if (justListCount > 3) {
                                            liveHeaderView.setRatio(1.785);
                                        } else {
                                            liveHeaderView.setRatio(3.099);
                                        }
                                    } else if (moduleBean.showType == 4) {
                                        if (justListCount > 4) {
                                            liveHeaderView.setRatio(1.785);
                                        } else {
                                            liveHeaderView.setRatio(3.099);
                                        }
                                    } else if (moduleBean.showType == 5) {
                                        if (justListCount > 5) {
                                            liveHeaderView.setRatio(1.785);
                                        } else {
                                            liveHeaderView.setRatio(3.099);
                                        }
                                    }
                                }
                            }


                            // The header is appended to the live container; since cards are built
                            // once per position, only one header is added per cached card.
                            layout_recommend_livecolumn.addView(liveHeaderView);
                        }
                    }
                    break;

                    case TYPE_HARD_NEWS_BANNER: {
                        // Starts as an empty list, so the banner adapter gets an empty list rather
                        // than null when the payload has no articles, though parseArticles may
                        // still return null.
                        ArrayList<HashMap<String, String>> hardNewsArticles = new ArrayList<>();
                        try {
                            if (moduleBean.articles != null) {
                                hardNewsArticles = ArticleParser.parseArticles(moduleBean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The banner items use a dedicated hard-news text layout.
                        NewsBannerAdapter newsBannerAdapter = new NewsBannerAdapter(hardNewsArticles, context, R.layout.item_text_banner_hardnews);
                        if (textBanner_recommend_rolling != null) {
                            // The banner is flagged as hosted inside a list before its adapter is
                            // attached.
                            textBanner_recommend_rolling.setOnlist(true);
                            textBanner_recommend_rolling.setAdapter(newsBannerAdapter);
                        }
                    }
                    break;
                  case TYPE_VIDEOS: {
                        // Null when there are no video articles or parsing fails; that null is
                        // what the videos adapter receives.
                        ArrayList<HashMap<String, String>> recommendVideos=null;
                        try {
                            if (moduleBean.articles != null) {
                                recommendVideos = ArticleParser.parseArticles(moduleBean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Videos share the horizontal RecyclerView configured for strip modules
                        // above.
                        ReconmmendVideosAdapter videosAdapter=new ReconmmendVideosAdapter(context,recommendVideos);
                        recyclerView.setAdapter(videosAdapter);
                    }
                      break;
                    case TYPE_SPECIAL_LIST:
                        // Only a non-empty parsed list installs an adapter; otherwise the rolling
                        // container is shown with nothing in it.
                        ArrayList<HashMap<String, String>> specialListArticles=new ArrayList<>();
                        try {
                            if (moduleBean.articles != null) {
                                specialListArticles = ArticleParser.parseArticles(moduleBean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The module icon is passed along with the articles to the auto-poll
                        // adapter.
                        if (specialListArticles!=null && specialListArticles.size()>0) {
                            // The adapter is set before the layout manager; both are in place
                            // before polling can start below.
                            AutoPollAdapter adapter = new AutoPollAdapter(context, specialListArticles, moduleBean.icon);
                            final ArrayList<HashMap<String, String>> finalSpecialListArticles = specialListArticles;
                            autoPollRecyclerView.setAdapter(adapter);
                            autoPollRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                            // A tap stops the auto-scroll, then reads the tapped article's type
                            // and picture URL from the captured list.
                            adapter.setListener(new AutoPollAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if(autoPollRecyclerView!=null){
                                        autoPollRecyclerView.stop();
                                    }
                                    // The position comes from the auto-poll adapter and indexes
                                    // the list captured here.
                                    HashMap<String, String> article = finalSpecialListArticles.get(position);
                                    String articleType = MapUtils.getString(article, "articleType");
                                    String picUrl = getPicUrl(article);
                                }
                            });
                            // More than 2 items start automatic scrolling. A single item shrinks
                            // the container to 30 dp. Exactly 2 items neither scroll nor resize.
                            if(specialListArticles.size()>2){
                                autoPollRecyclerView.start();
                            }else if(specialListArticles.size()==1){
                                // The cast assumes the container sits inside a LinearLayout, as
                                // its LinearLayout.LayoutParams require.
                                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)rollingRecommendRecyclerLayout.getLayoutParams();
                                params.height=DensityUtils.dip2px(context,30);
                                rollingRecommendRecyclerLayout.setLayoutParams(params);
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Cached before the header setup below, which configures the same view object, so
                // the cached entry ends up fully configured.
                moduleViewCache.put(position, itemView);
                // The title shows the module name; night mode restyles it through FontUtil.
                titleView = (TextView) itemView.findViewById(R.id.news_item_title);
                if (titleView != null) {
                    titleView.setText(moduleBean.moduleName);
                    if (app != null && app.nightMode) {
                        FontUtil.applyNightMode(context, titleView);
                    }
                }
                // The show-more area, right text and right icon are configured per module type
                // further down.
                View showMoreView = itemView.findViewById(R.id.show_more);
                TextView rightText = (TextView) itemView.findViewById(R.id.modult_right_text);
                if (app != null && app.nightMode) {
                    FontUtil.applyNightMode(context, rightText);
                }
                ImageView rightIcon = (ImageView) itemView.findViewById(R.id.module_right_icon);
                ImageView imgIcon = (ImageView) itemView.findViewById(R.id.news_item_image);
                View defaultImg = itemView.findViewById(R.id.news_item_image_default);
                final TextView mark = (TextView) itemView
                        .findViewById(R.id.news_item_mark);
                final ImageView mark_icon = (ImageView) itemView.findViewById(R.id.news_item_mark_icon);
                // All marks start hidden, and the markType branches below turn on only the one the
                // module asks for.
                mark_icon.setVisibility(View.GONE);
                mark.setVisibility(View.GONE);
                defaultImg.setVisibility(View.GONE);
                imgIcon.setVisibility(View.GONE);
                // Header marks for strip, banner and list modules: markType 0 shows a text tag on
                // a theme-colored rounded background, 1 shows a theme-colored block, 2 hides the
                // whole title bar, and 3 shows an icon loaded below.
                if (moduleType == TYPE_HARD_NEWS_BANNER || moduleType == TYPE_RECOMMEND_COLUMNS || moduleType == TYPE_RECOMMEND_ARTICLES || moduleType == TYPE_RECOMMEND_SPECIALS || moduleType == TYPE_VIDEOS || moduleType==TYPE_SPECIAL_LIST) {
                    // Color.parseColor needs a color string such as "#RRGGBB" and throws
                    // IllegalArgumentException otherwise; the tag text is set only when a theme
                    // color is configured.
                    if (moduleBean.markType == 0) {
                        recommendTitleLayout.setVisibility(View.VISIBLE);
                        mark.setVisibility(View.VISIBLE);
                        if (app != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
                            mark.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(Color.parseColor(app.uiConfig.getThemeColor()), Color.parseColor(app.uiConfig.getThemeColor()), 0, 0, 0, 4));
                            mark.setText(moduleBean.markTag);
                        }
                    } else if (moduleBean.markType == 1) {
                        // The theme-colored block replaces both the text tag and the icon.
                        mark_icon.setVisibility(View.GONE);
                        mark.setVisibility(View.GONE);
                        defaultImg.setVisibility(View.VISIBLE);
                        recommendTitleLayout.setVisibility(View.VISIBLE);
                        if (app != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
                            defaultImg.setBackgroundColor(Color.parseColor(app.uiConfig.getThemeColor()));
                        }
                    } else if (moduleBean.markType == 2) {
                        // Hiding the title layout hides the module name, the marks and the
                        // show-more area together.
                        recommendTitleLayout.setVisibility(View.GONE);
                    } else if (moduleBean.markType == 3) {
                        recommendTitleLayout.setVisibility(View.VISIBLE);
                        mark_icon.setVisibility(View.VISIBLE);
                    }
                }
                // Live modules use the same four mark styles, and only when live content is
                // enabled; markType 2 also hides the title and the show-more view directly.
                if (moduleType == TYPE_LIVE_COLUMNS && liveEnabled) {
                    if (moduleBean.markType == 0) {
                        mark_icon.setVisibility(View.GONE);
                        defaultImg.setVisibility(View.GONE);
                        mark.setVisibility(View.VISIBLE);
                        recommendTitleLayout.setVisibility(View.VISIBLE);
                        if (app != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
                            mark.setBackgroundDrawable(DrawableUtil.createRoundRectDrawable(Color.parseColor(app.uiConfig.getThemeColor()), Color.parseColor(app.uiConfig.getThemeColor()), 0, 0, 0, 4));
                            mark.setText(moduleBean.markTag);
                        }
                    } else if (moduleBean.markType == 1) {
                        mark_icon.setVisibility(View.GONE);
                        mark.setVisibility(View.GONE);
                        defaultImg.setVisibility(View.VISIBLE);
                        recommendTitleLayout.setVisibility(View.VISIBLE);
                        if (app != null && app.uiConfig != null && !StringUtils.isBlank(app.uiConfig.getThemeColor())) {
                            defaultImg.setBackgroundColor(Color.parseColor(app.uiConfig.getThemeColor()));
                        }
                    } else if (moduleBean.markType == 2) {
                        recommendTitleLayout.setVisibility(View.GONE);
                        mark_icon.setVisibility(View.GONE);
                        mark.setVisibility(View.GONE);
                        defaultImg.setVisibility(View.GONE);
                        // Uses the title view fetched above; the live layout hides it individually
                        // in addition to hiding its container.
                        titleView.setVisibility(View.GONE);
                        showMoreView.setVisibility(View.GONE);
                    } else if (moduleBean.markType == 3) {
                        recommendTitleLayout.setVisibility(View.VISIBLE);
                        mark_icon.setVisibility(View.VISIBLE);
                    }
                }
                // The mark icon is loaded for every module with markType 3, but it is visible only
                // where a branch above turned it on.
                if (moduleBean.markType == 3) {

                    //圆角
                    Glide.with(context).load(moduleBean.markIcon).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(new BitmapImageViewTarget(mark_icon) {
                        // Glide first sets the plain bitmap, which is then replaced with a copy
                        // rounded to 4 dp corners.
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            super.setResource(bitmap);
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                            circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(context, 4));
                            mark_icon.setImageDrawable(circularBitmapDrawable);
                        }
                    });

                    // The gray filter is set on the ImageView, so it also applies to the image
                    // when it arrives.
                    if (grayMode) {
                        mark_icon.setColorFilter(DrawableUtil.getGrayColorFilter());
                    }
                }
                // The single-column article module always shows the icon of its first column in
                // place of any text mark, whatever markType says.
                if (moduleType == TYPE_RECOMMEND_ARTICLE_COLUMN) {
                    // Defaults to an empty Column, so the null check below always passes and the
                    // icon load runs even when the payload has no columns.
                    Column markColumn = new Column();
                    ArrayList<Column> tempArticleColumns = new ArrayList<Column>();
                    try {
                        if (moduleBean.columns != null) {
                            JSONArray jsonArray = new JSONArray(moduleBean.columns.toString());
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                String json = jsonArray.getString(i);
                                if (!StringUtils.isBlank(json)) {
                                    Column column = Column.objectFromData(json);
                                    if (column != null) {
                                        tempArticleColumns.add(column);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first parsed column supplies the icon, matching the column chosen
                    // for the article list.
                    if (tempArticleColumns.size() > 0) {
                        markColumn = tempArticleColumns.get(0);
                    }
                    // Set after the markType handling, so these visibilities override whatever the
                    // branches above chose for this module type.
                    mark_icon.setVisibility(View.VISIBLE);
                    mark.setVisibility(View.GONE);
                    defaultImg.setVisibility(View.GONE);
                    // Loads the pad icon of the column, again rounded to 4 dp with the logo as
                    // placeholder.
                    if (markColumn != null) {

                        //圆角
                        Glide.with(context).load(markColumn.getPadIcon()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(new BitmapImageViewTarget(mark_icon) {
                            @Override
                            protected void setResource(Bitmap bitmap) {
                                super.setResource(bitmap);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                                circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(context, 4));
                                mark_icon.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                        if (grayMode) {
                            mark_icon.setColorFilter(DrawableUtil.getGrayColorFilter());
                        }
                    }
                }
                // Live modules never show the show-more area, whatever their markType.
                if (moduleType == TYPE_LIVE_COLUMNS) {
                    if (showMoreView != null) {
                        showMoreView.setVisibility(View.GONE);
                    }
                } else {
                    if (showMoreView != null) {
                        // Column and article modules show the right-hand text and hide the arrow
                        // icon.
                        if (moduleType == TYPE_RECOMMEND_COLUMNS || moduleType == TYPE_RECOMMEND_ARTICLES) {
                            rightText.setVisibility(View.VISIBLE);
                            rightIcon.setVisibility(View.GONE);
                        }else if(moduleType==TYPE_RECOMMEND_SPECIALS||moduleType==TYPE_VIDEOS){
                            // For specials and videos the right text depends only on the module's
                            // hasMore flag; if the payload has no articles, both views keep their
                            // inflated visibility.
                            try {
                                if (moduleBean != null && moduleBean.articles != null) {
                                    ArrayList<HashMap<String, String>> specials=ArticleParser.parseArticles(moduleBean.articles.toString());
                                    // hasMore true shows the text; false hides both the text and
                                    // the icon.
                                    if(moduleBean.hasMore){
                                        rightText.setVisibility(View.VISIBLE);
                                        rightIcon.setVisibility(View.GONE);
                                    }else{
                                        rightText.setVisibility(View.GONE);
                                        rightIcon.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(moduleType==TYPE_HARD_NEWS_BANNER||moduleType==TYPE_SPECIAL_LIST){
                            // Banners and the special list show no right-hand text or icon, though
                            // the show-more click handler is still attached.
                            rightText.setVisibility(View.GONE);
                            rightIcon.setVisibility(View.GONE);
                        } else {
                            // Remaining types, the single-column article module and TYPE_OTHER,
                            // show the arrow icon instead of the text.
                            rightText.setVisibility(View.GONE);
                            rightIcon.setVisibility(View.VISIBLE);
                        }
                        // The columns payload is parsed again at click time, so the click works
                        // from the same JSON the card was built from.
                        showMoreView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Repeated taps within the filter's window are dropped, so one
                                // gesture cannot open the target screen twice.
                                if (ClickFilter.isDoubleClick()) {
                                    return;
                                }
                                // Starts as an empty Column so the intents below always have an
                                // object to read, even with no parsed columns.
                                Column column = new Column();
                                try {
                                    // This local list shadows the adapter's columns field inside
                                    // the click handler.
                                    ArrayList<Column> columns = new ArrayList<>();
                                    try {
                                        if (moduleBean.columns != null) {
                                            JSONArray jsonArray = new JSONArray(moduleBean.columns.toString());
                                            int length = jsonArray.length();
                                            for (int i = 0; i < length; i++) {
                                                String json = jsonArray.getString(i);
                                                if (!StringUtils.isBlank(json)) {
                                                    Column parsedColumn = Column.objectFromData(json);
                                                    if (parsedColumn != null) {
                                                        columns.add(parsedColumn);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (columns.size() > 0) {
                                        column = columns.get(0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Each module type opens its own screen; banners, the special
                                // list, live modules and TYPE_OTHER fall to default and do
                                // nothing.
                                switch (moduleType) {
                                    case TYPE_RECOMMEND_COLUMNS:
                                        // The subscription picker is opened with parent column id
                                        // 0.
                                        Intent intent = new Intent(context, AddSubColumnActivity2.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("theParentColumnId", 0);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                        break;
                                    // Opens the first payload column's detail screen with the same
                                    // extras as openColumn, but without recording a read.
                                    case TYPE_RECOMMEND_ARTICLE_COLUMN: {
                                        Intent columnIntent = new Intent();
                                        Bundle columnBundle = new Bundle();
                                        columnBundle.putInt("columnId", column.getColumnId());
                                        columnBundle.putSerializable("column", column);
                                        columnIntent.putExtras(columnBundle);
                                        columnIntent.setClass(context, SubscribeColumnDetailActivity.class);
                                        activity.startActivity(columnIntent);
                                    }
                                    break;
                                    // The article module's more action opens the special screen,
                                    // with the first column's specialColumn as a string node id
                                    // and its column id as the news id.
                                    case TYPE_RECOMMEND_ARTICLES: {
                                        Intent specialIntent = new Intent(activity, XHSpecialActivity.class);
                                        Bundle specialBundle = new Bundle();
                                        // String concatenation turns the specialColumn value into
                                        // its text form for the string extra.
                                        specialBundle.putString("specialnodeid", "" + column.specialColumn);
                                        specialBundle.putInt("newsid", column.columnId);
                                        specialIntent.putExtras(specialBundle);
                                        activity.startActivity(specialIntent);
                                    }
                                    break;
                                    // Specials and videos share one recommendation screen, which
                                    // receives the module id, the module name and the home page's
                                    // parent column.
                                    case TYPE_RECOMMEND_SPECIALS:
                                    case TYPE_VIDEOS: {
                                        Intent newIntent = new Intent(activity, GlobalArticlesRecommendActivity.class);
                                        if (moduleBean != null) {
                                            newIntent.putExtra("moduleID", moduleBean.module);
                                            newIntent.putExtra("moduleName", moduleBean.moduleName);
                                            newIntent.putExtra("CurrentColumn",parentColumn);
                                        } else {
                                            // Without a module the id is 0 and the name is picked
                                            // by type, with a separate name for videos and one for
                                            // the global recommendation.
                                            newIntent.putExtra("moduleID", 0);
                                            if (moduleType == TYPE_VIDEOS) {
                                                newIntent.putExtra("moduleName", "视频稿件推荐");
                                            } else {
                                                newIntent.putExtra("moduleName", "全局稿件推荐");
                                            }
                                            newIntent.putExtra("CurrentColumn",parentColumn);
                                        }

                                        activity.startActivity(newIntent);
                                    }
                                    break;

                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }

                // Night mode recolors both dividers; day mode keeps the colors from the layout.
                View topDivider = itemView.findViewById(R.id.item_top_divider);
                View bottomDivider = itemView.findViewById(R.id.item_bottom_divider);
                if (app != null && app.nightMode) {
                    topDivider.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
                    bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
                }
                // The top divider is hidden when the row above is also a module and shown
                // otherwise; this is decided only when the card is built.
                if (previousIsModule) {
                    if (topDivider != null) {
                        topDivider.setVisibility(View.GONE);
                    }
                } else {
                    if (topDivider != null) {
                        topDivider.setVisibility(View.VISIBLE);
                    }
                }

            }
            // Returns the cached card or the one just built and cached.
            return itemView;
        }
        // Reached only when moduleBean is null, which getView passes on when the module payload is
        // blank or parses to null.
        return null;
    }

    /**
     * 获取图片：依次取 picSmall、picMiddle、picBig
     */
    public static String getPicUrl(HashMap<String, String> article) {
        // Falls back from small to middle to big picture: with picSmall blank and picMiddle
        // "a.jpg", the result is "a.jpg". When all three are blank, the picBig value is returned
        // as is.
        String picUrl = MapUtils.getString(article, "picSmall");
        if (StringUtils.isBlank(picUrl)) {
            picUrl = MapUtils.getString(article, "picMiddle");
            if (StringUtils.isBlank(picUrl)) {
                picUrl = MapUtils.getString(article, "picBig");
            }
        }
        return picUrl;
    }

    /**
     * True for every type that getView builds through buildModuleView, including TYPE_OTHER; only
     * TYPE_SUBSCRIBE_COLUMN and unknown values return false.
     */
    private boolean isModuleType(int viewType) {
        return viewType == TYPE_RECOMMEND_COLUMNS || viewType == TYPE_RECOMMEND_ARTICLE_COLUMN
                || viewType == TYPE_RECOMMEND_ARTICLES || viewType == TYPE_RECOMMEND_SPECIALS || viewType == TYPE_HARD_NEWS_BANNER || viewType == TYPE_SPECIAL_LIST
                || viewType== TYPE_LIVE_COLUMNS || viewType == TYPE_VIDEOS || viewType==TYPE_OTHER;
    }
}
