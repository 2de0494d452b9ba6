/*
 * Resource model carrying the banner pictures of a dubbing section.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DmpDubbingBannerModel(
    var pictures: ArrayList<BannerImageModel>?
) : ResourceModel(), DWRetrofitable {
    /**
     * False when pictures is null as well as when it is empty.
     */
    override fun isValid(): Boolean {
        return !(pictures.isNullOrEmpty())
    }
}
