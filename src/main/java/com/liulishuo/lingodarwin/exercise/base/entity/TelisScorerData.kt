/*
 * Holds the scoring metadata, the auto-start flag, and an optional local model path and remote URL
 * for the Telis scorer.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData

data class TelisScorerData(val metaData: LocalScorerMetaData, val autoStart: Boolean, val scoreModelPath: String?, val scoreModelRemoteUrl: String?) : Outcomes
