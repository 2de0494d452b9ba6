/*
 * Callback through which the home screen's pull-to-refresh layout is told to stop, with a boolean
 * flag passed along.
 */
package com.liulishuo.overlord.home.contract;

public interface HomeRefreshListener {
    void stopRefreshLayout(boolean flag);
}
