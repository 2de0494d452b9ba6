package com.liulishuo.lingodarwin.ui.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.liulishuo.lingodarwin.ui.R

/** A list's load-more footer: a spinner while the next page loads, a line when it failed or ended. */
class LoadMoreFooter : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.ui_view_load_more_footer

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
