/*
 * Teaching-state command payload that stores a raw Int state beside the State enum.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

import androidx.annotation.Keep

@Keep
data class TeachingState(val state: Int) : StreamingCommandEvent() {

    enum class State {
        UNKNOWN,
        PENDING,
        STARTED,
        FINISHED
    }
}
