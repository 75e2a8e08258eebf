package com.alvalin.vctb.business.javascript.action;

/**
 * Screen-level steps a plugin can ask for: the title, going back to login, the record list.
 */
public interface ActivityAction extends Action {

    void updateTitle(String title);

    void onTokenInvalid();

    void showSubmitList();
}
