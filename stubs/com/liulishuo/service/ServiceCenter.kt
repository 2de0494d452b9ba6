// Stand-in for the maker's service module's ServiceCenter (com.liulishuo.service, no file in the tree):
// hands each lookup on to the tree's com.liulishuo.plugin.ServiceLocator.
package com.liulishuo.service

import com.liulishuo.plugin.ServiceLocator

object ServiceCenter {
    /** The api registered for [api], or null when none is. */
    @JvmStatic
    fun <T> getService(api: Class<T>): T = ServiceLocator.get(api)
}
