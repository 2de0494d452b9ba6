/*
 * Carries a reason id plus optional free text, which defaults to null.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChangeStudyPlanPayload(val reasonId: Int,
                                  val reasonText: String? = null) : DWRetrofitable
