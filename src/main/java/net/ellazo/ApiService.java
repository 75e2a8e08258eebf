/*
 * Declares the Retrofit endpoints the HTTP client calls. Every method takes a header map and a
 * full @Url, and returns a Flowable of the raw response body so that callers do their own parsing.
 * The methods cover GET, POST with an object body, form-encoded POST, multipart POST and POST with
 * no body.
 */
package net.ellazo;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Sends a POST with no body, so any parameters must already be in the URL, as HttpClient.post
     * puts them there.
     */
    @POST
    Flowable<ResponseBody> postUrl(@HeaderMap HashMap<String,String> hashMap, @Url String url);

    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> postFormUrlEncoded(@HeaderMap HashMap<String,String> hashMap, @Url String url, @FieldMap() Map<String, String> params);

    /**
     * The multipart form built by the caller is sent as the request body.
     */
    @POST
    Flowable<ResponseBody> postMultipart(@HeaderMap HashMap<String,String> hashMap, @Url String url, @Body RequestBody requestBody);

    @GET
    Flowable<ResponseBody> load(@HeaderMap HashMap<String,String> hashMap, @Url String url);

    /**
     * POST overload of load: the body object is serialized by the Retrofit converter, which
     * HttpClient sets to Gson.
     */
    @POST
    Flowable<ResponseBody> load(@HeaderMap HashMap<String,String> hashMap, @Url String url, @Body Object body);
}
