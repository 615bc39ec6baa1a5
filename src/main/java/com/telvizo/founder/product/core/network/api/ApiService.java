package com.telvizo.founder.product.core.network.api;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The one Retrofit interface of the app (HttpRequestManager and the feature API clients create it through RetrofitClient).
 * Every request takes the full address (@Url) and answers the raw body text.
 * GET methods put their parameters in the query string; form methods send them as
 * application/x-www-form-urlencoded fields (Object values as their toString); body methods send
 * the caller's RequestBody. A null map value fails the call (onFailure).
 */
public interface ApiService {

    @GET
    Call<String> get(@Url String url);

    @GET
    Call<String> getWithParams(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<String> getData(@Url String url);

    @GET
    Call<String> getDataWithParams(@Url String url, @QueryMap Map<String, String> params);

    /** The index is the id of the record the address acts on (sent as "id"). */
    @GET
    Call<String> getDataByIndex(@Url String url, @Query("id") int index);

    @GET
    Call<String> request(@Url String url);

    @GET
    Call<String> requestWithParams(@Url String url, @QueryMap Map<String, String> params);

    @GET
    Call<String> requestUrl(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> requestWithForm(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> postMap(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<String> postMapPlain(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST
    Call<String> postFields(@Url String url, @FieldMap Map<String, Object> params);

    /** The media addresses go as repeated "media" fields beside the other fields. */
    @FormUrlEncoded
    @POST
    Call<String> postWithList(@Url String url, @Field("media") ArrayList<String> media, @FieldMap Map<String, Object> params);

    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);

    @POST
    Call<String> post(@Url String url, @Body RequestBody body);

    @POST
    Call<String> postBodyWithToken(@Url String url, @Body RequestBody body, @Header("device") String device, @Header("userToken") String userToken);

    /** A file (the article template); the body is read whole before the callback. */
    @GET
    Call<ResponseBody> download(@Url String url);

    @Multipart
    @POST
    Call<String> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> files);
}
