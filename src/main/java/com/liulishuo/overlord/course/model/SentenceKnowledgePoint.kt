/*
 * Holds one sentence knowledge point: its label, its content and a target URL.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SentenceKnowledgePoint(
    val label: String,
    val content: String,
    val targetUrl: String
) : DWRetrofitable
