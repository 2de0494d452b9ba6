/*
 * Wraps an optional InverseDocumentFrequency value in a Java-Serializable data class.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class KnowledgePointFeature(
    val idfInfo: InverseDocumentFrequency?
) : DWRetrofitable, Serializable
