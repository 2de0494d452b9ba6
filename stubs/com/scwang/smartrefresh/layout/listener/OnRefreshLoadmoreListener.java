// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served: both refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
