/*
 * Fetches the user's subscriptions from mySubscribe and copies the parsed Column list into
 * application.subscribedColumns, then saves it with saveSubscribeColumns and reloads it with
 * loadSubscribeColumns. It needs no screen: the constructor takes the application singleton, and
 * the results end up only in shared application state. A service error leaves the stored list as
 * it was.
 */
package com.telvizo.founder.product.subscribe.presenter;

import android.content.Context;
import android.util.Log;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.subscribe.api.SubscribeService;
import com.telvizo.founder.product.subscribe.view.SubscribeMarker;
import com.telvizo.founder.product.util.SubscribeDataImpl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySubscribeLoader {

    private Context context;
    private ReaderApplication application;
    private SubscribeMarker view;

    /**
     * Uses ReaderApplication.getInstance(), so the application must already be set up when this is
     * constructed.
     */
    public MySubscribeLoader(Context context){
        this.context = context;
        application = ReaderApplication.getInstance();
        view = new SubscribeDataImpl(context,application);
    }


    /**
     * The reply must be a JSON array of objects with a "column" string. Entries without an object
     * or a "column" string are skipped, and other errors are logged.
     */
    public void loadMySubscribe(String userId){
        final ArrayList<Column> columns = new ArrayList<Column>();
        final HashMap<Integer, Object> listMap = new HashMap<Integer, Object>();
        final HashMap<Integer, ArrayList<HashMap<String, String>>> parseMap = new HashMap<Integer, ArrayList<HashMap<String, String>>>();


        String addressStr = application.apiAddress;
        String end = "mySubscribe";
        String spliceChar = "?";
        String input = "userID="+ userId;
        String input1 = "siteID="+application.siteId;
        // Example: userId "42" and siteId 1 give apiAddress + "mySubscribe?userID=42&siteID=1".
        String url = addressStr + end + spliceChar + input + "&" + input1;

        SubscribeService service = SubscribeService.getInstance();
        service.fetchSubscribeStatus(url,new ApiListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (!StringUtils.isBlank(result)) {
                        JSONArray mSubscribeListJSON = new JSONArray(result);

                        int listLength = mSubscribeListJSON.length();
                        for (int i = 0; i < listLength; i++) {
                            JSONObject eachObj = mSubscribeListJSON.optJSONObject(i);
                            if (eachObj != null) {
                                //----------------------获取 创建Column对象的数据---------------------
                                String columnObj = eachObj.optString("column");
                                Column column = StringUtils.isBlank(columnObj) ? null : Column.objectFromData(columnObj);
                                String listJson = eachObj.optString("list");                     //栏目子项数据列表
                                String publishTime = eachObj.optString("publishtime");
                                if (column != null) {
                                    column.setPublishtime(publishTime);
                                    int columnId = column.getColumnId();
                                    // listMap keeps each column's raw list string keyed by
                                    // columnId, and a repeated id replaces the earlier one.
                                    listMap.put(columnId, listJson);

                                    if (columns != null) {
                                        columns.add(column);
                                    }
                                }
                                // This runs inside the loop, so the shared list is rewritten and
                                // saved after every entry. Entries parsed before a failure stay
                                // saved. An empty reply is handled after the loop.
                                if (columns != null && columns.size() > 0) {
                                    application.subscribedColumns.clear();
                                    application.subscribedColumns.addAll(columns);
                                }
                                // Save and reload run once for every object entry, including
                                // entries with no usable column, so a reply of three objects saves
                                // and reloads three times.
                                application.saveSubscribeColumns();
                                application.loadSubscribeColumns();
                            }
                        }
                        // Only an empty array clears the stored list. A non-empty reply in which
                        // no entry yields a Column leaves the old list in place, though it is
                        // still saved and reloaded once per entry.
                        if (listLength == 0) {
                            application.subscribedColumns.clear();
                            application.saveSubscribeColumns();
                        }
                    }
                } catch (Exception e) {
                    Log.e("MySubscribeLoader", "loadMySubscribe failed", e);
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }







}
