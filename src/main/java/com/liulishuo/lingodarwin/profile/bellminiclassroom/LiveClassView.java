package com.liulishuo.lingodarwin.profile.bellminiclassroom;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * View side of a paged live class list, with separate empty and error states.
 */
public interface LiveClassView {
    void fetchPage(int page, Function0<Unit> callback);

    void showEmptyState();

    void showLiveClasses(List<LiveClass> list, boolean hasMore);

    void showError(int code);
}
