/*
 * Exposes the network executor as a coroutine dispatcher for network work in session code.
 */
package com.liulishuo.lingodarwin.session.util

import com.liulishuo.lingodarwin.center.helper.executor.ExecutorProvider
import kotlinx.coroutines.asCoroutineDispatcher

object SessionScopeHolder {
    val networkDispatcher = ExecutorProvider.getNetworkExecutor().asCoroutineDispatcher()
}
