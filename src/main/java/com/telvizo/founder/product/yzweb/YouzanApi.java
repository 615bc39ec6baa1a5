/*
 * Lazily created singleton that sends form requests through the Retrofit ApiService and builds
 * signed parameter maps for them. request calls the listener's onStart on the caller's thread,
 * then enqueues the call; the listener later gets onSuccess with the body's string form, or
 * onError(null) on an unsuccessful response or a failure. buildParams gathers a timestamp, the app
 * version, a fixed app id and the current member's id, phone and nickname, then adds a "sign"
 * entry computed by signParams over all the other entries.
 */
package com.telvizo.founder.product.yzweb;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.network.api.ApiService;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.util.DateUtil;
import com.telvizo.founder.product.util.LogUtil;
import com.telvizo.founder.product.util.PasswordEncryptUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YouzanApi {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile YouzanApi instance = null;
    private static ApiService apiService;
    public static YouzanApi getInstance(){
        if(instance == null){
            synchronized (YouzanApi.class){
                if(instance == null){
                    instance = new YouzanApi();
                    apiService = RetrofitClient.create(ApiService.class);
                }
            }
        }
        return instance;
    }

    /**
     * 根据url创建call实例
     */
    public Call createCall(String url, HashMap<String,String> params){
        // Each call creates a new ApiService with an empty second argument and stores it in the
        // shared static field, replacing the one made in getInstance.
        apiService = RetrofitClient.create(ApiService.class,"");
        return apiService.requestUrl(url,params);
    }

    /**
     * 异步请求并回调监听器
     */
    public void request(String url, HashMap params,final ApiListener listener){
        if(listener!=null){
            listener.onStart();
        }
        Call call = createCall(url, params);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.debug("robin_call:"+response);
                if(response!=null&&response.isSuccess()){
                    // A successful response with a null body, or with no listener, ends here with
                    // no callback at all.
                    if(response.body() == null||response.body().toString()==null||listener==null){
                        return;
                    }
                    listener.onSuccess(response.body().toString());
                }else{
                    if (listener!=null){
                        // Errors carry no detail: the listener always receives null.
                        listener.onError(null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if(listener!=null){
                    listener.onError(null);
                }
            }
        });
    }
    /*
    * 构建带签名的请求参数
    * */
    public HashMap<String,String> buildParams(){
        HashMap<String,String> customParams = new HashMap<String,String>();

        customParams.put("timestamp", DateUtil.formatTime("" + (System.currentTimeMillis())));
        customParams.put("version", "" + ColumnUtil.getVersionName(ReaderApplication.instance));
        customParams.put("appId", "10001");
        // Requires a logged-in account with a member; HashMap accepts null phone or nickname
        // values, which signParams writes as the text null.
        customParams.put("openUserId", "" + ReaderApplication.getInstance().getAccount().getMember().getId());
        customParams.put("telephone",  ReaderApplication.getInstance().getAccount().getMember().getPhone());
        customParams.put("nickName",  ReaderApplication.getInstance().getAccount().getMember().getNickname());
        // The sign is computed before the "sign" key is added, so it covers only the other six
        // entries.
        String sign = signParams(customParams);
        customParams.put("sign",sign);
        LogUtil.debug("robin："+customParams.toString());
        return customParams;
    }
    /**
     * Sorts keys, joins them as key=value pairs separated by &, encrypts the result and
     * upper-cases it; for {b=2, a=1} the input is "a=1&b=2". Requires a non-empty map: with no
     * keys, substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public String signParams(HashMap<String,String> map){
        List<String> list = new ArrayList(map.keySet());
        Collections.sort(list);
        String value = null;
        StringBuilder buffer = new StringBuilder();
        for(String key:list){
            buffer.append(key);
            buffer.append("=");
            buffer.append(map.get(key));
            buffer.append("&");
        }
        value = buffer.toString();
        // Removes the trailing & left by the loop.
        value = value.substring(0,value.length()-1);
        String hash = PasswordEncryptUtil.encrypt(value+ "").toUpperCase();

        LogUtil.debug("robin_yz_hash:"+value+""+value+""+hash);
        return hash;
    }
}
