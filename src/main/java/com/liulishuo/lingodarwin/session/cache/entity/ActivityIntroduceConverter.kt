/*
 * Maps cache rows to and from the API's `ActivityIntro`. The API form carries no milestone,
 * session or performance ids, so those are dropped one way and supplied by the caller the other
 * way.
 */
package com.liulishuo.lingodarwin.session.cache.entity

import com.liulishuo.lingodarwin.session.api.ActivityIntro

fun ActivityIntroduce.toActivityIntro() = ActivityIntro(
    activityId = activityId,
    intro = intro,
    subIntro = subIntro,
    imageURL = imageURL
)

/**
 * The `sessionId`/`performanceId` pair passed here must match an existing session cache row for
 * the insert to satisfy the foreign key.
 */
fun ActivityIntro.toActivityIntroduce(milestoneId: String, sessionId: String, performanceId: Long) =
    ActivityIntroduce(
        activityId = activityId,
        milestoneId = milestoneId,
        intro = intro,
        subIntro = subIntro,
        imageURL = imageURL,
        sessionId = sessionId,
        performanceId = performanceId
    )
