/*
 * Request body for one feedback answer: question number and extra id, plus optional plain-text
 * feedback or chosen options with custom text.
 */
package com.liulishuo.lingodarwin.customtocustom.data.model.request

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class C2CFeedbackReq(
    val question: Int,
    val feedback: String? = null,
    val feedbackObject: FeedbackObject? = null,
    val extraId: String
) : DWRetrofitable {
    data class FeedbackObject(
        val options: List<String>,
        val custom: String
    ) : DWRetrofitable
}
