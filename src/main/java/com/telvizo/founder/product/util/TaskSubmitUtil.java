package com.telvizo.founder.product.util;

import android.content.Context;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Reports the member's score tasks (start the app, read an article, subscribe, register, answer a
 * questionnaire) to the member centre, which awards the points of its score rules. The report is a
 * form POST to apiAddress + "amuc/api/event/submitTask" with siteID, uid, eventType (the task's
 * name, e.g. "BROWSE_NEWS_CONTENT"), sourceID (the article, column, user or questionnaire id, or "")
 * and deviceID. Only a known member reports: the logged-in account, or for REGIST the new user id.
 * A questionnaire the server accepted is added to the cached list of answered questionnaires
 * ("wenjuan_siteID_{siteId}_userId_{uid}", a JSON array of ids) that the lists check before
 * offering it again.
 */
public class TaskSubmitUtil {

    public enum TaskType {
        APP_START, BROWSE_NEWS_CONTENT, SUBCIRB, REGIST, WENJUAN
    }

    public static final String PATH = "amuc/api/event/submitTask";

    private final Context context;

    /** Made once by the application, which every screen reaches it through. */
    public TaskSubmitUtil(Context context) {
        this.context = context;
    }

    public void submitTask(Context context, TaskType type) {
        submitTask(context, type, "");
    }

    public void submit(Context context, TaskType type, String sourceId) {
        submitTask(context, type, sourceId);
    }

    public void submitTask(Context caller, final TaskType type, final String sourceId) {
        final Context context = this.context != null ? this.context : caller;
        ReaderApplication app = ReaderApplication.getInstance();
        String uid = null;
        Account account = app.getAccount();
        if (account != null && account.getMember() != null) {
            uid = account.getMember().getUserid();
        }
        if (StringUtils2.isBlank(uid) && type == TaskType.REGIST) {
            uid = sourceId;
        }
        if (StringUtils2.isBlank(uid)) {
            return;
        }
        final String userId = uid;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        params.put("uid", userId);
        params.put("eventType", type.name());
        params.put("sourceID", sourceId == null ? "" : sourceId);
        params.put("deviceID", DeviceUtil.getDeviceId(context));
        HttpRequestManager.getInstance().postMap(app.apiAddress + PATH, params, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ResultBean bean = ResultBean.objectFromData(result);
                if (bean != null && bean.isSuccess() && type == TaskType.WENJUAN && !StringUtils2.isBlank(sourceId)) {
                    rememberQuestionnaire(context, userId, sourceId);
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.e("score task " + type + " not reported: " + error);
            }
        });
    }

    private static void rememberQuestionnaire(Context context, String userId, String id) {
        CacheManager cache = CacheManager.getInstance(context);
        String key = "wenjuan_siteID_" + ReaderApplication.siteId + "_userId_" + userId;
        JSONArray ids;
        try {
            String stored = cache.getAsString(key);
            ids = StringUtils2.isBlank(stored) ? new JSONArray() : new JSONArray(stored);
        } catch (Exception e) {
            ids = new JSONArray();
        }
        for (int i = 0; i < ids.length(); i++) {
            if (id.equals(ids.optString(i))) {
                return;
            }
        }
        ids.put(id);
        cache.put(key, ids.toString());
    }
}
