package com.liulishuo.overlord.home.contract;

import kotlin.Metadata;

@Metadata
public interface HomeRefreshListener {
    /**
     * Asks the host to stop its refresh layout.
     */
    void stopRefreshLayout(boolean flag);
}
