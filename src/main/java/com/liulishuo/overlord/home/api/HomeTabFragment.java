package com.liulishuo.overlord.home.api;

/**
 * A page of the home screen's tabs that wants to know when its tab is selected.
 */
public interface HomeTabFragment {
    /** fromUser is the tab bar's third callback value (true when HomeTabLayout.selectTab chose the tab). */
    void onTabSelected(boolean fromUser);
}
