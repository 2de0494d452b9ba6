package com.liulishuo.lingodarwin.center.lifecycle

/** Something that holds resources (a pre-fetch, a player) until it is released. */
interface Releasable {
    fun release()
}
