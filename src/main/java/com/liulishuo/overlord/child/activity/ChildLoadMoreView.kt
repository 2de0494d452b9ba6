/*
 * Supplies the layout and the ids of the loading, end and failure views that the adapter's
 * load-more footer shows while pages are fetched.
 */
package com.liulishuo.overlord.child.activity

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.liulishuo.overlord.child.R

class ChildLoadMoreView: LoadMoreView() {

    override fun getLayoutId() = R.layout.view_course_loading_more

    override fun getLoadingViewId() = R.id.load_more_loading_view

    override fun getLoadEndViewId() = R.id.load_more_load_end_view

    override fun getLoadFailViewId()= R.id.load_more_load_fail_view
}
