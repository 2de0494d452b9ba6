package com.liulishuo.overlord.home.main

/**
 * The home tabs of the signed-in user's session: the tab list read from that user's config.
 * Cleared at sign-out (HomeApi.logout), so the next user's home reads its own.
 */
object HomeTabSession {
    /** The session itself, as HomePlugin reaches it (`HomeTabSession.instance`). */
    val instance: HomeTabSession
        get() = this

    fun clear() {
        HomeTabManager.clearTabs()
    }
}
