/*
 * Submits an activity sign-up form with optional attachments. checkReport asks whether the user
 * already signed up and continues into submit only on status 0. submit splits grid items into
 * images (type 0) and videos (type 1). With a video, the flow is token request, then video upload,
 * then the video items sent to the pic upload endpoint, then any images, then postReport; with
 * only images, it is image upload and then postReport; with neither, it posts at once. Each
 * callback starts the next step through shared URL lists, and failures clear them and report to
 * the view.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.ItemMoveListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view2.ReportView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 参与活动：发送请求(投稿)
 */

public class ReportPresenter implements AuthPresenter {
    private String tag = "BaoliaoPresenterIml";

    private ReportView view;

    /**
     * Server URLs of images whose base names matched in fileListCallback, in imageBeans order.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Holds the single fileURL returned by the video upload.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<String>();
    /**
     * URLs returned when the video items are sent again through the pic upload endpoint.
     */
    private ArrayList<String> fileUrls = new ArrayList<String>();
    private ArrayList<AskGovGrideBean> imageBeans = new ArrayList<>();
    private ArrayList<AskGovGrideBean> videoBeans = new ArrayList<>();
    private ArrayList<AskGovGrideBean> uploadVideoBeans = new ArrayList<>();
    private ArrayList<String> unusedUrls = new ArrayList<>();
    private ArrayList<String> unusedNames = new ArrayList<>();
    /**
     * Local source of the first video item; only this one is sent through uploadVideo.
     */
    private String videoUrl = "";
    /**
     * Reset on each submit and passed to postReport even when no video exists, so a post without
     * video carries an empty token.
     */
    private String uploadToken = "";
    private String uploadDomain = "";
    /**
     * Kept so the asynchronous callbacks can still reach the form when they finally call
     * postReport.
     */
    private HashMap formData;

    /**
     * Only the most recent request is kept; each step overwrites it, so release cancels just the
     * step in flight.
     */
    private Call uploadCall;
    /**
     * Kept in fields, so the stored progress outlives one listener and carries into later uploads.
     */
    private ProgressInfo videoProgress;
    private ProgressInfo fileProgress;
    /**
     * Receives progress as onItemSwapped(1000001 for video or 1000002 for files, percent), with -1
     * meaning the upload failed.
     */
    private ItemMoveListener progressView;

    public ReportPresenter(ReportView view, ItemMoveListener progressView) {
        this.view = view;
        this.progressView = progressView;
    }

    @Override
    public void start() {

    }

    /**
     * 提交报名
     *
     * @param formData
     */
    public void submit(HashMap formData, ArrayList<AskGovGrideBean> gridListBeans, JSONObject videoJsonObject, String account, String password, String baseVideoType) {
        // All per-submit lists are reset before sorting so results from an earlier attempt are not
        // posted again.
        this.formData = formData;
        uploadToken = "";
        imageUrls.clear();
        fileUrls.clear();
        uploadedUrls.clear();
        imageBeans.clear();
        videoBeans.clear();
        uploadVideoBeans.clear();
        //1.分别处理文件的类型（图片 视频）
        if (gridListBeans != null) {
            // Null items and items of any type other than 0 or 1 are skipped.
            for (int i = 0; i < gridListBeans.size(); i++) {
                if (gridListBeans.get(i) != null) {
                    if (gridListBeans.get(i).getType() == 0) {//图片
                        imageBeans.add(gridListBeans.get(i));
                    } else if (gridListBeans.get(i).getType() == 1) {//视频（需要上传视频）
                        videoBeans.add(gridListBeans.get(i));
                        // Each video item goes into both lists: videoBeans supplies the single
                        // file for uploadVideo, while every item in uploadVideoBeans is sent in
                        // the later pic-endpoint upload.
                        uploadVideoBeans.add(gridListBeans.get(i));
                    }
                }
            }
        }
        //2.如果有视频,先获取token再上传视频
        if (videoBeans != null && videoBeans.size() > 0) {
            videoUrl = videoBeans.get(0).getUrl();
            // If the JSON body is null or the first video has no URL, no request is made and the
            // view gets no callback from this call.
            if (videoJsonObject != null && !StringUtils2.isEmpty(videoUrl)) {
                // The token request carries the account and password; its answer goes to
                // tokenCallback.
                uploadCall = HttpRequestManager.getInstance().postJsonWithToken(getVideoTokenUrl(), videoJsonObject, account,
                        password, tokenCallback);
            }
            //3.图片类型（上传图片）->获取url
        } else if (imageBeans != null && imageBeans.size() > 0) {//上传图片
            if (imageBeans != null && imageBeans.size() > 0) {
                //设置监听上传图片进度
                ProgressManager.getInstance().addRequestListener(getUploadUrl(), createFileProgressListener());
                uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getUploadUrl(), imageBeans, false, fileListCallback);
            }
        } else {
            //提交报名
            postReport(this.formData, imageUrls, uploadedUrls, fileUrls, uploadToken);
        }
    }

    ApiListener<String> tokenCallback = new ApiListener<String>() {
        @Override
        public void onSuccess(String responseStr) {
            LogUtil.log("AAAA", "AAAA-onSuccess:" + responseStr);
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                // optString yields "" for a missing key, so a response without uploadToken ends in
                // the "token failed" message.
                uploadToken = jsonObject.optString("uploadToken");
                uploadDomain = jsonObject.optString("uploadDomain");
                if (!StringUtils2.isEmpty(uploadToken)) {
                    //开始上传视频
                    //设置监听上传视频进度
                    ProgressManager.getInstance().addRequestListener(buildVideoUploadUrl(uploadDomain, uploadToken), createVideoProgressListener());
                    // The upload URL is built again from the same domain and token, so it equals
                    // the listener key registered just above.
                    uploadCall = HttpRequestManager.getInstance().uploadVideo(buildVideoUploadUrl(uploadDomain, uploadToken), videoUrl, fileUrlCallback);
                } else {
                    if (view != null) {
                        view.showFailure("获取token失败!");
                    }
                }
            } catch (Exception e) {
                // Any parse error clears the collected state before reporting a blank failure
                // message.
                imageUrls.clear();
                uploadedUrls.clear();
                imageBeans.clear();
                videoBeans.clear();
                if (view != null) {
                    view.showFailure("");
                }
            }
        }

        @Override
        public void onError(String error) {
            imageUrls.clear();
            uploadedUrls.clear();
            imageBeans.clear();
            videoBeans.clear();
            if (view != null) {
                view.showRequestError(error);
            }
        }

        @Override
        public void onStart() {
        }
    };

    ApiListener<String> fileUrlCallback = new ApiListener<String>() {
        @Override
        public void onSuccess(String responseStr) {
            LogUtil.log("AAAA", "AAAA-onSuccess:" + responseStr);
            // Reset first so exactly one fileURL is held after a successful video upload.
            uploadedUrls.clear();
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                String fileURL = jsonObject.optString("fileURL");
                StringBuffer stringBuffer = new StringBuffer();
                uploadedUrls.add(fileURL);
                if (uploadVideoBeans != null && uploadVideoBeans.size() > 0) {
                    // Video items are sent to the pic endpoint with the flag true; images wait
                    // until videoListCallback has finished.
                    uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getUploadUrl(), uploadVideoBeans, true, videoListCallback);
                } else {
                    if (!(imageBeans != null && imageBeans.size() > 0)) {
                        //提交报名
                        postReport(formData, imageUrls, uploadedUrls, fileUrls, uploadToken);
                    } else {
                        //上传图片
                        if (imageBeans != null && imageBeans.size() > 0) {//上传图片
                            if (imageBeans != null && imageBeans.size() > 0) {
                                //设置监听上传图片进度
                                ProgressManager.getInstance().addRequestListener(getUploadUrl(), createFileProgressListener());
                                uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getUploadUrl(), imageBeans, false, fileListCallback);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                imageUrls.clear();
                uploadedUrls.clear();
                imageBeans.clear();
                videoBeans.clear();
                if (view != null) {
                    view.showFailure("");
                }
            }
        }

        @Override
        public void onError(String error) {
            imageUrls.clear();
            uploadedUrls.clear();
            imageBeans.clear();
            videoBeans.clear();
            if (view != null) {
                view.showFailure("");
            }
        }

        @Override
        public void onStart() {
        }
    };
    ApiListener<String> fileListCallback = new ApiListener<String>() {
        @Override
        public void onSuccess(String responseStr) {
            LogUtil.log("AAAA", "AAAA-onSuccess:" + responseStr);
            // Rebuilt from each response so only the current upload's matches are posted.
            imageUrls.clear();
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                JSONArray fileList = jsonObject.getJSONArray("fileList");
                StringBuffer stringBuffer = new StringBuffer();
                if (imageBeans != null && imageBeans.size() > 0) {
                    for (AskGovGrideBean bean : imageBeans) {
                        String fileName = bean.getFileName();
                        if (!StringUtils2.isEmpty(fileName)) {
                            // Matching is by base name and uses equality. For
                            // example, local "IMG_01.jpg" gives "IMG_01", which matches only a server
                            // name whose base is "IMG_01". A name without a dot makes
                            // lastIndexOf return -1 and substring throw, so the catch below clears
                            // state and reports failure.
                            String name = fileName.substring(0, fileName.lastIndexOf("."));
                            for (int i = 0; i < fileList.length(); i++) {
                                // A server name without a dot makes substring throw, which also
                                // lands in the catch below.
                                String serverName = ((JSONObject) fileList.get(i)).getString("fileName");
                                if (!StringUtils2.isEmpty(serverName)) {
                                    serverName = serverName.substring(0, serverName.lastIndexOf("."));
                                }
                                if (!StringUtils2.isEmpty(serverName) && serverName.equals(name)) {
                                    // The first matching server entry wins; an image with no match
                                    // adds nothing, so imageUrls can be shorter than imageBeans.
                                    imageUrls.add(((JSONObject) fileList.get(i)).getString("url"));
                                    break;
                                }
                            }
                        }
                    }
                }
                //提交报名
                postReport(formData, imageUrls, uploadedUrls, fileUrls, uploadToken);
            } catch (Exception e) {
                imageUrls.clear();
                uploadedUrls.clear();
                imageBeans.clear();
                videoBeans.clear();
                if (view != null) {
                    view.showFailure("");
                }
            }
        }

        @Override
        public void onError(String error) {
            imageUrls.clear();
            uploadedUrls.clear();
            imageBeans.clear();
            videoBeans.clear();
            if (view != null) {
                view.showFailure("");
            }
        }

        @Override
        public void onStart() {
        }
    };
    ApiListener<String> videoListCallback = new ApiListener<String>() {
        @Override
        public void onSuccess(String responseStr) {
            LogUtil.log("AAAA", "AAAA-onSuccess:" + responseStr);
            fileUrls.clear();
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                JSONArray fileList = jsonObject.getJSONArray("fileList");
                StringBuffer stringBuffer = new StringBuffer();
                // Every returned url is kept in server order, with no name matching, unlike the
                // image path.
                for (int i = 0; i < fileList.length(); i++) {
                    fileUrls.add(((JSONObject) fileList.get(i)).getString("url"));
                }
                // Images still pending are uploaded next, and their callback then performs the
                // post.
                if (!(imageBeans != null && imageBeans.size() > 0)) {
                    //提交报名
                    postReport(formData, imageUrls, uploadedUrls, fileUrls, uploadToken);
                } else {
                    if (imageBeans != null && imageBeans.size() > 0) {//上传图片
                        if (imageBeans != null && imageBeans.size() > 0) {
                            //设置监听上传图片进度
                            ProgressManager.getInstance().addRequestListener(getUploadUrl(), createFileProgressListener());
                            uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getUploadUrl(), imageBeans, false, fileListCallback);
                        }
                    }
                }
            } catch (Exception e) {
                imageUrls.clear();
                uploadedUrls.clear();
                imageBeans.clear();
                videoBeans.clear();
                // This path also clears fileUrls, which the other failure paths leave as they are.
                fileUrls.clear();
                if (view != null) {
                    view.showFailure("");
                }
            }
        }

        @Override
        public void onError(String error) {
            imageUrls.clear();
            uploadedUrls.clear();
            imageBeans.clear();
            videoBeans.clear();
            fileUrls.clear();
            if (view != null) {
                view.showFailure("");
            }
        }

        @Override
        public void onStart() {
        }
    };
    /**
     * 动态创建上传视频进度监听器
     */
    private ProgressListener createVideoProgressListener() {
        // A new listener is created per upload, but all of them compare against the shared
        // videoProgress field.
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                if (null == videoProgress) {
                    videoProgress = progressInfo;
                }
                // An update whose getId() is below the stored one's is ignored, and only a larger getId()
                // replaces the stored info. The stored info lives in a field, so it carries over
                // to listeners created for later uploads.
                if (progressInfo.getId() < videoProgress.getId()) {
                    return; //忽略比当前更旧的进度
                }
                if (progressInfo.getId() > videoProgress.getId()) {
                    videoProgress = progressInfo;
                }
                // Always reports the stored info's percent, so an update with an equal id still
                // refreshes the shown value.
                int progress = videoProgress.getPercent();
                LogUtil.debug(progress + "");
                if (progressView != null)
                    progressView.onItemSwapped(1000001, progress);
                if (videoProgress.isFinish())
                    LogUtil.info("--Upload-- finish");
            }

            @Override
            public void onError(long id, Exception e) {
                if (progressView != null)
                    progressView.onItemSwapped(1000001, -1);//上传失败
            }
        };
    }

    /**
     * 动态创建文件上传进度监听器
     */
    private ProgressListener createFileProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                // The first update seeds the stored info, which then passes the id checks below
                // unchanged.
                if (null == fileProgress) {
                    fileProgress = progressInfo;
                }
                if (progressInfo.getId() < fileProgress.getId()) { //忽略比当前更旧的进度
                    return;
                }
                if (progressInfo.getId() > fileProgress.getId()) {
                    fileProgress = progressInfo;
                }
                // Example: the stored id is 5; an update with id 4 is dropped, id 5 reports the
                // stored percent, and id 6 replaces the stored info and reports its own percent.
                int progress = fileProgress.getPercent();
                LogUtil.debug(progress + "");
                if (progressView != null)
                    progressView.onItemSwapped(1000002, progress);
                if (null != fileProgress && fileProgress.isFinish())
                    LogUtil.info("--Upload-- finish");
            }

            @Override
            public void onError(long id, Exception e) {
                if (progressView != null)
                    progressView.onItemSwapped(1000002, -1);//上传失败
            }
        };
    }

    /**
     * 提交报名
     */
    private void postReport(HashMap formData, ArrayList<String> imageUrls, ArrayList<String> uploadedUrls, ArrayList<String> fileUrls, String token) {
        // Maps the server status: 0 is success, 20100 means a sign-up was already submitted, and
        // anything else, an unparsable body, or a blank body is a failure; every onSuccess outcome
        // then hides the loading indicator.
        NewsDetailModel.getInstance().saveActivity(getBaseUrl(), formData, imageUrls, uploadedUrls, fileUrls, token, new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(String s) {
                if (!StringUtils.isBlank(s)) {
                    ResultBean resultBean = ResultBean.objectFromData(s);
                    if (resultBean != null) {
                        if (resultBean.getStatus() == 0) {
                            if (view != null)
                                view.showSuccess("报名成功！");
                        } else if (resultBean.getStatus() == 20100) {
                            if (view != null)
                                view.showSuccess("您已成功提交过一次报名!");
                        } else {
                            if (view != null)
                                view.showFailure("提交报名信息失败!");
                        }
                    } else {
                        if (view != null)
                            view.showFailure("提交报名信息失败!");
                    }
                } else {
                    if (view != null)
                        view.showFailure("提交报名信息失败!");
                }
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onError(String s) {
                if (view != null) {
                    view.showFailure("报名接口异常!");
                    view.hideLoading();
                }
            }

        });

    }

    /**
     * 查看是否报名
     */
    public void checkReport(HashMap<String, String> formData, ArrayList<AskGovGrideBean> gridListBeans, JSONObject videoJsonObject, String account, String password, String baseVideoType) {
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric value, so the
        // check request is not sent in that case.
        int siteId = Integer.parseInt(formData.get("siteID"));//应用id
        int articleId = Integer.parseInt(formData.get("articleID"));//稿件id
        int userId = Integer.parseInt(formData.get("userID"));
        //先行查看是否已经报名
        NewsDetailModel.getInstance().checkEntry(getBaseUrl(), siteId, articleId, userId, new ApiListener<String>() {
            @Override
            public void onStart() {
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(String s) {
                if (!StringUtils.isBlank(s)) {
                    ResultBean resultBean = ResultBean.objectFromData(s);
                    if (resultBean != null) {
                        // Only status 0 continues into submit. 20100 has the same meaning as in
                        // postReport. In this listener, the loading indicator shown in onStart is
                        // hidden by onError and by every onSuccess outcome except status 0.
                        if (resultBean.getStatus() == 0) {
                            //未报名，走原先提交流程
                            submit(formData, gridListBeans, videoJsonObject, account, password, baseVideoType);
                            return;
                        } else if (resultBean.getStatus() == 20100) {
                            if (view != null)
                                view.showSuccess("您已成功提交过一次报名!");
                        } else {
                            if (view != null)
                                view.showFailure("查看报名信息失败!");
                        }
                    } else {
                        if (view != null)
                            view.showFailure("查看报名信息失败!");
                    }
                } else {
                    if (view != null)
                        view.showFailure("查看报名信息失败!");
                }
                if (view != null)
                    view.hideLoading();
            }

            @Override
            public void onError(String s) {
                if (view != null) {
                    view.showFailure("查看报名接口异常!");
                    view.hideLoading();
                }
            }
        });

    }

    private String getUploadUrl() {
        // Used both for images and for the second upload of video items, always with fileType=pic.
        return ReaderApplication.getInstance().apiAddress + "upload?siteId=" + ReaderApplication.siteId + "&fileType=pic";
    }

    private String getVideoTokenUrl() {
        // Posted with the caller's JSON body; tokenCallback reads uploadToken and uploadDomain
        // from the reply.
        return ReaderApplication.getInstance().apiAddress + "mam/video/accessToken";
    }

    private String buildVideoUploadUrl(String uploadDomain, String uploadToken) {
        // With domain D and token T the result is D/api/video/v1/upload?version=V1&uploadToken=T;
        // the token is appended as it is, without encoding.
        StringBuffer stringBuffer = new StringBuffer(uploadDomain);
        stringBuffer.append("/api/video/v1/upload");
        stringBuffer.append("?version=V1");
        stringBuffer.append("&uploadToken=");
        stringBuffer.append(uploadToken);
        return stringBuffer.toString();
    }

    /**
     * 报名接口的baseUrl
     *
     * @return
     */
    private String getBaseUrl() {
        // Shared base for the check request and the final sign-up post.
        return ReaderApplication.getInstance().apiAddress;
    }

    public void release() {
        // Cancels only the latest request; once view is null, responses that still arrive reach no
        // screen because every callback checks it.
        if (uploadCall != null && !uploadCall.isCanceled())
            uploadCall.cancel();
        if (view != null)
            view = null;
        if (progressView != null)
            progressView = null;

    }
}
