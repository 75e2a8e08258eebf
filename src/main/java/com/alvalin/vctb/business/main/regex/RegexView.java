/*
 * Argument-less callbacks for RegexPresenter: showRegex after the regex is saved, showError2 on
 * any failure.
 */
package com.alvalin.vctb.business.main.regex;

import com.alvalin.vctb.base.session.TokenExpireCallback;

public interface RegexView extends TokenExpireCallback {
    void showRegex();
    void showError2();
}
