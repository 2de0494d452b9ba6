/*
 * Serializable payload tying one activity and segment to its list of EpisodeScore results.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

/**
 * mouthScore is -1 unless a value is passed.
 */
data class EpisodeRequestPayload(val activityId: String,
                                 val activityType: Int,
                                 val segmentType: Int,
                                 val scores: List<EpisodeScore>,
                                 val mouthScore: Float = -1f
) : Serializable
