/*
 * Runs requests whose Flowables come from NetworkConfig or ShortTimeoutNetworkConfig and delivers
 * the results to a NetCallBack. The public load and upload methods reject a null URL or type,
 * build the Flowable, and hand it to one of three runners. Each runner turns a non-2xx reply into
 * an HttpException, parses the body through GsonUtils, lets callBack.map reshape the result, and
 * then either checks it as an HttpResult or passes it straight through. Failures go to
 * onThrowable, which tries to turn an error body into a BaseException.
 */
package com.alvalin.common.network.engine;

import com.alvalin.common.network.bean.HttpResult;
import com.alvalin.common.utils.GsonUtils;
import com.alvalin.common.utils.ServerTimer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class Network {


    /**
     * Hands back the Call from NetworkConfig.get().downloadSync unchanged. No callback, parsing or
     * result check is applied here.
     */
    public static Call<ResponseBody> download(String url, HashMap<String, String> headerMap) {
        return NetworkConfig.get().downloadSync(url,headerMap);
    }


    /**
     * Asynchronous runner. Because it subscribes on the io scheduler, the request, parse and
     * callBack.map run off the main thread, while onSuccess and onError arrive on the main thread
     * after observeOn.
     */
    private static void execute(Flowable<Response<ResponseBody>> flowable, final Type type, final NetCallBack callBack) {

        Disposable disposable = flowable.subscribeOn(Schedulers.io()).map(new Function<Response<ResponseBody>, Object>() {
            @Override
            public Object apply(Response<ResponseBody> response) throws Exception {
                // A non-2xx reply is thrown as an HttpException so that it skips parsing and takes
                // the error path to onThrowable.
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                // parse returns null when the body is missing or parsing fails. If this function
                // returns null, RxJava 2 reports a NullPointerException to the error consumer
                // instead of calling onSuccess.
                Object result = parse(response, type);
                return (callBack != null) ? callBack.map(result) : result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) throws Exception {
                // The cast requires the value produced by type and callBack.map to be an
                // HttpResult; any other type raises ClassCastException here.
                HttpResult httpResult = (HttpResult) t;
                // isOk chooses between onSuccess and a BaseException built from the body's own
                // code and message, so a reply with HTTP status 200 can still end in onError.
                if (httpResult.isOk()) {
                    if (callBack != null) {
                        callBack.onSuccess(t);
                    }
                } else {
                    final int code = httpResult.getCode();
                    if (callBack != null) {

                        callBack.onError(new BaseException(code, httpResult.getMessage()));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (callBack != null) {
                    // The null check is needed here because onThrowable calls callBack without
                    // checking it.
                    onThrowable(throwable, callBack);
                }
            }
        });

        // Hands the subscription to the caller so the request can be cancelled. When execute is
        // called on the main thread, this runs before any result callback, because those callbacks
        // are posted to the main thread.
        if (callBack != null) {
            callBack.onDisposable(disposable);
        }
    }

    /**
     * Applies the same status check and HttpResult handling as execute, but with no subscribeOn or
     * observeOn, so map and both consumers run on whatever thread the flowable emits on.
     */
    private static void executeSync(Flowable<Response<ResponseBody>> flowable, final Type type, final NetCallBack callBack) {

        Disposable disposable = flowable.map(new Function<Response<ResponseBody>, Object>() {
            @Override
            public Object apply(Response<ResponseBody> response) throws Exception {
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                Object result = parse(response, type);
                return (callBack != null) ? callBack.map(result) : result;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) throws Exception {
                HttpResult httpResult = (HttpResult) t;
                if (httpResult.isOk()) {
                    if (callBack != null) {
                        callBack.onSuccess(t);
                    }
                } else {
                    final int code = httpResult.getCode();
                    if (callBack != null) {

                        callBack.onError(new BaseException(code, httpResult.getMessage()));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (callBack != null) {
                    onThrowable(throwable, callBack);
                }
            }
        });

        // If the flowable emits during subscribe, onSuccess or onError has already run by the time
        // onDisposable is called here.
        if (callBack != null) {
            callBack.onDisposable(disposable);
        }
    }


    /**
     * Like execute, but passes whatever parse and map produce straight to onSuccess. The type need
     * not be an HttpResult, and a body-level error code never reaches onError.
     */
    private static void executeWithoutHttpResultCheck(Flowable<Response<ResponseBody>> flowable, final Type type, final NetCallBack callBack) {

        Disposable disposable = flowable.subscribeOn(Schedulers.io()).map(new Function<Response<ResponseBody>, Object>() {
            @Override
            public Object apply(Response<ResponseBody> response) throws Exception {
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                Object result = parse(response, type);
                return (callBack != null) ? callBack.map(result) : result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object t) throws Exception {
                if (callBack != null) {
                    callBack.onSuccess(t);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (callBack != null) {
                    onThrowable(throwable, callBack);
                }
            }
        });

        if (callBack != null) {
            callBack.onDisposable(disposable);
        }
    }


    private static String getQueryString(HashMap<String, String> queryMap) {
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> keys = queryMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();

            String value = "";
            try {
                value = URLEncoder.encode(queryMap.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
            stringBuffer.append(key).append("=").append(value);
            if (keys.hasNext()) {
                stringBuffer.append("&");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Fails at once with onError(null) when baseUrl or type is null, so callbacks must accept a
     * null Throwable. header and query are passed on unchanged, null included.
     */
    public static void load(String baseUrl, HashMap<String, String> header, HashMap<String, String> query, Type type, NetCallBack callBack) {

        if (baseUrl == null || type == null) {
            if (callBack != null) {
                callBack.onError(null);
            }
            return;
        }
        Flowable<Response<ResponseBody>> flowable = NetworkConfig.get().load(baseUrl, header, query);
        execute(flowable, type, callBack);

    }

    /**
     * Builds the same request as load, but the result skips the HttpResult check by going through
     * executeWithoutHttpResultCheck.
     */
    public static void loadWithoutHttpResultCheck(String baseUrl, HashMap<String, String> header, HashMap<String, String> query, Type type, NetCallBack callBack) {

        if (baseUrl == null || type == null) {
            if (callBack != null) {
                callBack.onError(null);
            }
            return;
        }
        Flowable<Response<ResponseBody>> flowable = NetworkConfig.get().load(baseUrl, header, query);
        executeWithoutHttpResultCheck(flowable, type, callBack);

    }

    public static void load(String baseUrl, HashMap<String, String> header, Type type, NetCallBack callBack) {
        // Passes the given map as the header argument and null as the query.
        load(baseUrl, header, null, type, callBack);
    }


    /**
     * Passes null for both header and query.
     */
    public static void load(String baseUrl, Type type, NetCallBack callBack) {
        load(baseUrl, null, null, type, callBack);
    }

    /**
     * Turns any failure into exactly one onError call. callBack must be non-null, and every caller
     * checks this first.
     */
    private static void onThrowable(Throwable throwable, NetCallBack callBack) {
        try {
            if (throwable == null) {
                callBack.onError(throwable);
                return;
            }
            if (throwable instanceof HttpException) {
                // errorBody holds the body of the non-2xx reply. When it is absent, the raw
                // HttpException is reported.
                ResponseBody body = ((HttpException) throwable).response().errorBody();
                if (body == null) {
                    callBack.onError(throwable);
                    return;
                }
                // string() reads and closes the body, so it can be read only once. An IOException
                // here is caught below, and the original throwable is reported instead.
                String errBody = body.string();
                // If GsonUtils yields null, the HttpException itself is passed on. Otherwise the
                // server's code and message replace it: an error body that maps to code 401
                // becomes BaseException(401, message).
                final BaseExceptionResult baseExceptionResult = GsonUtils.fromJson(errBody, BaseExceptionResult.class);
                if (baseExceptionResult == null) {
                    callBack.onError(throwable);
                    return;
                }
                final int code = baseExceptionResult.getCode();
                final String msg = baseExceptionResult.getMessage();

                callBack.onError(new BaseException(code, msg));
            } else {
                callBack.onError(throwable);
            }

        } catch (IOException e) {
            // Reading the error body failed, so the caller receives the original exception rather
            // than the IOException.
            callBack.onError(throwable);
        }
    }


    /**
     * Returns null for a null response, for a missing body, or when any exception occurs, which is
     * printed and then swallowed.
     */
    private static Object parse(Response<ResponseBody> response, Type type) {

        if (response == null) {
            return null;
        }
        Object result = null;
        try {
            // Before the body is read, stores server time minus device time as the offset. A Date
            // header 3000 ms ahead of System.currentTimeMillis sets +3000, and one 2000 ms behind
            // sets -2000. A missing or unparseable Date leaves the offset untouched.
            final Headers headers = response.headers();
            if (headers != null) {
                final Date d = headers.getDate("date");
                if (d != null) {
                    ServerTimer.setTimeOffset(d.getTime() - System.currentTimeMillis());
                }
            }
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            // Consumes the whole body into memory, so nothing may read response.body() after this.
            String data = body.string();
            result = GsonUtils.fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Works like upload but obtains the Flowable from ShortTimeoutNetworkConfig instead of
     * NetworkConfig.
     */
    public static void shortTimeoutUpload(String baseUrl, HashMap<String, String> header, HashMap<String, String> query, Object body, Type type, NetCallBack callBack) {
        if (baseUrl == null || type == null) {
            if (callBack != null) {
                callBack.onError(null);
            }
            return;
        }
        Flowable<Response<ResponseBody>> flowable = ShortTimeoutNetworkConfig.get().load(baseUrl, header, query, body);
        execute(flowable, type, callBack);
    }

    /**
     * Passes body as the fourth argument to NetworkConfig.get().load. The result goes through
     * execute, so it must parse to an HttpResult.
     */
    public static void upload(String baseUrl, HashMap<String, String> header, HashMap<String, String> query, Object body, Type type, NetCallBack callBack) {
        if (baseUrl == null || type == null) {
            if (callBack != null) {
                callBack.onError(null);
            }
            return;
        }
        Flowable<Response<ResponseBody>> flowable = NetworkConfig.get().load(baseUrl, header, query, body);
        execute(flowable, type, callBack);
    }

    /**
     * Uses executeSync, so no scheduler switch is made here and the callbacks run on the thread
     * the flowable emits on.
     */
    public static void uploadSync(String baseUrl, HashMap<String, String> header, HashMap<String, String> query, Object body, Type type, NetCallBack callBack) {
        if (baseUrl == null || type == null) {
            if (callBack != null) {
                callBack.onError(null);
            }
            return;
        }
        Flowable<Response<ResponseBody>> flowable = NetworkConfig.get().load(baseUrl, header, query, body);
        executeSync(flowable, type, callBack);
    }

    /**
     * Sends the same request as upload but through executeWithoutHttpResultCheck, so any parsed
     * value reaches onSuccess without the isOk check.
     */
    public static void uploadWithoutHttpResultCheck(String baseUrl, HashMap<String, String> header, HashMap<String, String> query, Object body, Type type, NetCallBack callBack) {
        if (baseUrl == null || type == null) {
            if (callBack != null) {
                callBack.onError(null);
            }
            return;
        }
        Flowable<Response<ResponseBody>> flowable = NetworkConfig.get().load(baseUrl, header, query, body);
        executeWithoutHttpResultCheck(flowable, type, callBack);
    }
    /**
     * Results are handled as in the six-argument upload, through execute and its HttpResult check.
     */
    public static void upload(String baseUrl, HashMap<String, String> header, Object body, Type type, NetCallBack callBack) {
        // Passes the given map as the header argument and null as the query.
        upload(baseUrl, header, null, body, type, callBack);
    }


}
