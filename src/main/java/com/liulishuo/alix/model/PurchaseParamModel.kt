/*
 * Purchase parameters: upc and packageId may be null, success may not.
 */
package com.liulishuo.alix.model

data class PurchaseParamModel(
    val upc: String?,
    val packageId: Int?,
    val success: String
) : JSParamsModel()
