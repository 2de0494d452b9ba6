/*
 * A JSParamsModel subtype whose only field is a required listener string.
 */
package com.liulishuo.alix.model

data class ReceiveActionJSParamsModel(
    val listener: String
) : JSParamsModel()
