/*
 * Groups several FeedbackParam items into one object.
 */
package com.liulishuo.lingodarwin.session.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FeedbackParamsWrap(
        val items: List<FeedbackParam>
) : DWRetrofitable
