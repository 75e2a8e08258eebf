/*
 * Runs requests from HttpClient and delivers their results to a ResponseCallback. Each public
 * method rejects a null url or type, gets a Flowable from HttpClient, and subscribes to it: the
 * network call, JSON parsing and callback.map run on the io scheduler, and results arrive on the
 * Android main thread. An optional lifecycle provider ends the stream when the activity is
 * destroyed. subscribeResponse expects the parsed object to be an HttpResult and splits on isOk,
 * while subscribeRaw, used only by postForm, hands the parsed object straight to onSuccess. Stream
 * errors pass through handleError, and after subscribing the Disposable is given to
 * callback.onDisposable.
 */
package net.ellazo;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import com.alvalin.tools.base.network.model.HttpResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.alvalin.common.utils.GsonUtils;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class RequestExecutor {

    /**
     * A null flowable comes from HttpClient.upload when the file is missing; it is reported as
     * onError with a bare Throwable and no request is made.
     */
    private static void subscribeResponse(Flowable<ResponseBody> flowable, Type type, ResponseCallback callback, LifecycleProvider<ActivityEvent> provider){
        if (flowable == null){
            if (callback != null){
                callback.onError(new Throwable());
            }
            return;
        }

        // subscribeOn runs the request and this map on an io thread, so callback.map also runs off
        // the main thread and must not touch views; observeOn moves the subscriber lambdas below
        // to the main thread.
        Flowable<Object> mapped = flowable.subscribeOn(Schedulers.io())
                .map((ResponseBody  responseBody)->{
                    // If parsing fails, parseBody returns null; in RxJava 2 a null from map is
                    // signalled as a NullPointerException, so the failure ends in the error
                    // lambda.
                    Object object = parseBody(responseBody, type);
                    if (callback != null) {
                        object = callback.map(object);
                    }
                    return object;
                }).observeOn(AndroidSchedulers.mainThread());
        if (provider != null) {
            // The stream completes when the activity emits DESTROY, so no callback runs after
            // that.
            mapped = mapped.compose(provider.bindUntilEvent(ActivityEvent.DESTROY));
        }
        Disposable disposable = mapped.subscribe(
                next -> {
                    // The cast requires that type describes HttpResult or a subclass of it. A body
                    // whose isOk is false becomes an ApiException carrying its code and message.
                    HttpResult result = (HttpResult) next;
                    String code = result.getCode();
                    String message = result.getMessage();
                    if(result.isOk()){
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(new ApiException(code, message));
                        }
                    }
                },
                error->{
                    if (callback != null) {
                        handleError((error == null ? null : error), callback);
                    }
                });
        // Given after subscribe has returned, so the request may already be running; the callback
        // can dispose it to cancel delivery.
        if (callback != null) {
            callback.onDisposable(disposable);
        }
    }

    /**
     * Same pipeline as subscribeResponse, but it has no null-flowable check and no HttpResult
     * check: whatever parse and map return goes to onSuccess.
     */
    private static void subscribeRaw(Flowable<ResponseBody> flowable, Type type, ResponseCallback callback, LifecycleProvider<ActivityEvent> provider){
        Flowable<Object> mapped = flowable.subscribeOn(Schedulers.io())
                .map((ResponseBody  responseBody)->{
                    Object object = parseBody(responseBody, type);
                    if (callback != null) {
                        object = callback.map(object);
                    }
                    return object;
                }).observeOn(AndroidSchedulers.mainThread());
        if (provider != null) {
            mapped = mapped.compose(provider.bindUntilEvent(ActivityEvent.DESTROY));
        }
        Disposable disposable = mapped.subscribe(
                next -> {
                    if (callback != null) {
                        callback.onSuccess(next);
                    }
                }
                , error->{
                    if (callback != null) {
                        handleError((error == null ? null : error), callback);
                    }
                });
        if (callback != null) {
            callback.onDisposable(disposable);
        }
    }

    public static void get(String url,
                           HashMap<String, String> headers,
                           HashMap<String, String> params,
                           Type type, ResponseCallback callback,
                           LifecycleProvider<ActivityEvent> provider) {

        // Nulls in headers and params are allowed, since HttpClient replaces them, but a null url
        // or type gets onError(null) and no request.
        if(url == null || type == null){
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        Flowable flowable  = HttpClient.getInstance().get(url, headers, params);
        subscribeResponse(flowable , type, callback, provider);
    }

    public static void postJson(String url,
                                HashMap<String, String> headers,
                                HashMap<String, String> params,
                                Object body,
                                Type type,
                                ResponseCallback callback,
                                LifecycleProvider<ActivityEvent> provider) {
        if(url == null || type == null){
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        Flowable flowable  = HttpClient.getInstance().postJson(url, headers, params, body);
        subscribeResponse(flowable , type, callback, provider);
    }

    public static void post(String url,
                            HashMap<String, String> headers,
                            HashMap<String, String> params,
                            Type type,
                            ResponseCallback callback,
                            LifecycleProvider<ActivityEvent> provider) {
        if(url == null || type == null){
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        Flowable flowable = HttpClient.getInstance().post(url, headers, params);
        subscribeResponse(flowable , type, callback, provider);
    }

    public static void upload(String url,
                              HashMap<String, String> headers,
                              HashMap<String, String> params,
                              String filePath,
                              Type type,
                              ResponseCallback callback,
                              LifecycleProvider<ActivityEvent> provider) {
        if(url == null || type == null){
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        Flowable flowable = HttpClient.getInstance().upload(url, headers, params, filePath);
        subscribeResponse(flowable , type, callback, provider);
    }

    public static void postForm(String url,
                                HashMap<String, String> headers,
                                HashMap<String, String> params,
                                Map<String, String> paramsMap,
                                Type type,
                                ResponseCallback callback,
                                LifecycleProvider<ActivityEvent> provider){
        if(url == null || type == null){
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        Flowable flowable = HttpClient.getInstance().postForm(url, headers, params, paramsMap);
        // The form endpoint's response is delivered raw, without the isOk check.
        subscribeRaw(flowable , type, callback, provider);
    }

    /**
     * Reads the whole body as a string, which consumes it, and parses it with the caller's type.
     * Any exception is printed and yields null.
     */
    private static Object parseBody(ResponseBody responseBody, Type type) {
        if (responseBody == null){
            return null;
        }
        Object body = null;
        try {
            body = GsonUtils.fromJson(responseBody.string(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * For an HttpException, a response with a non-2xx status, it tries to parse the error body as
     * an ApiException and reports that if it is non-null. If the body cannot be read, the original
     * error is reported; in every other case, including a missing body or a null parse result, it
     * falls through to report the original error.
     */
    private static void handleError(Throwable error, ResponseCallback callback) {
        if(error instanceof HttpException){
            HttpException exception = (HttpException) error;
            ResponseBody responseBody = exception.response().errorBody();
            try {
                if(responseBody != null) {
                    ApiException apiException =GsonUtils.fromJson(responseBody.string(), ApiException.class);
                    if(apiException != null) {
                        if (callback != null) {
                            callback.onError(apiException);
                        }
                        return;
                    }
                }
            }catch (IOException ioe) {
                if (callback != null) {
                    callback.onError(error);
                }
                return;
            }
        }

        if (callback != null) {
            callback.onError(error);
        }
    }
}
