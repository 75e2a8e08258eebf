/*
 * Runs a TaskCallback's map on RxJava's io scheduler. Its result goes to onSuccess, or any error
 * to onError, on the Android main thread. The returned Disposable can stop delivery, and callers
 * may ignore it.
 */
package com.alvalin.vctb.support;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class TaskRunner {

    /**
     * 在子线程处理任务，返回结果给主线程
     */
    public static <T, P> Disposable runAsync(
            final TaskCallback<T, P> callback,
            final T source) {
        // Flowable.just rejects null in RxJava 2, so source must be non-null; callers that need no
        // input pass "".
        Flowable<T> flowable = Flowable.just(source);
        return flowable.onBackpressureBuffer()
                .map(new Function<T, P>() {
                    @Override
                    public P apply(T input) throws Exception {
                        // A null from map, including the one returned when callback is null, is
                        // turned by RxJava 2 into a NullPointerException sent to the error
                        // consumer.
                        return callback != null ? callback.map(input) : null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<P>() {
                            @Override
                            public void accept(P result) throws Exception {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        if (callback != null) {
                                            callback.onError(throwable);
                                        }
                                    }
                        });
    }

    public static abstract class TaskCallback<T, R> {

        public abstract R map(T t);

        public abstract void onSuccess(R result);

        /**
         * The default ignores errors; the presenters call super and then report failure to their
         * view.
         */
        public void onError(Throwable error) {

        }
    }
}
