/*
 * Sends a new comment to the comment service as a form map, optionally after uploading one picture
 * whose returned url is added under imgUrl. buildCommentParams produces the map, and
 * submitWithImage or submit sends it. The result reaches the ProgressView: showLoading() when the
 * post starts, showLoading(true) when the service accepts the comment, showLoading(false) for most
 * failures, and hideLoading once an outcome is known. The upload goes to apiAddress, while the
 * comment goes to the app_global_address base.
 */
package com.telvizo.founder.product.comment.api;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.view.ProgressView;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentSubmitPresenter implements AuthPresenter {

    private static final String TAG = "b";
    private ProgressView view;
    private ReaderApplication app;

    public CommentSubmitPresenter(ProgressView view, ReaderApplication app) {
        this.view = view;
        this.app = app;
    }

    /**
     * Wraps photoFilePath in a one-item list for uploadFiles.
     */
    public void submitWithImage(final HashMap map, String photoFilePath) {
        final ArrayList<String> filePathList = new ArrayList<>();
        filePathList.add(photoFilePath);
        int num = filePathList.size();

        if (num > 0) {

            // The Android id is passed as the uniqid parameter.
            String url = getUploadUrl(app.androidId,   "picture" );
            HttpRequestManager.getInstance().uploadFiles(url, filePathList,
                    new ApiListener<String>() {
                        @Override
                        public void onSuccess(String result) {

                            try {
                                JSONObject object = new JSONObject(result);
                                // A body without fileList throws here and takes the failure path
                                // in the catch.
                                JSONArray array = object.getJSONArray("fileList");
                                StringBuffer photoList = new StringBuffer();
                                // Only the first fileList entry is used. Its url goes into the map
                                // under imgUrl before the comment is posted with it.
                                if (array != null && array.length() > 0) {

                                    JSONObject articleObject = (JSONObject) array.get(0);
                                    String paths = articleObject.getString("url");
                                    map.put("imgUrl", paths);
                                    submit(map);
                                } else {
                                    view.showLoading(false);
                                    view.hideLoading();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.showLoading(false);
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(String error) {
                            view.showLoading(false);
                            view.hideLoading();
                        }
                    }
            );
        } else {
            submit(map);
        }
    }

    /**
     * Posts the map as a form to the discuss endpoint. The map's contents decide whether an image
     * is attached.
     */
    public void submit(HashMap map) {
        String url = getSubmitUrl();
        HttpRequestManager.getInstance().postMap(url, map, new ApiListener<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // A blank body skips both showLoading calls, so the view only gets
                    // hideLoading.
                    if (!StringUtils.isBlank(result)) {
                        ResultBean resultBean = ResultBean.objectFromData(result);
                        if (resultBean != null) {
                            // Success needs a parseable ResultBean whose data, in string form,
                            // parses as a JSON object holding result true. Anything else reports
                            // failure, through the catch if parsing throws.
                            JSONObject object = new JSONObject(resultBean.data.toString());
                            if (object.optBoolean("result")) {
                                view.showLoading(true);
                            } else {
                                view.showLoading(false);
                            }
                        } else {
                            view.showLoading(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showLoading(false);
                }
                // hideLoading runs after every onSuccess path, including parse failures.
                view.hideLoading();
                LogUtil.log(TAG + "-commintComment-onSuccess-"
                        + result);
            }

            @Override
            public void onError(String error) {
                LogUtil.log(TAG + "-commintComment-onFail-"
                        + error);
                view.showLoading(false);
                view.hideLoading();
            }
        });
    }

    public String getSubmitUrl() {
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "discuss";
    }

    /**
     * All values go in as strings. A negative parentId leaves parentID out of the map, while 0 or
     * more is sent as text, so 15 becomes "15".
     */
    public HashMap buildCommentParams(int parentId, String rootId, String content, String sourceType, String type, String id, String userName) {
        HashMap map = new HashMap();
        map.put("siteID", ReaderApplication.siteId + "");
        if (parentId >= 0) {
            map.put("parentID", String.valueOf(parentId));
        }
        map.put("rootID", rootId);
        map.put("content", content);
        // Longitude, latitude and address come from the application's adManager, so the comment
        // carries its current location values.
        map.put("longitude", ReaderApplication.getInstance().adManager.getLongitude() + "");
        map.put("latitude", ReaderApplication.getInstance().adManager.getLatitude() + "");
        map.put("location", ReaderApplication.getInstance().adManager.getAddress());
        map.put("sourceType", sourceType);

        map.put("type", type);
        map.put("userID", id);
        map.put("userName", userName);
        // userOtherID carries the Android id.
        map.put("userOtherID", ReaderApplication.getInstance().androidId);
        return map;
    }

    /**
     * Example: fileType picture gives apiAddress followed by
     * upload?uniqid=<uniqid>&siteId=<siteId>&fileType=picture. The values are appended without URL
     * encoding.
     */
    private String getUploadUrl(String uniqid, String fileType) {
        String url = ReaderApplication.getInstance().apiAddress;
        url = url + "upload?uniqid=" + uniqid + "&siteId=" + ReaderApplication.siteId;
        url = url + "&fileType=" + fileType;

        return url;
    }

    /**
     * Nothing to start here: work begins with submit or submitWithImage.
     */
    @Override
    public void start() {

    }
}
