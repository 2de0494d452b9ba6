/*
 * Holds a CEFR label string and a flag, as a Java-Serializable data class.
 */
package com.liulishuo.lingodarwin.word.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class CEFRCounterpart(
    val cefrLabel: String,
    val isEqual: Boolean
) : DWRetrofitable, Serializable
