package com.alvalin.tools.base.mvp;

/**
 * Base of every presenter. MvpActivity attaches its view after initPresenter and detaches it in
 * onDestroy; between the two, getMvpView returns that view.
 *
 * @param <V> the view this presenter talks to
 * @param <P> the presenter's own class, which it passes to getMvpView
 */
public class Presenter<V extends MvpView, P extends Presenter> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Returns the attached view, or null once the screen has been destroyed.
     */
    public V getMvpView(Class<P> presenterClass) {
        return view;
    }

    /**
     * Only a CompositePresenter holds other presenters.
     */
    public void add(Presenter presenter) {
        throw new UnsupportedOperationException(getClass().getName() + " cannot hold other presenters");
    }
}
