/*
 * Puts a number of header rows in front of a NewsAdapter that shows the column's remaining
 * articles, and routes each list position to one or the other. rebuildData does the work in order.
 * It splits the articles into topArticles (at most the column's top count, skipping modules) and
 * otherArticles. It places type-1 ads into the top set and type-2 ads into the list, inserts the
 * sorted modules, and then derives headerCount from the column style. getItemViewType maps the
 * first positions to header types according to the style index. getView builds the matching header
 * view, or delegates with the position shifted by headerCount. The setters only take effect
 * through notifyDataSetChanged, which drops the cached header views and reruns rebuildData.
 */
package com.telvizo.founder.product.home.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.common.MapUtils;
import com.telvizo.founder.product.home.bean.InsertModuleBean;
import com.telvizo.founder.product.home.bean.LiveNotivceModel;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.util.ArticleDataUtils;
import com.telvizo.founder.product.util.ColumnHelper;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.view.ColumnGridView;
import com.telvizo.founder.product.view.DynamicHeightImageView;
import com.telvizo.founder.product.view.HorizontalColumnView;
import com.telvizo.founder.product.view.InsertModuleView;
import com.telvizo.founder.product.widget.BannerHeaderView;
import com.telvizo.founder.product.widget.NewHeaderView;
import com.telvizo.founder.product.widget.recyclerHeaderView.RecyclerColumnHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可以向ListView中增加Header的帮助类
 */
public class HeaderWrapperAdapter extends BaseAdapter {
    private String logTag = "NewsHeaderWrapperAdapter";
    Activity activity;
    BaseAdapter contentAdapter;
    private DynamicHeightImageView headerImageView;
    private View headerView;
    private View columnListView;
    private View columnGridView;
    private View footerView;
    private View liveView;
    private View moduleView;
    /**
     * Ad maps, of which only "type" 1 (top header) and 2 (inside the list) are used. Each ad is
     * placed by its 1-based "adOrder".
     */
    private ArrayList<HashMap<String, String>> insertItems;
    /**
     * Sorted in place by descending position during rebuildData. A position of -1 marks a module
     * shown as a header row.
     */
    private List<InsertModuleBean> insertModules;
    private ReaderApplication application;
    private ArrayList<HashMap<String, String>> articles = null;
    private ArrayList<HashMap<String, String>> topArticles = new ArrayList<>();
    /**
     * Passed to NewsAdapter in the constructor and later only cleared and refilled, never
     * reassigned, so the same list object keeps receiving the rebuilt rows.
     */
    private ArrayList<HashMap<String, String>> otherArticles = new ArrayList<>();
    private ArrayList<Column> columns = new ArrayList<>();
    private ArrayList<LiveNotivceModel> liveModels = new ArrayList<>();
    Column column;
    /**
     * The number of leading positions not served by the content adapter. It is recomputed at the
     * end of each rebuildData when articles is non-null.
     */
    int headerCount = 0;
    private boolean hasTopModule = false;
    private ArrayList<HashMap<String, String>> topModules = new ArrayList<>();
    /**
     * The ids sit just above the content adapter's own type range. They are static, so each
     * construction overwrites them for every instance.
     */
    static int headerViewType, columnListViewType,columnGridViewType, imageViewType, liveViewType, specialViewType,moduleViewType;

    /**
     * rebuildData runs before NewsAdapter is created so that otherArticles is already filled. The
     * header type ids are read afterwards because they depend on the content adapter's type count.
     */
    public HeaderWrapperAdapter(Activity activity, ArrayList<HashMap<String, String>> articles, Column column,
                                final NewsColumnListFragment thisFragment,
                                ArrayList<HashMap<String, String>> insertItems, ColumnHelper columnHelper) {
        this.insertItems = insertItems;
        this.application = (ReaderApplication) activity.getApplication();
        this.articles = articles;
        this.activity = activity;
        this.column = column;
        this.rebuildData();
        this.contentAdapter = new NewsAdapter(activity, otherArticles, column.columnId,
                column.getColumnName(), column.getColumnTopNum(), column.columnId, column.getColumnStyleIndex(), column, thisFragment, columnHelper);
        // Example: if the content adapter reports 5 types, header gets 5, column list 6, grid 7,
        // image 8, live 9, special 10 and module 11, and getViewTypeCount returns 12.
        headerViewType = contentAdapter.getViewTypeCount();
        columnListViewType = contentAdapter.getViewTypeCount() + 1;
        columnGridViewType = contentAdapter.getViewTypeCount() + 2;
        imageViewType = contentAdapter.getViewTypeCount() + 3;
        liveViewType = contentAdapter.getViewTypeCount() + 4;
        specialViewType = contentAdapter.getViewTypeCount() + 5;
        moduleViewType = contentAdapter.getViewTypeCount() + 6;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // Header rows are added on top of the content adapter's count. Both values reflect the
        // last rebuildData.
        return contentAdapter.getCount() + headerCount;
    }

    @Override
    public Object getItem(int position) {
        // Header positions have no backing item, so they return null. Later positions map to the
        // content item at position - headerCount.
        if (position < headerCount) {
            return null;
        }
        return contentAdapter.getItem(position - headerCount);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取viewType
        int viewType = getItemViewType(position);
        //获取图集控件
        if (viewType == imageViewType) {
            // The image header is created once and cached until notifyDataSetChanged clears it. It
            // shows the column's pad icon, but only the placeholder when images are wifi-only and
            // the device is off wifi.
            if (headerImageView == null) {
                headerImageView = new DynamicHeightImageView(this.activity);
                headerImageView.setHeightRatio(0.4531);
                headerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (application.connectionState.wifiOnlyImages) {
                    if (application.connectionState.isWifi) {
                        Glide.with(this.activity).load(column.getPadIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo).into(headerImageView);
                    } else {
                        headerImageView.setImageResource(R.drawable.list_image_default_logo);
                    }
                } else {
                    Glide.with(this.activity).load(column.getPadIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo).into(headerImageView);
                }
            }
            return headerImageView;
        } else if (viewType == headerViewType) {
            //获取头部控件
            if (headerView == null) {
                // The top-article header is also cached. Its class depends on
                // application.headerStyle: 6 or 7 gives a banner, 8 gives a RecyclerColumnHeader,
                // and anything else gives a NewHeaderView.
                int topCount = topArticles.size();
                LogUtil.log("getView: topCount:" + topCount);
                //如果为6、7，启用bannerHeaderView
                if (application != null && (application.headerStyle == 6 || application.headerStyle == 7)) {
                    // When getTurnGray() is non-zero, the theme colour is replaced by "#999999"
                    // and the flag is passed along too.
                    BannerHeaderView bannerHeaderView = new BannerHeaderView(activity, column.columnId,
                            column.getColumnName(),
                            column.columnId + "", topCount, column,
                            (application.specialConfig.getTurnGray() == 0) ? application.uiConfig.getThemeColor() : "#999999",
                            application.specialConfig.getTurnGray());
                    bannerHeaderView.bindBannerData(this.topArticles);
                    bannerHeaderView.setDataList(this.articles);
                    headerView = bannerHeaderView;
                }
                //如果为8，使用RecyclerColumnHeader
                else if (application != null && application.headerStyle == 8) {
                    RecyclerColumnHeader recyclerColumnHeader = new RecyclerColumnHeader(activity, column.columnId,
                            column.getColumnName(),
                            column.columnId + "", topCount, column, (application.specialConfig.getTurnGray() == 0) ? application.uiConfig.getThemeColor() : "#999999", application.specialConfig.getTurnGray());
                    recyclerColumnHeader.updateData(this.topArticles);
                    recyclerColumnHeader.setAudioList(this.articles);
                    headerView = recyclerColumnHeader;
                }
                //其他情况使用普通头部
                else {
                    NewHeaderView newHeaderView = new NewHeaderView(activity, column.columnId,
                            column.getColumnName(),
                            column.columnId + "", topCount, column, (application.specialConfig.getTurnGray() == 0) ? application.uiConfig.getThemeColor() : "#999999", application.specialConfig.getTurnGray());
                    newHeaderView.updateData(topArticles);
                    newHeaderView.setAudioList(articles);
                    headerView = newHeaderView;
                }
            }
            return headerView;
        }
        //模板类型：精选栏目网格
        else if (viewType == columnGridViewType) {
            // The column grid and horizontal column views are rebuilt on every call from the list
            // given to setColumns, rather than cached.
            columnGridView = new ColumnGridView(activity, columns);
            return columnGridView;
        }
        //模板类型：精选横向栏目
        else if (viewType == columnListViewType) {
            columnListView = new HorizontalColumnView(activity, columns);
            return columnListView;
        //模板类型：直播新闻
        } else if (viewType == liveViewType) {
            // The live list is replaced by whatever prepareLiveNotices returns before the view is
            // built from it.
            liveModels = (ArrayList) ArticleDataUtils.prepareLiveNotices(activity, liveModels);
            liveView = new LiveNoticeView(activity, application, liveModels);
            return liveView;
        //模板类型：精选模块
        } else if (viewType == moduleViewType) {
            // Only the position -1 modules collected in topModules appear in this row.
            moduleView = new InsertModuleView(activity, column, topModules);
            return moduleView;
        } else {
            //返回的是替换header位置后的内容
            return contentAdapter.getView(position - headerCount, convertView, parent);
        }
    }


    /**
     * 根据数据源的改变，重新设置Header的View和Header的数量
     */
    @Override
    public void notifyDataSetChanged() {
        // Clearing the caches makes the next getView build fresh header views. rebuildData must
        // run before the base notification so that counts and types are already current when the
        // list re-queries them.
        headerImageView = null;
        headerView = null;
        columnListView = null;
        columnGridView = null;
        liveView = null;
        footerView = null;
        moduleView = null;

        this.rebuildData();
        super.notifyDataSetChanged();

        // The content adapter is notified separately because it renders otherArticles, which
        // rebuildData has just refilled.
        contentAdapter.notifyDataSetChanged();
    }

    /**
     * Used only by rebuildData, so it has no visible effect until notifyDataSetChanged.
     */
    public void setInsertItems(ArrayList<HashMap<String, String>> insertItems) {

        this.insertItems = insertItems;
    }

    /**
     * Like insertItems, this is read only in rebuildData.
     */
    public void setInsertModules(List<InsertModuleBean> insertModules) {
        this.insertModules = insertModules;
    }


    /**
     * 按ColumnTopNum把文章拆分为头部与列表数据，并插入广告和模块
     */
    private void rebuildData() {
        // When articles is null, the lists and headerCount keep their previous contents.
        if (this.articles != null) {
            //声明一个集合，先收集全部的文章。
            ArrayList<HashMap<String, String>> remainingArticles = new ArrayList<>();
            // The copy lets top items be removed without altering the caller's articles list.
            remainingArticles.addAll(this.articles);
            //清空 topArticles 和 otherArticles
            topArticles.clear();
            otherArticles.clear();
            //设置头部考察数量范围
            int topAIDSize = Math.min(remainingArticles.size(), column.getColumnTopNum());
            for (Iterator<HashMap<String, String>> i = remainingArticles.iterator(); i.hasNext(); ) {
                if (topArticles.size() >= topAIDSize) {
                    break;
                }
                HashMap<String, String> item = i.next();
                //跳过模块项
                if (!item.containsKey("module")) {
                    topArticles.add(item);
                    i.remove();
                }
            }

            //把剩余的都加载到otherArticles中
            otherArticles.addAll(remainingArticles);

            //对于广告进行另外的处理
            if (insertItems != null) {
                // For each adOrder, only the first ad of each type is kept and later duplicates
                // are dropped. LinkedHashMap keeps the order of insertItems, and ads of any other
                // type are ignored.
                LinkedHashMap<Integer, HashMap<String, String>> adTopMap = new LinkedHashMap<>();
                LinkedHashMap<Integer, HashMap<String, String>> adInMap = new LinkedHashMap<>();
                for (final HashMap<String, String> ad : insertItems) {
                    switch (MapUtils.getInt(ad, "type")) {
                        case 1: {
                            if (adTopMap.get(MapUtils.getInt(ad, "adOrder")) == null) {
                                adTopMap.put(MapUtils.getInt(ad, "adOrder"), ad);
                            }
                            break;
                        }
                        case 2: {
                            if (adInMap.get(MapUtils.getInt(ad, "adOrder")) == null) {
                                adInMap.put(MapUtils.getInt(ad, "adOrder"), ad);
                            }
                            break;
                        }
                    }
                }

                for (Map.Entry<Integer, HashMap<String, String>> item : adTopMap.entrySet()) {
                    HashMap<String, String> adTop = item.getValue();
                    // The ad maps from insertItems are changed in place. They are marked as
                    // article type "8", the image is copied to picSmall, and " [推广]" is appended
                    // unless the title already ends with "]".
                    adTop.put("articleType", "8");
                    adTop.put("picSmall", adTop.get("imgUrl"));

                    if (!adTop.get("title").endsWith("]")) {
                        adTop.put("title", adTop.get("title") + " [推广]");
                    }

                    // Top ads are placed only when there are top articles, at index adOrder - 1,
                    // and are dropped beyond size + 1. Example: 3 top articles, adOrder 2 goes to
                    // index 1, adOrder 5 is skipped. Each insert shifts the indices seen by later
                    // ads.
                    if (topArticles.size() != 0) {
                        if (MapUtils.getInt(adTop, "adOrder") <= topArticles.size() + 1) {
                            topArticles.add(MapUtils.getInt(adTop, "adOrder") - 1, adTop);
                        }
                    }

                }

                for (Map.Entry<Integer, HashMap<String, String>> item : adInMap.entrySet()) {
                    HashMap<String, String> adIn = item.getValue();
                    adIn.put("articleType", "8");
                    adIn.put("picSmall", adIn.get("imgUrl"));

                    // An adOrder past the end appends the ad, e.g. 4 items and adOrder 9 puts the
                    // ad at the end. Otherwise it is inserted at adOrder - 1.
                    if (MapUtils.getInt(adIn, "adOrder") > otherArticles.size()) {
                        otherArticles.add(adIn);
                    } else {
                        otherArticles.add(MapUtils.getInt(adIn, "adOrder") - 1, adIn);
                    }
                }
            }

            // Every non-blank module entry left from the articles is removed, so the only modules
            // in the list are the ones inserted below from insertModules.
            for (Iterator<HashMap<String, String>> i = otherArticles.iterator(); i.hasNext(); ) {
                HashMap<String, String> item = i.next();
                if (!StringUtils.isBlank(item.get("module"))) {
                    i.remove();
                }
            }

            if (insertModules != null && insertModules.size() > 1) {
                // Sorting by descending position, e.g. 2, 8, -1 becomes 8, 2, -1. Higher positions
                // are therefore inserted first, and top modules at -1 come last.
                Collections.sort(insertModules, new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        InsertModuleBean o1 = (InsertModuleBean) obj1;
                        InsertModuleBean o2 = (InsertModuleBean) obj2;
                        return comparePosition(o1, o2);
                    }

                    public int comparePosition(InsertModuleBean o1, InsertModuleBean o2) {
                        return o2.position - o1.position;
                    }
                });
            }
            // The top modules and their flag are reset on each rebuild so that stale header
            // modules do not survive.
            topModules.clear();
            hasTopModule = false;
            if (insertModules != null && insertModules.size() > 0) {
                for (InsertModuleBean item : insertModules) {
                    int otherSize = otherArticles.size();
                    HashMap<String, String> listItem = new HashMap<>();
                    // Each module is stored as JSON under "module", the same key that
                    // findInsertIndex parses back to compare positions.
                    listItem.put("module", JsonParser.toJson(item));
                    if (item.position == -1) {
                        hasTopModule = true;
                        topModules.add(listItem);
                    } else {
                        int index = findInsertIndex(otherArticles, item.position);
                        otherArticles.add(index, listItem);
                    }
                }
            }


            // Style 205 forces at least one slot and then adds another, so it always yields at
            // least 2, e.g. no top articles gives 0 → 1 → 2. Style 225 adds a row only when live
            // models exist.
            headerCount = 0;
            if (topArticles.size() > 0) {
                headerCount += 1;
            }
            if (hasTopModule) {
                headerCount += 1;
            }
            if (column.getColumnStyleIndex() == 227) {
                headerCount += 1;
            }
            if (column.getColumnStyleIndex() == 216) {
                headerCount += 1;
            }
            if (column.getColumnStyleIndex() == 205 && headerCount == 0) {
                headerCount = 1;
            }
            if (column.getColumnStyleIndex() == 205) {
                headerCount += 1;
            }
            if (column.getColumnStyleIndex() == 225 && liveModels != null && liveModels.size() > 0) {
                headerCount += 1;
            }
        }
    }

    // 按模块的position找出在列表中的插入下标
    private int findInsertIndex(ArrayList<HashMap<String, String>> items, int position) {
        // The index starts at the smaller of the list size and the position. Modules with a
        // position less than or equal to the target are passed over, and an equal one sets the
        // flag. The new module lands before the first module with a larger position, or at the
        // first plain item whose index equals the position (or that follows an equal module).
        // Example: [a, b, M(5), c] with position 5 returns 3, so the new module goes after M. With
        // position 2 it returns 2. Blank or unparsable module entries are skipped.
        int inPostion = items.size();
        if (inPostion > position) inPostion = position;
        boolean findSameFlag = false;
        for (int i = 0; i < items.size(); i++) {
            HashMap<String, String> data = items.get(i);
            if (data.containsKey("module")) {
                if (StringUtils.isBlank(data.get("module"))) {
                    continue;
                }
                InsertModuleBean moduleBean = JsonParser.fromJson(data.get("module"), InsertModuleBean.class);
                if (moduleBean == null) {
                    continue;
                } else {
                    if (position >= moduleBean.position) {
                        if (position == moduleBean.position) {
                            findSameFlag = true;
                        }
                        continue;
                    }
                    inPostion = i;
                    break;
                }
            } else {
                if (position == i || findSameFlag) {
                    inPostion = i;
                    break;
                }
            }
        }
        return inPostion;
    }


    @Override
    public int getViewTypeCount() {
        if (this.contentAdapter != null) {
            // The seven extra types are the header ids assigned in the constructor.
            return this.contentAdapter.getViewTypeCount() + 7;
        } else {
            return 1;
        }
    }

    public BaseAdapter getContentAdapter() {
        return contentAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        // A content type is looked up only when the shifted position falls inside otherArticles.
        // Otherwise it stays 0.
        int contentType = 0;
        if (otherArticles.size() > position - headerCount && position - headerCount >= 0) {
            contentType = contentAdapter.getItemViewType(position - headerCount);
        }

        int columnStyleIndex = column.getColumnStyleIndex();
        switch (columnStyleIndex) {
            // For style 225, row 0 is the header if there are top articles, else the live row. Row
            // 1 is the live row only when both exist.
            case 225:
                if (position == 0) {
                    if (topArticles.size() > 0) {
                        return headerViewType;
                    } else if (liveModels != null && liveModels.size() > 0) {
                        return liveViewType;
                    }
                } else if (position == 1) {
                    if (topArticles.size() > 0 && liveModels != null && liveModels.size() > 0) {
                        return liveViewType;
                    }
                }
                break;
            // For style 227, the horizontal column strip follows the header, or takes row 0 when
            // there are no top articles.
            case 227:
                if (position == 0) {
                    return topArticles.size() > 0 ? headerViewType : columnListViewType;
                } else if (position == 1) {
                    return topArticles.size() > 0 ? columnListViewType : contentType;
                }
                break;
            // For style 216, the column image is always row 0, and the header is row 1 only when
            // there are top articles.
            case 216:
                if (position == 0) {
                    return imageViewType;
                } else if (position == 1 && topArticles.size() > 0) {
                    return headerViewType;
                }
                break;
            // For style 205, the header is always row 0. Row 1 is the grid when there are 2 or
            // fewer columns, else the horizontal strip, e.g. 2 columns gives the grid.
            case 205:
                if (position == 0) {
                    return headerViewType;
                }
                if (position == 1) {
                    if (columns != null && columns.size() <= 2) {
                        return columnGridViewType;
                    }
                    return columnListViewType;
                }

                break;
            case 215:
                if (position == 0) {
                    return specialViewType;
                }
                break;
            default: //普通样式
                // For the default style, a top module takes row 0 and pushes the top-article
                // header to row 1.
                if (hasTopModule) {
                    if (position == 0) {
                        return moduleViewType;
                    } else if (position == 1) {
                        if (topArticles.size() > 0) {
                            return headerViewType;
                        }
                    }
                } else {
                    if (position == 0) {
                        if (topArticles.size() > 0) {
                            return headerViewType;
                        }
                    }
                }

                break;
        }

        // Any position not claimed as a header falls back to the content type computed above.
        return contentType;
    }

    /**
     * Read by the column views on their next getView, and immediately by the style-205
     * grid-or-strip choice.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    /**
     * getItemViewType sees the new list at once, but headerCount only changes after the next
     * rebuildData.
     */
    public void setLiveModels(ArrayList<LiveNotivceModel> liveModels) {
        this.liveModels = liveModels;
    }

    /**
     * rebuildData and getItemViewType read this column for the top count and style index.
     */
    public void setColumn(Column column) {
        this.column = column;
    }

    /**
     * Takes effect on the next rebuildData, which copies from this list.
     */
    public void setArticles(ArrayList<HashMap<String, String>> articles) {
        this.articles = articles;
    }
}
