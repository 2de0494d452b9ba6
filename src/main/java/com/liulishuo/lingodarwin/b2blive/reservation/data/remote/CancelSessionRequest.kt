/*
 * Request body naming the session to cancel; @Keep stops shrinking from renaming it.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import androidx.annotation.Keep

@Keep
class CancelSessionRequest(val sessionId: String)
