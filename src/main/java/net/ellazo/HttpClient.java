/*
 * Builds one shared OkHttp and Retrofit stack on first use, with an in-memory cookie jar,
 * 30-second timeouts and a lenient Gson converter. Each public method replaces null header and
 * parameter maps with empty ones, appends the parameters to the URL as a query string, and
 * delegates to ApiService. Each returns the Flowable without subscribing, so no request is sent
 * until the caller subscribes. upload returns null instead of a Flowable when the file path is
 * null or the file does not exist.
 */
package net.ellazo;

import com.alvalin.common.GlobalConfig;

import net.garvevia.CookieStore;
import net.garvevia.MemoryCookieStore;
import net.garvevia.StoreCookieJar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

    /**
     * Created in the constructor; each public method recreates it from retrofit if it is null, so
     * retrofit must stay set.
     */
    private ApiService service;
    private OkHttpClient client;
    private Retrofit retrofit;

    private HttpClient() {
        // Cookies live only in memory and are lost when the process ends; the jar passes OkHttp's
        // cookie loads and saves through to this store.
        CookieStore cookieStore = new MemoryCookieStore();
        CookieJar cookieJar = new StoreCookieJar(cookieStore);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .cookieJar(cookieJar);

        // This Gson serializes @Body objects such as postJson's body; with HTML escaping disabled,
        // characters like < are written as they are.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .disableHtmlEscaping()
                .setLenient()
                .create();

        client = clientBuilder.build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(GlobalConfig.server("https://api.example"))
                .build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * The instance is built when Holder is first initialized, on the first getInstance call, and
     * class initialization runs once, so concurrent first calls share one instance.
     */
    private static class Holder {
        private static final HttpClient instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return Holder.instance;
    }

    /**
     * Returns url unchanged for a null or empty map. Keys are appended as they are, values are
     * URL-encoded, and the pairs follow HashMap iteration order, not insertion order.
     */
    private String appendQuery(String url, HashMap<String, String> map) {
        if (map == null || map.isEmpty()) {
            return url;
        }
        // A "?" is added only when absent, and an "&" is added before new pairs when the URL
        // already has a query, so "a?x=1" with {y:2} gives "a?x=1&y=2".
        if (!url.contains("?")) {
            url += "?";
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            url += "&";
        }
        StringBuffer queryBuffer = new StringBuffer();
        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String  value = "";
            try {
                // Form encoding, so "a b" becomes "a+b" and "x&y" becomes "x%26y".
                value = URLEncoder.encode(map.get(key),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                // On failure the value stays empty and the pair is written as "key=".
                e.printStackTrace();
            }
            queryBuffer.append(key).append("=").append(value);
            // The separator goes only between pairs, so {a:1,b:2} gives "a=1&b=2" with no trailing
            // "&".
            if (keys.hasNext()) {
                queryBuffer.append("&");
            }
        }
        url += queryBuffer.toString();
        return url;
    }

    public Flowable<ResponseBody> get(String url, HashMap<String, String> headers, HashMap<String, String> params) {
        if (headers == null) {
            headers = new HashMap();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if(service == null){
            service = retrofit.create(ApiService.class);
        }
        // The parameters travel in the query string, even for the POST methods below.
        url = appendQuery(url, params);
        return service.load(headers, url);
    }

    public Flowable<ResponseBody> postJson(String url, HashMap<String, String> headers, HashMap<String, String> params, Object body) {
        if (headers == null) {
            headers = new HashMap();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if(service == null){
            service = retrofit.create(ApiService.class);
        }

        url = appendQuery(url, params);
        return service.load(headers, url, body);
    }

    public Flowable<ResponseBody> post(String url, HashMap<String, String> headers, HashMap<String, String> params) {
        if (headers == null) {
            headers = new HashMap();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if(service == null){
            service = retrofit.create(ApiService.class);
        }

        url = appendQuery(url, params);
        return service.postUrl(headers, url);
    }

    /**
     * The null return is handled by RequestExecutor.subscribeResponse, which reports it through
     * onError without sending a request.
     */
    public Flowable<ResponseBody> upload(String url, HashMap<String, String> headers, HashMap<String, String> params, String filePath) {
        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        if (headers == null) {
            headers = new HashMap<>();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        url = appendQuery(url, params);
        if (service == null) {
            service = retrofit.create(ApiService.class);
        }

        // Sends one part named "file" that carries the file's own name and the octet-stream type;
        // params go in the URL, not into parts.
        MultipartBody body = new MultipartBody.Builder()
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();

        return service.postMultipart(headers, url, body);
    }

    /**
     * params go in the query string while paramMap becomes the form-encoded body and is passed on
     * unchanged.
     */
    public Flowable<ResponseBody> postForm(String url, HashMap<String, String> headers, HashMap<String, String> params, Map<String, String> paramMap) {
        if (headers == null) {
            headers = new HashMap();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if(service == null){
            service = retrofit.create(ApiService.class);
        }

        url = appendQuery(url, params);
        return service.postFormUrlEncoded(headers, url, paramMap);
    }
}
