package com.liulishuo.overlord.home.api;

/** A home tab's page that is told when its tab becomes hidden or visible. */
public interface HomeTabCallback {
    void onVisibleChanged(boolean hidden);
}
