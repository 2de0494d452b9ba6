package com.liulishuo.lingodarwin.ui.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.liulishuo.lingodarwin.R

/**
 * The row at the end of a list that loads more: a spinner while loading, a line to tap again when
 * loading failed, and a line when there is no more.
 */
class LoadMoreFooter : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.view_load_more_footer

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}
