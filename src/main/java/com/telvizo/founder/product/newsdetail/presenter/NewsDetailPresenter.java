package com.telvizo.founder.product.newsdetail.presenter;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.newsdetail.model.AuthorRepository;
import com.telvizo.founder.product.newsdetail.model.NewsDetailModel;
import com.telvizo.founder.product.newsdetail.view.FocusDataCallback;
import com.telvizo.founder.product.newsdetail.view.FollowCallback;
import com.telvizo.founder.product.util.StringUtils2;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * setDetailView and setListView must be called before the matching requests, because the callbacks
 * use these views without null checks.
 */
public class NewsDetailPresenter implements AuthPresenter {
    private FollowCallback detailView;
    private FocusDataCallback listView;

    @Override
    public void initialize() {

    }

    public void setDetailView(FollowCallback detailView) {
        this.detailView = detailView;
    }

    public void setListView(FocusDataCallback listView) {
        this.listView = listView;
    }

    /**
     * Success is reported only when the body is exactly "true". A blank body, any other text and
     * an error all report false.
     */
    public void submitForm(String url, HashMap<String, String> params) {
        NewsDetailModel.getInstance().checkAttention(url, params, new ApiListener<String>() {
            @Override
            public void onStart() {
                detailView.showSubmitting();
            }

            @Override
            public void onSuccess(String data) {
                if (StringUtils.isBlank(data) || !"true".equals(data)) {
                    detailView.onSubmitResult(false);
                } else {
                    detailView.onSubmitResult(true);
                }
            }

            @Override
            public void onError(String msg) {
                detailView.onSubmitResult(false);
            }
        });
    }

    /**
     * Each call gets its own result map inside its listener. "true" or "false" becomes {"success":
     * value}. Any other body is read as a JSON object, with every top-level value stored as its
     * string form.
     */
    public void uploadForm(String url, HashMap<String, String> params) {
        NewsDetailModel.getInstance().fetchMyAuthors(url, params, new ApiListener<String>() {
            HashMap<String, String> result = new HashMap<>();

            @Override
            public void onStart() {
                detailView.showUploading();
            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isBlank(data)) {
                    if (data.equals("true")) {
                        result.put("success", "true");
                    } else if (data.equals("false")) {
                        result.put("success", "false");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                result.put(key, jsonObject.get(key).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                detailView.onUploadResult(result);
            }

            @Override
            public void onError(String msg) {
                // An error reports the map as it stands, which is empty if onSuccess never ran.
                detailView.onUploadResult(result);
            }
        });
    }


    /**
     * Same result shape as uploadForm, but it goes through cancelMyAuthor and onQueryResult.
     */
    public void queryForm(String url, HashMap<String, String> params) {
        NewsDetailModel.getInstance().cancelMyAuthor(url, params, new ApiListener<String>() {
            HashMap<String, String> result = new HashMap<>();

            @Override
            public void onStart() {
                detailView.showQuerying();
            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isBlank(data)) {
                    if (data.equals("true")) {
                        result.put("success", "true");
                    } else if (data.equals("false")) {
                        result.put("success", "false");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                result.put(key, jsonObject.get(key).toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                detailView.onQueryResult(result);
            }

            @Override
            public void onError(String msg) {
                detailView.onQueryResult(result);
            }
        });
    }


    /**
     * A blank body and an error both report "", so the view sees one empty value either way.
     */
    public void loadComments(String userId,String url) {
        AuthorRepository.getInstance().getAuthorCount(userId,url, new ApiListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isBlank(data)) {
                    listView.onCommentsLoaded(data);
                } else {
                    listView.onCommentsLoaded("");
                }
            }

            @Override
            public void onError(String msg) {
                listView.onCommentsLoaded("");
            }
        });
    }

    /**
     * The array text is taken from the body by StringUtils2.extract. Each element must be a JSON
     * object; otherwise the cast throws, and the items gathered so far are reported.
     */
    public void loadCommentList(String userId,String url, int count) {
        AuthorRepository.getInstance().getAuthorArticles(userId,url, count, new ApiListener<String>() {
            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

            @Override
            public void onStart() {
                listView.onLoadStart();
            }

            @Override
            public void onSuccess(String data) {
                String jsonArray = StringUtils2.extract(data);
                if (!StringUtils.isBlank(jsonArray)) {
                    try {
                        JSONArray array = new JSONArray(jsonArray);
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> item = new HashMap<String, String>();
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                item.put(key, jsonObject.get(key).toString());
                            }
                            items.add(item);
                        }
                        // The list is reported once, after all elements are read.
                        listView.onListLoaded(items);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listView.onListLoaded(items);
                    }
                } else {
                    listView.onListLoaded(items);
                }
            }

            @Override
            public void onError(String msg) {
                listView.onListLoaded(items);
            }
        });
    }

    public void loadCommentPage(String uid,String url, int page, int count) {
        // Same parsing as loadCommentList, but page and count are also passed on.
        AuthorRepository.getInstance().getAuthorArticlesAfter(uid,url, page, count, new ApiListener<String>() {
            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

            @Override
            public void onStart() {
                listView.onLoadStart();
            }

            @Override
            public void onSuccess(String data) {
                String jsonArray = StringUtils2.extract(data);
                if (!StringUtils.isBlank(jsonArray)) {
                    try {
                        JSONArray array = new JSONArray(jsonArray);
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, String> item = new HashMap<String, String>();
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            Iterator it = jsonObject.keys();
                            while (it.hasNext()) {
                                String key = it.next().toString();
                                item.put(key, jsonObject.get(key).toString());
                            }
                            items.add(item);
                            // This call sits inside the loop, so the view gets the same growing
                            // list once per element. An empty array makes no call from the loop.
                            listView.onListLoaded(items);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listView.onListLoaded(items);
                    }
                } else {
                    listView.onListLoaded(items);
                }
            }

            @Override
            public void onError(String msg) {
                listView.onListLoaded(items);
            }
        });
    }
}
