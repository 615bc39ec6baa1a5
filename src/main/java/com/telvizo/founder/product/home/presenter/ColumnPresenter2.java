/*
 * Builds the user's column layout for one column type. It fetches the site's columns and sorts
 * them into a shown (selected) list and a hidden (editable) list by matching them against lists
 * cached from earlier runs, then saves both lists and hands them to a ColumnEditView. start shows
 * loading and calls fetchColumns, which first runs updateColumnCache so that any change in the
 * server's column ids or appShow flags clears the cached lists before they are read. Columns found
 * in neither cached list count as new and raise a sticky red-dot event. The first shown column
 * with style 205 is then stored on the application, and its child columns are loaded through
 * loadColumns.
 */
package com.telvizo.founder.product.home.presenter;

import android.content.Context;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.callback.ColumnEditView;
import com.telvizo.founder.product.home.data.HomeRepository;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.data.AppRepository;
import com.telvizo.founder.product.welcome.data.ColumnUrlBuilder;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.Iterator;

public class ColumnPresenter2 implements AuthPresenter {

    private Context context;
    private ColumnEditView view;
    private int columnType;
    /**
     * Holds raw child-column JSON for loadColumns; the layout lists live in AppRepository's cache
     * instead.
     */
    private CacheManager cache;

    /**
     * Receives the chosen style-205 column as selectedColumn.
     */
    private ReaderApplication application = null;

    public ColumnPresenter2(Context context, ColumnEditView view, int columnType, ReaderApplication application) {
        this.context = context;
        this.view = view;
        this.columnType = columnType;
        this.application = application;
        this.cache = CacheManager.getInstance(context);
    }

    @Override
    public void start() {
        view.showLoading();
        fetchColumns();
    }

    /**
     * Joins the server's column ids in order into a comma list, skipping null columns; for
     * example, ids 3, 5 and 8 give "3,5,8". If that string is empty or differs from the one stored
     * under cache_backstage_columns_<type>_siteID_<siteId>, the selected and unselected lists are
     * reset to "" and the new string is stored. If it matches, syncColumnCache checks the appShow
     * flags instead. Nothing happens when the server sent no columns.
     */
    private void updateColumnCache(ColumnsResponse columnsResponse) {
        String rightIds = "";
        if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
            int size = columnsResponse.columns.size();
            for (int i = 0; i < size; i++) {
                Column column = columnsResponse.columns.get(i);
                if (column != null) {
                    if (i == size - 1)
                        rightIds += column.getColumnId();
                    else
                        rightIds += column.getColumnId() + ",";
                }
            }
            String leftIds = AppRepository.getInstance().cache.get("cache_backstage_columns_" + columnType + "_siteID_" + ReaderApplication.siteId);
            if (StringUtils2.isEmpty(rightIds) || StringUtils2.isEmpty(leftIds) || !rightIds.equals(leftIds)) {//重置
                AppRepository.getInstance().cache.put("cache_selected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, "");
                AppRepository.getInstance().cache.put("cache_unselected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, "");
                AppRepository.getInstance().cache.put("cache_backstage_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, rightIds);
            } else {
                syncColumnCache(columnsResponse, rightIds);
            }
        }
    }

    /**
     * Resets the same three entries as updateColumnCache when a column in either cached list,
     * matched by columnId, has a different appShow from the server's copy. For example, a cached
     * selected column 5 with appShow 1 against a server column 5 with appShow 0 triggers it. The
     * loops keep using the lists already read, so after a reset any further mismatch repeats the
     * same writes. columnsResponse.columns must be non-null.
     */
    public void syncColumnCache(ColumnsResponse columnsResponse, String rightIss) {
        ColumnsResponse columnsResponseSelected = (ColumnsResponse) AppRepository.getInstance().cache.getObject("cache_selected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId);
        ColumnsResponse columnsResponseUnSelected = (ColumnsResponse) AppRepository.getInstance().cache.getObject("cache_unselected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId);
        if (columnsResponseSelected != null && columnsResponseSelected.columns != null && columnsResponseSelected.columns.size() > 0) {
            for (int i = 0; i < columnsResponseSelected.columns.size(); i++) {
                for (int j = 0; j < columnsResponse.columns.size(); j++) {
                    if (columnsResponse.columns.get(j).columnId == columnsResponseSelected.columns.get(i).columnId) {
                        Column columnRight = columnsResponse.columns.get(j);
                        Column columnLeft = columnsResponseSelected.columns.get(i);
                        if (columnRight.getAppShow() != columnLeft.getAppShow()) {
                            AppRepository.getInstance().cache.put("cache_selected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, "");
                            AppRepository.getInstance().cache.put("cache_unselected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, "");
                            AppRepository.getInstance().cache.put("cache_backstage_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, rightIss);
                            break;
                        }
                    }
                }
            }
        }

        if (columnsResponseUnSelected != null && columnsResponseUnSelected.columns != null && columnsResponseUnSelected.columns.size() > 0) {
            for (int i = 0; i < columnsResponse.columns.size(); i++) {
                for (int j = 0; j < columnsResponseUnSelected.columns.size(); j++) {
                    if (columnsResponse.columns.get(i).columnId == columnsResponseUnSelected.columns.get(j).columnId) {
                        Column columnRight = columnsResponse.columns.get(i);
                        Column columnLeft = columnsResponseUnSelected.columns.get(j);
                        if (columnRight.getAppShow() != columnLeft.getAppShow()) {
                            AppRepository.getInstance().cache.put("cache_selected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, "");
                            AppRepository.getInstance().cache.put("cache_unselected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, "");
                            AppRepository.getInstance().cache.put("cache_backstage_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, rightIss);
                            break;
                        }
                    }
                }
            }
        }

    }

    private void fetchColumns() {
        final int version = 0;
        AppRepository.getInstance().fetchColumns(ReaderApplication.siteId + "", columnType + "", version + "", new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String s) {
                // A parse failure is printed. columnsResponse stays null and the view shows an
                // error.
                ColumnsResponse columnsResponse = null;
                try {
                    columnsResponse = JsonParser.parse(s, ColumnsResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (columnsResponse != null) {
                    if (columnsResponse.columns != null) {
                        // Counts the leading columns with appShow 1. At the first null or non-1
                        // column it calls setColumnChecked(count, true) and stops; if all are 1,
                        // it calls setColumnChecked(count, false) after the loop. Example: flags
                        // 1, 1, 0, 1 give setColumnChecked(2, true); flags 1, 1, 1 give
                        // setColumnChecked(3, false).
                        boolean showed = false;
                        int pos = 0;
                        for (Column column : columnsResponse.columns) {
                            if (column != null && column.getAppShow() == 1) {
                                pos++;
                            } else {
                                showed = true;
                                view.setColumnChecked(pos, showed);
                                break;
                            }
                        }
                        if (!showed) {
                            view.setColumnChecked(pos, showed);
                        }
                    } else {
                        view.setColumnChecked(0, false);
                        // An empty list lets the steps below run; updateColumnCache then leaves
                        // the caches as they are.
                        columnsResponse.columns = new ArrayList<>();
                    }

                    // topColumns must be non-null here, since it is used without a check.
                    int topColumnSize = columnsResponse.topColumns.size();//头条个数
                    //后台栏目缓存
                    updateColumnCache(columnsResponse);
                    // Read only after updateColumnCache, since that call may have reset these
                    // entries.
                    ColumnsResponse columnsResponseSelected = (ColumnsResponse) AppRepository.getInstance().cache.getObject("cache_selected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId);
                    ColumnsResponse columnsResponseUnSelected = (ColumnsResponse) AppRepository.getInstance().cache.getObject("cache_unselected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId);

                    // Working copy of the server's non-top columns. Every column later matched
                    // against a cached list is removed from it, so what remains at the end is the
                    // set of new columns.
                    ColumnsResponse columnsResponse_cache = new ColumnsResponse();
                    columnsResponse_cache.columns = new ArrayList<>();
                    columnsResponse_cache.topColumns = new ArrayList<>();
                    columnsResponse_cache.topColumns.addAll(columnsResponse.topColumns);
                    // removeAll goes by Column equality and changes the server list itself, so the
                    // matching loops below do not see top columns.
                    columnsResponse.columns.removeAll(columnsResponse.topColumns);
                    columnsResponse_cache.columns.addAll(columnsResponse.columns);

                    ColumnsResponse columnsResponseLeft = new ColumnsResponse();
                    columnsResponseLeft.columns = new ArrayList<>();
                    ColumnsResponse columnsResponseRight = new ColumnsResponse();
                    columnsResponseRight.columns = new ArrayList<>();
                    Column columnMy = null;
                    Column columnTag = null;
                    // Columns with type index 4004 and 4005 are pulled out of the working copy and
                    // passed to the view separately; if several share an index, the last one wins.
                    // They stay in columnsResponse.columns, so the matching loops can still place
                    // them.
                    Iterator<Column> it = columnsResponse_cache.columns.iterator();
                    while (it.hasNext()) {
                        Column column = it.next();
                        if (column.getColumnTypeIndex() == 4004) {
                            columnMy = column;
                            it.remove();
                        } else if (column.getColumnTypeIndex() == 4005) {
                            columnTag = column;
                            it.remove();
                        }
                    }

                    columnsResponse_cache.columns.removeAll(columnsResponse_cache.topColumns);
                    columnsResponse.columns.removeAll(columnsResponse.topColumns);
                    // A server column matched to a cached selected column stays shown unless its
                    // appShow changed to 0. Equal flags go left, and a change goes right only when
                    // the server value is 0. Example: cached 1 with server 0 goes right, cached 0
                    // with server 1 goes left, and cached 0 with server 0 stays left. A server
                    // column matching several cached entries, as more than one style-205 column
                    // could, is added once per match.
                    if (columnsResponseSelected != null && columnsResponseSelected.columns != null && columnsResponseSelected.columns.size() > 0) {
                        for (int i = 0; i < columnsResponseSelected.columns.size(); i++) {
                            for (int j = 0; j < columnsResponse.columns.size(); j++) {
                                // The pager saves its local (style 205) slot holding the city
                                // chosen under the local column, so that city stands for it.
                                if (columnsResponse.columns.get(j).columnId == columnsResponseSelected.columns.get(i).columnId
                                        || columnsResponse.columns.get(j).getColumnStyle().equals("205") && columnsResponseSelected.columns.get(i).getColumnStyle().equals("205")) {
                                    Column columnRight = columnsResponse.columns.get(j);
                                    Column columnLeft = columnsResponseSelected.columns.get(i);
                                    columnsResponse_cache.columns.remove(columnRight);
                                    if (columnRight.getAppShow() == columnLeft.getAppShow()) {
                                        columnsResponseLeft.columns.add(columnRight);
                                    } else {
                                        if (columnRight.getAppShow() == 0) {
                                            columnsResponseRight.columns.add(columnRight);
                                        } else {
                                            columnsResponseLeft.columns.add(columnRight);
                                        }
                                    }
                                }
                            }
                        }
                        // Top columns lead the shown list whenever a selection cache exists.
                        columnsResponseLeft.columns.addAll(0, columnsResponse_cache.topColumns);
                    } else {
                        // Without a selection cache, the top columns go to the front of the
                        // working copy, so the new-column pass places them in the shown list.
                        columnsResponse_cache.columns.addAll(0, columnsResponse_cache.topColumns);
                    }

                    //用户数据没有的数据
                    if (columnsResponseUnSelected != null && columnsResponseUnSelected.columns != null && columnsResponseUnSelected.columns.size() > 0) {
                        // Mirrors the selected pass for cached hidden columns: equal flags stay
                        // hidden, and a change moves the column to the shown list only when the
                        // server value is 1.
                        for (int i = 0; i < columnsResponse.columns.size(); i++) {
                            for (int j = 0; j < columnsResponseUnSelected.columns.size(); j++) {
                                if (columnsResponse.columns.get(i).columnId == columnsResponseUnSelected.columns.get(j).columnId) {
                                    Column columnRight = columnsResponse.columns.get(i);
                                    Column columnLeft = columnsResponseUnSelected.columns.get(j);
                                    columnsResponse_cache.columns.remove(columnRight);
                                    if (columnRight.getAppShow() == columnLeft.getAppShow()) {
                                        columnsResponseRight.columns.add(columnRight);
                                    } else {
                                        if (columnRight.getAppShow() == 1) {
                                            columnsResponseLeft.columns.add(columnRight);
                                        } else {
                                            columnsResponseRight.columns.add(columnRight);
                                        }
                                    }
                                }
                            }
                        }
                        // Keeps top columns out of the hidden list.
                        columnsResponseRight.columns.removeAll(columnsResponse_cache.topColumns);
                    }

                    // Leftover working-copy columns were in neither cached list. Each goes to the
                    // shown list if its appShow is 1 or its index is below the number of top
                    // columns, otherwise to the hidden list. When a selection cache exists, the
                    // top columns are not in this list, yet the first that many entries still go
                    // to the shown list.
                    if (columnsResponse_cache.columns.size() > 0) {
                        LogUtil.info("AAA-columnsResponse-0：" + columnsResponseLeft.columns.size());
                        for (int i = 0; i < columnsResponse_cache.columns.size(); i++) { //将新加的栏目加入到用户数据里面
                            Column columnHanded = columnsResponse_cache.columns.get(i);
                            if (columnHanded.getAppShow() == 1 || i < columnsResponse_cache.topColumns.size()) {
                                columnsResponseLeft.columns.add(columnHanded);
                            } else {
                                columnsResponseRight.columns.add(columnHanded);
                            }
                        }
                        //有新栏目动态 那么主页相应的红点
                        EventMessage.RedDot messageRedDot = new EventMessage.RedDot(columnType);
                        // Sticky, so a subscriber registered later still receives it. On a first
                        // run with no caches, every column is new, so the event is posted then
                        // too.
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(messageRedDot);
                    }

                    //栏目做缓存
                    AppRepository.getInstance().cache.put("cache_selected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, columnsResponseLeft);
                    AppRepository.getInstance().cache.put("cache_unselected_columns_" + columnType + "_siteID_" + ReaderApplication.siteId, columnsResponseRight);

                    LogUtil.info("AAA-columnsResponse-1：" + columnsResponseLeft.columns.size());
                    LogUtil.info("AAA-columnsResponse-2：" + columnsResponseRight.columns.size());

                    if (columnsResponseLeft.columns != null) {
                        // Receives the shown list with the number of top columns and the
                        // separately held 4004 and 4005 columns, either of which may be null. An
                        // empty shown list also ends editing.
                        view.onColumnsMoved(columnsResponseLeft.columns, topColumnSize, columnMy, columnTag);
                        if (columnsResponseLeft.columns.size() == 0) {
                            view.onEditFinished();
                        }
                        if (columnsResponseRight.columns != null) {
                            view.showEditable(columnsResponseRight.columns);
                        }
                    } else {
                        view.showError(context.getResources().getString(R.string.data_error));
                    }
                    // Loading ends here when the response parsed.
                    view.hideLoading();
                    //第一个样式为205的栏目：记下并加载其子栏目
                    for (Column column : columnsResponseLeft.columns) {
                        // getColumnStyle must be non-null for every column checked up to the first
                        // 205 match.
                        if (column != null && column.getColumnStyle().equalsIgnoreCase("205")) {
                            application.selectedColumn = column;
                            loadColumns(column.getColumnId());
                            break;
                        }
                    }
                } else {
                    view.showError(context.getResources().getString(R.string.data_error));
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String s) {
                // Failure is logged and shown to the view as an error.
                LogUtil.error("onFail onfail");
                view.showError(context.getResources().getString(R.string.data_error));
                view.hideLoading();
            }
        });
    }

    /**
     * Fetches the child columns of columnId and answers through view.showSelected exactly once on
     * every path, with an empty list when nothing usable arrives. Valid JSON is cached under
     * cache_Local_Column_Id_<columnId>_siteID_<siteId> before parsing, so a well-formed reply with
     * no columns still replaces the cached one. onError falls back to that cached text.
     */
    public void loadColumns(final int columnId) {
        // Final so both callbacks can fill it; each call makes a fresh list.
        final ArrayList<Column> columns = new ArrayList<>();
        int version = 0;
        String requestURL = ColumnUrlBuilder.getInstance().getColumnsUrl(ReaderApplication.siteId + "", columnId + "", version + "");
        HomeRepository.getInstance().loadHome(requestURL, new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                if (json != null && json.length() > 0) {
                    if (JsonValidator.isValid(json)) {
                        cache.put("cache_Local_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId, json);
                    }
                    ColumnsResponse response = JsonParser.parse(json, ColumnsResponse.class);
                    if (response != null && response.columns != null && response.columns.size() > 0) {
                        columns.addAll(response.columns);
                        view.showSelected(columns);
                    } else {
                        view.showSelected(columns);
                    }
                } else {
                    view.showSelected(columns);
                }
            }

            @Override
            public void onError(String exception) {
                String json = cache.get("cache_Local_Column_Id_" + columnId + "_siteID_" + ReaderApplication.siteId);
                if (json != null && json.length() > 0) {
                    ColumnsResponse response = JsonParser.parse(json, ColumnsResponse.class);
                    if (response != null && response.columns != null && response.columns.size() > 0) {
                        columns.addAll(response.columns);
                        view.showSelected(columns);
                    } else {
                        view.showSelected(columns);
                    }
                } else {
                    view.showSelected(columns);
                }
            }
        });
    }
}
