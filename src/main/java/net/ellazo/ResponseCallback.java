/*
 * Hooks for RequestExecutor: map transforms the parsed body off the main thread, onSuccess is
 * required, and the other hooks default to doing nothing.
 */
package net.ellazo;

import io.reactivex.disposables.Disposable;

public abstract class ResponseCallback {

    public Object map(Object object){
        return object;
    }

    public abstract void onSuccess(Object object);

    public void onError(Throwable e){

    }

    public void onDisposable(Disposable disposable) {

    }
}
