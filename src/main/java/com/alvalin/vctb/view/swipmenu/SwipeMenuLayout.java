/*
 * ViewGroup that lays its children in one row, the content first at full width and the menu
 * buttons after it, and reveals the buttons by scrolling its own contents sideways. The scroll
 * offset runs from 0 (closed) to the summed width of the visible buttons (open). A Scroller
 * animates opening and closing through computeScroll, while drags set the offset directly.
 * Interception decides when a horizontal drag starts and keeps the parent from taking it;
 * onTouchEvent follows the finger and snaps open or shut on release.
 */
package com.alvalin.vctb.view.swipmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content, laid out over the full width, and whose other
 * (visible) children are menu buttons laid out to its right. Dragging the row to the left reveals
 * the menu; on release it opens fully when dragged past half the menu width, else it closes.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * When false, touches pass straight through and the menu is closed.
     */
    private boolean swipeEnable = true;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Closing on disable keeps a row from staying open with no way to drag it shut.
            closeMenu();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /** Scrolls the menu out of sight again. */
    public void closeMenu() {
        smoothScrollTo(0);
    }

    public void openMenu() {
        smoothScrollTo(getMenuWidth());
    }

    private int getMenuWidth() {
        int width = 0;
        // Starts at 1 because child 0 is the content. It sums measured widths, so the result is
        // only right after a measure pass.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    private void smoothScrollTo(int x) {
        // Aborting first lets a new target replace a running animation, which restarts from the
        // current scroll position.
        scroller.abortAnimation();
        // Takes 200 ms; dx is the remaining distance, negative when closing.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing: as long as the scroller runs, its position is applied and another
        // frame is requested.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is forced to exactly the row width, and its height becomes the row's
            // height.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        // The menu buttons take their own width and the content's height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // A fixed layout width is used as given; wrap_content or match_parent are measured at
            // most the row width.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The width is the spec size as given.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The menu children start past the right edge of the content, so they stay off screen
            // until the row scrolls.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastX is set here as well. When interception takes over mid-gesture, lastX is
                // still the down point, so the first move in onTouchEvent applies the whole
                // distance dragged so far, slop included.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Either direction counts, so dragging right on an open row can close it.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Once a horizontal drag is confirmed, this keeps a scrolling parent such as a
                    // list from taking over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; the start point gives the following moves a
                // reference.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                scroller.abortAnimation();
                // A finger moving left raises the scroll: lastX going from 200 to 180 adds 20 px.
                int x = getScrollX() + (int) (lastX - ev.getX());
                // Clamped to 0 to menu width, so the row never scrolls past either end.
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The halfway rule: with a 160 px menu, a release at 81 px opens the menu and one
                // at 80 px closes it.
                if (getScrollX() > getMenuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
