// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: told when the user pulled down far enough to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
