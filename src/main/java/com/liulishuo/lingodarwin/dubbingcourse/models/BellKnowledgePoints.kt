/*
 * A serializable set of knowledge points keyed by string, with a version string and a publish
 * time.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import java.io.Serializable

data class BellKnowledgePoints(val version: String,
                               val publishedAt: Long,
                               val knowledgePoints: Map<String, KnowledgePoint>) : Serializable
