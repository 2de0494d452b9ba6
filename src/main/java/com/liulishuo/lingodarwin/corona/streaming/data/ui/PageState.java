/*
 * Mutable holder for a single page number; the constructor and the setter both store any int with
 * no range check.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui;

public final class PageState {
    private int page;

    public PageState(int page) {
        this.page = page;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int page) {
        this.page = page;
    }
}
