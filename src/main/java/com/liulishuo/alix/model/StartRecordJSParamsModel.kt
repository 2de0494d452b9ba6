/*
 * A JSParamsModel subtype whose only field, complete, is a nullable string.
 */
package com.liulishuo.alix.model

data class StartRecordJSParamsModel(
    val complete: String?
) : JSParamsModel()
