/*
 * Builds warm-up data from the proto's words followed by its sentences, each matched to its audio
 * asset for rich text, translation pairing and a local audio URL. The data travels across a Parcel
 * as a count followed by each sentence, and WarmUpLessonDataCreator reads it back the same way.
 */
package com.liulishuo.lingodarwin.exercise.c2c

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CWarmUp

class WarmUpLessonData(
    val sentences: List<WarmUpSentence>
) : LessonData() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(sentences.size)
            sentences.forEach { it.writeToParcel(this, 0) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = WarmUpLessonDataCreator()

        fun fromActivity(activity: Activity, assetMap: Map<String, Asset>): WarmUpLessonData {
            val warmUp = activity.content.darwin_comprehension.c2c_warm_up
            val sentences = mutableListOf<WarmUpSentence>()
            // Words are added before sentences, so every word comes before any sentence in the
            // final list.
            sentences.addAll(warmUp.words.map {
                toSentence(it, assetMap)
            })
            sentences.addAll(warmUp.sentences.map {
                toSentence(it, assetMap)
            })
            return WarmUpLessonData(sentences)
        }

        private fun toSentence(
            content: C2CWarmUp.Content,
            map: Map<String, Asset>
        ): WarmUpSentence {
            // A missing audio_id entry, or one that is not an AudioAsset, throws an
            // IllegalStateException naming the id, so one bad item fails the whole fromActivity.
            val audio = map[content.audio_id] as? AudioAsset ?: error("C2C warm up audio is NULL. ${content.audio_id}")
            // The audio must also carry rich text, or the same error is thrown.
            val richText = audio.richText ?: error("C2C warm up audio text is NULL. ${content.audio_id}")
            return WarmUpSentence(
                richText,
                content.translation,
                AssetUtils.getLocalURL(audio),
                false
            )
        }
    }
}

class WarmUpLessonDataCreator : Parcelable.Creator<WarmUpLessonData> {
    override fun createFromParcel(parcel: Parcel): WarmUpLessonData {
        return with(parcel) {
            // The count comes first, matching writeToParcel, and decides how many WarmUpSentence
            // reads follow.
            val size = readInt()
            WarmUpLessonData(
                List(size) { WarmUpSentence.CREATOR.createFromParcel(this) }
            )
        }
    }

    override fun newArray(size: Int): Array<WarmUpLessonData?> {
        return arrayOfNulls(size)
    }
}
