/*
 * Holds two optional maps from string keys to Translation values plus two counters, and moves them
 * across a Parcel by hand. For each map, writeToParcel emits a presence flag (1 or 0) and, when
 * the map exists, its size followed by its entries; the counters come after both maps.
 * TranslationResponseCreator reads the stream in exactly that order, so both sides must change
 * together. Translation is the nested value type, and its two strings are written and read in-line
 * inside the map sections.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.util.LinkedHashMap

data class TranslationResponse(
        val videoClip: Map<String, Translation>? = null,
        val audioClip: Map<String, Translation>? = null,
        val freeTranslationTimes: Int = 0,
        val costCoinEverytime: Int = 0
) : Parcelable, DWRetrofitable {

    /**
     * True only when both maps are null and both counters are zero, as in the instance
     * createDefault returns; an empty but non-null map counts as not empty.
     */
    fun isEmpty() = videoClip == null && audioClip == null && freeTranslationTimes == 0 && costCoinEverytime == 0

    override fun describeContents() = 0

    /**
     * For a map of two entries the layout is 1, 2, key, text, zhText, key, text, zhText, and a
     * null map writes only 0. Translation adds no flag of its own, so its strings sit directly in
     * this stream.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        val tempVideoMap = videoClip
        if (null != tempVideoMap) {
            out.writeInt(1)
            out.writeInt(tempVideoMap.size)
            for (kv in tempVideoMap) {
                out.writeString(kv.key)
                kv.value.writeToParcel(out, 0)
            }
        } else {
            out.writeInt(0)
        }

        val tempAudioMap = audioClip
        if (null != tempAudioMap) {
            out.writeInt(1)
            out.writeInt(tempAudioMap.size)
            for (kv in tempAudioMap) {
                out.writeString(kv.key)
                kv.value.writeToParcel(out, 0)
            }
        } else {
            out.writeInt(0)
        }
        // The counters always come last, so the reader reaches them only after both map sections
        // are consumed.
        out.writeInt(freeTranslationTimes)
        out.writeInt(costCoinEverytime)
    }

    companion object {
        @JvmField
        val CREATOR = TranslationResponseCreator()
        /**
         * Returns an instance for which isEmpty is true.
         */
        fun createDefault(): TranslationResponse {
            return TranslationResponse()
        }

        private var response = """
            {
                "videoClip":{
                    "5aa0aa065de7de3501e95923":{
                        "text":"How was your day, Emma?",
                        "zhText":"Emma，你今天过得怎么样"
                    },
                    "5aa0aa065de7de3501e95924":{
                        "text":"It was good.",
                        "zhText":"还不错"
                    },
                    "5aa0aa065de7de3501e95925":{
                        "text":"How was yours?",
                        "zhText":"你呢？"
                    },
                    "5aa0aa065de7de3501e95926":{
                        "text":"My day was good, too.",
                        "zhText":"我的一天也很好。"
                    }
                },
                "audioClip":{
                    "5a97b6bf5de7de3501e94f2e":{
                    "text":"She is hungry.",
                    "zhText":"她饿了。"
                }
            },
            "freeTranslationTimes":2,
            "costCoinEverytime":60
            }
        """
    }

    class TranslationResponseCreator : Parcelable.Creator<TranslationResponse> {
        override fun createFromParcel(parcel: Parcel): TranslationResponse {

            // LinkedHashMap keeps entries in parcel order, which is the order in which the written
            // map was iterated.
            var videoClip: MutableMap<String, Translation>? = null
            // A zero flag leaves the map null rather than empty, so a null map comes back as null
            // and an empty map comes back as empty.
            if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                videoClip = LinkedHashMap(length)
                for (i in 0 until length) {
                    // The key is read before its Translation to match the write side, and each
                    // Translation consumes exactly two strings.
                    videoClip[parcel.readString()] = Translation.CREATOR.createFromParcel(parcel)
                }
            }

            var audioClip: MutableMap<String, Translation>? = null
            if (parcel.readInt() != 0) {
                val length = parcel.readInt()
                audioClip = LinkedHashMap(length)
                for (i in 0 until length) {
                    audioClip[parcel.readString()] = Translation.CREATOR.createFromParcel(parcel)
                }
            }

            val freeTranslationTimes = parcel.readInt()
            val costCoinEverytime = parcel.readInt()

            return TranslationResponse(videoClip, audioClip, freeTranslationTimes, costCoinEverytime)
        }

        override fun newArray(size: Int): Array<TranslationResponse?> {
            return arrayOfNulls(size)
        }
    }

    data class Translation(
            val text: String,
            val zhText: String
    ) : Parcelable, DWRetrofitable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
            dest.writeString(zhText)
        }

        companion object {
            @JvmField
            val CREATOR = TranslationCreator()
        }

        class TranslationCreator : Parcelable.Creator<Translation> {
            /**
             * Reads text then zhText, the same order writeToParcel wrote them.
             */
            override fun createFromParcel(parcel: Parcel): Translation {
                return Translation(
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Translation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
