package com.telvizo.founder.product.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.provider.LibraryColumns;
import com.telvizo.founder.product.provider.NewsReadProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The reader's behaviour history, which the recommended columns send to the server: the articles
 * opened, praised, shared and collected (with the column, casNames, they were in and the time),
 * the columns visited, and the recommendation counts the server last gave per column.
 * <ul>
 * <li>An opened article is also stored in the read-news table (NewsReadProvider: id and time,
 * once per article).</li>
 * <li>Closing an article records how long it was open.</li>
 * <li>getRecommendParams makes the parameters of recommendList / historyRecList from it.</li>
 * <li>init loads the history kept in the "read_history" preferences, save writes it there (the
 * home screen saves on exit); at most the newest 200 entries are kept.</li>
 * </ul>
 */
public class ReadHistoryManager {

    static final String READ = "read", CLOSE = "close", PRAISE = "praise", SHARE = "share", COLLECT = "collect",
            COLUMN = "column";
    private static final int MAX_ENTRIES = 200;
    private static final String PREFS = "read_history";

    private static ReadHistoryManager instance;

    private final Context context;
    /** Oldest first; each entry has id, column, action, time and, for close, duration. */
    private final LinkedList<JSONObject> entries = new LinkedList<JSONObject>();
    private final HashMap<String, Integer> recommendCounts = new HashMap<String, Integer>();
    private final HashMap<String, Long> openTimes = new HashMap<String, Long>();

    private ReadHistoryManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        init();
    }

    public static synchronized ReadHistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReadHistoryManager(context);
        }
        return instance;
    }

    /** Loads the saved history, replacing what is in memory. */
    public synchronized void init() {
        entries.clear();
        recommendCounts.clear();
        try {
            String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("history", null);
            if (saved != null) {
                JSONObject root = new JSONObject(saved);
                JSONArray list = root.optJSONArray("entries");
                for (int i = 0; list != null && i < list.length(); i++) {
                    entries.add(list.getJSONObject(i));
                }
                JSONObject counts = root.optJSONObject("counts");
                if (counts != null) {
                    JSONArray names = counts.names();
                    for (int i = 0; names != null && i < names.length(); i++) {
                        recommendCounts.put(names.getString(i), counts.getInt(names.getString(i)));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("read history not readable: " + e);
        }
    }

    /** Writes the history to the preferences. */
    public synchronized void save() {
        try {
            JSONObject root = new JSONObject();
            root.put("entries", new JSONArray(entries));
            root.put("counts", new JSONObject(recommendCounts));
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("history", root.toString()).apply();
        } catch (Exception e) {
            LogUtil.e("read history not saved: " + e);
        }
    }

    // ---- opening an article ----

    public void addHistory(String fileId, String casNames) {
        read(fileId, casNames);
    }

    public void addHistory(String fileId, String casNames, boolean flag) {
        read(fileId, casNames);
    }

    // ---- closing it ----

    public void recordClose(String fileId, String casNames) {
        close(fileId, casNames);
    }

    // ---- praise, share, collect ----

    public void recordPraise(String fileId, String casNames) {
        add(PRAISE, fileId, casNames, 0);
    }

    public void recordShare(String fileId, String casNames) {
        add(SHARE, fileId, casNames, 0);
    }

    public void recordCollect(String fileId, String casNames) {
        add(COLLECT, fileId, casNames, 0);
    }

    // ---- columns ----

    public void recordColumn(String casNames) {
        add(COLUMN, "", casNames, 0);
    }

    /** The number of recommended articles the server gave for the column. */
    public synchronized void putCount(String columnName, int count) {
        if (columnName != null) {
            recommendCounts.put(columnName, count);
        }
    }

    /**
     * The parameters of a recommendation request: siteID, page, column (the column's fullNodeName),
     * uid (or ""), deviceID, readIds (the newest 50 articles opened, newest first, comma
     * separated), columns (the five columns with the most entries, most first) and num (the
     * recommendation count last stored for the column, or 0).
     */
    public synchronized HashMap<String, String> getRecommendParams(String fullNodeName, int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("page", String.valueOf(page));
        params.put("column", fullNodeName == null ? "" : fullNodeName);
        String uid = "";
        Account account = ReaderApplication.getInstance().getAccount();
        if (account != null && account.getMember() != null && account.getMember().getUserid() != null) {
            uid = account.getMember().getUserid();
        }
        params.put("uid", uid);
        params.put("deviceID", DeviceUtil.getDeviceId(context));
        params.put("readIds", join(recentIds(READ, 50)));
        params.put("columns", join(topColumns(5)));
        Integer num = fullNodeName == null ? null : recommendCounts.get(fullNodeName);
        params.put("num", String.valueOf(num == null ? 0 : num));
        return params;
    }

    private synchronized void read(String fileId, String casNames) {
        if (StringUtils2.isBlank(fileId)) {
            return;
        }
        openTimes.put(fileId, System.currentTimeMillis());
        add(READ, fileId, casNames, 0);
        markInReadTable(fileId);
    }

    private synchronized void close(String fileId, String casNames) {
        Long opened = fileId == null ? null : openTimes.remove(fileId);
        add(CLOSE, fileId, casNames, opened == null ? 0 : System.currentTimeMillis() - opened);
    }

    private synchronized void add(String action, String fileId, String casNames, long duration) {
        try {
            JSONObject entry = new JSONObject();
            entry.put("id", fileId == null ? "" : fileId);
            entry.put("column", casNames == null ? "" : casNames);
            entry.put("action", action);
            entry.put("time", System.currentTimeMillis());
            if (duration > 0) {
                entry.put("duration", duration);
            }
            entries.add(entry);
            while (entries.size() > MAX_ENTRIES) {
                entries.removeFirst();
            }
        } catch (Exception e) {
            LogUtil.e("read history entry: " + e);
        }
    }

    /** Stores the article in the read-news table unless it is there already. */
    private void markInReadTable(String fileId) {
        int id;
        try {
            id = Integer.parseInt(fileId.trim());
        } catch (NumberFormatException e) {
            return;
        }
        Uri uri = NewsReadProvider.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{LibraryColumns.NEWS_READ_ID},
                    LibraryColumns.NEWS_READ_ID + " = ?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(LibraryColumns.NEWS_READ_ID, id);
            values.put(LibraryColumns.NEWS_READ_TIME, System.currentTimeMillis());
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            LogUtil.e("read-news table: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<String> recentIds(String action, int max) {
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = entries.size() - 1; i >= 0 && ids.size() < max; i--) {
            JSONObject entry = entries.get(i);
            String id = entry.optString("id");
            if (action.equals(entry.optString("action")) && id.length() > 0 && !ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private List<String> topColumns(int max) {
        final HashMap<String, Integer> counts = new HashMap<String, Integer>();
        for (JSONObject entry : entries) {
            String column = entry.optString("column");
            if (column.length() > 0 && !CLOSE.equals(entry.optString("action"))) {
                Integer n = counts.get(column);
                counts.put(column, n == null ? 1 : n + 1);
            }
        }
        ArrayList<Map.Entry<String, Integer>> sorted = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        Collections.sort(sorted, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                int c = b.getValue().compareTo(a.getValue());
                return c != 0 ? c : a.getKey().compareTo(b.getKey());
            }
        });
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < sorted.size() && i < max; i++) {
            names.add(sorted.get(i).getKey());
        }
        return names;
    }

    private static String join(List<String> values) {
        StringBuilder s = new StringBuilder();
        for (String v : values) {
            if (s.length() > 0) {
                s.append(',');
            }
            s.append(v);
        }
        return s.toString();
    }
}
