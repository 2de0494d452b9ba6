/*
 * Mutable, serializable progress/max pair, with constants for the starting progress and a default
 * part maximum.
 */
package com.liulishuo.lingodarwin.pt.exercise

import java.io.Serializable

data class Progress(var progress: Int, var max: Int) : Serializable {
    companion object {
        const val ACTIVITY_STARTING_PROGRESS = 1
        const val DEFAULT_PART_MAX_PROGRESS = 25
    }
}
