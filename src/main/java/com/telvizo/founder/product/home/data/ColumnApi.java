/*
 * Groups the column and subscription endpoints. Static builders produce query-string URLs or form
 * parameter maps, and two fetch methods wrap them in Retrofit Calls from a new ApiService.
 * fetchWithParams sends a map through requestWithForm, while fetchSubscribe sends a built URL
 * through request. buildColumnsUrl and buildSubscribedColumnsUrl read the base address and site id
 * from ReaderApplication; the other builders take them as arguments.
 */
package com.telvizo.founder.product.home.data;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.util.LogUtil;

import java.util.HashMap;

import retrofit2.Call;

public class ColumnApi {

    private static volatile ColumnApi instance;
    private static ApiService service;
    /**
     * The constructor is package-private, so code in this package can create instances besides the
     * singleton.
     */
    ColumnApi() {
    }
    public static ColumnApi getInstance(){
        if (instance == null){
            synchronized (ColumnApi.class){
                if (instance == null){
                    instance = new ColumnApi();
                    service = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    public Call fetchWithParams(String url , HashMap<String, String> params){
        service = RetrofitClient.create(ApiService.class);
        // Parameters go as form fields, not in the URL, and the returned Call is unstarted.
        return service.requestWithForm(url, params);
    }

    public Call fetchSubscribe(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.request(url);
    }

    public static String buildSubscribeViewUrl(String mServerAdress, int siteID, String userID, String deviceMac, int columnId) {
        // count is fixed at 2, and every other value is concatenated exactly as given.
        String url=mServerAdress+"subcribeViewV51"+"?siteID="+siteID+"&userID="+userID+"&device="+deviceMac+"&count=2&columnId="+columnId;
        LogUtil.debug("AAA:urlSB:"+url);
        return url;
    }

    /**
     * Produces the same keys as buildSubscribeParams plus userName, but in a different argument
     * order: type and the three location strings come before userId.
     */
    public static HashMap<String,String> buildInsertParams(String siteId, int colId,String type, String Pog, String Lat, String Loc, String userId, String userName, String deviceMac) {
        HashMap<String,String> params = new HashMap<>();
        params.put("siteID",siteId);
        params.put("id",colId+"");
        params.put("type",type);
        params.put("longitude",Pog);
        params.put("latitude",Lat);
        params.put("location",Loc);
        params.put("userID",userId);
        params.put("userName",userName);
        params.put("device",deviceMac);
        return params;
    }

    /**
     * Here userID and deviceMac come before type; pog, lat and loc map to longitude, latitude and
     * location, and colId goes out as a decimal string under id.
     */
    public static HashMap<String,String> buildSubscribeParams(String siteID, int colId, String userID, String deviceMac, String type, String pog, String lat, String loc) {
        HashMap<String,String> params = new HashMap<>();
        params.put("siteID",siteID);
        params.put("id",colId+"");
        params.put("type",type);
        params.put("userID",userID);
        params.put("device",deviceMac);
        params.put("longitude",pog);
        params.put("latitude",lat);
        params.put("location",loc);
        return params;
    }

    /**
     * Uses app.apiAddress, with version fixed at 0 and columnType fixed at -1. For
     * example, parent 10 gives "...getColumns?siteId=S&parentColumnId=10&version=0&columnType=-1".
     */
    public static String buildColumnsUrl(int parentColumnId) {
        ReaderApplication app = ReaderApplication.getInstance();
        String addr = app.apiAddress;
        addr += "getColumns";

        // The site id comes from the static ReaderApplication.siteId, not from the app instance.
        return new StringBuffer().append(addr).append("?siteId=").append( ReaderApplication.siteId)
                .append("&parentColumnId=").append(parentColumnId)
                .append("&version=").append(0)
                .append("&columnType=").append(-1).toString();
    }

    /**
     * readPointId is sent as colID and deviceToken as key, against app.apiAddress.
     */
    public static String buildSubscribedColumnsUrl(String deviceToken, int readPointId) {
        ReaderApplication app = ReaderApplication.getInstance();
        String addr = app.apiAddress;
        addr += "getSubcribeCols";

        return new StringBuffer().append(addr).append("?siteId=").append(ReaderApplication.siteId)
                .append("&colID=").append(readPointId)
                .append("&key=").append(deviceToken).toString();
    }
}
