package com.liulishuo.lingodarwin.ui.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.liulishuo.lingodarwin.ui.R

/**
 * The app's footer for lists that page in: a spinner while the next page loads, a word at the
 * end of the list and a retry line when a page failed.
 */
class LoadMoreFooter : LoadMoreView() {

    override fun getLayoutId() = R.layout.ui_load_more_footer

    override fun getLoadingViewId() = R.id.load_more_loading_view

    override fun getLoadEndViewId() = R.id.load_more_load_end_view

    override fun getLoadFailViewId() = R.id.load_more_load_fail_view
}
