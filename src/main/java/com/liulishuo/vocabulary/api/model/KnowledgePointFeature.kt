/*
 * Wraps one optional inverse-document-frequency record, which a knowledge point holds as its
 * feature.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class KnowledgePointFeature(
    val idfInfo: InverseDocumentFrequency?
) : DWRetrofitable, Serializable
