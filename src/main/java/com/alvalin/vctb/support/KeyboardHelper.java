/*
 * Hides and shows the soft keyboard and decides, for each touch, whether to hide it. handleTouch
 * reads its rules from the KeyboardListener set through setExclusionProvider. On a down touch it
 * does nothing over a swipe view, and it hides the keyboard only when focus sits in an EditText
 * whose id is listed and the touch lands outside every listed view. Without a provider,
 * handleTouch never acts.
 */
package com.alvalin.vctb.support;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

    private KeyboardListener exclusionProvider;

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns false for null or any non-EditText view, and for an EditText whose id is not in ids.
     */
    private boolean isEditTextWithIds(View view, int... ids) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            for (int id : ids) {
                if (editText.getId() == id) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private boolean isTouchInsideIds(Activity activity, int[] ids, MotionEvent event) {
        int[] location = new int[2];
        View tempView;
        for (int id : ids) {
            tempView = activity.findViewById(id);
            if (tempView == null) {
                continue;
            }
            tempView.getLocationOnScreen(location);
            // Check if the touch event is within the bounds of the view
            int x = location[0];
            int y = location[1];
            // The event coordinates are compared with the view's on-screen rectangle using strict
            // bounds, so a touch exactly on an edge counts as outside. Ids not found in the
            // activity are skipped.
            if (event.getX() > x && event.getX() < x + tempView.getWidth()
                    && event.getY() > y && event.getY() < y + tempView.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if a touch event is within any of the provided views.
     */
    private boolean isTouchInsideViews(MotionEvent ev, View... views) {
        // A null array, which arrives when getSwipeViews returns null, counts as no hit.
        if (views == null || views.length == 0) {
            return false;
        }
        int[] location = new int[2];
        View tempView;
        for (View view : views) {
            tempView = view;
            tempView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (ev.getX() > x && ev.getX() < x + tempView.getWidth()
                    && ev.getY() > y && ev.getY() < y + tempView.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Show the keyboard on focus.
     */
    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The view is made focusable first so requestFocus can succeed before the keyboard is
        // forced open.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void handleTouch(Activity activity, MotionEvent ev) {
        // Hide the keyboard when a touch falls outside the focused excluded EditText
        if (exclusionProvider == null) {
            return;
        }
        // Only the initial down touch is checked; moves and ups never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchInsideViews(ev, exclusionProvider.getSwipeViews())) {
                return;
            }

            if (exclusionProvider.getExcludedViewIds() == null
                    || exclusionProvider.getExcludedViewIds().length == 0) {
                return;
            }

            // If focus is anywhere other than a listed EditText, the keyboard stays open.
            if (isEditTextWithIds(activity.getCurrentFocus(), exclusionProvider.getExcludedViewIds())) {
                if(isTouchInsideIds(activity, exclusionProvider.getExcludedViewIds(), ev)) {
                    return;
                }
                hideKeyboard(activity);
            }
        }
    }

    public void setExclusionProvider(KeyboardListener provider) {
        this.exclusionProvider = provider;
    }

    public interface KeyboardListener {

        View[] getSwipeViews();

        int[] getExcludedViewIds();

    }
}
