/*
 * Sealed set of session states; only Countdown carries data, its remaining seconds as an Int.
 */
package com.liulishuo.lingodarwin.session.api

sealed class SessionState {

    object Idle : SessionState()

    class Countdown(val expiresInSec: Int) : SessionState()

    object Loading : SessionState()

    object Empty : SessionState()

    object Failed : SessionState()

    object Done : SessionState()
}
