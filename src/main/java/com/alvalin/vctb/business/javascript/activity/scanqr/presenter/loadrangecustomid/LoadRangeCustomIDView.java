/*
 * Callback contract for LoadRangeCustomIDPresenter: one success path, one failure path, and the
 * lifecycle, context and token-expiry members it redeclares from TokenExpireCallback.
 */
package com.alvalin.vctb.business.javascript.activity.scanqr.presenter.loadrangecustomid;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import android.content.Context;

import com.alvalin.vctb.base.session.TokenExpireCallback;

import java.util.List;

/**
 * 求当前项目在某个范围内生效的唯一码
 */
public interface LoadRangeCustomIDView extends TokenExpireCallback {
  /**
   * Receives the customId strings collected by the presenter, whatever the parameter is called.
   */
  void loadCustomIDSuccess(List<String> vidList);

  void loadCustomIDFailed(String message);

  @Override
  LifecycleProvider<ActivityEvent> getLifecycleProvider();

  @Override
  Context getContext();

  @Override
  void onTokenExpire();
}
