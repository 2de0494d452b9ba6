/*
 * Holds a nullable corpus label and two integer counts as a DWRetrofitable, Serializable value.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class InverseDocumentFrequency(
    val corpusLabel: String?,
    val numDoc: Int,
    val numApr: Int
) : DWRetrofitable, Serializable
