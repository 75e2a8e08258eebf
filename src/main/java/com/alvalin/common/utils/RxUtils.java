/*
 * Runs one blocking business step off the main thread: a BusinessCallBack supplies the work and
 * both result handlers.
 */
package com.alvalin.common.utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {

    /**
     * Runs callBack.map on the io scheduler and delivers onSuccess / onError on the main thread.
     */
    public static <I, O> Disposable onFlowable(final BusinessCallBack<I, O> callBack, final I input) {
        // just(null) throws at once, and a null returned from map goes to onError, since RxJava 2
        // forbids null items.
        return Flowable.just(input)
                .map(callBack::map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack::onSuccess, callBack::onError);
    }

    public abstract static class BusinessCallBack<I, O> {

        public abstract O map(I input);

        public abstract void onSuccess(O output);

        public void onError(Throwable e) {
            LogUtils.e("RxUtils: " + e);
        }
    }
}
