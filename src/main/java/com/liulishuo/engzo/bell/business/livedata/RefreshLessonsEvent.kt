/*
 * Whenever this LiveData gets its first active observer, it sets its value to whether the registry
 * had pending marks, which clears them.
 */
package com.liulishuo.engzo.bell.business.livedata

import androidx.lifecycle.LiveData

class RefreshLessonsEvent : LiveData<Boolean>() {
    private val listener: (Boolean) -> Unit = { updateValue(it) }

    private fun updateValue(b: Boolean) {
        value = b
    }

    override fun onActive() {
        LessonsRefreshRegistry.checkMarks(listener)
    }

    override fun onInactive() {}
}
