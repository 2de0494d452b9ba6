package com.liulishuo.oktinker.model

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * The latest patch as the patch server describes it. A versionTimestampUsec of 0 or less means
 * there is no patch for this app version; percentage is the share of devices (0..100) that take it.
 */
data class TinkerPatchModel(
    val versionTimestampUsec: Long,
    val percentage: Int,
    val appVersion: Int,
    val md5: String,
    val url: String
) {

    companion object {
        /**
         * Null when the text is not such a JSON object, or names a patch without its url or md5.
         */
        @JvmStatic
        fun from(json: String): TinkerPatchModel? {
            val model = try {
                Gson().fromJson(json, TinkerPatchModel::class.java)
            } catch (e: JsonParseException) {
                null
            } ?: return null
            // Gson leaves absent fields null even where Kotlin says they are not.
            @Suppress("SENSELESS_COMPARISON")
            if (model.versionTimestampUsec > 0 && (model.url == null || model.md5 == null)) return null
            return model
        }
    }
}
