/*
 * Drives a live-coverage detail screen. loadLivingPage fetches one page through
 * LiveDetailRepository, and livingCallback shows the result on the view. start schedules a
 * background poll every refreshInterval milliseconds, whose results go to refreshCallback. Both
 * callbacks read the live status and call stop once it is not 1, copy per-stream status strings
 * from the raw response's currentStatus object onto each video entry, and post a LiveDetailMessage
 * on the EventBus. start also requests the article's counts, which countsCallback posts as a
 * CountsMessage. stop cancels only this presenter's timer and task, so a start after stop builds a
 * new pair.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.EventMessage;
import com.telvizo.founder.product.home.bean.LiveDetailMessage;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.bean.CountsBean;
import com.telvizo.founder.product.newsdetail.bean.LivingResponse;
import com.telvizo.founder.product.newsdetail.fragments.DetailLivingFragment;
import com.telvizo.founder.product.newsdetail.model.LiveDetailRepository;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view2.LivingDetailView;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播详情 业务处理
 */

public class LivingPresenter implements AuthPresenter {

    private final String liveId;
    /**
     * Id used only for the counts request in start.
     */
    private final int articleId;
    /**
     * -1 until a response with a main section arrives; afterwards it holds that section's status,
     * where 1 keeps polling alive.
     */
    private int livingStatus = -1;
    /**
     * Read only by the polling task when it builds its URL.
     */
    private int page = 0;
    private int lastFileId = 0;
    /**
     * 10 * 1000 = 10000 ms, used both as the delay before the first poll and as the period between
     * polls.
     */
    private final int refreshInterval=10*1000;//刷新间隔：10s
    /**
     * Static, holding the timer and task of the presenter that started polling last. Each
     * presenter polls with its own pair and stops only that pair.
     */
    public static Timer refreshTimer;
    public static TimerTask refreshTask;
    /**
     * Non-null while this presenter is polling; start and stop both key on it.
     */
    private Timer ownTimer;
    private TimerTask ownTask;

    private LivingDetailView view;
    private ReaderApplication app;

    /**
     * The view receives every callback result, and app supplies the siteId placed in each request
     * URL.
     */
    public LivingPresenter(LivingDetailView view, ReaderApplication app, String liveId, int articleId) {
        this.view = view;
        this.app = app;
        this.liveId = liveId;
        this.articleId = articleId;
    }

    @Override
    public void start() {
        // The task is created together with the timer, because stop nulls both, so a non-null
        // timer means polling is already scheduled and nothing is rebuilt.
        if (ownTimer == null) {
            ownTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread; the response is handled by
                    // refreshCallback, which updates no loading indicator.
                    LiveDetailRepository.getInstance().loadLiveDetail(buildLivingUrl(page, liveId, 0, lastFileId), refreshCallback);
                }
            };
        }
        if (ownTimer == null) {
            ownTimer = new Timer();
            // The first poll fires 10 s after start and then every 10 s; the initial content comes
            // from loadLivingPage, not from this schedule.
            ownTimer.schedule(ownTask, refreshInterval, refreshInterval);
            // Overwrites whatever pair an earlier presenter published in the statics.
            refreshTimer = ownTimer;
            refreshTask = ownTask;
        }
        //获取计数
        NewsDetailModel.getInstance().fetchCounts(articleId, 0,countsCallback);
    }

    /**
     * 加载直播详情
     *
     * @param page
     * @param lastFileId
     */
    public void loadLivingPage(int page, int lastFileId, int asc) {
        // Unlike the poll, this request goes to livingCallback, which shows and hides the loading
        // indicator.
        LiveDetailRepository.getInstance().loadLiveDetail(buildLivingUrl(page, liveId, lastFileId, asc), livingCallback);
    }

    /**
     * 拼接直播详情的url
     *
     * @return
     */
    private String buildLivingUrl(int page, String liveId, int lastFileId, int asc) {
        // 请求参数拼接
        StringBuffer params = new StringBuffer();
        // With page 0, id L, lastFileId 0, asc 1 the query becomes
        // page=0&id=L&lastFileId=0&siteId=<app.siteId>&asc=1.
        params.append("page=").append(page);//页码
        params.append("&id=").append(liveId);//直播稿件ID
        params.append("&lastFileId=").append(lastFileId);//最后的列表项Id
        params.append("&siteId=").append(app.siteId);
        params.append("&asc=").append(asc);//升降序排列
        // No separator is inserted between the resource's base address and "liveView", so the base
        // text supplies it.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "liveView" + "?" + params.toString();
    }

    /**
     * 释放定时器
     */
    public void stop() {
        //释放定时器
        if (ownTimer != null) {
            // Timer.cancel prevents further runs, but a run already executing still completes and
            // its response still reaches refreshCallback.
            ownTimer.cancel();
            // A cancelled Timer cannot be scheduled again. This presenter's pair is nulled here so
            // that the next start builds a fresh one; the statics are cleared if they still hold it.
            if (refreshTimer == ownTimer) refreshTimer = null;
            ownTimer = null;
        }
        // 释放定时任务
        if (ownTask != null) {
            // Cancelling the task as well keeps it from running if it was scheduled on another
            // timer.
            ownTask.cancel();
            if (refreshTask == ownTask) refreshTask = null;
            ownTask = null;
        }
    }

    /**
     * Handles explicit page loads and is the only callback here that drives the loading indicator.
     */
    ApiListener<String> livingCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(String o) {
            LogUtil.debug("DetailLivingPl  -DetailLivingPl-onSuccess-" + o);
            // An empty body or the literal text "null" counts as no data and goes to showException
            // instead.
            if (o != null && !o.equals("") && !o.equals("null")) {
                ResultBean resultBean = ResultBean.objectFromData(o);
                // The envelope's data is turned back into text and parsed as LivingResponse; a
                // missing envelope or data leaves lResponse null.
                LivingResponse lResponse = resultBean == null || resultBean.getData() == null ? null : LivingResponse.objectFromData(resultBean.getData().toString());
                if (lResponse != null && lResponse.getMain() != null) {
                    livingStatus = lResponse.getMain().getStatus();
                    // This also applies to the first page load, so opening a live that has ended
                    // stops polling; stop does nothing when no timer exists.
                    if (livingStatus != 1) {
                        //不是直播状态时停止刷新
                        stop();
                    }
                }
                //添加推流地址当前状态标识字段
                if (lResponse != null && lResponse.getMain() != null && lResponse.getMain().getConfig() != null && lResponse.getMain().getConfig().getVideos() != null) {
                    List<LivingResponse.VideoEntity> videos = lResponse.getMain().getConfig().getVideos();
                    if (videos.size() > 0) {
                        for (int i = 0; i < videos.size(); i++) {
                            try {
                                // The status map is read from the top level of the raw response,
                                // not from the data section parsed above.
                                JSONObject jsonObject = new JSONObject(o);
                                if (jsonObject.has("currentStatus")) {
                                    JSONObject currentStatusObject = jsonObject.getJSONObject("currentStatus");
                                    // getString throws when the stream id is not a key of
                                    // currentStatus; the catch skips only that video, and the loop
                                    // continues with the next one.
                                    String currentStatus = currentStatusObject.getString(videos.get(i).getStreamId());
                                    lResponse.getMain().getConfig().getVideos().get(i).setCurrentStatus(currentStatus);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached even when lResponse is null, so both the event subscribers and the view
                // receive null in that case.
                EventBus.getDefault().post(new LiveDetailMessage(lResponse));
                view.showLivingDetail(lResponse);
            } else {
                view.showException("没有请求到数据");
            }
            // Runs after both branches, so every success response hides the indicator shown in
            // onStart.
            view.hideLoading();
        }

        @Override
        public void onError(String o) {
            view.showError("请求错误");
            view.hideLoading();
        }
    };

    /**
     * Handles polled responses silently: no loading UI, no message on empty bodies, and failures
     * are ignored.
     */
    ApiListener<String> refreshCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String o) {
            if (o != null && !o.equals("") && !o.equals("null")) {
                ResultBean resultBean = ResultBean.objectFromData(o);
                LivingResponse lResponse = resultBean == null || resultBean.getData() == null ? null : LivingResponse.objectFromData(resultBean.getData().toString());
                if (lResponse != null && lResponse.getMain() != null) {
                    livingStatus = lResponse.getMain().getStatus();
                    // Stopping from inside the timer's own callback is possible because stop only
                    // cancels and clears references.
                    if (livingStatus != 1) {
                        //不是直播状态时停止刷新
                        stop();
                    }
                    //添加推流地址当前状态标识字段
                    if (lResponse.getMain().getConfig() != null && lResponse.getMain().getConfig().getVideos() != null) {
                        List<LivingResponse.VideoEntity> videos = lResponse.getMain().getConfig().getVideos();
                        if (videos.size() > 0) {
                            for (int i = 0; i < videos.size(); i++) {
                                try {
                                    JSONObject jsonObject = new JSONObject(o);
                                    if (jsonObject.has("currentStatus")) {
                                        JSONObject currentStatusObject = jsonObject.getJSONObject("currentStatus");
                                        String currentStatus = currentStatusObject.getString(videos.get(i).getStreamId());
                                        lResponse.getMain().getConfig().getVideos().get(i).setCurrentStatus(currentStatus);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Posted only when the main section is present, unlike livingCallback, which
                    // posts even a null response.
                    EventBus.getDefault().post(new LiveDetailMessage(lResponse));
                    if (lResponse.getList() != null && lResponse.getList().size() > 0) {
                        int fileId = lResponse.getList().get(0).getFileId();
                        // Example: firstFileId 120 and a new top item with id 125 triggers
                        // refreshList; an unchanged id 120 does not, and firstFileId 0 never
                        // triggers it.
                        if (fileId != DetailLivingFragment.firstFileId && DetailLivingFragment.firstFileId != 0) {
                            view.refreshList();//刷新列表
                        }
                    }
                }
            }
        }

        // A failed poll is dropped; the next timer tick sends the request again.
        @Override
        public void onError(String o) {
        }

    };

    ApiListener<String> countsCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String o) {
            // Only the empty string is rejected here, not the text "null" checked by the other
            // callbacks.
            if (o != null && !o.equals("")) {
                CountsBean countsBean = JsonParser.fromJson(o, CountsBean.class);
                EventBus.getDefault().post(new EventMessage.CountsMessage(countsBean));
            }
        }

        @Override
        public void onError(String o) {
        }
    };


}
