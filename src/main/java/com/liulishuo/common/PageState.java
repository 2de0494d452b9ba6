package com.liulishuo.common;

/**
 * The page the user is on, as UmsTracker last recorded it: its name, category and the time it was
 * shown. The next page view reports it as its source page.
 */
class PageState {
    private String pageName = "";
    private String category = "";
    private long startTime = 0L;

    String getPageName() {
        return pageName;
    }

    void setPageName(String pageName) {
        this.pageName = pageName;
    }

    String getCategory() {
        return category;
    }

    void setCategory(String category) {
        this.category = category;
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** No page: the next page view has no source page and a zero duration. */
    void reset() {
        pageName = "";
        category = "";
        startTime = 0L;
    }
}
