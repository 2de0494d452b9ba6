/*
 * Turns a batch of study-time events into an upload request whose client metadata comes from the
 * collectors' shared config, read at build time.
 */
package com.liulishuo.studytimestat.collector

import com.liulishuo.studytimestat.proto.ClientMeta
import com.liulishuo.studytimestat.proto.ClientRequest
import com.liulishuo.studytimestat.proto.StudyTimeEvent
import java.util.Date
import java.util.TimeZone

private fun buildRequest(events: List<StudyTimeEvent>): ClientRequest {
    return ClientRequest.Builder()
        .client_meta(StudyTimeCollector.getConfig()!!.toClientMeta())
        .events(events)
        .build()
}

fun StudyTimeCollector.Config.toClientMeta(): ClientMeta =
    ClientMeta.Builder()
        .app_id(appKind.kind)
        .platform(platformKind.kind)
        .timezone_offset(TimeZone.getDefault().getOffset(Date().time) / 3600000)
        .user_login(userLogin)
        .app_version(appVersion)
        .os_version(osVersion)
        .device_id(deviceId)
        .build()

fun List<StudyTimeEvent>.toClientRequest(): ClientRequest {
    return buildRequest(this)
}
