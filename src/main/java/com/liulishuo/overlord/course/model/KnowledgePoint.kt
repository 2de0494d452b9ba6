/*
 * Wraps a map from string keys to sentence knowledge points.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class KnowledgePoint(
    val knowledgePoints: Map<String, SentenceKnowledgePoint>
) : DWRetrofitable
