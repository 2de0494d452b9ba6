/*
 * Carries an optional corpus label with two integer counts, numDoc and numApr, as a serializable
 * model.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class InverseDocumentFrequency(
    val corpusLabel: String?,
    val numDoc: Int,
    val numApr: Int
) : DWRetrofitable, Serializable
