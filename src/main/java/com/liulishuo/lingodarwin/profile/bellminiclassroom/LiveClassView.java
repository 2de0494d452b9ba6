package com.liulishuo.lingodarwin.profile.bellminiclassroom;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * View side of a paged live class list, with separate loading, load-more and refresh states.
 */
public interface LiveClassView {
    void setLoadingStatus(int status, Function0<Unit> onRetry);

    void setLiveClasses(List<LiveClass> list, boolean isLoadMore);

    void setLoadMoreStatus(int status);

    void finishRefresh();
}
