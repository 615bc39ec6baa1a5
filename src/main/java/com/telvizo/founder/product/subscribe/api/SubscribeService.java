/*
 * Wraps SubscribeApiClient calls and reports their results to an ApiListener. Each method calls
 * onStart on the caller's thread, enqueues the call, and later calls onSuccess or onError.
 * addSubscribe, cancelSubscribe, fetchSubscribeList, fetchRecommendList and fetchSubscribeCount
 * pass the raw body's string through. fetchSubscribeStatus and postSubscribe parse the body as a
 * ResultBean, pass on only its data, and report failures with the URL through ErrorReporter. Every
 * method accepts a null listener.
 */
package com.telvizo.founder.product.subscribe.api;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.digital.callback.ApiListener;
import com.telvizo.founder.product.memberCenter.beans.ResultBean;
import com.telvizo.founder.product.util.ErrorReporter;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeService {

	private String TAG = "AddSubscribeService";
	/**
	 * volatile makes sure a thread that skips the lock in getInstance sees a fully built instance.
	 */
	private static volatile SubscribeService instance;
	/**
	 * Created when the singleton is first built, using whatever ReaderApplication.instance holds
	 * at that moment.
	 */
	public CacheManager cacheManager = CacheManager.getInstance(ReaderApplication.instance);
	
	private SubscribeService(){
		
	};
	public static SubscribeService getInstance() {
		if(instance ==null) {
			synchronized (SubscribeService.class) {
				if(instance == null) {
					instance = new SubscribeService();
				}
			}
		}
		return instance;
	}
	
	public void addSubscribe(String url,final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
		SubscribeApiClient.getInstance().addSubscribe(url).enqueue(
				new Callback() {
					@Override					
					public void onResponse(Call call, Response response) {
						// Only a successful response whose body is present reaches onSuccess. A
						// failed status, a missing body and a transport failure all end in
						// onError(null), so a listener cannot tell these cases apart.
						if (response!=null&&response.isSuccess()) {
							if(response.body()!=null&&response.body().toString()!=null&& listener != null){
								listener.onSuccess(response.body().toString());
							}else if(listener != null){
								listener.onError(null);
							}
						}else{
							if(listener != null){
								listener.onError(null);
							}
						}	
					}
					@Override
					public void onFailure(Call call, Throwable t) {
						if(listener != null){
							listener.onError(null);
						}
					}
				});
	}
	/**
	 * Same flow as addSubscribe, using the cancel call.
	 */
	public void cancelSubscribe(String url,final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
		SubscribeApiClient.getInstance().cancelSubscribe(url).enqueue(
				new Callback() {

					@Override					
					public void onResponse(Call call, Response response) {
						if (response!=null&&response.isSuccess()) {
							if(response.body()!=null&&response.body().toString()!=null&& listener != null){
								listener.onSuccess(response.body().toString());
							}else if(listener != null){
								listener.onError(null);
							}
						}else{
							if(listener != null){
								listener.onError(null);
							}
						}				
					}
					@Override
					public void onFailure(Call call, Throwable t) {
						if(listener != null){
							listener.onError(null);
						}
					}
				});
	}
	/**
	 * Same flow as addSubscribe, passing the list body through unparsed.
	 */
	public void fetchSubscribeList(String url,final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
		SubscribeApiClient.getInstance().fetchSubscribeList(url).enqueue(
                new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response!=null&&response.isSuccess()) {
                            if(response.body()!=null&&response.body().toString()!=null&& listener != null){
                                listener.onSuccess(response.body().toString());
                            }else if(listener != null){
                                listener.onError(null);
                            }
                        }else{
                            if(listener != null){
                                listener.onError(null);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if(listener != null){
                            listener.onError(null);
                        }
                    }
                });
	}
	/**
	 * Same flow as addSubscribe, for the recommendation list.
	 */
	public void fetchRecommendList(String url,final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
		SubscribeApiClient.getInstance().fetchRecommendList(url).enqueue(
                new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response!=null&&response.isSuccess()) {
                            if(response.body()!=null&&response.body().toString()!=null&& listener != null){
                                listener.onSuccess(response.body().toString());
                            }else if(listener != null){
                                listener.onError(null);
                            }
                        }else{
                            if(listener != null){
                                listener.onError(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if(listener != null){
                            listener.onError(null);
                        }
                    }
                });
	}

	/**
	 * url is final so the callbacks can include it in error reports.
	 */
	public void fetchSubscribeStatus(final String url,final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
		SubscribeApiClient.getInstance().fetchSubscribeStatus(url).enqueue(
				new Callback() {

					@Override					
					public void onResponse(Call call, Response response) {
						if (response!=null&&response.isSuccess()){
							if((response.body()!=null)&&response.body().toString()!=null){
								// onSuccess receives data.toString() only if parsing gives a
								// non-null bean whose isSuccess() is true and whose data is
								// non-null. Any other envelope gets onError(null) and is not
								// reported.
								ResultBean newsBean = ResultBean.objectFromData(response.body().toString());
								if (newsBean!=null&&newsBean.isSuccess()&&((newsBean).getData()!=null)) {										
									if(listener != null){
										listener.onSuccess(newsBean.getData().toString());							
									}					
								}else{
									if(listener != null){
										listener.onError(null);
									}	
								}	
							}else{
                                if(listener != null){
                                    listener.onError(null);
                                }
								// The missing-body case is reported only when an error body
								// exists, and the report carries that body's toString().
								if((response!=null)&&(response.errorBody()!=null)){
									 ErrorReporter.getInstance(ReaderApplication.getInstance()).reportError(ReaderApplication.getInstance().errorReportSource,
											 "接口请求失败",ReaderApplication.getInstance().requestFailedType,response.errorBody().toString(),url,"");
								 }									
							}													
						}else{
							if(listener != null){
								listener.onError(null);
							}
							// Non-successful responses are reported with an empty detail string
							// and the URL.
							ErrorReporter.getInstance(ReaderApplication.getInstance()).reportError(ReaderApplication.getInstance().errorReportSource,
								  "接口请求失败",ReaderApplication.getInstance().requestFailedType,"",url,"");
						}	
					}
					@Override
					public void onFailure(Call call, Throwable t) {
						if(listener != null){
							listener.onError(null);
						}
						// Transport failures are reported with the throwable's toString() as the
						// detail.
						ErrorReporter.getInstance(ReaderApplication.getInstance()).reportError(ReaderApplication.getInstance().errorReportSource,
								  "接口请求失败",ReaderApplication.getInstance().requestFailedType,t.toString(),url,"");
					}
				});
	};

	/**
	 * Same flow as addSubscribe, passing the count body through unparsed.
	 */
	public void fetchSubscribeCount(String url,final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }

		SubscribeApiClient.getInstance().fetchSubscribeCount(url).enqueue(
                new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response!=null&&response.isSuccess()) {
                            if(response.body()!=null&&response.body().toString()!=null&& listener != null){
                                listener.onSuccess(response.body().toString());
                            }else if(listener != null){
                                listener.onError(null);
                            }
                        }else{
                            if(listener != null){
                                listener.onError(null);
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if(listener != null){
                            listener.onError(null);
                        }
                    }
                });
	}

	/**
	 * Returns the already enqueued Call so the caller can cancel it. Unlike the other methods,
	 * onError here carries text: an empty string for an unusable envelope or a transport failure,
	 * and "no return value : " plus detail when the body is missing or the status fails. Reports
	 * include the JSON that was posted.
	 */
	public Call postSubscribe(final String url,final JSONObject jsonObj,final ApiListener listener) {
        if (listener != null) {
            listener.onStart();
        }
		Call postCall=SubscribeApiClient.getInstance().postSubscribe(url, jsonObj);
		postCall.enqueue(
				new Callback() {

					@Override					
					public void onResponse(Call call, Response response) {
						if (response!=null&&response.isSuccess()){
							if((response.body()!=null)&&response.body().toString()!=null){
								ResultBean newsBean = ResultBean.objectFromData(response.body().toString());
								if (newsBean!=null&&newsBean.isSuccess()&&(newsBean.getData()!=null)) {										
									if(listener != null){
										listener.onSuccess(newsBean.getData().toString());							
									}										
								}else{
									if(listener != null){
										listener.onError("");
									}		
								}	
							}else{
								if(listener != null){
									listener.onError("no return value : "+String.valueOf(response.errorBody()));							
								}
								if((response!=null)&&(response.errorBody()!=null)){
									 ErrorReporter.getInstance(ReaderApplication.getInstance()).reportError(ReaderApplication.getInstance().errorReportSource,
											 "接口请求失败",ReaderApplication.getInstance().requestFailedType,response.errorBody().toString(),url,jsonObj.toString());
								 }											
							}													
						}else{
							String errorDetail = null;
							if((response!=null)&&(response.errorBody()!=null)){
								try {
									// string() reads the error body's stream. If reading fails,
									// the body object's toString() is used as the detail instead.
									errorDetail = response.errorBody().string();
								} catch (IOException e) {
									errorDetail = response.errorBody().toString();
								}
							}
							// A null response gets no onError call, and with errorDetail still
							// null it is not reported either.
							if((listener != null)&& response!=null){
								listener.onError("no return value : "+errorDetail);							
							}	
							// The report is sent only when there is an error detail to include.
							if(errorDetail!=null){
								 ErrorReporter.getInstance(ReaderApplication.getInstance()).reportError(ReaderApplication.getInstance().errorReportSource,
										 "接口请求失败",ReaderApplication.getInstance().requestFailedType,errorDetail,url,jsonObj.toString());
							 }	
							
						}	
					}
					@Override
					public void onFailure(Call call, Throwable t) {
						if(listener != null){
							listener.onError("");
						}		
						ErrorReporter.getInstance(ReaderApplication.getInstance()).reportError(ReaderApplication.getInstance().errorReportSource,
								  "接口请求失败",ReaderApplication.getInstance().requestFailedType,t.toString(),url,jsonObj.toString());
					}
				});
		return postCall;
	};

}
