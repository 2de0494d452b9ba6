/*
 * Supplies the load-more footer for the dubbing works list. It differs from the other dubbing
 * footer only in the layout it inflates. The adapter library switches between the loading,
 * end-of-list and retry child views by the ids returned here.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource;

public final class DubbingWorksLoadingMoreView extends LoadMoreView {
    @Override // com.chad.library.adapter.base.loadmore.LoadMoreView
    public int getLayoutId() {
        // This layout must define the same three child ids as the other dubbing footer layout,
        // because the id getters below are identical.
        return DubbingCourseResource.layout.view_dubbing_works_loading_more;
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
