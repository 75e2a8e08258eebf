package com.alvalin.tools.base.mvp;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base screen of the MVP layer. A subclass creates its presenter (one, or a CompositePresenter of
 * several) in initPresenter; onCreate attaches this screen to it as the view and onDestroy
 * detaches it. The screen is also the lifecycle provider that requests are bound to: every
 * lifecycle step is published as an ActivityEvent.
 */
public abstract class MvpActivity extends AppCompatActivity implements MvpView, LifecycleProvider<ActivityEvent> {

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    protected Presenter presenter;

    /**
     * Sets {@link #presenter}; called from onCreate before the view is attached.
     */
    public abstract void initPresenter();

    /**
     * Returns the presenter of the given class: the child of that class when the presenter is a
     * composite, the presenter itself when it is of that class, otherwise null.
     */
    public <T extends Presenter> T getPresenter(Class<T> presenterClass) {
        if (presenter instanceof CompositePresenter) {
            return ((CompositePresenter<?>) presenter).getPresenter(presenterClass);
        }
        if (presenterClass.isInstance(presenter)) {
            return presenterClass.cast(presenter);
        }
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LifecycleProvider<ActivityEvent> getLifecycleProvider() {
        return this;
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        initPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
