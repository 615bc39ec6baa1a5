/*
 * Sends a topic submission and its media as a chain of network steps, where each step starts from
 * the success callback of the one before. submit sorts the selected media into remote picture
 * urls, local pictures and local videos, then picks the first step: a video token request if there
 * is a local video, otherwise a picture upload, otherwise the final commit. On the video path the
 * order is: token, upload of the first video, upload of the video file list, pictures, then
 * commit. Each step fills one url list kept in a field, and later steps and commitSubmit read it.
 * uploadCall holds the upload step started most recently so cancelRequests can stop it, and upload
 * progress is passed to the ItemMoveListener.
 */
package com.telvizo.founder.product.newsdetail.presenter;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.askgov.bean.AskGovGrideBean;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.callback.ItemMoveListener;
import com.telvizo.founder.product.newsdetail.bean.TopicInBean;
import com.telvizo.founder.product.newsdetail.view2.NewsDetailView;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.body.ProgressInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class TopicSubmitPresenter {
    private String TAG = "TopicSubmitPresenter";
    private NewsDetailView view;
    /**
     * Urls returned for uploaded local pictures, matched by file name in pictureListCallback;
     * commitSubmit sends them after netImageUrls.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();
    /**
     * Holds the fileURL returned by the single-video upload in videoUploadCallback.
     */
    private ArrayList<String> fileUrls = new ArrayList<>();
    /**
     * Urls returned by the video file list upload, refilled in videoFilesUploadCallback.
     */
    private ArrayList<String> videoUrls = new ArrayList<>();
    /**
     * Pictures that are already remote; they skip upload and come first in the committed photo
     * list.
     */
    private ArrayList<String> netImageUrls = new ArrayList<>();
    /**
     * Local pictures waiting for upload; their file names are later matched against the names in
     * the upload response.
     */
    private ArrayList<AskGovGrideBean> localPictures = new ArrayList<>();
    private ArrayList<AskGovGrideBean> localVideos = new ArrayList<>();
    /**
     * submit gives it the same entries as localVideos; this is the list the video file list upload
     * sends.
     */
    private ArrayList<AskGovGrideBean> localVideoFiles = new ArrayList<>();
    /**
     * Passed unchanged to the commit request.
     */
    private ArrayList<TopicInBean.TopicVideo> topicVideos;
    /**
     * Kept so the callbacks that finish the chain can pass it to commitSubmit.
     */
    private HashMap formData;
    private String firstVideoUrl = "";
    /**
     * Filled from the token response and sent with the commit as its video token; it stays empty
     * when no video was uploaded.
     */
    private String uploadToken = "";
    private String uploadDomain = "";
    private ItemMoveListener progressListener;     //进度条回调
    /**
     * Each upload stage overwrites it, so cancelling it stops only the stage that is running.
     */
    private Call uploadCall;//上传视频、图片call
    private Call commitCall;//上传提交内容call
    private ProgressInfo videoProgress, imageProgress;   //上传的进度

    public TopicSubmitPresenter(NewsDetailView v, ItemMoveListener progressListener) {
        view = v;
        this.progressListener = progressListener;
    }

    /**
     * 提交上报
     *
     * @param formData
     * @param selectedMedias 本地图片视频
     * @param jsonObject
     * @param newSiteId
     * @param baseUrl
     * @param topicVideos
     */
    public void submit(HashMap formData, ArrayList<AskGovGrideBean> selectedMedias, JSONObject jsonObject,
                       String newSiteId, String baseUrl, ArrayList<TopicInBean.TopicVideo> topicVideos) {
        // All per-submit lists are emptied first so urls from an earlier submit are not sent
        // again, and so is the upload token. firstVideoUrl keeps its old value until overwritten.
        this.formData = formData;
        uploadToken = "";
        this.topicVideos = topicVideos;
        pictureUrls.clear();
        netImageUrls.clear();
        fileUrls.clear();
        videoUrls.clear();
        localPictures.clear();
        localVideos.clear();
        localVideoFiles.clear();
        //1.筛选出图片和视频
        //2.上传本地文件，得到url数组
        //3.再把表单内容与文件url提交给后台
        if (selectedMedias != null) {
            // Null entries are skipped. A type-1 entry that is from the net, and any type other
            // than 0 or 1, is added to no list and so is not sent at all.
            for (int i = 0; i < selectedMedias.size(); i++) {
                if (selectedMedias.get(i) != null) {
                    if (selectedMedias.get(i).getType() == 0) {//图片
                        if (selectedMedias.get(i).isFormNet()) {//网络图片
                            netImageUrls.add(selectedMedias.get(i).getUrl());
                        } else {
                            localPictures.add(selectedMedias.get(i));
                        }

                    } else if (selectedMedias.get(i).getType() == 1
                            && !selectedMedias.get(i).isFormNet()) {//本地视频
                        localVideos.add(selectedMedias.get(i));
                        localVideoFiles.add(selectedMedias.get(i));
                    }
                }
            }
        }
        if (localVideos != null && localVideos.size() > 0) {   //提交视频的需要先获取token
            firstVideoUrl = localVideos.get(0).getUrl();
            // If jsonObject is null or the first video has an empty url, no request starts, and
            // the chain ends here without a commit.
            if (jsonObject != null && !StringUtils2.isEmpty(firstVideoUrl)) {
                // Only the first local video goes through the token-based upload; all local
                // videos, the first included, are sent again later as a file list.
                uploadCall = HttpRequestManager.getInstance().postJsonWithToken(getAccessTokenUrl(),
                        jsonObject, newSiteId, baseUrl, tokenCallback);
            }
        } else {
            if (localPictures != null && localPictures.size() > 0) {
                if (localPictures != null && localPictures.size() > 0) {
                    // The progress listener is registered under the same URL that the upload uses,
                    // so ProgressManager can tie the two together.
                    ProgressManager.getInstance().addRequestListener(getPictureUploadUrl(), createPictureProgressListener());
                    uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getPictureUploadUrl(), localPictures,
                            false, pictureListCallback);
                }
            } else {
                // With no local media the form is committed at once; after the clears above only
                // netImageUrls can add photos, and the other url lists are empty.
                commitSubmit(formData, pictureUrls, fileUrls, videoUrls, uploadToken);
            }
        }
    }

    /**
     * Merges remote and uploaded picture urls and sends the form. Example: netImageUrls [n1] and
     * photos [u1, u2] give [n1, u1, u2]. Results reach the view only while cancelRequests has not
     * cleared it.
     */
    private void commitSubmit(HashMap baoliaoMap, ArrayList<String> photos,
                              ArrayList<String> files, ArrayList<String> videos, String videoToken) {
        LogUtil.d("AAA", "AAA-commitBaoliaoInfo:" + baoliaoMap.toString());
        ArrayList<String> photos2 = new ArrayList<>();
        photos2.addAll(netImageUrls);
        photos2.addAll(photos);
        commitCall = HttpRequestManager.getInstance().postJsonWithTopics(getSaveSubjectUrl(), baoliaoMap, photos2,
                files, videos, topicVideos, videoToken, new ApiListener<String>() {
                    @Override
                    public void onStart() {
                        if (view != null) {
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (view != null) {
                            view.showSubmitResult(response);
                            view.hideLoading();

                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The error text is shown both as the submit result and as the error
                        // message.
                        if (view != null) {
                            view.showSubmitResult(error);
                            view.hideLoading();
                            view.showError(error);
                        }
                    }
                });
    }


    /**
     * Used for the picture upload and also for the video file list upload, which passes true as
     * its flag.
     */
    private String getPictureUploadUrl() {
        return ReaderApplication.getInstance().apiAddress + "upload?siteId=" + ReaderApplication.siteId + "&fileType=pic";
    }

    private String getAccessTokenUrl() {
        return ReaderApplication.getInstance().apiAddress + "mam/video/accessToken";
    }

    /**
     * Example: domain d and token t give d/api/video/v1/upload?version=V1&uploadToken=t.
     * tokenCallback builds it twice, once for the progress listener and once for the upload, and
     * the two must match.
     */
    private String buildVideoUploadUrl(String remoteIP, String token) {
        return remoteIP + "/api/video/v1/upload?version=V1&uploadToken=" + token;
    }

    private String getSaveSubjectUrl() {
        return ReaderApplication.getInstance().apiAddress + "saveSubjectQA";
    }

    /**
     * Cancels only the calls stored at this moment. Clearing view and progressListener makes the
     * callbacks that check for null skip all later UI and progress updates.
     */
    public void cancelRequests() {
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
        if (commitCall != null && !commitCall.isCanceled()) {
            commitCall.cancel();
        }
        if (view != null) {
            view = null;
        }
        if (progressListener != null) {
            progressListener = null;
        }
    }

    //获取上传视频的token
    ApiListener<String> tokenCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            LogUtil.d("AAAA", "AAAA-onSuccess");
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optString returns an empty string for a missing key, so a response without a
                // token takes the else branch below.
                uploadToken = jsonObject.optString("uploadToken");  //上传token
                uploadDomain = jsonObject.optString("uploadDomain");  //上传地址
                if(!StringUtils2.isEmpty(uploadToken)){    //获取token成功，开始上传视频
                    ProgressManager.getInstance().addRequestListener(buildVideoUploadUrl(uploadDomain,uploadToken), createVideoProgressListener());   //上传视频时添加侦听
                    // Sends only firstVideoUrl; the listener registered on the line above reports
                    // its progress.
                    uploadCall = HttpRequestManager.getInstance().uploadVideo(buildVideoUploadUrl(uploadDomain,uploadToken),firstVideoUrl, videoUploadCallback);
                }else{
                    // A response without a token ends the chain: the submit result is reported as
                    // empty and the whole response is shown as the error.
                    if(view!=null){  //失败
                        view.showSubmitResult("");
                        view.showError(response);  //（报错）
                    }
                }
            } catch (Exception e) {
                // A response that is not valid JSON also ends the chain, with an empty error
                // message.
                if (view != null) {
                    view.hideLoading();
                    view.showError("");
                }
            }
        }

        @Override
        public void onError(String error) {
            // Token request failures are passed to showTokenError as well as showError.
            if (view != null) {
                view.hideLoading();
                view.showTokenError(error);
                view.showError(error);

            }
        }
    };


    //上传视频文件,返回视频url
    ApiListener<String> videoUploadCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
            // Both lists are cleared at start and again on success, so fileUrls holds only this
            // upload's url.
            pictureUrls.clear();
            fileUrls.clear();
        }

        @Override
        public void onSuccess(String response) {
            LogUtil.d("AAAA", "AAAA-onSuccess:" + response);
            pictureUrls.clear();
            fileUrls.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String strUrl = jsonObject.optString("fileURL");   //得到视频的url
                StringBuffer urls = new StringBuffer();
                // Added even when empty, because optString gives an empty string when fileURL is
                // missing.
                fileUrls.add(strUrl);
                // On the path from submit, localVideoFiles holds the same entries as localVideos,
                // so this branch is taken. Pictures are uploaded afterwards from
                // videoFilesUploadCallback.
                if (localVideoFiles != null && localVideoFiles.size() > 0) {
                    uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getPictureUploadUrl(), localVideoFiles, true, videoFilesUploadCallback);
                } else if (localPictures != null && localPictures.size() > 0) {   //如果有图片，上传图片
                    if (localPictures != null && localPictures.size() > 0) {
                        ProgressManager.getInstance().addRequestListener(getPictureUploadUrl(), createPictureProgressListener());
                        uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getPictureUploadUrl(), localPictures, false, pictureListCallback);
                    }
                } else {
                    commitSubmit(formData, pictureUrls, fileUrls, videoUrls, uploadToken);
                }
            } catch (Exception e) {
                // A failure clears the collected urls and the local lists, and the chain ends
                // without a commit.
                pictureUrls.clear();
                fileUrls.clear();
                localPictures.clear();
                localVideos.clear();
                if (view != null) {
                    view.hideLoading();
                    view.showError("");
                }
            }
        }

        @Override
        public void onError(String error) {
            pictureUrls.clear();
            fileUrls.clear();
            localPictures.clear();
            localVideos.clear();
            if (view != null) {
                view.hideLoading();
                view.showSubmitResult("");
                view.showError(error);
            }
        }
    };

    //上传本地图片后的回调，按文件名匹配返回的url
    ApiListener<String> pictureListCallback = new ApiListener<String>() {
        @Override
        public void onSuccess(String response) {
            LogUtil.d("AAAA", "AAAA-onSuccess:" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getJSONArray throws when fileList is missing, and that ends in the catch below.
                JSONArray jsonArray = jsonObject.getJSONArray("fileList");  //图片上传后的通知，包括url、fileName等信息
                StringBuffer urls = new StringBuffer();
                // Each local picture is checked against the whole server list, and only the first
                // match counts. Example: local a.jpg, b.png and server entries b.png→u2, a.jpg→u1
                // give pictureUrls [u1, u2], in local order.
                if (localPictures != null && localPictures.size() > 0) {
                    for (AskGovGrideBean bean : localPictures) {
                        String name = bean.getFileName();//去掉后缀后的文件名作为标识比较
                        if(StringUtils2.isEmpty(name)){
                            continue;
                        }
                        // A name without a dot makes substring throw, which ends in the catch
                        // below. Example: "a.jpg" becomes "a", and only a server name whose base
                        // is exactly "a" matches.
                        name = name.substring(0, name.lastIndexOf("."));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws when an entry has no fileName or url, which also
                            // leads to the catch.
                            String fileName = ((JSONObject) jsonArray.get(i)).getString("fileName");
                            if(!StringUtils2.isEmpty(fileName)){
                                // A server name without a dot makes substring throw, just as a
                                // local name without one does.
                                fileName = fileName.substring(0, fileName.lastIndexOf("."));
                            }
                            if(!StringUtils2.isEmpty(fileName)&&fileName.equals(name)){
                                pictureUrls.add(((JSONObject) jsonArray.get(i)).getString("url"));      //添加返回的url（全路径）
                                break;
                            }
                        }
                    }
                }
                // Runs whether or not every picture matched; a picture with no match adds no url.
                commitSubmit(formData, pictureUrls, fileUrls, videoUrls, uploadToken);  //提交表单
            } catch (Exception e) {
                if (view != null) {
                    view.hideLoading();
                    view.showError("");
                }
            }
        }

        @Override
        public void onError(String error) {
            // Upload failure hides loading and shows an empty error; nothing is committed.
            if (view != null) {
                view.hideLoading();
                view.showError("");
            }
        }

        @Override
        public void onStart() {
        }
    };

    //上传本地视频文件列表,返回url
    ApiListener<String> videoFilesUploadCallback = new ApiListener<String>() {
        @Override
        public void onSuccess(String response) {
            LogUtil.d("AAAA", "AAAA-onSuccess:" + response);
            // Cleared first so that urls from an earlier response are not kept.
            videoUrls.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("fileList");  //上传后的通知，包括url、fileName等信息
                StringBuffer urls = new StringBuffer();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every url in fileList is kept in server order, with no name matching.
                    videoUrls.add(((JSONObject) jsonArray.get(i)).getString("url"));      //添加返回的url（全路径）
                }

                if (localPictures != null && localPictures.size() > 0) {   //如果有图片，上传图片
                    if (localPictures != null && localPictures.size() > 0) {
                        ProgressManager.getInstance().addRequestListener(getPictureUploadUrl(), createPictureProgressListener());
                        uploadCall = HttpRequestManager.getInstance().uploadAskGovFiles(getPictureUploadUrl(), localPictures, false, pictureListCallback);
                    }
                } else {
                    commitSubmit(formData, pictureUrls, fileUrls, videoUrls, uploadToken);
                }
            } catch (Exception e) {
                // Any parse failure clears every collected list and ends the chain without a
                // commit.
                pictureUrls.clear();
                fileUrls.clear();
                localPictures.clear();
                localVideos.clear();
                videoUrls.clear();
                if (view != null) {
                    view.hideLoading();
                    view.showError("");
                }
            }
        }

        @Override
        public void onError(String error) {
            pictureUrls.clear();
            fileUrls.clear();
            localPictures.clear();
            localVideos.clear();
            videoUrls.clear();
            if (view != null) {
                view.hideLoading();
                view.showError("");
            }
        }

        @Override
        public void onStart() {
        }
    };
    //上传文件列表的回调监听
    ApiListener<String> urlListCallback = new ApiListener<String>() {
        // This field lives as long as the listener and is never cleared, so each successful
        // response adds its urls to those already shown.
        private ArrayList<String> urls = new ArrayList<String>();

        @Override
        public void onSuccess(String response) {
            LogUtil.d("AAAA", "AAAA-onSuccess:" + response);

            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("fileList");  //上传后的通知，包括url、fileName等信息
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < jsonArray.length(); i++) {
                    urls.add(((JSONObject) jsonArray.get(i)).getString("url"));      //添加返回的url（全路径）
                }
                // The whole accumulated list is handed to the view, not only this response's urls.
                view.showUploadedUrls(urls);
            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures and request errors both report null instead of a list.
                view.showUploadedUrls(null);
            }
        }

        @Override
        public void onError(String error) {
            view.showUploadedUrls(null);
        }

        @Override
        public void onStart() {

        }
    };

    /**
     * 检测上传视频进度
     */
    private ProgressListener createVideoProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                if (videoProgress == null) {
                    videoProgress = progressInfo;
                }
                // An update whose getId() is below the stored one is dropped. The stored info changes
                // only when getId() grows, and an equal getId() re-reports the stored getPercent().
                if (progressInfo.getId() < videoProgress.getId()) { //保证进度条只会向前
                    return;
                }

                if (progressInfo.getId() > videoProgress.getId()) {
                    videoProgress = progressInfo;
                }
                int percent = videoProgress.getPercent();
                LogUtil.d(percent + "");
                if (progressListener != null) {
                    // Video progress is reported with one fixed first argument and picture
                    // progress with another, so the receiver can tell the two apart.
                    progressListener.onItemSwapped(1000001, percent);
                }
                if (videoProgress.isFinish()) {
                    LogUtil.i("--Upload-- finish");
                }
            }

            @Override
            public void onError(long l, Exception e) {
                if (progressListener != null) {
                    // -1 is sent in place of a percent when the upload reports an error.
                    progressListener.onItemSwapped(1000001, -1);
                }
            }
        };
    }

    /**
     * 检测上传图片进度
     */
    private ProgressListener createPictureProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                // videoProgress and imageProgress are never reset, so a later upload is compared
                // against the highest getId() seen so far.
                if (imageProgress == null) {
                    imageProgress = progressInfo;
                }
                if (progressInfo.getId() < imageProgress.getId()) { //保证进度条只会向前
                    return;
                }

                if (progressInfo.getId() > imageProgress.getId()) {
                    imageProgress = progressInfo;
                }
                int percent = imageProgress.getPercent();
                LogUtil.d(percent + "");
                if (progressListener != null) {
                    // Reported even when the percent has not changed, since an update with an
                    // equal id repeats the stored value.
                    progressListener.onItemSwapped(1000002, percent);
                }
                if (imageProgress!= null && imageProgress.isFinish()) {
                    LogUtil.i("--Upload-- finish");
                }
            }

            @Override
            public void onError(long l, Exception e) {
                if (progressListener != null) {
                    // As for video, -1 in place of a percent marks a failed picture upload.
                    progressListener.onItemSwapped(1000002, -1);
                }
            }
        };
    }
}
