/*
 * Something whose data can be reloaded, and that tells whether a reload is running.
 */
package com.liulishuo.lingodarwin.course.assets

interface Refreshable {
    val isRefreshing: Boolean

    fun refresh()
}
