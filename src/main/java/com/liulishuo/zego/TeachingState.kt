/*
 * Command payload holding a teaching state as an integer, next to a four-value State enum.
 */
package com.liulishuo.zego

import androidx.annotation.Keep

@Keep
data class TeachingState(val state: Int) : CommandPayload() {

    enum class State {
        UNKNOWN, PENDING, STARTED, FINISHED
    }
}
