/*
 * Submits a question form with optional media by chaining uploads, where each step's callback
 * starts the next, and only then posts the form. submit sorts the grid items into pictures (type
 * 0) and videos (type 1). With a video, it requests an upload token, sends the first video to the
 * video service, re-uploads the video items as attachments through the picture endpoint, and then
 * uploads the pictures. Without a video it starts at the pictures, and with neither it posts at
 * once. Each stage stores its returned URLs in picUrls, fileUrls or attachmentUrls, and commitQa
 * sends them with the stored formData. Progress of the video and picture uploads is forwarded to
 * an ItemMoveListener.
 */
package com.telvizo.founder.product.askgov.presenter;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.askgov.view.AskGovHeaderView;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.ItemMoveListener;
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

public class AskGovSubmitPresenter implements AuthPresenter {

    private String logTag = "BaoliaoPresenterIml";
    /**
     * URLs that picListCallback matched back to picBeans, at most one per picture, in picBeans
     * order.
     */
    private ArrayList<String> picUrls = new ArrayList<>();
    /**
     * Holds the single fileURL returned by the video service.
     */
    private ArrayList<String> fileUrls = new ArrayList<>();
    /**
     * Every URL the attachment upload of videoQueue returns, in response order.
     */
    private ArrayList<String> attachmentUrls = new ArrayList<>();
    private ArrayList<AskGovGrideBean> picBeans = new ArrayList<>();
    /**
     * videoItems and videoQueue receive the same type-1 items; the error paths clear videoItems,
     * while only submit clears videoQueue.
     */
    private ArrayList<AskGovGrideBean> videoItems = new ArrayList<>();
    private ArrayList<AskGovGrideBean> videoQueue = new ArrayList<>();
    private ArrayList<String> reservedUrls = new ArrayList<>();
    private ArrayList<String> reservedNames = new ArrayList<>();

    /**
     * Taken from the first video item only, so any further videos reach the server only through
     * the attachment upload.
     */
    private String videoUrl = "";
    /**
     * uploadToken and uploadDomain come from the token response; the token is also passed to
     * commitQa, and submit clears it so an earlier submit's token is not sent again.
     */
    private String uploadToken = "";
    private String uploadDomain = "";


    /**
     * Upload requests are not stored, so detach can cancel only this form post.
     */
    private Call commitCall;

    private AskGovHeaderView view;//视图
    private ItemMoveListener progressListenerView;
    /**
     * Stored by submit because the callbacks that end in commitQa have no other way to reach it.
     */
    private HashMap formData;


    /**
     * Latest ProgressInfo seen by each listener; only the listeners assign them, so they carry
     * over between submits.
     */
    private ProgressInfo videoProgress, fileProgress;

    //构造函数
    public AskGovSubmitPresenter(AskGovHeaderView view, ItemMoveListener progressListenerView) {
        this.view = view;
        this.progressListenerView = progressListenerView;
    }


    public void submit(HashMap formData, ArrayList<AskGovGrideBean> GrideData,
                       JSONObject videoTokenJson, String device, String userToken, String videoItemCode) {
        // The working lists are reset first, so URLs or items from an earlier or failed submit do
        // not leak into this one.
        this.formData = formData;
        this.uploadToken = "";
        this.attachmentUrls.clear();
        this.picUrls.clear();
        this.fileUrls.clear();
        this.picBeans.clear();
        this.videoItems.clear();
        this.videoQueue.clear();
        if (GrideData != null) {
            // Null items and items whose type is neither 0 nor 1 are skipped.
            for (int i = 0; i < GrideData.size(); i++) {
                if (GrideData.get(i) != null) {
                    if (GrideData.get(i).getType() == 0) {
                        picBeans.add(GrideData.get(i));
                    } else if (GrideData.get(i).getType() == 1) {
                        videoItems.add(GrideData.get(i));
                        videoQueue.add(GrideData.get(i));
                    }
                }
            }
        }

        // Videos take priority: in that case pictures are uploaded later from attachmentCallback,
        // not here.
        if (videoItems != null && videoItems.size() > 0) {
            videoUrl = videoItems.get(0).getUrl();
            // With no token JSON or an empty video URL, no request is sent and the view gets no
            // callback.
            if (videoTokenJson != null && !StringUtils2.isEmpty(videoUrl)) {
                HttpRequestManager.getInstance().postJsonWithToken(videoTokenUrl(), videoTokenJson, device, userToken, tokenCallback);
            }
        } else if (picBeans != null && picBeans.size() > 0) {
            if (picBeans != null && picBeans.size() > 0) {
                ProgressManager.getInstance().addRequestListener(picUploadUrl(), fileProgressListener());
                HttpRequestManager.getInstance().uploadAskGovFiles(picUploadUrl(), picBeans, false, picListCallback);
            }
        } else {
            // No media, so the form goes out with empty URL lists.
            commitQa(formData, picUrls, fileUrls, attachmentUrls, uploadToken);
        }
    }


    /**
     * First video step: reads uploadToken and uploadDomain from the response and starts the video
     * upload against that domain.
     */
    ApiListener<String> tokenCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.debug("AAAA", "AAAA-onSuccess");
            try {
                JSONObject obj = new JSONObject(result);
                uploadToken = obj.optString("uploadToken");
                uploadDomain = obj.optString("uploadDomain");


                // An empty token fails the submit without uploading anything.
                if (!StringUtils2.isEmpty(uploadToken)) {
                    ProgressManager.getInstance().addRequestListener(videoUploadUrl(uploadDomain, uploadToken), videoProgressListener());
                    HttpRequestManager.getInstance().uploadVideo(videoUploadUrl(uploadDomain, uploadToken), videoUrl, fileUrlCallback);
                } else {
                    if (view != null)
                        view.onSubmitFailed("");
                }
            } catch (Exception e) {
                // A parse failure or a failure to start the next request resets the media lists
                // and reports a failed submit; the other callbacks handle errors the same way.
                picUrls.clear();
                fileUrls.clear();
                picBeans.clear();
                videoItems.clear();
                if (view != null)
                    view.onSubmitFailed("");
            }
        }

        @Override
        public void onError(String errorInfo) {
            // A token failure goes to onTokenError rather than onSubmitFailed, so the view can
            // handle it separately.
            picUrls.clear();
            fileUrls.clear();
            picBeans.clear();
            videoItems.clear();
            if (view != null)
                view.onTokenError(errorInfo);
        }


    };


    /**
     * Second video step: records the video service's fileURL, then uploads all of videoQueue
     * through the picture endpoint with the flag set to true, handing on to attachmentCallback.
     */
    ApiListener<String> fileUrlCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + result);
            // Cleared before adding, so the list holds only this response's URL.
            fileUrls.clear();
            try {
                JSONObject obj = new JSONObject(result);
                String fileUrlTemp = obj.optString("fileURL");
                StringBuffer urlBuffer = new StringBuffer();
                fileUrls.add(fileUrlTemp);
                if (videoQueue != null && videoQueue.size() > 0) {
                    HttpRequestManager.getInstance().uploadAskGovFiles(picUploadUrl(), videoQueue, true, attachmentCallback);
                } else if (picBeans != null && picBeans.size() > 0) {
                    if (picBeans != null && picBeans.size() > 0) {
                        ProgressManager.getInstance().addRequestListener(picUploadUrl(), fileProgressListener());
                        HttpRequestManager.getInstance().uploadAskGovFiles(picUploadUrl(), picBeans, false, picListCallback);
                    }
                } else {
                    commitQa(formData, picUrls, fileUrls, attachmentUrls, uploadToken);
                }
            } catch (Exception e) {
                picUrls.clear();
                fileUrls.clear();
                picBeans.clear();
                videoItems.clear();
                if (view != null)
                    view.onSubmitFailed("");
            }
        }

        @Override
        public void onError(String errorInfo) {
            picUrls.clear();
            fileUrls.clear();
            picBeans.clear();
            videoItems.clear();
            if (view != null)
                view.onSubmitFailed("");
        }


    };


    /**
     * Maps each picture to its uploaded URL by name. The extension is cut from both the local file
     * name and each returned fileName, and the first returned name that contains the local stem
     * wins. For example, local IMG_1.jpg gives IMG_1, which matches a returned abc_IMG_1.png.
     * Pictures with an empty name or no match add no URL, so picUrls can be shorter than picBeans.
     */
    ApiListener<String> picListCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + result);
            picUrls.clear();
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray picList = obj.getJSONArray("fileList");
                StringBuffer stringBuffer = new StringBuffer();

                if (picBeans != null && picBeans.size() > 0) {
                    for (AskGovGrideBean bean : picBeans) {
                        String fileNameTemp = bean.getFileName();
                        if (StringUtils2.isEmpty(fileNameTemp)) {
                            continue;
                        }
                        // lastIndexOf returns -1 for a name without a dot, which makes substring
                        // throw; the catch below then fails the submit.
                        fileNameTemp = fileNameTemp.substring(0, fileNameTemp.lastIndexOf("."));
                        for (int i = 0; i < picList.length(); i++) {
                            String temp = picList.getJSONObject(i).getString("fileName");
                            if (!StringUtils2.isEmpty(temp)) {
                                temp = temp.substring(0, temp.lastIndexOf("."));
                            }

                            if (!StringUtils2.isEmpty(temp) && temp.contains(fileNameTemp)) {
                                picUrls.add(picList.getJSONObject(i).getString("url"));
                                break;
                            }
                        }

                    }
                }


                // Pictures are always the last upload stage, so the form is posted from here.
                commitQa(formData, picUrls, fileUrls, attachmentUrls, uploadToken);
            } catch (Exception e) {
                picUrls.clear();
                fileUrls.clear();
                picBeans.clear();
                videoItems.clear();
                if (view != null)
                    view.onSubmitFailed("");
            }
        }

        @Override
        public void onError(String errorInfo) {
            picUrls.clear();
            fileUrls.clear();
            picBeans.clear();
            videoItems.clear();
            if (view != null)
                view.onSubmitFailed("");
        }


    };


    /**
     * Attachment step: collects every returned url without any name matching, then moves on to the
     * pictures or posts the form.
     */
    ApiListener<String> attachmentCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + result);
            attachmentUrls.clear();
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray picList = obj.getJSONArray("fileList");
                StringBuffer urlBuffer = new StringBuffer();
                for (int i = 0; i < picList.length(); i++) {
                    attachmentUrls.add(picList.getJSONObject(i).getString("url"));
                }
                if (picBeans != null && picBeans.size() > 0) {
                    if (picBeans != null && picBeans.size() > 0) {
                        ProgressManager.getInstance().addRequestListener(picUploadUrl(), fileProgressListener());
                        HttpRequestManager.getInstance().uploadAskGovFiles(picUploadUrl(), picBeans, false, picListCallback);
                    }
                } else {
                    commitQa(formData, picUrls, fileUrls, attachmentUrls, uploadToken);
                }
            } catch (Exception e) {
                picUrls.clear();
                fileUrls.clear();
                picBeans.clear();
                videoItems.clear();
                // This stage also clears attachmentUrls, since it is the one that fills them.
                attachmentUrls.clear();
                if (view != null)
                    view.onSubmitFailed("");
            }
        }

        @Override
        public void onError(String errorInfo) {
            picUrls.clear();
            fileUrls.clear();
            picBeans.clear();
            videoItems.clear();
            attachmentUrls.clear();
            if (view != null)
                view.onSubmitFailed("");
        }


    };

    /**
     * Events with a smaller id than the stored one are dropped, and a larger id replaces it. The
     * stored percent goes to the listener view under 1000001, and an error sends -1 instead.
     */
    private ProgressListener videoProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                if (videoProgress == null) {
                    videoProgress = progressInfo;
                }
                //为了保证不会出现倒退的现象,这里会保存最大的那个值
                if (progressInfo.getId() < videoProgress.getId()) {
                    return;
                } else if (progressInfo.getId() > videoProgress.getId()) {
                    videoProgress = progressInfo;
                }

                int currentProgress = videoProgress.getPercent();
                LogUtil.info(currentProgress + "");
                if (progressListenerView != null)
                    progressListenerView.onItemSwapped(1000001, currentProgress);

                if (videoProgress.isFinish()) {
                    LogUtil.debug("--Upload-- finish");


                }
            }

            @Override
            public void onError(long id, Exception e) {
                if (progressListenerView != null)
                    progressListenerView.onItemSwapped(1000001, -1);

            }
        };
    }

    /**
     * Same scheme as videoProgressListener, for picture uploads, reported under 1000002.
     */
    private ProgressListener fileProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                if (fileProgress == null) {
                    fileProgress = progressInfo;
                }
                //为了保证不会出现倒退的现象,这里会保存最大的那个值
                if (progressInfo.getId() < fileProgress.getId()) {
                    return;
                } else if (progressInfo.getId() > fileProgress.getId()) {
                    fileProgress = progressInfo;
                }

                int currentProgress = fileProgress.getPercent();
                LogUtil.info(currentProgress + "");
                if (progressListenerView != null)
                    progressListenerView.onItemSwapped(1000002, currentProgress);
                if (fileProgress != null && fileProgress.isFinish()) {
                    LogUtil.debug("--Upload-- finish");


                }
            }

            @Override
            public void onError(long id, Exception e) {
                if (progressListenerView != null)
                    progressListenerView.onItemSwapped(1000002, -1);
            }
        };
    }


    /**
     * The upload token is passed as postJsonWithMedia's uploadToken. The call is kept so detach can cancel it.
     */
    private void commitQa(HashMap formData, ArrayList<String> picUrl, ArrayList<String> fileUrl, ArrayList<String> attachmentUrls, String uploadToken) {
        // Posts formData with the three URL lists. Either outcome clears picBeans and videoItems,
        // while the URL lists stay until the next submit.
        LogUtil.debug("AAA", "AAA-commitBaoliaoInfo:" + formData.toString());
        commitCall = HttpRequestManager.getInstance().postJsonWithMedia(saveQaUrl(), formData, picUrl, fileUrl, attachmentUrls, uploadToken, new ApiListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                if (view != null)
                    view.onSubmitResult(result);

                picBeans.clear();
                videoItems.clear();
            }

            @Override
            public void onError(String errorInfo) {
                if (view != null)
                    view.onSubmitFailed(errorInfo);

                picBeans.clear();
                videoItems.clear();
            }


        });
    }


    /**
     * Required by AuthPresenter; the flow begins from submit instead.
     */
    @Override
    public void start() {

    }


    //上传图片接口
    private String picUploadUrl() {
        return ReaderApplication.getInstance().apiAddress + "upload?siteId=" + ReaderApplication.siteId + "&fileType=pic";
    }

    //获取视频token的
    private String videoTokenUrl() {
        return ReaderApplication.getInstance().apiAddress + "mam/video/accessToken";
    }

    //上传视频接口
    private String videoUploadUrl(String host, String token) {
        // The host is uploadDomain from the token response, not apiAddress.
        return host + "/api/video/v1/upload?version=V1&uploadToken=" + token;
    }


    //发稿子接口
    private String saveQaUrl() {
        return ReaderApplication.getInstance().apiAddress + "saveQa";
    }

    /**
     * Only the form post is cancelled; an upload already running still calls back, and those
     * callbacks null-check both views.
     */
    public void detach() {
        if (commitCall != null && !commitCall.isCanceled()) {
            commitCall.cancel();
        }
        if (view != null) {
            view = null;
        }
        if (progressListenerView != null) {
            progressListenerView = null;
        }
    }
}
