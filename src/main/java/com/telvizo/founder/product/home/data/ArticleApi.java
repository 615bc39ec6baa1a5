/*
 * Builds request URLs for the column, Q&A list and article endpoints and hands them to a Retrofit
 * ApiService. The static builders append endpoint names straight onto the given server base, so
 * base "B" yields "BgetColumn..." with no separator added. Each fetch method creates a new
 * ApiService through RetrofitClient and returns an unstarted Call that the caller enqueues, as
 * NewsListLoader does.
 */
package com.telvizo.founder.product.home.data;

import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.StringUtils2;

import java.util.HashMap;

import retrofit2.Call;

public class ArticleApi {

    private static volatile ArticleApi instance;
    private static ApiService service;
    private ArticleApi() {
    }
    public static ArticleApi getInstance(){
        if (instance == null){
            synchronized (ArticleApi.class){
                if (instance == null){
                    instance = new ArticleApi();
                    // Every fetch method also reassigns the static service, so the value set here
                    // is replaced on first use.
                    service = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    public Call fetchArticles(String url){
        service = RetrofitClient.create(ApiService.class);
        // The returned Call is not run here; callers enqueue or execute it.
        return service.request(url);
    }

    public Call fetchArticlesWithParams(String url , HashMap<String, String> params){
        service = RetrofitClient.create(ApiService.class);
        return service.requestWithParams(url, params);
    }

    public static String buildColumnUrl(String mServerAdress , int columnId) {
        String addr = mServerAdress;
        addr += "getColumn";
        // Base B and column 7 give "BgetColumn?columnId=7".
        return new StringBuffer().append(addr).append("?columnId=").append(columnId).toString();
    }
    public static String buildQaListUrl(String mServerAdros , int siteID, int start, int count, String groupId, int lastFileId ) {
        String addr = mServerAdros;
        addr += "qaList";
        StringBuffer param = new StringBuffer();
        param.append(addr);
        param.append("?siteID=");
        param.append(siteID);
        param.append("&start=");
        param.append(start);
        param.append("&count=");
        param.append(count);
        param.append("&lastFileId=");
        param.append(lastFileId);
        // groupId is added only when not blank: base B, site 1, start 0, count 20, lastFileId 0
        // and no group give "BqaList?siteID=1&start=0&count=20&lastFileId=0".
        if (!StringUtils2.isBlank(groupId)){
            param.append("&groupId=");
            param.append(groupId);
        }
        return param.toString();
    }
    public static String buildArticlesUrl(String mServerAdress , int columnId, long version, int lastFileId, int pageIndex) {
        // Passes a null account and column, so no userId, columnStyle or typeScreen parameter is
        // added.
        return buildArticlesUrlForUser(mServerAdress, columnId, version, lastFileId, pageIndex, null,null);
    }

    /**
     * Column 5, version 0, lastFileId 0 and page 1 give
     * "BgetArticles?columnId=5&version=0&lastFileId=0&page=1&adv=1" for base B. adv=1 is always
     * present.
     */
    public static String buildArticlesUrlForUser(String mServerAdress, int columnId, long version, int lastFileId, int pageIndex, Account account , Column column) {
        String addr = mServerAdress;
        addr += "getArticles";
        StringBuffer param = new StringBuffer();
        param.append(addr);
        param.append("?columnId=");
        param.append(columnId);
        param.append("&version=");
        param.append(version);
        param.append("&lastFileId=");
        param.append(lastFileId);
        param.append("&page=");
        param.append(pageIndex);
        param.append("&adv=1"); //是否填充广告

        // A non-null account must also carry non-null data, since the id is read through
        // getData().
        if (account != null) {
            param.append("&userId=");
            param.append(account.getData().getId());
        }

        // columnStyle is sent for every non-null column; typeScreen=2 is added only for the single
        // style index tested below.
        if (column!=null){
            param.append("&columnStyle=");
            param.append(column.getColumnStyle());
        }

        if (column !=null && column.getColumnStyleIndex() == 3000002) {
            param.append("&typeScreen=2");
        }

        LogUtil.debug("AAA:urlSB:" + param);
        return param.toString();
    }

    public Call fetchColumnDetail(String url) {
        service = RetrofitClient.create(ApiService.class);
        return service.request(url);
    }
}
