/*
 * Presenter subclass with only an empty constructor; it adds no behavior.
 */
package com.alvalin.vctb.business.datapoint.submitrecord.base;

import com.alvalin.tools.base.mvp.Presenter;

public class SubmitRecordBasePresenter extends Presenter {
    public SubmitRecordBasePresenter() {
    }
}
