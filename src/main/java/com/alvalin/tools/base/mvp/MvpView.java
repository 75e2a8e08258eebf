package com.alvalin.tools.base.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * What a presenter may ask of the screen it is attached to: a context, and the lifecycle its
 * requests are bound to so that they stop when the screen is destroyed.
 */
public interface MvpView {

    Context getContext();

    LifecycleProvider<ActivityEvent> getLifecycleProvider();
}
