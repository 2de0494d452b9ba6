package com.liulishuo.vocabulary.api.model

import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DMPBellBanner(
        val imageUrl: String,
        val recommendVoiceUrl: String?,
        val targetUrl: String
) : DWRetrofitable {
    companion object {
        /**
         * Parses the JSON content of the first resource as a banner, or returns null if there is none.
         */
        fun parseFirstBanner(list: List<DmpResourceModel<String>>?): DMPBellBanner? {
            // Only the first resource is used; a null list, empty list or null content yields
            // null.
            return list?.firstOrNull()?.resourceContent?.let {
                // The anonymous TypeToken subclass carries the target type for Gson to deserialize
                // into.
                GsonHelper.fromJson<DMPBellBanner>(it, object : TypeToken<DMPBellBanner>() {}.type)
            }
        }
    }
}
