/*
 * Holds a dictation exercise's sentences and picture URL and carries them through Android Parcels.
 * fromActivity builds it from a parsed activity, resolving audio and picture through one asset
 * map. The parcel code writes and reads fields in one fixed order.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.urlOf
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Dictation
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesSentence

data class DictationData(val sentenceList: List<VacanciesSentence>,
                         val picturePath: String) : LessonData(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many sentences to read; the order
        // size, sentences, picturePath must match the reader.
        parcel.writeInt(sentenceList.size)
        for (item in sentenceList) {
            item.writeToParcel(parcel, 0)
        }
        parcel.writeString(picturePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    class DictationDataCreator : Parcelable.Creator<DictationData> {
        override fun createFromParcel(parcel: Parcel): DictationData {
            val len = parcel.readInt()
            val arrayList = ArrayList<VacanciesSentence>(len)
            for (i in 0 until len) {
                arrayList.add(VacanciesSentence.CREATOR.createFromParcel(parcel))
            }
            return DictationData(arrayList, parcel.readString())
        }

        override fun newArray(size: Int): Array<DictationData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = DictationDataCreator()

        @Throws(RuntimeException::class)
        fun fromActivity(activity: Activity, audioAssets: Map<String, Asset>): DictationData {
            val dictation = activity.content.darwin_comprehension.dictation
            val dictSentences = dictation.dict_sentences
            val sentenceList = dictSentences.map {
                val stems = it.stems.map { stem ->
                    VacanciesSentence.Stem(stem.text, stem.checked == true)
                }
                // A missing sentence audio aborts the whole conversion with IllegalStateException.
                val audio = audioAssets[it.audio_id] ?: throw IllegalStateException("Dictation data sentence audio asset can not be null, activity: $activity  audioAssets: $audioAssets")
                VacanciesSentence(stems, audio.urlOf())
            }
            // The picture is looked up in the same audioAssets map by picture_id and throws
            // likewise if absent.
            val picture = audioAssets[dictation.picture_id] ?: throw IllegalStateException("Dictation data picture can not be null, activity: $activity  audioAssets: $audioAssets")
            return DictationData(sentenceList, picture.urlOf())
        }

    }
}
