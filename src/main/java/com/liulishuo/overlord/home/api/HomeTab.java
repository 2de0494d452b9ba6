package com.liulishuo.overlord.home.api;

/** A home tab's page that is told when the tab bar hides or shows it. */
public interface HomeTab {
    void onTabHiddenChanged(boolean hidden);
}
