/*
 * Uploads a tip-off's media and then posts its form, chaining asynchronous requests through the
 * callback fields. submit sorts the items into pictures and videos and picks the first step. With
 * a video it fetches an upload token, uploads the first video file, uploads the video items as a
 * list and then any pictures; with only pictures it uploads them; with neither it commits at once.
 * Each callback stores the URLs it parsed in shared lists and starts the next step, and the chain
 * ends in commitTipoff, which sends the form with every collected list. Progress listeners pass
 * upload percentages to progressView, and detachView cancels pending calls and drops both views.
 */
package com.telvizo.founder.product.home.presenter;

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

public class BaoliaoPresenter implements AuthPresenter{
    private String tag = "BaoliaoPresenterIml";

    /**
     * The final form post, kept so detachView can cancel it.
     */
    private Call commitCall;
    /**
     * Each chained step overwrites this, so it holds only the most recent upload request, which is
     * the one detachView cancels.
     */
    private Call uploadCall;
    private TagView view;
    private ItemMoveListener progressView;
    /**
     * Kept from submit because the final commit runs later inside a callback and needs the same
     * map.
     */
    private HashMap formParams;
    /**
     * Server URLs of the pictures, in picItems order, filled by matchCallback.
     */
    private ArrayList<String> matchedUrls = new ArrayList<>();
    /**
     * Holds at most one entry: the fileURL returned by the single video file upload.
     */
    private ArrayList<String> fileUrls = new ArrayList<>();
    /**
     * URLs from the fileList of the video list upload.
     */
    private ArrayList<String> videoUrls = new ArrayList<>();
    private ArrayList<BaoliaoBean> picItems = new ArrayList<>();
    private ArrayList<BaoliaoBean> videoItems = new ArrayList<>();
    /**
     * Same items as videoItems, but the error handlers never clear this list; only submit resets
     * it.
     */
    private ArrayList<BaoliaoBean> videoUploadItems = new ArrayList<>();



    /**
     * URL of the first video item; only this video goes through the token-based upload.
     */
    private String videoUrl = "";
    /**
     * Reset by submit and sent with every commit, so a text-only or picture-only tip-off sends the
     * empty token; uploadDomain is not reset.
     */
    private String uploadToken= "";
    private String uploadDomain= "";
    private ProgressInfo videoProgress ;
    private ProgressInfo picProgress;



    /**
     * Either view may be null; every use of view and progressView in this class is null-checked.
     */
    public BaoliaoPresenter(TagView view, ItemMoveListener progressView) {
        this.view = view;
        this.progressView = progressView;
    }

    /**
     * Clears all per-submission state before sorting, so lists from an earlier run never leak into
     * this one. mediaType 0 goes to picItems, 1 goes to both video lists, and any other value is
     * ignored. Example: [pic, video, pic] gives two pictures and one video, so the video branch
     * runs first and the pictures follow after the video list upload.
     */
    public void submit(HashMap formParams, ArrayList<BaoliaoBean> data , JSONObject contents, String header, String headerValue, String needsAuth) {
        this.formParams = formParams;
        uploadToken = "";
        matchedUrls.clear();
        fileUrls.clear();
        videoUrls.clear();
        picItems.clear();
        videoItems.clear();
        videoUploadItems.clear();

        if(data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getMediaType() == 0)
                    picItems.add(data.get(i));
                else if (data.get(i).getMediaType() == 1){
                    videoItems.add(data.get(i));
                    videoUploadItems.add(data.get(i));
                }
            }
        }

        if (videoItems != null && videoItems.size() > 0) {
            // If contents is null or this URL is empty, submit starts no request and no commit.
            videoUrl = videoItems.get(0).getUrl();
            if (contents != null && !StringUtils2.isEmpty(videoUrl)) {//视频，要想有视频，则图片不是必须的
                // contents, header and headerValue go only to this token request; the answer
                // arrives in tokenCallback.
                uploadCall = HttpRequestManager.getInstance().postJsonWithToken(getVideoTokenUrl(), contents, header, headerValue, tokenCallback);
            }
        } else if (picItems != null && picItems.size() > 0) {//不带视频，只能有图片
            if (picItems != null && picItems.size() > 0) {
                // The listener is registered before the upload starts so that progress reported
                // under this URL reaches it from the first byte.
                ProgressManager.getInstance().addRequestListener(getPicUploadUrl(), createPicProgressListener());
                uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(getPicUploadUrl(), picItems, false, matchCallback);

            }


        }else{//不带图片不带视频，只有文字
            // Text-only: commits with three empty lists and the empty token.
            commitTipoff(formParams,matchedUrls,fileUrls,videoUrls, uploadToken);

        }
    }


    /**
     * First step of the video chain: reads the token and domain that both form the video upload
     * URL.
     */
    ApiListener tokenCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String jsonString) {//获得token
            LogUtil.i("AAAA","AAAA-onSuccess");
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                uploadToken = jsonObject.optString("uploadToken");
                uploadDomain = jsonObject.optString("uploadDomain");

                // Without a token no upload starts; the raw response is shown as the error and the
                // collected lists stay as they are.
                if (!StringUtils2.isEmpty(uploadToken)) {

                    // The listener key and the upload URL come from the same builder with the same
                    // arguments, so the progress events and the listener match.
                    ProgressManager.getInstance().addRequestListener(buildVideoUploadUrl(uploadDomain,uploadToken),createVideoProgressListener());
                    uploadCall = HttpRequestManager.getInstance().uploadVideo(buildVideoUploadUrl(uploadDomain,uploadToken),videoUrl,fileUrlCallback);


                }else{

                    if (view != null) {
                        view.showTag("");
                        view.showError(jsonString);
                    }
                }
            }catch (Exception e){
                // A failed chain keeps none of its collected URLs or items; videoUploadItems and
                // videoUrls are left for the next submit to reset.
                matchedUrls.clear();
                fileUrls.clear();
                picItems.clear();
                videoItems.clear();
                if (view != null) {
                    view.showTag("");
                    view.showError(jsonString);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            matchedUrls.clear();
            fileUrls.clear();
            picItems.clear();
            videoItems.clear();
            if(view != null){
                view.hideLoading();
                view.removeTag(errorMsg);
                view.showError(errorMsg);
            }
        }
    };



    ApiListener fileUrlCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        // optString yields an empty string when "fileURL" is missing, so fileUrls still receives
        // exactly one entry in that case.
        @Override
        public void onSuccess(String jsonString) {
            LogUtil.i("AAAA","AAAA-onSuccess:"+jsonString);
            fileUrls.clear();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String fileUrl = jsonObject.optString("fileURL");
                fileUrls.add(fileUrl);

                //上传图片或视频到服务器

                if(videoUploadItems!= null && videoUploadItems.size()>0){
                    // The video items go to the picture upload endpoint with the flag set to true
                    // and are answered by videoListCallback. Coming from submit's video branch,
                    // this list holds at least the first video, so this branch is the one taken
                    // there.
                    uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(getPicUploadUrl(),videoUploadItems,true,videoListCallback);
                }
                else if (picItems != null && picItems.size() > 0) {
                    if (picItems != null && picItems.size() > 0) {
                        ProgressManager.getInstance().addRequestListener(getPicUploadUrl(),createPicProgressListener());
                        uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(getPicUploadUrl(), picItems, false, matchCallback);

                    }


                }else{
                    commitTipoff(formParams,matchedUrls,fileUrls,videoUrls, uploadToken);
                }

            }catch (Exception e){
                matchedUrls.clear();
                fileUrls.clear();
                picItems.clear();
                videoItems.clear();
                if (view != null) {
                    view.showTag("");
                    view.showError(jsonString);
                }
            }

        }

        @Override
        public void onError(String errorMsg) {
            matchedUrls.clear();
            fileUrls.clear();
            picItems.clear();
            videoItems.clear();
            if(view != null){
                view.hideLoading();
                view.showTag("");
                view.showError(errorMsg);
            }
        }
    };


    ApiListener videoListCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        // getJSONArray throws when "fileList" is missing, and each entry must carry a string
        // "url"; either failure lands in the catch and stops the chain.
        @Override
        public void onSuccess(String jsonString) {
            LogUtil.i("AAAA","AAAA-onSuccess:"+jsonString);
            videoUrls.clear();
            try{
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("fileList");
                for(int i = 0;i<jsonArray.length();i++){
                    videoUrls.add(((JSONObject)jsonArray.get(i)).getString("url"));
                }

                // Pending pictures are uploaded next and end in matchCallback; without pictures
                // the tip-off is committed here.
                if (picItems != null && picItems.size() > 0) {
                    if (picItems != null && picItems.size() > 0) {
                        ProgressManager.getInstance().addRequestListener(getPicUploadUrl(),createPicProgressListener());
                        uploadCall = HttpRequestManager.getInstance().uploadBaoliaoFiles(getPicUploadUrl(), picItems, false, matchCallback);
                    }


                }else{
                    commitTipoff(formParams,matchedUrls,fileUrls,videoUrls, uploadToken);
                }

            }catch (Exception e){
                matchedUrls.clear();
                fileUrls.clear();
                picItems.clear();
                videoItems.clear();
                // This step also drops the video URLs it had collected.
                videoUrls.clear();
                if (view != null) {
                    view.showTag("");
                    view.showError(jsonString);
                }

            }

        }

        @Override
        public void onError(String errorMsg) {

            matchedUrls.clear();
            fileUrls.clear();
            picItems.clear();
            videoItems.clear();
            videoUrls.clear();
            if (view != null) {
                view.showTag("");
                view.showError(errorMsg);
            }

        }
    };

    ApiListener matchCallback = new ApiListener<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String jsonString) {
            LogUtil.i("AAAA","AAAA-onSuccess:"+jsonString);
            matchedUrls.clear();
            try{
                JSONObject jsonObject = new JSONObject(jsonString);
                // A missing "fileList" throws and reports the raw response instead of committing.
                JSONArray jsonArray = jsonObject.getJSONArray("fileList");

                if(picItems != null && picItems.size()>0) {
                    //按去掉扩展名后的文件名匹配上传结果中的url
                    for (BaoliaoBean data : picItems) {
                        String name = data.getFileName();
                        if(StringUtils2.isEmpty(name))
                            continue;
                        // Each non-empty local and server name must contain a dot; otherwise
                        // substring throws and the catch below reports the raw response as an
                        // error.
                        String trueName = name.substring(0, name.lastIndexOf("."));
                        String matchedUrl = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String matchFileName = ((JSONObject) jsonArray.get(i)).getString("fileName");
                            if(!StringUtils2.isEmpty(matchFileName))
                                matchFileName = matchFileName.substring(0, matchFileName.lastIndexOf("."));

                            // Names are compared without their extension. The same name wins;
                            // else the first server name that ends with the local one. Local
                            // "IMG_01.jpg" becomes "IMG_01" and matches server "IMG_01.jpg" before
                            // "x_IMG_01.png".
                            if (!StringUtils2.isEmpty(matchFileName) && matchFileName.endsWith(trueName)) {
                                if (matchedUrl == null || matchFileName.equals(trueName))
                                    matchedUrl = ((JSONObject) jsonArray.get(i)).getString("url");
                                if (matchFileName.equals(trueName))
                                    break;
                            }
                        }
                        // A picture with no matching server name adds nothing, so matchedUrls can
                        // be shorter than picItems.
                        if (matchedUrl != null)
                            matchedUrls.add(matchedUrl);
                    }
                }
                // The commit runs even when no picture matched.
                commitTipoff(formParams,matchedUrls,fileUrls,videoUrls, uploadToken);
            }catch (Exception e){

                matchedUrls.clear();
                fileUrls.clear();
                picItems.clear();
                videoItems.clear();
                if (view != null) {
                    view.showTag("");
                    view.showError(jsonString);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            matchedUrls.clear();
            fileUrls.clear();
            picItems.clear();
            videoItems.clear();
            if (view != null) {
                view.showTag("");
                view.showError(errorMsg);
            }

        }
    };

    /**
     * Collects every "url" in fileList and hands the list to view.removeTags; a parse failure or
     * transport error passes null instead.
     */
    ApiListener picUrlCallback = new ApiListener<String>() {
        private ArrayList<String> urls = new ArrayList<>();
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String jsonString) {
            LogUtil.i("AAAA","AAAA-onSuccess:"+jsonString);
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.getJSONArray("fileList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    urls.add(((JSONObject) jsonArray.get(i)).getString("url"));
                }

                if (view != null) {
                    view.removeTags(urls);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (view != null) {
                    view.removeTags(null);
                }
            }

        }

        @Override
        public void onError(String errorMsg) {

            if (view != null) {
                view.removeTags(null);
            }
        }
    };


    /**
     * The stored ProgressInfo is a field, so it outlives a single submission. An update with a
     * lower getId() than the stored one is ignored, and a higher one replaces it.
     */
    private ProgressListener createVideoProgressListener(){
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {

                //只跟踪最新一次上传的进度
                if(videoProgress == null){
                    videoProgress = progressInfo;
                }
                if(progressInfo.getId()<videoProgress.getId())
                    return;
                else if(progressInfo.getId()>videoProgress.getId())
                    videoProgress = progressInfo;

                // The percent of the newest tracked upload goes to progressView under a fixed item
                // id.
                int progress = videoProgress.getPercent();
                LogUtil.d(""+progress);
                if(progressView != null)
                    progressView.onItemSwapped(1000001,progress);

                if(videoProgress.isFinish()){
                    LogUtil.i("--Upload--"+" finish");
                }

            }

            @Override
            public void onError(long id, Exception e) {
                // -1 is sent in place of a percent when the upload fails.
                if(progressView != null)
                    progressView.onItemSwapped(1000001,-1);

            }
        };
    }
    /**
     * Same newest-id rule as the video listener, tracked in picProgress and reported under a
     * different fixed item id.
     */
    private ProgressListener createPicProgressListener(){
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {

                //只跟踪最新一次上传的进度
                if(picProgress == null){
                    picProgress = progressInfo;
                }
                if(progressInfo.getId()<picProgress.getId())
                    return;
                else if(progressInfo.getId()>picProgress.getId())
                    picProgress = progressInfo;

                int progress = picProgress.getPercent();
                LogUtil.d(""+progress);
                if(progressView != null)
                    progressView.onItemSwapped(1000002,progress);


                if(picProgress != null&&picProgress.isFinish()){
                    LogUtil.i("--Upload--"+" finish");
                }

            }

            @Override
            public void onError(long id, Exception e) {
                if(progressView != null)
                    progressView.onItemSwapped(1000002,-1);

            }
        };
    }
    /**
     * The parameters shadow the fields of the same names, and every caller passes the fields
     * themselves, so the shared lists are what gets sent. Success and error both clear picItems
     * and videoItems; the URL lists stay until the next submit.
     */
    private void commitTipoff(HashMap formParams,ArrayList<String> matchedUrls, ArrayList<String> fileUrls, ArrayList<String> videoUrls, String uploadToken){
        // formParams must be non-null here, because toString is called on it.
        LogUtil.i("AAA","AAA-commitBaoliaoInfo:"+formParams.toString());
        commitCall = HttpRequestManager.getInstance().postJsonWithVideos(getTipoffUrl(), formParams, matchedUrls,fileUrls, videoUrls, uploadToken, new ApiListener<String>(){
            @Override
            public void onStart() {
                if(view != null){
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(String jsonString) {
                if(view != null) {
                    view.showTag(jsonString);
                    view.hideLoading();
                }
                picItems.clear();
                videoItems.clear();
            }

            @Override
            public void onError(String errorMsg) {
                if(view != null) {
                    view.showTag(errorMsg);
                    view.showError(errorMsg);
                }
                picItems.clear();
                videoItems.clear();
            }
        });
    }
    /**
     * apiAddress is joined without a separator, so it must end with a slash. For example, "base/"
     * with siteId 7 gives "base/upload?siteId=7&fileType=pic".
     */
    private String getPicUploadUrl() {
        StringBuffer url = new StringBuffer();
        url.append(ReaderApplication.getInstance().apiAddress);
        url.append("upload");
        url.append("?siteId=");
        url.append(ReaderApplication.siteId);
        url.append("&fileType=pic");
        return url.toString() ;
    }
    /**
     * For example, "base/" gives "base/mam/video/accessToken".
     */
    private String getVideoTokenUrl() {
        StringBuffer url = new StringBuffer();
        url.append(ReaderApplication.getInstance().apiAddress);
        url.append("mam/video/accessToken");
        return url.toString() ;
    }
    /**
     * For domain "d" and token "t" this gives "d/api/video/v1/upload?version=V1&uploadToken=t";
     * the token is appended unchanged.
     */
    private String buildVideoUploadUrl(String addess,String uploadToken){
        StringBuffer url = new StringBuffer();
        url.append(addess );
        url.append("/api/video/v1/upload");
        url.append("?version=V1");
        url.append("&uploadToken="+uploadToken);
        return url.toString() ;

    }

    /**
     * For example, "base/" gives "base/tipoff".
     */
    private String getTipoffUrl() {
        StringBuffer url = new StringBuffer();
        url.append(ReaderApplication.getInstance().apiAddress);
        url.append("tipoff");
        return url.toString() ;
    }

    @Override
    public void start() {}

    /**
     * Cancels only the latest upload and the commit. Because every UI call in the callbacks checks
     * the view for null, responses that arrive after this touch no UI.
     */
    public void detachView() {

        if(uploadCall != null && !uploadCall.isCanceled())
            uploadCall.cancel();
        if(commitCall != null && !commitCall.isCanceled())
            commitCall.cancel();
        if(view != null)
            view = null;
        if(progressView != null)
            progressView = null;
    }
}
