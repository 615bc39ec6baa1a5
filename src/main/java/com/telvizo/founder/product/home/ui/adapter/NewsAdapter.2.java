package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.ArticleParser;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.ui.GlobalArticlesRecommendActivity;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.newsdetail.SubscribeColumnDetailActivity;
import com.telvizo.founder.product.newsdetail.view2.FocusActionListener;
import com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity2;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.DensityUtils;
import com.telvizo.founder.product.util.DrawableUtil;
import com.telvizo.founder.product.view.AutoPollRecyclerView;
import com.telvizo.founder.product.view.FlowTagView.FlowLayout;
import com.telvizo.founder.product.view.FlowTagView.TagAdapter;
import com.telvizo.founder.product.view.FlowTagView.TagFlowLayout;
import com.telvizo.founder.product.view.RecommendLiveHeaderView;
import com.telvizo.founder.product.widget.TextBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class NewsAdapter extends ArrayAdapter implements FocusActionListener {
    final int viewTypeVideo;
    final int viewTypePoll;
    final int typeDefault;
    final int typeMultiImage;
    final int typeSingleImage;
    final int typeTopicDown;
    final int typeHeader;
    final int typeFooter;
    final int typeNone;
    /**
     * In the code here this is only called from the hot-rank and hot-word modules, and it may be
     * left null.
     */
    public ItemClickListener itemClickListener;


    private Column column;
    private HashMap<Integer, View> moduleViewCache;
    private boolean colorFilterEnabled;
    private ArrayList<HashMap<String, String>> articleList;
    private int columnLevel;
    private boolean cacheEnabled;
    private ColumnHelper columnHelper;
    private ReaderApplication application;
    private boolean showColumns;



    final class LiveHolder extends BaseHolder {
        LinearLayout groupLayout;
        TextView liveStatus;
        ImageView liveStatusImage;
        TextView detailText;
        View coverView;

        LiveHolder() {
            super();
        }
    }

    final class ActivityHolder extends BaseHolder {
        TextView leftText = null;
        TextView activityStatus = null;

        ActivityHolder() {
            super();
        }
    }

    final class MultiTextHolder extends BaseHolder {
        TextView attention;
        TextView attentionNumber;
        TextView attentionNote;
        TextView dateTextView;
        TextView commentCountView;

        MultiTextHolder() {
            super();
        }
    }

    Activity activity;
    Context context;


    /**
     * position is the adapter row. The second index is the tapped child within that row's hot-rank
     * or hot-word module.
     */
    public interface ItemClickListener {
        void onPositionChanged(int position, int postioninChildItem);
    }

    /**
     * 构建推荐模块的视图，按位置缓存，已缓存时直接返回缓存的视图
     */
    private View buildModuleView(final int position, InsertModuleBean bean, int moduleType) {
        // A null bean yields null and nothing is cached for the position.
        if (bean == null) {
            return null;
        }
        // A cached view is returned as is for its position, whatever bean is passed. The cache
        // stays correct only while each list position keeps the same module, and later changes to
        // the bean, night mode or colour filter do not reach a view that is already built.
        View o = moduleViewCache.get(position);
        // This runs on every call, even on a cache hit. At position 0 it asks getItemViewType for
        // -1, so that method must accept -1. The result is used only to hide the top divider when
        // the previous row is one of the special view types.
        final boolean articleTypeWillchange = isSpecialViewType(getItemViewType(position - 1));

        if (null == o) {
            o = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);

            LinearLayout recylerviewLayou = (LinearLayout) o.findViewById(R.id.recommend_title_view);

            RecyclerView recyclerView = (RecyclerView) o.findViewById(R.id.recommend_recycler_view);
            ListView listView = (ListView) o.findViewById(R.id.recommend_list_view);
            LinearLayout layout = (LinearLayout) o.findViewById(R.id.recommend_livecolumn_layout);
            TextBanner textBanner = (TextBanner) o.findViewById(R.id.textBanner_recommend_rolling);
            LinearLayout layout_recommend_rolling = (LinearLayout) o.findViewById(R.id.layout_recommend_rolling);
            ImageView img_recommend_rolling = (ImageView) o.findViewById(R.id.img_recommend_rolling);
            LinearLayout newsLayout = (LinearLayout) o.findViewById(R.id.news_item_recommend_bg);

            LinearLayout layout_hot_search = (LinearLayout) o.findViewById(R.id.layout_recommend_hot_search);
            RecyclerView rv_hot_rank = (RecyclerView) o.findViewById(R.id.rv_recommend_hot_rank);
            TagFlowLayout fl_hot_words = (TagFlowLayout) o.findViewById(R.id.fl_recommend_hot_words);

            LinearLayout layout_search_articles = (LinearLayout) o.findViewById(R.id.layout_recommend_search_articles);
            LinearLayout recyclerview_rolling = (LinearLayout) o.findViewById(R.id.layout_recommend_recycler_rolling);
            // This view is created and attached for every module type, but only type 44 gives it
            // an adapter. The container holding it is hidden for every other type.
            final AutoPollRecyclerView recommendRollingRecyclerview = new AutoPollRecyclerView(context);
            recyclerview_rolling.addView(recommendRollingRecyclerview);

            // When cacheEnabled is set, the night card background and the night text and divider
            // colours below are used.
            if (cacheEnabled) {
                newsLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_night));
            } else {
                newsLayout.setBackgroundColor(context.getResources().getColor(R.color.card_bg_day));
            }
            // Each branch shows exactly one content container and hides all the others, because
            // the inflated layout may leave several visible. A new module type must set every
            // container here. Type 14 and any unlisted type fall through to the ListView.
            if (moduleType == 13 ||
                    moduleType == 15 ||
                    moduleType == 16 ||//特刊
                    moduleType == 43//推荐视频
                    ) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.b(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                recyclerView.a(new GridSpacingDecoration(application.connectionState.itemSpacing));//item之间的间距
                recyclerView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
            } else if (moduleType == 23) {
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
            } else if (moduleType == 36) {//推荐滚动
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.VISIBLE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
                // Type 36 falls back to the bundled rolling icon when the module has no icon of
                // its own. The same drawable is the placeholder while a remote icon loads.
                if (bean == null || StringUtils.isBlank(bean.icon)) {
                    if (img_recommend_rolling != null) {
                        img_recommend_rolling.setImageResource(R.drawable.icon_news_recomend_rolling);
                    }
                } else {
                    if (img_recommend_rolling != null) {
                        g_2.c(context).a(bean.icon).c().a(DiskCacheStrategy.ALL).e(R.drawable.icon_news_recomend_rolling).a(img_recommend_rolling);
                    }
                }
                // With the colour filter enabled, the rolling icon, the mark icon and the
                // subscription logo are all drawn through the same filter.
                if (colorFilterEnabled && img_recommend_rolling != null) {
                    img_recommend_rolling.setColorFilter(DrawableUtil.getColorFilter());
                }
            } else if (moduleType == 37 || moduleType == 38) {//热门搜索
                layout_hot_search.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
                if (moduleType == 37) {//热门排行
                    rv_hot_rank.setVisibility(View.VISIBLE);
                    fl_hot_words.setVisibility(View.GONE);
                } else if (moduleType == 38) {//热门词汇
                    rv_hot_rank.setVisibility(View.GONE);
                    fl_hot_words.setVisibility(View.VISIBLE);
                }
            } else if (moduleType == 39) {//列表搜索
                listView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.VISIBLE);
                recyclerview_rolling.setVisibility(View.GONE);
            } else if (moduleType == 44) {//栏目滚动
                recyclerView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.VISIBLE);
            } else {
                // The nested article list draws no dividers of its own, leaving separators to its
                // rows.
                listView.setDividerHeight(0);
                listView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
                layout_hot_search.setVisibility(View.GONE);
                layout_search_articles.setVisibility(View.GONE);
                recyclerview_rolling.setVisibility(View.GONE);
            }
            // Type 23 builds a live-column header only when showColumns is set. All other types
            // fill the container selected above. Type 14 fills the ListView, and unlisted types
            // leave it without an adapter.
            if (moduleType != 23) {
                switch (moduleType) {
                    case 13: {
                        ArrayList<Column> columns = new ArrayList<>();
                        try {
                            if (bean.columns != null) {
                                JSONArray array = new JSONArray(bean.columns.toString());
                                int l_2 = array.length();
                                // Blank entries and entries that Column.objectFromData rejects are
                                // skipped. If parsing fails partway, the columns already added are
                                // kept and the error is only logged.
                                for (int i = 0; i < l_2; i++) {
                                    String columnJson = array.getString(i);
                                    if (!StringUtils.isBlank(columnJson)) {
                                        Column column1 = Column.objectFromData(columnJson);
                                        if (column1 != null) {
                                            columns.add(column1);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new RecommendColumnAdapter(context, columns));
                        break;
                    }
                    case 14: {//订阅
                        Column column1 = new Column();
                        ArrayList<HashMap<String, String>> articlesList = null;
                        try {
                            if (bean.articles != null) {
                                articlesList = ArticleParser.parseArticles(bean.articles.toString());
                            }
                            ArrayList<Column> columnsList = new ArrayList<>();
                            try {
                                if (bean.columns != null) {
                                    JSONArray array = new JSONArray(bean.columns.toString());
                                    int l_2 = array.length();
                                    for (int i = 0; i < l_2; i++) {
                                        String columnJson = array.getString(i);
                                        if (!StringUtils.isBlank(columnJson)) {
                                            Column column = Column.objectFromData(columnJson);
                                            if (column != null) {
                                                columnsList.add(column);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The nested list takes the first subscribed column and copies this
                            // adapter's click-count and publish-time settings onto it, so both
                            // lists show the same metadata. With no columns, an empty Column
                            // supplies the id, name and style.
                            if (columnsList.size() > 0) {
                                column1 = columnsList.get(0);
                                column1.setCountClickConfig(column.getCountClickConfig());
                                column1.setPublishTimeConfig(column.getPublishTimeConfig());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the module has no articles, articlesList stays null and is passed
                        // to the nested adapter as null.
                        NewsAdapter articleAdapter = new NewsAdapter(activity, articlesList, column1.getColumnId(), column1.getColumnName(), 0, column1.getColumnId(), column1.getColumnStyleIndex(), column1, columnHelper);
                        listView.setAdapter(articleAdapter);
                        break;
                    }
                    case 15: {
                        ArrayList<HashMap<String, String>> articles = null;
                        try {
                            articles = null;
                            if (bean.articles != null) {
                                articles = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new RecommendArticlesAdapter(context, column, articles));
                        break;
                    }
                    case 16: {//特刊
                        ArrayList<HashMap<String, String>> specials = null;
                        try {
                            specials = null;
                            if (bean.articles != null)
                                specials = ArticleParser.parseArticles(bean.articles.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When there are no specials, the empty carousel is hidden and the title
                        // row gets 15dp padding on every side so it still looks like a card. Types
                        // 36 and 39 use the same fallback.
                        if (specials != null && specials.size() > 0) {
                            recyclerView.setAdapter(new RecommendSpecialsAdapter(context, column, specials, bean.style));
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            recylerviewLayou.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                        }
                        break;
                    }
                    case 36: {
                        ArrayList<HashMap<String, String>> articles_hardnews = new ArrayList<>();
                        try {
                            if (bean.articles != null) {
                                articles_hardnews = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (articles_hardnews != null && articles_hardnews.size() > 0) {
                            NewsBannerAdapter adapter = new NewsBannerAdapter(articles_hardnews, context, R.layout.item_text_banner_hardnews);
                            if (textBanner != null) {
                                // setOnlist(true) is set before the adapter is attached. The
                                // banner only exists in the type 36 layout branch, hence the null
                                // check.
                                textBanner.setOnlist(true);
                                textBanner.setAdapter(adapter);
                            }
                        } else {
                            layout_recommend_rolling.setVisibility(View.GONE);
                            recylerviewLayou.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                        }
                        break;
                    }
                    case 37: {//热门排行
                        List<String> list = new ArrayList<>();
                        // Each top word is turned into a string by concatenation. With no tops,
                        // the adapter gets an empty list.
                        if (bean.tops != null) {
                            list.clear();
                            for (InsertModuleBean.TopWords t : bean.tops) {
                                list.add(t.getTop() + "");
                            }
                        }
                        RecommendHotRankAdapter adapter = new RecommendHotRankAdapter(context, list);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                        gridLayoutManager.b(GridLayoutManager.VERTICAL);

                        rv_hot_rank.setLayoutManager(gridLayoutManager);
                        rv_hot_rank.setAdapter(adapter);
                        adapter.setOnRankClickListener(new RecommendHotRankAdapter.OnRankClickListener() {
                            @Override
                            public void onRankClick(int chindPosition) {
                                if (null != itemClickListener) {
                                    // The row position and the tapped child index are both passed
                                    // on, so the listener can find the module and the word without
                                    // holding the bean.
                                    itemClickListener.onPositionChanged(position, chindPosition);
                                }
                            }
                        });
                        break;
                    }
                    case 38: {//热门词汇
                        List<String> alist = new ArrayList<>();
                        if (bean.tops != null) {
                            alist.clear();
                            for (InsertModuleBean.TopWords t : bean.tops) {
                                alist.add(t.getTop() + "");
                            }
                        }
                        fl_hot_words.setAdapter(new TagAdapter<String>(alist) {
                            @Override
                            public View getView(FlowLayout parent, int position, String o) {
                                TextView tv = (TextView) LayoutInflater.from(NewsAdapter.this.context).inflate(
                                        R.layout.layout_search_item_history, fl_hot_words, false);
                                // 热门搜索词过长时截断
                                if (!StringUtils.isBlank(o) && o.length() > 10) {
                                    // Words longer than 10 characters keep their first 9 and get
                                    // "..." appended. A 12-character word shows as 9 characters
                                    // plus "...". A word of exactly 10 characters is shown whole.
                                    tv.setText(o.substring(0, 9) + "...");
                                } else {
                                    tv.setText("" + o);
                                }
                                return tv;
                            }
                        });
                        //标签点击事件
                        fl_hot_words.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, int childPostion, FlowLayout flowLayout) {
                                if (null != itemClickListener) {
                                    itemClickListener.onPositionChanged(position, childPostion);
                                }
                            }
                        });
                        break;
                    }
                    case 39://列表搜索
                        try {
                            if (bean.articles != null) {
                                final ArrayList<HashMap<String, String>> search_articles = ArticleParser.parseArticles(bean.articles.toString());
                                LinearLayout layout_search_recommend_one = (LinearLayout) o.findViewById(R.id.layout_search_recommend_one);
                                LinearLayout layout_search_recommend_two = (LinearLayout) o.findViewById(R.id.layout_search_recommend_two);
                                TextView tv_search_recommend_one = (TextView) o.findViewById(R.id.tv_search_recommend_one);
                                TextView tv_search_recommend_two = (TextView) o.findViewById(R.id.tv_search_recommend_two);
                                if (search_articles != null && search_articles.size() > 0) {
                                    String titleOne = MapUtils.getString(search_articles.get(0), "title");
                                    if (search_articles.size() >= 2) {
                                        layout_search_recommend_one.setVisibility(View.VISIBLE);
                                        layout_search_recommend_two.setVisibility(View.VISIBLE);
                                        String titleTwo = MapUtils.getString(search_articles.get(1), "title");

                                        tv_search_recommend_one.setText("" + titleOne);
                                        tv_search_recommend_two.setText("" + titleTwo);

                                    } else {
                                        layout_search_recommend_one.setVisibility(View.VISIBLE);
                                        // INVISIBLE keeps the second slot's space, so the module
                                        // height matches the two-title case. An invisible view
                                        // receives no taps, so the second listener below cannot
                                        // fire when there is only one article.
                                        layout_search_recommend_two.setVisibility(View.INVISIBLE);
                                        tv_search_recommend_one.setText("" + titleOne);
                                    }
                                    // The listeners capture the parsed list, so a tap opens the
                                    // article as it was when the view was built. The last argument
                                    // to openItem is the slot index, 0 or 1.
                                    layout_search_recommend_one.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ClickFilter.isFastClick()) {
                                                return;
                                            }
                                            HashMap<String, String> map = search_articles.get(0);
                                            MapUtils.getString(map, "articleType");
                                            String imageUrl = getCoverImageUrl(map);
                                            // The cover image URL and the view type are derived
                                            // from the article map at tap time.
                                            openItem(null, null, map, imageUrl, resolveViewType(map), 0);
                                        }
                                    });
                                    layout_search_recommend_two.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            HashMap<String, String> map = search_articles.get(1);
                                            MapUtils.getString(map, "articleType");
                                            String imageUrl = getCoverImageUrl(map);
                                            openItem(null, null, map, imageUrl, resolveViewType(map), 1);
                                        }
                                    });
                                } else {
                                    layout_search_recommend_one.setVisibility(View.GONE);
                                    layout_search_recommend_two.setVisibility(View.GONE);
                                    layout_search_articles.setVisibility(View.GONE);
                                    recylerviewLayou.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                                }
                            } else {
                                layout_search_articles.setVisibility(View.GONE);
                                recylerviewLayou.setPadding(DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F), DensityUtils.dip2px(context, 15.0F));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 43: {//推荐视频
                        ArrayList<HashMap<String, String>> articlesVideo = null;
                        try {
                            articlesVideo = null;
                            if (bean.articles != null) {
                                articlesVideo = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new ReconmmendVideosAdapter(context, articlesVideo));
                        break;
                    }
                    case 44: {//栏目滚动
                        ArrayList<HashMap<String, String>> articles_rolling = new ArrayList<>();
                        try {
                            if (bean.articles != null) {
                                articles_rolling = ArticleParser.parseArticles(bean.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (articles_rolling != null && articles_rolling.size() > 0) {
                            final AutoPollAdapter rollingAdapter = new AutoPollAdapter(context, articles_rolling, bean.icon);
                            // A final copy is needed so the click listener can reach the rolling
                            // view.
                            final AutoPollRecyclerView rollingRecyclerview = recommendRollingRecyclerview;

                            rollingRecyclerview.setAdapter(rollingAdapter);
                            rollingRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                            rollingAdapter.setOnItemClickListener(new AutoPollAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (rollingRecyclerview != null) {
                                        rollingRecyclerview.stop();
                                    }
                                }
                            });
                            // Auto scrolling starts only with more than two articles. Exactly one
                            // article shrinks the container to a single 30dp line. Exactly two
                            // neither scroll nor resize.
                            if (articles_rolling.size() > 2) {
                                rollingRecyclerview.start();
                            } else if (articles_rolling.size() == 1) {
                                // This cast assumes the rolling container sits inside a
                                // LinearLayout in the inflated layout.
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerview_rolling.getLayoutParams();
                                params.height = DensityUtils.dip2px(context, 30.0F);
                                recyclerview_rolling.setLayoutParams(params);
                            }
                        }
                        break;
                    }
                }
            } else {
                if (showColumns) {
                    ArrayList<Column> columnsViewType = new ArrayList<>();
                    try {
                        if (bean.columns != null) {
                            JSONArray array = new JSONArray(bean.columns.toString());
                            int l_2 = array.length();
                            for (int i = 0; i < l_2; i++) {
                                String columnJsonType = array.getString(i);
                                if (!StringUtils.isBlank(columnJsonType)) {
                                    Column column1 = Column.objectFromData(columnJsonType);
                                    if (column1 != null) {
                                        columnsViewType.add(column1);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 按栏目数和展示方式算出页数，用于选择宽高比
                    int allCount = 0;
                    int yue = 0;//余数
                    int yushang = 1;//商
                    // The page count is the number of columns divided by the columns per page,
                    // rounded up. Types 1 and 2 fit showType columns per page, and types 3, 4 and
                    // 5 fit 6, 8 and 10. For example, 13 columns with showType 4 gives 13 / 8 = 1,
                    // remainder 5, so 2 pages. With no columns, showType 0 or below, or showType
                    // above 5, the count stays at 1.
                    if (columnsViewType.size() > 0) {
                        if (bean.showType > 0) {
                            allCount = columnsViewType.size();
                            if (bean.showType == 1 || bean.showType == 2) {
                                // yue holds the remainder and yushang the quotient. A non-zero
                                // remainder adds one more page.
                                yue = allCount % bean.showType;
                                yushang = allCount / bean.showType;
                            } else if (bean.showType == 3) {
                                yue = allCount % 6;
                                yushang = allCount / 6;
                            } else if (bean.showType == 4) {
                                yue = allCount % 8;
                                yushang = allCount / 8;
                            } else if (bean.showType == 5) {
                                yue = allCount % 10;
                                yushang = allCount / 10;
                            }
                            if (yue != 0) {
                                yushang = yushang + 1;
                            }
                        }
                    }

                    // The header view is built before its ratio is set, and it is added to the
                    // live-column container only after the ratio is chosen.
                    RecommendLiveHeaderView liveHeaderView = new RecommendLiveHeaderView(context, columnsViewType, bean.showType);
                    // The ratio depends on three things: markType 2 (no title row) or not, one
                    // page or several, and, for showType 3 to 5 on one page, whether allCount is
                    // above showType. For example, showType 3 with 4 columns on one page takes
                    // 1.975 with markType 2, while 3 columns takes 3.676. An unknown showType
                    // leaves the header view's own ratio in place.
                    if (bean.markType == 2) {
                        if (yushang > 1) {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.467);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(2.778);
                            } else if (bean.showType == 3) {
                                liveHeaderView.setRatio(1.804);
                            } else if (bean.showType == 4) {
                                liveHeaderView.setRatio(1.804);
                            } else if (bean.showType == 5) {
                                liveHeaderView.setRatio(1.804);
                            }
                        } else {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.64);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(3.0);
                            } else if (bean.showType == 3) {
                                if (allCount > 3) {
                                    liveHeaderView.setRatio(1.975);
                                } else {
                                    liveHeaderView.setRatio(3.676);
                                }
                            } else if (bean.showType == 4) {
                                if (allCount > 4) {
                                    liveHeaderView.setRatio(1.975);
                                } else {
                                    liveHeaderView.setRatio(3.676);
                                }
                            } else if (bean.showType == 5) {
                                if (allCount > 5) {
                                    liveHeaderView.setRatio(1.975);
                                } else {
                                    liveHeaderView.setRatio(3.676);
                                }
                            }
                        }

                    } else {
                        if (yushang > 1) {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.038);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(2.245);
                            } else if (bean.showType == 3) {
                                liveHeaderView.setRatio(1.704);
                            } else if (bean.showType == 4) {
                                liveHeaderView.setRatio(1.704);
                            } else if (bean.showType == 5) {
                                liveHeaderView.setRatio(1.704);
                            }
                        } else {
                            if (bean.showType == 1) {
                                liveHeaderView.setRatio(2.155);
                            } else if (bean.showType == 2) {
                                liveHeaderView.setRatio(2.388);
                            } else if (bean.showType == 3) {
                                if (allCount > 3) {
                                    liveHeaderView.setRatio(1.785);
                                } else {
                                    liveHeaderView.setRatio(3.099);
                                }
                            } else if (bean.showType == 4) {
                                if (allCount > 4) {
                                    liveHeaderView.setRatio(1.785);
                                } else {
                                    liveHeaderView.setRatio(3.099);
                                }
                            } else if (bean.showType == 5) {
                                if (allCount > 5) {
                                    liveHeaderView.setRatio(1.785);
                                } else {
                                    liveHeaderView.setRatio(3.099);
                                }
                            }
                        }

                    }
                    layout.addView(liveHeaderView);
                }
            }
            // The view is cached before its header is finished. The remaining steps change the
            // same object, so the cached entry ends up fully configured.
            moduleViewCache.put(position, o);
            TextView title = (TextView) o.findViewById(R.id.news_item_title);
            if (title != null) {
                // Only night mode sets the title colour. In day mode the layout's own colour is
                // kept.
                if (cacheEnabled)
                    title.setTextColor(context.getResources().getColor(R.color.night_999999));
                title.setText(bean.moduleName);
            }

            View more = o.findViewById(R.id.show_more);
            TextView right_text = (TextView) o.findViewById(R.id.modult_right_text);
            if (cacheEnabled)
                right_text.setTextColor(context.getResources().getColor(R.color.night_999999));
            ImageView right_icon = (ImageView) o.findViewById(R.id.module_right_icon);
            ImageView mYQuanSection_logo = (ImageView) o.findViewById(R.id.news_item_image);
            View defaultImage = o.findViewById(R.id.news_item_image_default);
            TextView mark = (TextView) o.findViewById(R.id.news_item_mark);
            ImageView markIcon = (ImageView) o.findViewById(R.id.news_item_mark_icon);


            // All four header marks start hidden, and the markType branches below reveal at most
            // one of them. markType 0 shows a themed text tag, 1 a theme-coloured block, 2 hides
            // the title row, and 3 shows an icon.
            mYQuanSection_logo.setVisibility(View.GONE);
            mark.setVisibility(View.GONE);
            defaultImage.setVisibility(View.GONE);
            markIcon.setVisibility(View.GONE);
            if (moduleType == 36 || moduleType == 13 ||
                    moduleType == 15 ||
                    moduleType == 16 ||//特刊
                    moduleType == 38 ||//热门词汇
                    moduleType == 37 ||//热门排行
                    moduleType == 39 ||//列表搜索
                    moduleType == 43 ||//推荐视频
                    moduleType == 44//栏目滚动
                    ) {
                if (bean.markType == 0) {
                    recylerviewLayou.setVisibility(View.VISIBLE);
                    mark.setVisibility(View.VISIBLE);
                    // The theme colour is only applied when it is non-blank. It must be a string
                    // Color.parseColor accepts, because a malformed value throws here and is not
                    // caught.
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        mark.setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.parseColor(application.uiConfig.getThemeColor()), Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0F, 0.0F, 4.0F));
                        mark.setText(bean.markTag);
                    }
                } else if (bean.markType == 1) {
                    mYQuanSection_logo.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.VISIBLE);
                    recylerviewLayou.setVisibility(View.VISIBLE);
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        defaultImage.setBackgroundColor(Color.parseColor(application.uiConfig.getThemeColor()));
                    }
                } else if (bean.markType == 2) {
                    recylerviewLayou.setVisibility(View.GONE);
                } else if (bean.markType == 3) {
                    recylerviewLayou.setVisibility(View.VISIBLE);
                    markIcon.setVisibility(View.VISIBLE);
                }
            }

            // A live-column module is handled apart from the other types. With markType 2 it also
            // hides the title and the "more" control, leaving only the column header.
            if(moduleType == 23 && showColumns){
                if (bean.markType == 0) {
                    mYQuanSection_logo.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.GONE);
                    mark.setVisibility(View.VISIBLE);
                    recylerviewLayou.setVisibility(View.VISIBLE);
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        mark.setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.parseColor(application.uiConfig.getThemeColor()), Color.parseColor(application.uiConfig.getThemeColor()), 0, 0.0F, 0.0F, 4.0F));
                        mark.setText(bean.markTag);
                    }
                } else if (bean.markType == 1) {
                    mYQuanSection_logo.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.VISIBLE);
                    recylerviewLayou.setVisibility(View.VISIBLE);
                    if (application != null && application.uiConfig != null && !StringUtils.isBlank(application.uiConfig.getThemeColor())) {
                        defaultImage.setBackgroundColor(Color.parseColor(application.uiConfig.getThemeColor()));
                    }
                }else if (bean.markType == 2) {
                    recylerviewLayou.setVisibility(View.GONE);
                    mYQuanSection_logo.setVisibility(View.GONE);
                    mark.setVisibility(View.GONE);
                    defaultImage.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else if (bean.markType == 3) {
                    recylerviewLayou.setVisibility(View.VISIBLE);
                    markIcon.setVisibility(View.VISIBLE);
                }
            }

            // The mark icon is loaded for any module type whose markType is 3, not only for the
            // types listed above. It gets 4dp rounded corners once loaded, with a fallback image
            // set in the load request.
            if ( bean.markType == 3) {
                g_2.c(context).a(bean.markIcon).j()
                        .a(DiskCacheStrategy.ALL)
                        .a(R.drawable.nflogo)
                        .a(new com.bumptech.glide.f.b.b_2(markIcon) {

                            @Override
                            protected void a(Bitmap resource) {
                                super.a(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(NewsAdapter.this.context.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(NewsAdapter.this.context, 4.0f));
                                markIcon.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                if (colorFilterEnabled) {
                    markIcon.setColorFilter(DrawableUtil.getColorFilter());
                }
            }

            if (moduleType == 14) { // 订阅
                Column column1 = new Column();
                ArrayList<Column> columnsList = new ArrayList<>();
                try {
                    if (bean.columns != null) {
                        JSONArray array = new JSONArray(bean.columns.toString());
                        int l_2 = array.length();
                        for (int i = 0; i < l_2; i++) {
                            String columnJson = array.getString(i);
                            if (!StringUtils.isBlank(columnJson)) {
                                Column column = Column.objectFromData(columnJson);
                                if (column != null) {
                                    columnsList.add(column);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (columnsList.size() > 0) {
                    column1 = columnsList.get(0);
                }

                // A subscription module shows the first column's pad icon in place of any mark.
                // column1 is either a new Column or a non-null list entry.
                mYQuanSection_logo.setVisibility(View.VISIBLE);
                mark.setVisibility(View.GONE);
                defaultImage.setVisibility(View.GONE);
                if (column1 != null) {
                    g_2.c(context).a(column1.getPadIcon()).j()
                            .a(DiskCacheStrategy.ALL)
                            .a(R.drawable.nflogo)
                            .a(new com.bumptech.glide.f.b.b_2(mYQuanSection_logo) {

                                @Override
                                protected void a(Bitmap resource) {
                                    super.a(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(NewsAdapter.this.context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(DensityUtils.dip2px(NewsAdapter.this.context, 4.0f));
                                    mYQuanSection_logo.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    if (colorFilterEnabled) {
                        mYQuanSection_logo.setColorFilter(DrawableUtil.getColorFilter());
                    }
                }
            }
            // Types 23, 37 and 38 never show "more". For every other type, the visibility set
            // below decides whether the control can be seen. The click listener is attached
            // regardless.
            if (moduleType == 23 || moduleType == 38 || moduleType == 37) {
                if (more != null) {
                    more.setVisibility(View.GONE);
                }
            } else {
                if (more != null) {
                    if (moduleType == 13 || moduleType == 15) {
                        right_text.setVisibility(View.VISIBLE);
                        right_icon.setVisibility(View.GONE);
                    } else if (moduleType == 16) {//特刊
                        if (bean != null) {
                            try {
                                if (bean.articles != null) {
                                    ArticleParser.parseArticles(bean.articles.toString());
                                    // The articles are parsed only so that a missing or unparsable
                                    // list leaves the "more" visibility unchanged. hasMore alone
                                    // chooses between text and nothing.
                                    if (bean.hasMore) {
                                        right_text.setVisibility(View.VISIBLE);
                                        right_icon.setVisibility(View.GONE);
                                    } else {
                                        right_text.setVisibility(View.GONE);
                                        right_icon.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (moduleType == 36 || moduleType == 44 || moduleType == 43) {//文字滚动、栏目滚动、推荐视频
                        right_text.setVisibility(View.GONE);
                        right_icon.setVisibility(View.GONE);
                    } else if (moduleType == 39) {//列表搜索
                        if (bean != null) {
                            try {
                                if (bean.articles != null) {
                                    ArrayList<HashMap<String, String>> specials = ArticleParser.parseArticles(bean.articles.toString());
                                    // Only the first two search articles are shown, so the "more"
                                    // text appears only when there is a third one to reach.
                                    if (specials.size() > 2) {
                                        right_text.setVisibility(View.VISIBLE);
                                        right_icon.setVisibility(View.GONE);
                                    } else {
                                        right_text.setVisibility(View.GONE);
                                        right_icon.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        right_text.setVisibility(View.GONE);
                        right_icon.setVisibility(View.VISIBLE);
                    }
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ClickFilter.isFastClick()) {
                                return;
                            }
                            // The columns are parsed again at tap time rather than captured from
                            // the build above, so a failure here falls back to an empty Column.
                            Column column1 = new Column();
                            try {
                                ArrayList<Column> columnsList = new ArrayList<>();
                                try {
                                    if (bean.columns != null) {
                                        JSONArray array = new JSONArray(bean.columns.toString());
                                        int l_2 = array.length();
                                        for (int i = 0; i < l_2; i++) {
                                            String columnJson = array.getString(i);
                                            if (!StringUtils.isBlank(columnJson)) {
                                                Column column = Column.objectFromData(columnJson);
                                                if (column != null) {
                                                    columnsList.add(column);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (columnsList.size() > 0) {
                                    column1 = columnsList.get(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only types 13, 14, 15, 16 and 39 open a screen. Other types, such as
                            // 36, 43 and 44, ignore the tap.
                            switch (moduleType) {
                                case 13:
                                    Intent intent = new Intent(context, AddSubColumnActivity2.class);
                                    Bundle bundle = new Bundle();
                                    // A parent column id of 0 is passed to the screen for adding
                                    // subscriptions.
                                    bundle.putInt("theParentColumnId", 0);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    break;
                                case 14://订阅
                                    intent = new Intent();
                                    bundle = new Bundle();
                                    bundle.putInt("columnId", column1.getColumnId());
                                    bundle.putSerializable("column", column1);
                                    intent.putExtras(bundle);
                                    intent.setClass(context, SubscribeColumnDetailActivity.class);
                                    activity.startActivity(intent);
                                    break;
                                case 16://特刊
                                case 39://列表搜索
                                    intent = new Intent(activity, GlobalArticlesRecommendActivity.class);
                                    // Here bean is always non-null, because a null bean returned
                                    // earlier. The else branch passes module id 0 and a fixed
                                    // name.
                                    if (bean != null) {
                                        intent.putExtra("moduleID", bean.module);
                                        intent.putExtra("moduleName", bean.moduleName);
                                        intent.putExtra("CurrentColumn", column);
                                    } else {
                                        intent.putExtra("moduleID", 0);
                                        intent.putExtra("moduleName", "全局稿件推荐");
                                        intent.putExtra("CurrentColumn", column);
                                    }

                                    activity.startActivity(intent);
                                    break;
                                case 15:
                                    intent = new Intent(activity, XHSpecialActivity.class);
                                    bundle = new Bundle();
                                    // specialColumn is passed as a string, while the column id
                                    // goes in as an int.
                                    bundle.putString("specialnodeid", column1.specialColumn + "");
                                    bundle.putInt("newsid", column1.columnId);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    break;
                            }
                        }
                    });
                }
            }
            View itemLayout = o.findViewById(R.id.item_top_divider);
            View bottomDivider = o.findViewById(R.id.item_bottom_divider);
            if(cacheEnabled){
                bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
                itemLayout.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
            }
            // For column style 313, the last row drops its bottom divider. position is compared
            // with the last index of articleList, so an empty or null list skips this.
            if (column != null && column.getColumnStyleIndex() == 313 && articleList != null) {
                if (position == (articleList.size() - 1)) {
                    if (bottomDivider != null) {
                        bottomDivider.setVisibility(View.GONE);
                    }
                }
            }
            // The top divider is hidden when the previous row has a special view type, so two
            // separators do not stack.
            if (articleTypeWillchange) {
                if (itemLayout != null) {
                    itemLayout.setVisibility(View.GONE);
                }
            } else {
                if (itemLayout != null) {
                    itemLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        return o;
    }

}
