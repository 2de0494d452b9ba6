/*
 * Request body that carries a session key for the open-speaking result submission.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class OpenSpeakingResultReq(val sessionKey: String): DWRetrofitable
