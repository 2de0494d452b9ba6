/*
 * Review list at a mutable level capped by maxLevel, holding sessions directly rather than by
 * milestone.
 */
package com.liulishuo.lingodarwin.review.model.reviewlist

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReviewListHifiModel(var level: Int, val maxLevel: Int, val courseType : Int,
                               val sessions: List<HifiSession>) : DWRetrofitable
