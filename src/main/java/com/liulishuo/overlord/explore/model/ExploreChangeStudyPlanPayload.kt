/*
 * Carries a study-plan change reason, as id and text, with its baleId.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ExploreChangeStudyPlanPayload(
    val reasonId: Int,
    val reasonText: String,
    val baleId: String
) : DWRetrofitable
