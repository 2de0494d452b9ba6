/*
 * Request body that names the session to cancel by its id.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep

@Keep
class CancelSessionRequest(val sessionId: String)
