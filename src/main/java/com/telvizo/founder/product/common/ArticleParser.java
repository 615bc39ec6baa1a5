package com.telvizo.founder.product.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Turns the server's article lists into the maps the lists show (one HashMap of field name → text
 * per article; nested objects and arrays stay as their JSON text), and holds the blocking requests
 * of the older screens (run them off the main thread) and the image steps before an upload.
 */
public class ArticleParser {

    private static Context context;
    private static final Map<BitmapFactory.Options, File> optionFiles = new WeakHashMap<BitmapFactory.Options, File>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx, String appKey) {
        init(ctx);
    }

    private static Context context() {
        return context != null ? context : ReaderApplication.getInstance();
    }

    // ---------------------------------------------------------------- lists

    /** A JSON array of article objects; empty for anything else. */
    public static ArrayList<HashMap<String, String>> parseArticles(String json) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof JSONObject) {
                    list.add(MapUtils.jsonToMap(item.toString()));
                }
            }
        } catch (Exception e) {
            // not a JSON array
        }
        return list;
    }

    /** The articles of a result map: its "articles" entry, a JSON array. */
    public static ArrayList<HashMap<String, String>> parseArticles(Map<String, ?> result) {
        Object articles = result == null ? null : result.get("articles");
        return parseArticles(articles == null ? null : articles.toString());
    }

    public static ArrayList<HashMap<String, String>> parse(String json) {
        return parseArticles(json);
    }

    public static ArrayList<HashMap<String, String>> parse(Map<String, ?> result) {
        return parseArticles(result);
    }

    public static ArrayList<HashMap<String, String>> parseArticle(Map<String, ?> result) {
        return parseArticles(result);
    }

    public static ArrayList<HashMap<String, String>> getArticleList(Map<String, ?> result) {
        return parseArticles(result);
    }

    public static int getArticleCount(Map<String, ?> result) {
        return parseArticles(result).size();
    }

    // ---------------------------------------------------------------- blocking requests

    /** The answer text of a GET, or null. */
    public static String getContent(String url) {
        try {
            Response response = RetrofitClient.getClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.body().close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String post(String url, Map<String, String> fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        try {
            Response response = RetrofitClient.getClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
            try {
                return response.isSuccessful() ? response.body().string() : null;
            } finally {
                response.body().close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The address of a category list of the site (type REGION, QA or QADEP). */
    public static String buildUrl(String address, int siteId, String type) {
        return address + "getCats?siteId=" + siteId + "&type=" + type;
    }

    /** A detail answer's "content" (also inside "data"); the text itself when it has none. */
    public static String parseContent(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("content")) {
                return object.optString("content");
            }
            JSONObject data = object.optJSONObject("data");
            if (data != null && data.has("content")) {
                return data.optString("content");
            }
        } catch (Exception e) {
            // plain text
        }
        return json;
    }

    private static String articlesUrl(String address, int columnId, int lastFileId, int start, int count) {
        return address + "getArticles?siteId=" + ReaderApplication.siteId + "&columnId=" + columnId
                + "&lastFileId=" + lastFileId + "&start=" + start + "&count=" + count;
    }

    /** The "list" of a ResultBean answer whose data holds {"list":[...]}, or null. */
    private static String listOf(String body) {
        ResultBean bean = ResultBean.objectFromData(body);
        if (bean == null || !bean.isSuccess() || bean.getData() == null) {
            return null;
        }
        try {
            return new JSONObject(bean.getData().toString()).optString("list", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String articlesKey(int columnId, int lastFileId) {
        return "articles_" + columnId + "_" + lastFileId + "_siteID_" + ReaderApplication.siteId;
    }

    /** Fetches a page of a column's articles and keeps it for readArticleResult. */
    public static void fetchArticles(Context ctx, String address, int columnId, int time, int lastFileId, int start, int count, int parentColumnId) {
        String list = listOf(getContent(articlesUrl(address, columnId, lastFileId, start, count)));
        if (list != null) {
            CacheManager.getInstance(ctx).put(articlesKey(columnId, lastFileId), list);
        }
    }

    /** The page fetchArticles kept: {"articles": list JSON}, or null. */
    public static HashMap<String, Object> readArticleResult(Context ctx, int columnId, int lastFileId, int count, String storagePath, int parentColumnId) {
        String list = CacheManager.getInstance(ctx).getAsString(articlesKey(columnId, lastFileId));
        if (list == null) {
            return null;
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("articles", list);
        return result;
    }

    public static ArrayList<HashMap<String, String>> fetchMoreArticles(Context ctx, String address, int columnId, int time, int lastFileId, int start, int count, int parentColumnId) {
        return parseArticles(listOf(getContent(articlesUrl(address, columnId, lastFileId, start, count))));
    }

    private static String itemsUrl(String uid, String pageSize, int offset, String sourceKey) {
        return ReaderApplication.getInstance().apiAddress + "myPosts?siteId=" + ReaderApplication.siteId
                + "&userID=" + uid + "&source=" + (sourceKey == null ? "" : sourceKey)
                + "&start=" + offset + "&count=" + pageSize;
    }

    /** Fetches one page of the member's posts (tip-offs or pictures) and keeps it; -1 on failure. */
    public static int fetchItems(Context ctx, String uid, String pageSize, int offset, String sourceKey) {
        String list = listOf(getContent(itemsUrl(uid, pageSize, offset, sourceKey)));
        if (list == null) {
            return -1;
        }
        CacheManager.getInstance(ctx).put("my_posts_" + uid + "_" + offset, list);
        return parseArticles(list).size();
    }

    public static ArrayList<HashMap<String, String>> readItems(Context ctx, String uid, String pageSize, int offset, String sourceKey) {
        return parseArticles(CacheManager.getInstance(ctx).getAsString("my_posts_" + uid + "_" + offset));
    }

    /** The page after offset, asked from the server (all sources). */
    public static ArrayList<HashMap<String, String>> readMoreItems(Context ctx, String uid, String pageSize, int offset) {
        return parseArticles(listOf(getContent(itemsUrl(uid, pageSize, offset, null))));
    }

    /**
     * Posts a user event (the pairs' "name=value" texts) to address + "event". The map holds
     * "success" ("true"/"false") and the answer's "message".
     */
    public static Map<String, String> postEvent(String address, List<?> params) {
        HashMap<String, String> fields = new HashMap<String, String>();
        for (Object pair : params) {
            String text = String.valueOf(pair);
            int eq = text.indexOf('=');
            fields.put(eq < 0 ? text : text.substring(0, eq), eq < 0 ? "" : text.substring(eq + 1));
        }
        ResultBean bean = ResultBean.objectFromData(post(address + "event", fields));
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("success", String.valueOf(bean != null && bean.isSuccess()));
        map.put("message", bean == null ? "" : String.valueOf(bean.getMessage()));
        return map;
    }

    /**
     * Posts a comment on the article eventId to address + "discuss". The map holds "status"
     * ("success"/"fail") and "info" (the server's message).
     */
    public static Map<String, Object> postEventWithContent(String address, String uid, String eventId, String content) {
        HashMap<String, String> fields = new HashMap<String, String>();
        fields.put("siteID", String.valueOf(ReaderApplication.siteId));
        fields.put("rootID", eventId);
        fields.put("userID", uid);
        fields.put("content", content);
        ResultBean bean = ResultBean.objectFromData(post(address + "discuss", fields));
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", bean != null && bean.isSuccess() ? "success" : "fail");
        map.put("info", bean == null || bean.getMessage() == null ? "失败" : bean.getMessage());
        return map;
    }

    /**
     * Uploads the chosen files to uploadAddress + "upload" (reporting progress to the handler as
     * message 1 with "uploadProgress"), then posts the form with the file addresses ("pics", comma
     * separated) to postAddress + path. True when the server accepts the form.
     */
    public static Boolean uploadQa(String mediaType, Handler handler, String uploadAddress, String postAddress,
                                   HashMap<String, String> form, ArrayList<String> paths, ArrayList<String> fileNames,
                                   String deviceId, String siteId, String path, String userId) {
        StringBuilder pics = new StringBuilder();
        int total = paths == null ? 0 : paths.size();
        for (int i = 0; i < total; i++) {
            File file = new File(paths.get(i));
            if (!file.isFile()) {
                continue;
            }
            String type = "video".equals(mediaType) ? "video" : "pic";
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)).build();
            String answer = null;
            try {
                Response response = RetrofitClient.getClient().newCall(new Request.Builder()
                        .url(uploadAddress + "upload?siteId=" + siteId + "&fileType=" + type).post(body).build()).execute();
                answer = response.isSuccessful() ? response.body().string() : null;
                response.body().close();
            } catch (IOException e) {
                return false;
            }
            ResultBean bean = ResultBean.objectFromData(answer);
            if (bean == null || !bean.isSuccess() || bean.getData() == null) {
                return false;
            }
            try {
                JSONArray files = new JSONObject(bean.getData().toString()).getJSONArray("fileList");
                for (int k = 0; k < files.length(); k++) {
                    pics.append(pics.length() > 0 ? "," : "").append(files.getJSONObject(k).optString("url"));
                }
            } catch (Exception e) {
                return false;
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putInt("uploadProgress", (i + 1) * 100 / total);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
        HashMap<String, String> fields = new HashMap<String, String>(form == null ? new HashMap<String, String>() : form);
        fields.put("pics", pics.toString());
        fields.put("mediaType", mediaType == null ? "" : mediaType);
        fields.put("deviceId", deviceId);
        fields.put("siteId", siteId);
        fields.put("userId", userId);
        ResultBean bean = ResultBean.objectFromData(post(postAddress + path, fields));
        return bean != null && bean.isSuccess();
    }

    // ---------------------------------------------------------------- images before upload

    public static int readPictureDegree(String path) {
        return ImageUtils.readPictureDegree(path);
    }

    /** Options that decode the file at most about 1280 pixels on its long side. */
    public static BitmapFactory.Options decodeOptions(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        synchronized (optionFiles) {
            optionFiles.put(options, file);
        }
        return options;
    }

    /** Decodes the file the options were made for; throws when it cannot be read. */
    public static Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        File file;
        synchronized (optionFiles) {
            file = optionFiles.get(options);
        }
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        return bitmap;
    }

    public static Bitmap rotateBitmap(int degree, BitmapFactory.Options options) throws IOException {
        return ImageUtils.rotateBitmap(degree, decodeBitmap(options));
    }

    /** Writes the bitmap as JPEG under the app's cache, keeping the file name of path. */
    public static File saveBitmap(Bitmap bitmap, String path) throws IOException {
        File dir = new File(context().getCacheDir(), "upload");
        dir.mkdirs();
        File out = new File(dir, new File(path).getName());
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
        return out;
    }
}
