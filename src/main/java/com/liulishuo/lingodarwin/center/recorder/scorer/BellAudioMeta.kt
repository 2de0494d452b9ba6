package com.liulishuo.lingodarwin.center.recorder.scorer

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID

/**
 * Bell audio meta.
 *
 * @property bellKpRes Bell resource
 * @property activityType Activity type
 * @property audioFormat Audio format
 * @property algorithmEnv Algorithm environment
 */
data class BellAudioMeta(
    @SerializedName("bellkp_res")
    val bellKpRes: BellKpRes,
    @SerializedName("activity_type")
    val activityType: Int,
    @SerializedName("audio_format")
    val audioFormat: AudioFormat = AudioFormat(),
    @SerializedName("algorithm_env")
    val algorithmEnv: String
) : Serializable {

    /**
     * Request ID, null until [regenerateRequestId] is called.
     */
    @SerializedName("request_id")
    var requestId: String? = null
        /**
         * Declared outside the constructor, so equals, hashCode and copy() ignore it, and a copy
         * starts with null again.
         */
        private set

    /**
     * Regenerate request ID with a random UUID.
     */
    fun regenerateRequestId() {
        // Each call replaces any earlier ID. While it is null, toJson() leaves request_id out.
        requestId = UUID.randomUUID().toString()
    }
}
