package com.liulishuo.engzo.bell.business.activity

/**
 * A lesson fragment that can take the pause button's tap itself: BellActivity asks the fragment
 * in its container first, and a true answer means no pause, exit or close action runs.
 */
interface PauseAwareFragment {
    fun interceptPause(): Boolean
}
