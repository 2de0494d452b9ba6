/*
 * Lists a word's pos codes and KnowledgePoint items; either list may be null.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class WordEntry(
    val pos: List<Int>?,
    val knowledgePoint: List<KnowledgePoint>?
) : DWRetrofitable, Serializable
