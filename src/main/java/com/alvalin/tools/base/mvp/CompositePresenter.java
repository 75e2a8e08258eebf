package com.alvalin.tools.base.mvp;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds several presenters for one screen. Attaching or detaching the composite attaches or
 * detaches every child to the same view; MvpActivity.getPresenter finds a child by its class.
 */
public class CompositePresenter<V extends MvpView> extends Presenter<V, CompositePresenter> {

    private final List<Presenter> presenters = new ArrayList<>();

    @Override
    public void add(Presenter presenter) {
        presenters.add(presenter);
    }

    /**
     * Returns the first child that is an instance of the given class, or null when none is.
     */
    public <T extends Presenter> T getPresenter(Class<T> presenterClass) {
        for (Presenter presenter : presenters) {
            if (presenterClass.isInstance(presenter)) {
                return presenterClass.cast(presenter);
            }
        }
        return null;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        for (Presenter presenter : presenters) {
            presenter.attachView(view);
        }
    }

    @Override
    public void detachView() {
        for (Presenter presenter : presenters) {
            presenter.detachView();
        }
        super.detachView();
    }
}
