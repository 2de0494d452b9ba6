package com.liulishuo.lingodarwin.session.speaking.api

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Counts returned after reporting a speaking-training session, deserialized from the network
 * response.
 */
data class ReportSpeakTrainingSessionResponse(
    val doneNum: Int,
    val todoNum: Int
) : DWRetrofitable
