/*
 * Supplies the footer layout and the ids of its loading, fail and end views, which
 * LoadMoreView.convert shows or hides according to the load status.
 */
package com.alvalin.vctb.ui.loadmore;

import com.alvalin.formalwork.R;

public class AppLoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.item_list_load_more;
    }

    @Override
    protected int getLoadEndViewId() {
        return com.alvalin.formalwork.R.id.load_more_load_end_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadingViewId() {
        return com.alvalin.formalwork.R.id.load_more_loading_view;
    }
}
