/*
 * Forwards each NetCallBack hook to a wrapped callback and tolerates a null target. With a null
 * target the hooks do nothing and map returns its input unchanged.
 */
package com.alvalin.common.network.engine;

import io.reactivex.disposables.Disposable;

public class NetCallBackProxy extends NetCallBack {

    private NetCallBack callBack;

    /**
     * The wrapped callback is fixed at construction, and no method replaces it afterwards.
     */
    public NetCallBackProxy(NetCallBack netCallBack) {
        callBack = netCallBack;
    }

    @Override
    public Object map(Object obj) {
        return callBack != null ? callBack.map(obj): obj;
    }

    @Override
    public void onDisposable(Disposable disposable) {
        if (callBack != null) {
            callBack.onDisposable(disposable);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callBack != null) {
            callBack.onError(e);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        if (callBack != null) {
            callBack.onSuccess(obj);
        }
    }


}
