/*
 * Fetches the user's subscribed columns from mySubscribe, turns each entry into a Column plus a
 * list of string maps for its child items, and passes both to a ColumnListView. Every way the
 * request ends leads to one showColumnGroups call: after a full parse, after a parse exception
 * with whatever had been collected, or after an error with empty collections. setView must be
 * called before the reply arrives, because the view is used without a null check.
 */
package com.telvizo.founder.product.subscribe.presenter;

import android.content.Context;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.subscribe.api.SubscribeService;
import com.telvizo.founder.product.subscribe.view.ColumnListView;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySubscribeColumnPresenter implements AuthPresenter{

    private ColumnListView view;
    private String tag = "MySubcribeColumnPresenterIml";
    private Context context;
    private ReaderApplication application;

    public MySubscribeColumnPresenter(Context context,ReaderApplication application) {
        this.context = context;
        this.application = application;
    }

    public void setView(ColumnListView view){
        this.view = view;
    }


    public void loadMySubscribe(String userId){
        final ArrayList<Column> columns = new ArrayList<Column>();
        final HashMap<Integer, Object> listMap = new HashMap<Integer, Object>();
        final HashMap<Integer, ArrayList<HashMap<String, String>>> parseMap = new HashMap<Integer, ArrayList<HashMap<String, String>>>();

        String addressStr = application.apiAddress;
        // Example: userId "42" and siteId 1 give apiAddress + "mySubscribe?userID=42&siteID=1".
        // The userId is appended without URL encoding.
        String url = addressStr + "mySubscribe" + "?"+ "userID="+ userId + "&" + "siteID="+application.siteId;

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
                                // An entry with a blank "column" string, or one whose Column
                                // parses to null, is skipped completely.
                                Column column = StringUtils.isBlank(columnObj) ? null : Column.objectFromData(columnObj);
                                String listJson = eachObj.optString("list");                     //栏目子项数据列表
                                // optString returns "" when the key is missing, so a missing
                                // publishtime is stored as an empty string.
                                String publishTime = eachObj.optString("publishtime");
                                if (column != null) {
                                    column.setPublishtime(publishTime);
                                    int columnId = column.getColumnId();
                                    // A repeated columnId replaces the earlier list string. For
                                    // two entries with id 7, columns holds both Column objects
                                    // while parseMap keeps only the second entry's items under 7.
                                    listMap.put(columnId, listJson);
                                    columns.add(column);

                                    if (listMap != null && listMap.size() > 0) {
                                        //解析该栏目的子项数据
                                        ArrayList<HashMap<String, String>> listgroup = parseColumnItems(listMap, columnId);
                                        parseMap.put(columnId, listgroup);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    // After an exception the view receives the partial data once, here.
                    view.showColumnGroups(columns,parseMap);
                    return;
                }
                view.showColumnGroups(columns,parseMap);
            }

            @Override
            public void onError(String error) {
                view.showColumnGroups(columns,parseMap);
            }
        });

    }

    /**
     * 将栏目子项列表的JSON解析为键值对列表
     */
    private ArrayList<HashMap<String, String>> parseColumnItems(HashMap<Integer, Object> listMap, int columnId) {
        // A missing "list" key gives "" from optString, and new JSONArray("") throws, so the
        // method returns an empty list for that column.
        ArrayList<HashMap<String, String>> listgroup = new ArrayList<HashMap<String, String>>();
        if (listMap != null) {
            try {
                JSONArray childs = new JSONArray((String) listMap.get(columnId));
                if (childs.length() > 0) {
                    int length = childs.length();
                    for (int j = 0; j < length; j++) {
                        // Each element is parsed again from its toString, so an element that is
                        // not an object throws and ends the loop. Items added before it are kept.
                        JSONObject contentsObj = new JSONObject(childs.get(j).toString());
                        HashMap<String, String> clist = new HashMap<String, String>();

                        Iterator<String> keysItr = contentsObj.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            String value = contentsObj.get(key).toString();
                            clist.put(key, value);
                        }
                        // Empty objects add no map, so listgroup may hold fewer items than the
                        // JSON array.
                        if (clist.size() > 0) {
                            listgroup.add(clist);
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is dropped here, and the caller gets whatever was parsed before
                // it.
                e.getStackTrace();
                e.getMessage();
            }
        }
        return listgroup;
    }



    @Override
    public void start() {

    }
}
