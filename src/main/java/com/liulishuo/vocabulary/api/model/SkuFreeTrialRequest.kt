/*
 * Network request body carrying an integer sku and a txnId string.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SkuFreeTrialRequest(
    val sku: Int,
    val txnId: String
) : DWRetrofitable
