/*
 * Builds the parcelable lesson data for a sentence-fragments exercise from an Activity proto and
 * an asset map.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import android.os.Parcelable

import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.getLocalURL
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SentenceFragmentsData(
        val fragments: ArrayList<String>,
        val indexes: ArrayList<Int>,
        val answer: String,
        val tips: List<Tip>?,
        val trAudio: String?
) : LessonData(), Parcelable {

    companion object {
        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): SentenceFragmentsData {

            // Yields null, and so a null trAudio, when the audio id is not in the map.
            val trAudio = id2Asset[activity.content.darwin_comprehension.tr_audio_id]
            val originData = activity.content.darwin_comprehension.sentence_fragments
            val fragments = ArrayList<String>(originData.fragments.size)
            val indexes = ArrayList<Int>(originData.fragments.size)
            // Both lists are filled in source order with the same length; a fragment without an
            // index gets 0.
            originData.fragments.forEach {
                fragments.add(it.text)
                indexes.add(it.index ?: 0)
            }

            // Only indexes is shuffled, so after this step indexes[i] is generally no longer the
            // index of fragments[i].
            indexes.shuffle()
            return SentenceFragmentsData(
                    fragments,
                    indexes,
                    originData.answer,
                    activity.content.tips?.map { Tip(it.activity, it.choice, it.stem, it.chunk) },
                    trAudio?.getLocalURL()
            )
        }
    }
}
