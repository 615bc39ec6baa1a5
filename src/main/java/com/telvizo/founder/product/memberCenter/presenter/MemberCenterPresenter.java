/*
 * Fills the member-centre screen from a bundled asset and shows the member's score. start shows
 * loading and reads the column list from the "membercenter.js" asset, and refresh reloads the
 * columns and then requests the score. The column with style index 301 is remembered on the
 * application and in the cache. updateMemberInfo posts profile changes and copies the returned
 * fields into the application's Account before showing it again.
 */
package com.telvizo.founder.product.memberCenter.presenter;

import android.content.Context;
import android.content.res.AssetManager;

import com.founder.mobile.common.StringUtils;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.HttpRequestManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.api.MemberCenterService;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.memberCenter.view.ColumnView;
import com.telvizo.founder.product.util.JsonParser;
import com.telvizo.founder.product.welcome.beans.ColumnsResponse;
import com.telvizo.founder.product.welcome.presenter.AuthPresenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class MemberCenterPresenter implements AuthPresenter {

    private ColumnView view;
    private Context context;
    private Column column;
    private ReaderApplication app;
    /**
     * CacheManager bound to the application instance; used here to persist the message column id.
     */
    public CacheManager cache ;

    public MemberCenterPresenter(Context context, ColumnView view, ReaderApplication app, Column column) {
        this.context = context;
        this.view = view;
        this.column =column;
        this.app=app;
        this.cache = CacheManager.get(ReaderApplication.instance);
    }

    @Override
    public void start() {
        view.showLoading();
        loadColumnsFromAssets();
    }

    /** Loads the member-centre columns and the member's score again. */
    public void refresh() {
        loadColumnsFromAssets();
        loadScore();
    }

    /**
     * Reads the whole asset into memory in 1 KB chunks and decodes it as UTF-8. On IOException the
     * result stays null before parsing. If parsing gives no data, the view is not called at all,
     * so the loading state shown by start stays up.
     */
    public void loadColumnsFromAssets() {
        String result = null;
        AssetManager am = context.getAssets();
        // 获取open()返回的字节输入流对象
        try (InputStream inputStream = am.open("membercenter.js")) {
            byte[] buffer = new byte[1024];
            // 创建字节数组输出流
            ByteArrayOutputStream barrOutputStream = new ByteArrayOutputStream();
            int len ;
            while ((len = inputStream.read(buffer)) != -1) {
                // 将读取到的数据输出到内存
                barrOutputStream.write(buffer, 0, len);
            }

            result = new String(barrOutputStream.toByteArray(), "utf8");

        } catch (IOException e) {
            e.printStackTrace();
        }
        ColumnsResponse data = JsonParser.fromJson(result, ColumnsResponse.class);
        if (data != null) {
            // The tip is cleared before columns are shown; hideLoading runs only when the parsed
            // response has a column list.
            view.showTip(null);
            if (data.columns != null) {
                saveMessageColumn(data.columns);
                view.showColumns(data.columns);
                view.hideLoading();
            }
        }

    }

    /**
     * Only the first column with style index 301 is stored; the loop stops there, and if no column
     * matches, the earlier application value and cache entry are left as they were.
     */
    private void saveMessageColumn(ArrayList<Column> columns ) {

        for (Column item : columns) {
            if(301 == item.getColumnStyleIndex()){
                app.messageTreeColumn=item;
                cache.put("messageTreeColumnId", Integer.valueOf(item.getColumnId()));
                break;
            }
        }
    }

    /**
     * The id defaults to "0" when no account is signed in, so guests still request a score with
     * id=0. Example URL: apiAddress + "amuc/api/member/score?id=42". A blank id from the account
     * skips the request and clears the tip.
     */
    public void loadScore(){

        Account account = app.getAccount();
        String id = "0";
        if (account != null && account.getData() != null) {
            id = account.getData().getId();
        }
        if (!StringUtils.isBlank(id)) {
            String scoreUrl = ReaderApplication.getInstance().apiAddress + "amuc/api/member/score";
            //发请求
            scoreUrl += "?id=" + id;
            HttpRequestManager.getInstance().getCachedString(scoreUrl, new ApiListener<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    JSONObject data = null;
                    // The score starts at 0, so a blank response, a null ResultBean or any parse
                    // failure shows "0"; only a request error clears the tip with null.
                    int score=0;
                    try {
                        if(!StringUtils.isBlank(response)){
                            ResultBean resultBean = ResultBean.objectFromData(response);
                            if(resultBean !=null){
                                data = new JSONObject(resultBean.data.toString());
                                score = data.optInt("score");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.showTip(score+"");
                }

                @Override
                public void onError(String error) {
                    view.showTip(null);
                }
            });
        }else{
            view.showTip(null);
        }


    }

    /**
     * Posts the profile form with the application's version.
     */
    public void updateMemberInfo(String url, LinkedHashMap<String, String> paramsMap) {

        MemberCenterService.getInstance().postForm(url, paramsMap, new ApiListener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {

                try {
                    if (!StringUtils.isBlank(response)) {
                        JSONObject json = new JSONObject(response);
                        Account account = app.getAccount();
                        if (account != null && account.getData() != null) {
                            Account.MemberEntity member = account.getData();
                            if (member != null) {
                                // optString returns "" for a missing key, so any field absent from
                                // the response overwrites the member's current value with an empty
                                // string.
                                member.setHead(json.optString("head"));
                                member.setScore(json.optString("score"));
                                member.setPhone(json.optString("phone"));
                                member.setBirthday(json.optString("birthday"));
                                member.setNickname(json.optString("nickname"));
                                member.setUsername(json.optString("username"));
                                member.setSex(json.optString("sex"));
                                view.showUserAccount(account);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(String error) {
            }
        }, ReaderApplication.appVersion);
    }




}
