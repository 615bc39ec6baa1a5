package com.telvizo.founder.product.welcome.data;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;

import retrofit2.Call;

/**
 * Builds the columns address and issues plain GETs for the welcome data (the version check).
 */
public class ColumnUrlBuilder {

    private static ColumnUrlBuilder instance;

    public static synchronized ColumnUrlBuilder getInstance() {
        if (instance == null) {
            instance = new ColumnUrlBuilder();
        }
        return instance;
    }

    /** The sub-columns of columnId (0 = the site's top level), all types. */
    public String getColumnsUrl(String siteId, String columnId, String version) {
        return ReaderApplication.getInstance().apiAddress + "getColumns?siteId=" + siteId
                + "&parentColumnId=" + columnId + "&version=" + version + "&columnType=-1";
    }

    public Call<String> fetchWelcome(String url) {
        return RetrofitClient.create(ApiService.class).get(url);
    }
}
