package com.liulishuo.lingodarwin.session.util

import com.liulishuo.lingodarwin.center.core.threadpool.ExecutorProvider
import kotlinx.coroutines.asCoroutineDispatcher

object SessionScopeHolder {
    /**
     * Dispatcher over the shared network executor, so coroutines here share its threads with other
     * network work.
     */
    val networkScope = ExecutorProvider.getNetworkExecutor().asCoroutineDispatcher()
}
