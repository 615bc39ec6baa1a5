package com.telvizo.founder.product.util;

import android.content.Context;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;

import java.util.HashMap;

/**
 * Reports reader events to the server's statistics, as the praise events of the comment lists do:
 * a JSON POST to app_global_address + "event" with id, type (0 article, 4 activity, 5 column),
 * eventType (0 view, 2 share), userID (or ""), userOtherID (the Android id), siteID and
 * channel 2, and columnName when the caller names the column. Failures are only logged.
 */
public class ReadRecordManager {

    public static final int TYPE_ARTICLE = 0, TYPE_COLUMN = 5;
    public static final int EVENT_VIEW = 0, EVENT_SHARE = 2;

    private static ReadRecordManager instance;
    private final Context context;

    private ReadRecordManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ReadRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReadRecordManager(context);
        }
        return instance;
    }

    /** Reports an event of the object id of the given type; extra is not sent. */
    public void addRecord(String id, int type, int eventType, Object extra) {
        post(id, type, eventType, null);
    }

    public void record(String id, int type, int eventType, Object extra) {
        post(id, type, eventType, null);
    }

    public void recordRead(String id, int type, int eventType, Object extra) {
        post(id, type, eventType, null);
    }

    public void report(String id, int type, int eventType, Object extra) {
        post(id, type, eventType, null);
    }

    public void addEvent(String id, int type, int eventType, Object extra) {
        post(id, type, eventType, null);
    }

    /** A view of the article in the named column. */
    public void addRecord(String fileId, String columnName) {
        post(fileId, TYPE_ARTICLE, EVENT_VIEW, columnName);
    }

    public void addBrowse(String fileId, String columnName) {
        post(fileId, TYPE_ARTICLE, EVENT_VIEW, columnName);
    }

    public void addColumnRecord(String fileId, String columnName) {
        post(fileId, TYPE_ARTICLE, EVENT_VIEW, columnName);
    }

    /** A visit of the column. */
    public void addColumnRecord(int columnId) {
        post(String.valueOf(columnId), TYPE_COLUMN, EVENT_VIEW, null);
    }

    /** A share of the article in the named column. */
    public void reportShare(String fileId, String columnName) {
        post(fileId, TYPE_ARTICLE, EVENT_SHARE, columnName);
    }

    private void post(String id, int type, int eventType, String columnName) {
        if (StringUtils2.isBlank(id)) {
            return;
        }
        ReaderApplication app = ReaderApplication.getInstance();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("type", String.valueOf(type));
        params.put("eventType", String.valueOf(eventType));
        String uid = "";
        Account account = app.getAccount();
        if (account != null && account.getMember() != null && account.getMember().getUserid() != null) {
            uid = account.getMember().getUserid();
        }
        params.put("userID", uid);
        params.put("userOtherID", String.valueOf(app.androidId));
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("channel", "2");
        if (!StringUtils2.isBlank(columnName)) {
            params.put("columnName", columnName);
        }
        String url = context.getResources().getString(R.string.app_global_address) + "event";
        HttpRequestManager.getInstance().fetchWithParams(url, params, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String error) {
                LogUtil.e("event not reported: " + error);
            }
        });
    }
}
