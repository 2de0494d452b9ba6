/*
 * Supplies the load-more footer for a list adapter: one layout, plus the ids of the three state
 * views inside it.
 */
package com.liulishuo.overlord.explore.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.liulishuo.overlord.explore.DubbingLogListener;

public final class CourseLoadMoreView extends LoadMoreView {
    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    public int getLayoutId() {
        // The three ids below must name views inside this layout, because the base class shows one
        // of them at a time for the loading, failed and ended states.
        return DubbingLogListener.LayoutRes2.explore_course_loading_more;
    }

    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    protected int getLoadFailViewId() {
        return DubbingLogListener.ExploreIds.load_more_load_fail_view;
    }

    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    protected int getLoadEndViewId() {
        return DubbingLogListener.ExploreIds.load_more_load_end_view;
    }

    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    protected int getLoadingViewId() {
        return DubbingLogListener.ExploreIds.load_more_loading_view;
    }
}
