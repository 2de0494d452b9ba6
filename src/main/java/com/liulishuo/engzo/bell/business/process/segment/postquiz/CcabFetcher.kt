/*
 * A suspending source of a CCAB response, such as DefaultCcabFetcher's experiment join.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz

import com.liulishuo.lingodarwin.center.model.CCABResponseModel

interface CcabFetcher {
    suspend fun fetchCcabResult(): CCABResponseModel
}
