/*
 * Callback for Network requests: subclasses must implement onSuccess, while map passes values
 * through and the other hooks do nothing.
 */
package com.alvalin.common.network.engine;

import io.reactivex.disposables.Disposable;

public abstract class NetCallBack {
    public Object map(Object obj) {
        return obj;
    }

    public void onDisposable(Disposable disposable) {

    }

    public abstract void onSuccess(Object obj);

    public void onError(Throwable e) {

    }

}
