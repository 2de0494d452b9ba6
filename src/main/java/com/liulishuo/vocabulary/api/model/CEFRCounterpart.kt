/*
 * Pairs a CEFR label with an isEqual flag; unlike the other models here, neither field is
 * nullable.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class CEFRCounterpart(
    val cefrLabel: String,
    val isEqual: Boolean
) : DWRetrofitable, Serializable
