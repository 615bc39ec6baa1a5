/*
 * Loads a service column's children and then each child's own children, showing them on a
 * ColumnDataView and falling back to cached JSON when a request fails. loadServiceColumns shows
 * the first level with showColumns and starts one loadSubColumns request per child. Each of those
 * reports through showColumnsAt with the child's id. Valid replies are cached as raw JSON per
 * column id, and sub-column results are also stored as parsed objects in the request manager's
 * cache. cancelRequests clears the view and cancels the latest calls.
 */
package com.telvizo.founder.product.home.presenter;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.ColumnDataView;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.JsonValidator;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;

import retrofit2.Call;

public class ServiceColumnPresenter implements AuthPresenter {

    /**
     * Only the newest calls are kept: each loadSubColumns call overwrites serviceCall, so
     * cancelRequests reaches just the last sub-column request.
     */
    private Call columnsCall, serviceCall;
    private ColumnDataView view;

    /**
     * Holds raw column JSON under cache_Service_Column_Id_<id>_siteID_<siteId> for both levels; a
     * later valid reply for the same id replaces it.
     */
    private CacheManager cache;

    public ServiceColumnPresenter(ColumnDataView view) {
        this.view = view;
        this.cache = CacheManager.getInstance(ReaderApplication.instance);
    }

    public void loadServiceColumns(final int columnsId) {
        columnsCall = HttpRequestManager.getInstance().fetch(buildColumnsUrl(columnsId), new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.showLoading();
                }

            }

            @Override
            public void onSuccess(String json) {
                // Only well-formed JSON is cached, and before the column check, so a valid reply
                // without columns still replaces the cached copy.
                if (JsonValidator.isValid(json)) {
                    cache.put("cache_Service_Column_Id_" + columnsId + "_siteID_" + ReaderApplication.siteId, json);
                }
                ColumnsResponse columnsResponse = JsonParser.parse(json, ColumnsResponse.class);
                // Sub-column loads start only while a view is attached. Loading is not hidden
                // here: each sub-column reply hides it, so it ends with the first reply to arrive.
                if (view != null && columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                    view.showColumns(columnsResponse.columns);
                    for (int i = 0; i < columnsResponse.columns.size(); i++) {
                        loadSubColumns(columnsResponse.columns.get(i).getColumnId());
                    }
                } else {
                    if (view != null) {
                        view.hideLoading();
                        view.showError("后台栏目结构错误");
                    }
                }
            }

            @Override
            public void onError(String exception) {
                // With no view, nothing is reported.
                String json = cache.get("cache_Service_Column_Id_" + columnsId + "_siteID_" + ReaderApplication.siteId);
                // With a view and cached JSON, a failed request is handled as a success would be.
                // If the cached copy is unusable or absent, the view's loading is hidden and the
                // request's error shown.
                if (view != null && !StringUtils2.isEmpty(json)) {
                    ColumnsResponse columnsResponse = JsonParser.parse(json, ColumnsResponse.class);
                    if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                        view.showColumns(columnsResponse.columns);
                        for (int i = 0; i < columnsResponse.columns.size(); i++) {
                            loadSubColumns(columnsResponse.columns.get(i).getColumnId());
                        }
                    } else {
                        if (view != null) {
                            view.hideLoading();
                            view.showError(exception);
                        }
                    }
                } else if (view != null) {
                    view.hideLoading();
                    view.showError(exception);
                }
            }
        });
    }

    private void loadSubColumns(final int id) {
        serviceCall = HttpRequestManager.getInstance().fetch(buildSubColumnsUrl(id), new ApiListener<String>() {
            @Override
            public void onStart() {
                ArrayList<Column> columns = new ArrayList<>();
                ColumnsResponse columnsResponse = (ColumnsResponse) HttpRequestManager.getInstance().cacheManager.getObject("home_service_data" + id + "_siteID_" + ReaderApplication.siteId);
                if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                    columns.addAll(columnsResponse.columns);
                }

            }

            @Override
            public void onSuccess(String json) {
                // Same key scheme as the parent level, so a sub-column id's entry is also what
                // loadServiceColumns would read for that id.
                if (JsonValidator.isValid(json)) {
                    cache.put("cache_Service_Column_Id_" + id + "_siteID_" + ReaderApplication.siteId, json);
                }
                ColumnsResponse columnsResponse = JsonParser.parse(json, ColumnsResponse.class);
                if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                    // Only non-empty results are stored as objects, under
                    // home_service_data<id>_siteID_<siteId> in the request manager's own cache.
                    HttpRequestManager.getInstance().cacheManager.put("home_service_data" + id + "_siteID_" + ReaderApplication.siteId, columnsResponse);
                }
                if (view != null) {
                    // A parsed but empty list is still passed to showColumnsAt.
                    if (columnsResponse != null && columnsResponse.columns != null) {
                        view.showColumnsAt(id, columnsResponse.columns);
                    }
                    view.hideLoading();
                }
            }

            @Override
            public void onError(String exception) {
                String json = cache.get("cache_Service_Column_Id_" + id + "_siteID_" + ReaderApplication.siteId);
                // Cached JSON is replayed as in onSuccess, including the object-cache write.
                if (view != null && !StringUtils2.isEmpty(json)) {
                    ColumnsResponse columnsResponse = JsonParser.parse(json, ColumnsResponse.class);
                    if (columnsResponse != null && columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                        HttpRequestManager.getInstance().cacheManager.put("home_service_data" + id + "_siteID_" + ReaderApplication.siteId, columnsResponse);
                    }
                    if (view != null) {
                        if (columnsResponse != null && columnsResponse.columns != null) {
                            view.showColumnsAt(id, columnsResponse.columns);
                        }
                        view.hideLoading();
                    }

                } else {
                    // Without a cached copy only the error is shown; loading is not hidden on this
                    // path.
                    if (view != null) {
                        view.showError(exception);
                    }
                }
            }
        });
    }

    /**
     * Example: siteId 1 and parentColumnId 5 give apiAddress +
     * "getColumns?siteId=1&parentColumnId=5&version=0&columnType=-1". buildSubColumnsUrl builds
     * the same URL.
     */
    private String buildColumnsUrl(int parentColumnId) {
        int version = 0;
        String url = ReaderApplication.getInstance().apiAddress + "getColumns";
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?").append("siteId").append("=").append(ReaderApplication.siteId)
                .append("&").append("parentColumnId").append("=")
                .append(parentColumnId).append("&").append("version").append("=").append(version)
                .append("&").append("columnType").append("=").append(-1);
        return stringBuffer.toString();
    }

    private String buildSubColumnsUrl(int parentColumnId) {
        int version = 0;
        String url = ReaderApplication.getInstance().apiAddress + "getColumns";
        StringBuffer stringBuffer = new StringBuffer(url);
        stringBuffer.append("?").append("siteId").append("=").append(ReaderApplication.siteId)
                .append("&").append("parentColumnId").append("=")
                .append(parentColumnId).append("&").append("version").append("=").append(version)
                .append("&").append("columnType").append("=").append(-1);
        return stringBuffer.toString();
    }

    /**
     * Does nothing; loading starts only with loadServiceColumns.
     */
    @Override
    public void start() {

    }

    /**
     * Clearing view first makes every callback that checks it skip the UI. The first-level call
     * and the newest sub-column call are then cancelled, while earlier sub-column calls keep
     * running.
     */
    public void cancelRequests() {
        if (view != null) {
            view = null;
        }
        if (columnsCall != null) {
            columnsCall.cancel();
        }
        if (serviceCall != null) {
            serviceCall.cancel();
        }
    }
}
