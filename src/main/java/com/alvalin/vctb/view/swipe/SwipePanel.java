/*
 * Frame layout that lets a screen be closed by dragging from its left edge. Interception claims a
 * gesture only when it starts inside the edge area and moves mostly rightward past the touch slop.
 * onTouchEvent then turns the horizontal distance into a progress from 0 to 1, which dispatchDraw
 * uses to slide and fade the drawable in above the children. A release at full progress calls the
 * listener and leaves the drawable shown; any other release, or a cancel, animates progress back
 * to zero. With an edge size of zero no swipe is ever tracked.
 */
package com.alvalin.vctb.view.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Swipe-back panel. wrapView puts the panel in the place of a screen's view and the view inside
 * it. A drag that starts within the left edge area pulls the left drawable in; dragging the width
 * of the edge area is a full swipe, which is reported to the listener (the screens finish
 * themselves). A shorter drag springs back.
 */
public class SwipePanel extends FrameLayout {

    /**
     * The only direction this panel reports to the listener.
     */
    public static final int LEFT = 0;

    public interface OnFullSwipeListener {
        void onFullSwipe(int direction);
    }

    private final int touchSlop;
    private int leftEdgeSize;
    private Drawable leftDrawable;
    private OnFullSwipeListener listener;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    /** How far the drag has come, 0 (none) to 1 (a full swipe). */
    private float progress;
    private ValueAnimator animator;

    public SwipePanel(Context context) {
        this(context, null);
    }

    public SwipePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance a finger must move before a gesture counts as a drag, scaled for the
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setLeftEdgeSize(int px) {
        leftEdgeSize = px;
    }

    public void setLeftDrawable(@DrawableRes int resId) {
        // Resolved once here and reused on every draw.
        leftDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    public void setOnFullSwipeListener(OnFullSwipeListener listener) {
        this.listener = listener;
    }

    /** Takes the view's place in its parent (same index and layout params) and holds the view. */
    public void wrapView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            // The index and params are read before the view is removed, so the panel takes exactly
            // the slot the view had.
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(this, index, params);
        }
        // The view always fills the panel. If it had no parent, only this step runs and the panel
        // itself still has to be placed by the caller.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the drawable back out, at once or animated. */
    public void close(boolean animated) {
        animateTo(0, animated);
    }

    private void animateTo(float target, boolean animated) {
        // Cancelling first keeps a running spring-back from overwriting the new target.
        if (animator != null) {
            animator.cancel();
        }
        if (!animated) {
            setProgress(target);
            return;
        }
        // Starts from the current progress, so a half-done swipe springs back from where it
        // stopped.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setProgress(float progress) {
        // Clamped to 0 to 1, so dragging past the edge width, or back to the left of the start,
        // does not overshoot.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // An edge size of zero turns tracking off for the whole gesture.
                tracking = leftEdgeSize > 0 && downX <= leftEdgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only a rightward move beyond the slop that is more horizontal than vertical
                // becomes a drag; leftward and vertical moves stay with the children.
                if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Once this returns true the rest of the gesture is taken from the children: they get
        // ACTION_CANCEL, and later events come to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that did not start in the edge area get the plain FrameLayout handling.
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; claiming it sends the following moves here
                // directly.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Progress is distance over edge size: with an 80 px edge, dragging 40 px gives
                // 0.5, and 80 px or more gives 1.
                setProgress((ev.getX() - downX) / leftEdgeSize);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                dragging = false;
                // A cancel never completes the swipe, even at full progress; it springs back
                // instead.
                if (progress >= 1f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onFullSwipe(LEFT);
                    }
                } else {
                    animateTo(0, true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (leftDrawable == null || progress <= 0f) {
            return;
        }
        // A drawable without an intrinsic size is drawn a third of the edge wide and square.
        int width = leftDrawable.getIntrinsicWidth() > 0 ? leftDrawable.getIntrinsicWidth() : leftEdgeSize / 3;
        int height = leftDrawable.getIntrinsicHeight() > 0 ? leftDrawable.getIntrinsicHeight() : width;
        // The left edge moves from −width at progress 0 to +width at 1, so at 0.5 the drawable
        // sits flush against x 0.
        int left = (int) (-width + progress * width * 2);
        int top = (getHeight() - height) / 2;
        leftDrawable.setBounds(left, top, left + width, top + height);
        // Opacity follows progress and is full only at a full swipe.
        leftDrawable.setAlpha((int) (255 * progress));
        leftDrawable.draw(canvas);
    }
}
