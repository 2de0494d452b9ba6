/*
 * Groups a titled, tagged list of DMP cards into a resource model that counts as valid only when
 * the list holds at least one card.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpCardAllModel(
    val moduleTitle: String,
    val subTitle: String,
    val tag: String,
    var cards: List<DmpCardModel>

) : ResourceModel(), DWRetrofitable {

    override fun isValid(): Boolean {
        return cards.isNotEmpty()
    }
}
