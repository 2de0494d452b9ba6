package com.liulishuo.alix

/** The host's tracker for alix's events. */
interface AlixTracker {
    companion object {
        /** Before init: tracks nothing. */
        fun defaultTracker(): AlixTracker = object : AlixTracker {}
    }
}
