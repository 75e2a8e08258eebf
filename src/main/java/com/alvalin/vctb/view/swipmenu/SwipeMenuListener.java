package com.alvalin.vctb.view.swipmenu;

/**
 * Told when an action of a SwipeMenuLayout's menu is taken.
 */
public interface SwipeMenuListener {
    void onMenuAction();
}
