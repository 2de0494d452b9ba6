/*
 * Gives the library's load-more footer its own layout and the ids of the views it shows while
 * loading, after a failure and at the end of the list.
 */
package com.liulishuo.overlord.learning.finished.adapter2;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.liulishuo.overlord.learning.LearningResource;

public final class FinishedLoadMoreView extends LoadMoreView {
    /**
     * Each id returned below must name a view inside this layout.
     */
    @Override
    public int getLayoutId() {
        return LearningResource.LayoutRes2.learning_finished_course_loading_more;
    }

    @Override
    protected int getLoadEndViewId() {
        return LearningResource.IdRes2.load_more_load_end_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return LearningResource.IdRes2.load_more_load_fail_view;
    }

    @Override
    protected int getLoadingViewId() {
        return LearningResource.IdRes2.load_more_loading_view;
    }
}
