/*
 * Declares the Retrofit endpoints. Every method takes per-call headers through @HeaderMap and its
 * full target address through @Url, so no path is fixed in this interface.
 */
package com.alvalin.common.network.engine;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiDescribe {


    @GET
    @Streaming
    Call<ResponseBody> callDownload(@HeaderMap HashMap<String, String> header, @Url String url);

    /**
     * Wrapping the body in Response means a non-2xx reply still arrives as a value rather than an
     * error, so the caller must check isSuccessful itself.
     */
    @GET
    Flowable<Response<ResponseBody>> load(@HeaderMap HashMap<String, String> header, @Url String url);

    @POST
    Flowable<Response<ResponseBody>> load(@HeaderMap HashMap<String, String> header, @Url String url, @Body Object body);

    @Multipart
    @POST
    Flowable<Response<ResponseBody>> upload(@HeaderMap HashMap<String, String> header, @Url String url, @PartMap HashMap<String, MultipartBody.Part> partMap);

    @Multipart
    @POST
    Flowable<Response<ResponseBody>> upload(@HeaderMap HashMap<String, String> header, @Url String url, @Part MultipartBody.Part file);

}
