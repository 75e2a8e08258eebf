/*
 * Gives the SDK one shared Retrofit client whose ApiDescribe proxy carries every request, built
 * lazily on the first get(). Callers use load for GET or POST and downloadSync for a download.
 * Each of these replaces a null header map with an empty one and, for load, appends the query
 * before passing the absolute URL to the proxy. The client holds no per-request state, so the one
 * instance serves all callers.
 */
package com.alvalin.common.network.engine;

import com.alvalin.common.GlobalConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Flowable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The shared Retrofit of the SDK with normal (30 s) timeouts; like ShortTimeoutNetworkConfig,
 * every request names its absolute URL, so the base URL is only a placeholder.
 */
public class NetworkConfig {
    /**
     * Read once, when the class initializes, so the server property has to be set before
     * NetworkConfig is first touched to change this value.
     */
    private static final String HOST = GlobalConfig.server("https://mobile.api.example/");
    public static final int DEFAULT_TIMEOUT = 30;
    private final ApiDescribe apiDescribe;

    /**
     * Initialization-on-demand holder: the JVM builds the client on the first get() call, exactly
     * once and thread-safely, without explicit locking.
     */
    private static class ConfigHolder {
        private static final NetworkConfig config = new NetworkConfig();
    }

    public static NetworkConfig get() {
        return ConfigHolder.config;
    }

    private NetworkConfig() {
        // OkHttp quietly retries on connection failures; the 30 s limit applies to connect, write
        // and read each on its own, not to the whole call.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Lenient parsing accepts loosely formed JSON replies, and disableHtmlEscaping keeps
        // characters such as '<' and '=' literal in request bodies.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .disableHtmlEscaping()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(HOST)
                .build();
        // Built once and shared by all calls, so each request's headers and URL come only from its
        // arguments.
        apiDescribe = retrofit.create(ApiDescribe.class);
    }

    /**
     * Appends the query pairs (values URL-encoded, keys as given), with '&' between pairs and
     * after an existing query.
     */
    private static String getQueryUrl(String router, HashMap<String, String> queryMap) {
        // Returns the URL unchanged, with no '?' added, when there is nothing to append.
        if (queryMap == null || queryMap.isEmpty()) {
            return router;
        }
        StringBuilder sb = new StringBuilder(router);
        // Separator examples: "a" gives "a?k=v", "a?x=1" gives "a?x=1&k=v", and both "a?" and
        // "a?x=1&" take the pairs directly.
        sb.append(router.contains("?") ? (router.endsWith("?") || router.endsWith("&") ? "" : "&") : "?");
        // Pairs come out in HashMap iteration order, not the order they were put in.
        Iterator<String> iterator = queryMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = queryMap.get(key);
            try {
                // A null value becomes "k="; URLEncoder turns spaces into '+', so "a b&c" is sent
                // as "a+b%26c".
                value = value == null ? "" : URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every JVM must support, so this branch does not run in
                // practice.
                value = "";
            }
            sb.append(key).append('=').append(value);
            // Adds '&' only between pairs, never after the last one.
            if (iterator.hasNext()) {
                sb.append('&');
            }
        }
        return sb.toString();
    }

    private static HashMap<String, String> orEmpty(HashMap<String, String> map) {
        // The caller's map is passed through as is; only a null gets a fresh empty map.
        return map == null ? new HashMap<>() : map;
    }

    /**
     * GET the URL as a Call, for a download run by the caller.
     */
    public Call<ResponseBody> downloadSync(String url, HashMap<String, String> headers) {
        // Returns an unexecuted Call; the caller executes or enqueues it and has to close the
        // response body.
        return apiDescribe.callDownload(orEmpty(headers), url);
    }

    /**
     * GET url?query with the given headers.
     */
    public Flowable<Response<ResponseBody>> load(String url, HashMap<String, String> headers, HashMap<String, String> query) {
        // The Flowable is cold, so no request is sent until it is subscribed to.
        return apiDescribe.load(orEmpty(headers), getQueryUrl(url, query));
    }

    /**
     * POST the body as JSON to url?query with the given headers.
     */
    public Flowable<Response<ResponseBody>> load(String url, HashMap<String, String> headers, HashMap<String, String> query, Object body) {
        // The body is serialized with the Gson configured in the constructor.
        return apiDescribe.load(orEmpty(headers), getQueryUrl(url, query), body);
    }
}
