package com.liulishuo.lingodarwin.center.base.view;

/**
 * What every screen of a presenter contract shows: its error state when the content fails to
 * load.
 */
public interface BaseView {
    void showError();
}
