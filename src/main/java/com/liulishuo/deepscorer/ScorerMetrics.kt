/*
 * Holds a scorer run's success flag, engine and resource versions, latency, rtf and audio length,
 * and converts them to a snake_case map, a JSON string built from that map, or a Parcel.
 */
package com.liulishuo.deepscorer

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ScorerMetrics(
        @Keep
        var success: Int = 0,

        @Keep
        var engineVersion: String = "",

        @Keep
        var resourceVersion: String = "",

        @Keep
        var latencyMsec: Float = 0f,

        @Keep
        var rtf: Float = 0f,

        @Keep
        var audioLengthMsec: Float = 0f
) : android.os.Parcelable {

    /**
     * Map keys use snake_case names that differ from the property names; asJson reuses these keys.
     */
    fun asMap(): Map<String, Any> {
        return mapOf(
                "success" to success,
                "engine_version" to engineVersion,
                "resource_version" to resourceVersion,
                "latency_msec" to latencyMsec,
                "rtf" to rtf,
                "audio_length_msec" to audioLengthMsec)
    }

    fun asJson(): String {
        val j = JSONObject()
        // Keys come from asMap, so the JSON and the map always share names.
        for ((key, value) in asMap()) {
            j.put(key, value)
        }
        return j.toString()
    }

    /**
     * Field order here is the wire format: createFromParcel must read an int, two strings, then
     * three floats in the same sequence.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeInt(success)
        parcel.writeString(engineVersion)
        parcel.writeString(resourceVersion)
        parcel.writeFloat(latencyMsec)
        parcel.writeFloat(rtf)
        parcel.writeFloat(audioLengthMsec)
    }

    /**
     * No file descriptors are written, so no content flags apply.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null string from the parcel is read back as empty so the non-null properties hold.
     */
    companion object CREATOR : android.os.Parcelable.Creator<ScorerMetrics> {
        override fun createFromParcel(parcel: android.os.Parcel): ScorerMetrics {
            return ScorerMetrics(
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat())
        }

        override fun newArray(size: Int): Array<ScorerMetrics?> {
            return arrayOfNulls(size)
        }
    }
}
