package com.alvalin.vctb.location;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that act only when an activity is destroyed; the locators use it to
 * end a search whose screen is gone.
 */
abstract class ActivityDestroyedCallbacks implements Application.ActivityLifecycleCallbacks {

  @Override
  public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity a) {}

  @Override
  public void onActivityResumed(Activity a) {}

  @Override
  public void onActivityPaused(Activity a) {}

  @Override
  public void onActivityStopped(Activity a) {}

  @Override
  public void onActivitySaveInstanceState(Activity a, Bundle outState) {}
}
