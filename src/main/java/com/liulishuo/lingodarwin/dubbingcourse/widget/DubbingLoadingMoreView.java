/*
 * Supplies the load-more footer for a paged list in the dubbing course screens. The adapter
 * library inflates the layout from getLayoutId and switches between the three child views the id
 * getters name, showing loading, end of list, or failure with retry.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource;

public final class DubbingLoadingMoreView extends LoadMoreView {
    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    public int getLayoutId() {
        // The layout must contain views with the loading, no_more and failed_and_retry ids
        // returned below.
        return DubbingCourseResource.layout.view_dubbing_loading_more;
    }

    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    protected int getLoadingViewId() {
        return DubbingCourseResource.id.loading;
    }

    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    protected int getLoadEndViewId() {
        return DubbingCourseResource.id.no_more;
    }

    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    protected int getLoadFailViewId() {
        return DubbingCourseResource.id.failed_and_retry;
    }
}
