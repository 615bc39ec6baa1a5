/*
 * Uploads the attachments of a reader's report (a "baoliao") in a chain of network steps, then
 * posts the report form. submitBaoliao resets the shared lists, sorts the beans by media type and
 * picks the first step: the local video file when uploadPath is set, else the picture batch, else
 * the form post itself. The upload callbacks store the returned URLs in the shared lists and start
 * the next step, so every route ends in commitBaoliao, which posts all the lists together.
 * Progress listeners registered with ProgressManager pass upload percentages to progressCallback,
 * and cancelRequests stops the latest calls and detaches the view.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.home.bean.BaoliaoBean;
import com.telvizo.founder.product.home.callback.ItemMoveListener;
import com.telvizo.founder.product.home.callback.TagView;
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

public class BaoliaoPresenter implements AuthPresenter {


    private String TAG = "BaoliaoPresenterIml";
    private TagView view;

    /**
     * Picture URLs matched by listCallback, in pendingBeans order; they are posted as the
     * filePaths argument of postBaoliao.
     */
    private ArrayList<String> filePaths = new ArrayList<String>();
    /**
     * Holds the one "fileURL" returned for the video file upload; fileCallback clears it first, so
     * it never has more than one entry.
     */
    private ArrayList<String> fileUrls = new ArrayList<String>();
    /**
     * Every "url" from the upload of the mediaType 1 beans, in the order the server listed them.
     */
    private ArrayList<String> videoUrls = new ArrayList<String>();

    /**
     * Pictures (mediaType 0) waiting for upload; listCallback also reads their file names to match
     * the server's returned URLs.
     */
    private ArrayList<BaoliaoBean> pendingBeans = new ArrayList<BaoliaoBean>();
    private ArrayList<BaoliaoBean> failedBeans = new ArrayList<BaoliaoBean>();
    /**
     * Video-type beans (mediaType 1), uploaded by fileCallback with the flag true once the video
     * file is done.
     */
    private ArrayList<BaoliaoBean> attachmentBeans = new ArrayList<BaoliaoBean>();
    /**
     * Local path of the video file; when it is non-empty the chain starts with the video upload,
     * otherwise with the pictures.
     */
    private String uploadPath = "";

    /**
     * Token and domain that build the video upload URL; tokenCallback can overwrite both from a
     * server response.
     */
    private String uploadToken = "";
    private String uploadDomain = "";

    /**
     * Form fields posted by commitBaoliao; kept in a field because the callbacks that end the
     * chain call commitBaoliao without access to submitBaoliao's arguments.
     */
    private HashMap infoMap;
    /**
     * Only the most recent uploadBaoliaoFiles call is kept, because each step overwrites it, so
     * cancelRequests can cancel just that one.
     */
    private Call uploadCall;

    private Call commitCall;

    /**
     * Latest ProgressInfo seen for each route; the listeners compare request ids against it so
     * that events from an older request are ignored.
     */
    private ProgressInfo videoUploadProgress;
    private ProgressInfo pictureUploadProgress;

    public BaoliaoPresenter(TagView view) {
        this.view = view;
    }

    /**
     * The lists are cleared before anything else because every callback appends to these shared
     * fields, and leftovers from an earlier submission would otherwise be posted again. Beans of
     * any mediaType other than 0 or 1 are dropped. Example: beans [picture, video, picture] give
     * pendingBeans of size 2 and attachmentBeans of size 1.
     */
    public void submitBaoliao(HashMap infoMap, ArrayList<BaoliaoBean> attachmentBeans, JSONObject fileMap, String uploadPath, String uploadToken, String uploadDomain) {

        this.infoMap = infoMap;
        this.uploadPath = uploadPath;
        this.uploadToken = uploadToken;
        this.uploadDomain = uploadDomain;
        this.filePaths.clear();
        this.fileUrls.clear();
        this.videoUrls.clear();
        this.pendingBeans.clear();
        this.failedBeans.clear();
        this.attachmentBeans.clear();

        // pictures (mediaType 0) wait for the picture upload, videos (1) for the thumbnail upload
        if (attachmentBeans != null) {
            for (BaoliaoBean item : attachmentBeans) {
                if (item.getMediaType() == 0) {
                    this.pendingBeans.add(item);
                } else if (item.getMediaType() == 1) {
                    this.attachmentBeans.add(item);
                }
            }
        }

        // Example routes: uploadPath "/x/v.mp4" starts the video upload; an empty path with two
        // pictures starts the picture upload; an empty path with no pictures posts the form at
        // once, with all three URL lists empty. A path that is empty while video-type beans exist
        // skips those beans.
        if (!StringUtils2.isEmpty(uploadPath)) {
            // the video file first; fileCallback goes on to the thumbnails, the pictures and the commit
            ProgressManager.getInstance().addRequestListener(buildVideoUploadUrl(uploadDomain, uploadToken), uploadProgressListener());
            HttpRequestManager.getInstance().uploadFile(buildVideoUploadUrl(uploadDomain, uploadToken), uploadPath, fileCallback);
        } else if (pendingBeans.size() > 0) {
            // The progress listener is registered under the same URL string before the upload
            // starts, so ProgressManager can match this request's progress to it.
            ProgressManager.getInstance().addRequestListener(pictureUploadUrl(), pictureProgressListener());
            uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(pictureUploadUrl(), pendingBeans, false, listCallback);
        } else {
            //直接提交
            commitBaoliao(infoMap, this.filePaths, this.fileUrls, this.videoUrls, this.uploadToken);
        }
    }

    /**
     * Reads "uploadToken" and "uploadDomain" from a JSON response and, if a token came back,
     * starts the same video upload as submitBaoliao does, using the new values. An empty token, or
     * a response that does not parse, clears the tag and shows the raw response as the error.
     */
    ApiListener tokenCallback = new ApiListener<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + response);
            try {

                JSONObject data = new JSONObject(response);
                uploadToken = data.optString("uploadToken");
                uploadDomain = data.optString("uploadDomain");
                if (!StringUtils2.isEmpty(uploadToken)) {
                    ProgressManager.getInstance().addRequestListener(buildVideoUploadUrl(uploadDomain, uploadToken), uploadProgressListener());
                    HttpRequestManager.getInstance().uploadFile(buildVideoUploadUrl(uploadDomain, uploadToken), uploadPath, fileCallback);
                } else {
                    view.showTag("");
                    view.showError(response);
                }
            } catch (Exception e) {
                filePaths.clear();
                fileUrls.clear();
                pendingBeans.clear();
                failedBeans.clear();
                if (view != null) {
                    view.showTag("");
                    view.showError(response);
                }
            }
        }

        @Override
        public void onError(String error) {
            //清除所有数据
            filePaths.clear();
            fileUrls.clear();
            pendingBeans.clear();
            failedBeans.clear();

            if (view != null) {
                view.hideLoading();
                view.showTag("");
                view.showError(error);
            }
        }
    };

    ApiListener fileCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + response);
            fileUrls.clear();
            try {

                JSONObject data = new JSONObject(response);
                // optString yields "" when "fileURL" is missing, so fileUrls still gets one
                // (empty) entry and the chain goes on.
                String fileUrl = data.optString("fileURL");
                StringBuffer url = new StringBuffer();
                fileUrls.add(fileUrl);


                //视频上传
                if (attachmentBeans != null && attachmentBeans.size() > 0) {

                    uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(pictureUploadUrl(), attachmentBeans, true, videoCallback);

                    //图片上传
                } else if (pendingBeans != null && pendingBeans.size() > 0) {
                    if (pendingBeans != null && pendingBeans.size() > 0) {

                        ProgressManager.getInstance().addRequestListener(pictureUploadUrl(), pictureProgressListener());
                        uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(pictureUploadUrl(), pendingBeans, false, listCallback);

                    }
                } else {
                    //无附件 直接提交表单
                    commitBaoliao(infoMap, filePaths, fileUrls, videoUrls, uploadToken);
                }
            } catch (Exception e) {

                filePaths.clear();
                fileUrls.clear();
                pendingBeans.clear();
                failedBeans.clear();

            }
        }

        @Override
        public void onError(String error) {
            //清除所有数据
            filePaths.clear();
            fileUrls.clear();
            pendingBeans.clear();
            failedBeans.clear();

            if (view != null) {
                view.hideLoading();
                view.showTag("");
                view.showError(error);
            }
        }
    };

    ApiListener listCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + response);
            filePaths.clear();
            try {

                JSONObject data = new JSONObject(response);
                JSONArray jsonArray = data.getJSONArray("fileList");
                StringBuffer url = new StringBuffer();
                if (pendingBeans != null && pendingBeans.size() > 0) {
                    for (BaoliaoBean item : pendingBeans) {
                        String fileName = item.getFileName();
                        if (StringUtils2.isEmpty(fileName)) {
                            continue;
                        }
                        // A name with no "." makes lastIndexOf return -1, so substring throws; the
                        // catch below then clears the lists and no commit is made.
                        fileName = fileName.substring(0, fileName.lastIndexOf("."));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String imageName = ((JSONObject) jsonArray.get(i)).getString("fileName");
                            if (!StringUtils2.isEmpty(imageName)) {
                                imageName = imageName.substring(0, imageName.lastIndexOf("."));
                            }
                            if (!StringUtils2.isEmpty(imageName)) {
                                // The first server entry whose stripped name contains the bean's
                                // stripped name wins. Example: bean "IMG_1.jpg" becomes "IMG_1",
                                // and entry "IMG_1_abc.jpg" becomes "IMG_1_abc", which contains
                                // it, so that entry's url is added. Beans with no match add
                                // nothing, so filePaths can be shorter than pendingBeans.
                                if (imageName.contains(fileName)) {
                                    filePaths.add(((JSONObject) jsonArray.get(i)).getString("url"));
                                    break;
                                }
                            }
                        }
                    }
                }
                commitBaoliao(infoMap, filePaths, fileUrls, videoUrls, uploadToken);

            } catch (Exception e) {

                filePaths.clear();
                fileUrls.clear();
                pendingBeans.clear();
                failedBeans.clear();
            }
        }

        @Override
        public void onError(String error) {
            //清除所有数据
            filePaths.clear();
            fileUrls.clear();
            pendingBeans.clear();
            failedBeans.clear();
        }
    };


    ApiListener videoCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + response);
            videoUrls.clear();
            try {

                JSONObject data = new JSONObject(response);
                JSONArray jsonArray = data.getJSONArray("fileList");

                for (int i = 0; i < jsonArray.length(); i++) {
                    videoUrls.add(((JSONObject) jsonArray.get(i)).getString("url"));
                }


                //图片上传
                if (pendingBeans != null && pendingBeans.size() > 0) {
                    if (pendingBeans != null && pendingBeans.size() > 0) {

                        ProgressManager.getInstance().addRequestListener(pictureUploadUrl(), pictureProgressListener());
                        uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(pictureUploadUrl(), pendingBeans, false, listCallback);

                    }
                } else {
                    //无附件 直接提交表单
                    commitBaoliao(infoMap, filePaths, fileUrls, videoUrls, uploadToken);
                }
            } catch (Exception e) {

                filePaths.clear();
                fileUrls.clear();
                pendingBeans.clear();
                failedBeans.clear();
                videoUrls.clear();

            }
        }

        @Override
        public void onError(String error) {
            //清除所有数据
            filePaths.clear();
            fileUrls.clear();
            pendingBeans.clear();
            failedBeans.clear();
            videoUrls.clear();

        }
    };

    ApiListener thumbnailCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        // This list lives as long as the listener object and is only appended to, so each success
        // passes the URLs from earlier responses to removeTags as well.
        private ArrayList<String> urls = new ArrayList<>();

        @Override
        public void onSuccess(String response) {
            LogUtil.debug("AAAA", "AAAA-onSuccess:" + response);
            try {

                JSONObject data = new JSONObject(response);
                JSONArray jsonArray = data.getJSONArray("fileList");
                StringBuffer url = new StringBuffer();
                for (int i = 0; i < jsonArray.length(); i++) {
                    urls.add(((JSONObject) jsonArray.get(i)).getString("url"));
                }
                view.removeTags(urls);
            } catch (Exception e) {

                e.printStackTrace();
                // A parse failure and a request error both call removeTags with null.
                view.removeTags((ArrayList<String>) null);
            }
        }

        @Override
        public void onError(String error) {
            view.removeTags((ArrayList<String>) null);

        }
    };

    /**
     * Tracks the video request with the highest id: a lower id is ignored, a higher id replaces
     * the stored info, and an equal id keeps the stored object. The percentage is reported under
     * 1000001, and an error reports -1 under the same id.
     */
    private ProgressListener uploadProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {

                if (videoUploadProgress == null) {
                    videoUploadProgress = progressInfo;
                } else if (progressInfo.getId() < videoUploadProgress.getId()) {
                    return;
                } else if (progressInfo.getId() > videoUploadProgress.getId()) {
                    videoUploadProgress = progressInfo;
                }
                int persentage = videoUploadProgress.getPercent();
                if (progressCallback != null) {
                    progressCallback.onItemSwapped(1000001, persentage);
                }
                videoUploadProgress.isFinish();
            }

            @Override
            public void onError(long id, Exception e) {
                if (progressCallback != null) {
                    progressCallback.onItemSwapped(1000001, -1);
                }
            }
        };
    }

    /**
     * Same scheme as the video listener, but for the picture upload, reporting under 1000002, or
     * -1 on error.
     */
    private ProgressListener pictureProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {

                if (pictureUploadProgress == null) {
                    pictureUploadProgress = progressInfo;
                } else if (progressInfo.getId() < pictureUploadProgress.getId()) {
                    return;
                } else if (progressInfo.getId() > pictureUploadProgress.getId()) {
                    pictureUploadProgress = progressInfo;
                }
                int persentage = pictureUploadProgress.getPercent();
                if (progressCallback != null) {
                    progressCallback.onItemSwapped(1000002, persentage);
                }
                if (pictureUploadProgress != null) {
                    pictureUploadProgress.isFinish();
                }
            }

            @Override
            public void onError(long id, Exception e) {
                if (progressCallback != null) {
                    progressCallback.onItemSwapped(1000002, -1);
                }
            }
        };
    }

    /**
     * Posts the form with all three URL lists and the token. Loading is shown when the request
     * starts. On success the response is passed to showTag; on failure an empty tag and the error
     * are shown. Either way pendingBeans and failedBeans are emptied, while fileUrls and videoUrls
     * stay until the next submitBaoliao.
     */
    private void commitBaoliao(HashMap infoMap, ArrayList<String> filePaths, ArrayList<String> fileUrls, ArrayList<String> videoUrls, String uploadToken) {
        LogUtil.debug("AAA", "AAA-commitBaoliaoInfo:" + infoMap.toString());
        commitCall = HttpRequestManager.getInstance().postBaoliao(feedUrl(), infoMap, filePaths, fileUrls, videoUrls, uploadToken, new ApiListener<String>() {
            @Override
            public void onStart() {

                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    view.showTag(response);
                    view.hideLoading();
                }
                pendingBeans.clear();
                failedBeans.clear();
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showTag("");
                    view.showError(error);
                    view.hideLoading();
                }
                pendingBeans.clear();
                failedBeans.clear();
            }
        });
    }

    /**
     * The URL is rebuilt on each call from the application's apiAddress and siteId; the equal
     * strings are what let the progress registration and the upload match in ProgressManager.
     */
    private String pictureUploadUrl() {
        return ReaderApplication.getInstance().apiAddress + "upload?siteId=" + ReaderApplication.siteId + "&fileType=pic";
    }

    /**
     * The token travels as a query parameter on the given domain, so an empty domain yields a URL
     * that begins with "/api".
     */
    private String buildVideoUploadUrl(String uploadDomain, String uploadToken) {
        return uploadDomain + "/api/video/v1/upload?version=V1&uploadToken=" + uploadToken;
    }

    /**
     * Receives upload percentages; each progress listener checks it for null before use.
     */
    private ItemMoveListener progressCallback;

    private String feedUrl() {
        return ReaderApplication.getInstance().apiAddress + "feed";
    }

    @Override
    public void start() {

    }

    /**
     * Cancels only the latest upload and commit calls, then drops the view; the callbacks that
     * check view for null skip their UI updates after this.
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

    }


}
