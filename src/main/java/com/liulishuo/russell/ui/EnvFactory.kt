package com.liulishuo.russell.ui

/**
 * Makes the trackers that the screens send their events through: [wrap] turns a tracker of the
 * screens into the one used. [instance] is the factory in use; by default a tracker is used as it is.
 */
interface EnvFactory {
    fun wrap(tracker: EnvTracker): EnvTracker

    companion object {
        @Volatile
        var instance: EnvFactory = Default
    }

    object Default : EnvFactory {
        override fun wrap(tracker: EnvTracker): EnvTracker = tracker
    }
}
