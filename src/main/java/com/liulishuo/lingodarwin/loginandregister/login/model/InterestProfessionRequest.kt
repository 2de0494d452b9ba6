/*
 * Holds the current interest and profession selections and flattens them into an id-only payload.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.loginandregister.login.guide.portrait.Selection

data class InterestProfessionRequest(
        var interests: MutableList<Selection>,
        var profession: Selection?) : DWRetrofitable {

    /**
     * Keeps the interest order, and a null profession becomes a null profession id.
     */
    fun toPayload(): InterestProfessionPayload =
            InterestProfessionPayload(interests.map { it.id }, profession?.id)
}
