/*
 * Describes one home tab for Gson: its type code, an optional title, and selected and normal icon
 * strings read from the icon2x keys.
 */
package com.liulishuo.overlord.home.model

import androidx.annotation.IntDef
import com.google.gson.annotations.SerializedName
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TabInfoModel(
    @TabInfoModel.TabType val type: Int,
    val title: String? = null,
    @SerializedName("icon2xSelect") val iconSelected: String? = null,
    @SerializedName("icon2xNormal") val iconNormal: String? = null
) : DWRetrofitable {

    companion object {
        const val DONGNI_COURSE = -2
        const val CUSTOM_DARWIN = -1
        const val LEARNING = 1
        const val EXPLORE = 2
        const val PROFILE = 3
    }

    /**
     * TabType limits annotated ints to these five codes at compile time only; source retention
     * leaves no runtime check.
     */
    @IntDef(LEARNING, PROFILE, CUSTOM_DARWIN, EXPLORE, DONGNI_COURSE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class TabType
}
