/*
 * Serializable sealed choice between Normal, which carries one flag, and the Bell singleton.
 */
package com.liulishuo.vocabulary.api

import java.io.Serializable

sealed class Strategy : Serializable {
    data class Normal(val isNewStrategy: Boolean) : Strategy()
    object Bell : Strategy()
}
