/*
 * Builds multiple-choice audio exercise data from a protobuf Activity of type
 * MULTI_CHOICE_QUESTION_6 or 6A and carries it between Android components as a Parcelable.
 * fromActivity turns asset ids into file paths through the resources map. It keeps only the
 * choices whose audio resolves, and records the correct choice's position within that filtered
 * list. writeToParcel and CREATOR.createFromParcel must read and write fields in exactly the same
 * order, because Parcel data has no field names. The tips list uses a leading presence flag so
 * that null and empty lists survive the round trip.
 */
package com.liulishuo.lingodarwin.exercise.mca

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.getPath
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType

data class MCAData(
    val questionPicList: List<String>,
    val questionAudioPath: String,
    val optionAudioPathList: List<Audio>,
    val rightOptionIndex: Int,
    val passage: String?,
    val trAudioPath: String?,
    val tips: List<Tip>?
) : LessonData(), Parcelable {
    companion object {
        fun fromActivity(activity: Activity, resources: Map<String, Asset>): MCAData {
            // Any other activity type fails here with IllegalArgumentException before any content
            // is read.
            require(
                activity.type == ActivityType.Enum.MULTI_CHOICE_QUESTION_6 ||
                    activity.type == ActivityType.Enum.MULTI_CHOICE_QUESTION_6A
            )
            var questionPicList: List<String> = emptyList()
            var questionAudioPath = ""
            val optionAudioPathList: MutableList<Audio> = mutableListOf()
            // Stays -1 when no choice that has resolvable audio is marked checked.
            var rightOptionIndex = -1
            var passage: String? = null
            // This is null when the id has no entry in resources, and the field allows that.
            val trAudioPath: String? =
                activity.content.darwin_comprehension.tr_audio_id
                    .run { resources[this]?.getPath() }
            if (activity.type == ActivityType.Enum.MULTI_CHOICE_QUESTION_6) {
                val multiChoiceQuestion6 =
                    activity.content.darwin_comprehension.multi_choice_question_6
                // Picture ids with no matching asset are dropped, so this list can be shorter than
                // picture_id.
                questionPicList = multiChoiceQuestion6.picture_id.mapNotNull {
                    resources[it]?.getPath()
                }
                // Missing question audio is fatal: the NullPointerException aborts building the
                // whole exercise.
                questionAudioPath = multiChoiceQuestion6
                    .audio_id
                    .run { resources[this]?.getPath() }
                    ?: throw NullPointerException()
                // the checked choice is the right option
                multiChoiceQuestion6.choice.entries.forEachIndexed { index, entry ->
                    resources[entry.value.audio_id]?.getPath()?.also {
                        // If several choices are checked, the last one that has resolvable audio
                        // wins.
                        if (entry.value?.checked == true) {
                            // The size before the append is the index this option is about to
                            // take. For example, if choice A has no asset and choice B is checked,
                            // A is skipped and B gets index 0.
                            rightOptionIndex = optionAudioPathList.size
                        }
                        optionAudioPathList += Audio(entry.value.audio_id, it)
                    }
                }
            } else if (activity.type == ActivityType.Enum.MULTI_CHOICE_QUESTION_6A) {
                val multiChoiceQuestion6a =
                    activity.content.darwin_comprehension.multi_choice_question_6a
                questionPicList = multiChoiceQuestion6a.picture_id.mapNotNull {
                    resources[it]?.getPath()
                }
                questionAudioPath = multiChoiceQuestion6a
                    .audio_id
                    .run { resources[this]?.getPath() }
                    ?: throw NullPointerException()
                // Same resolution and right-index rule as the MULTI_CHOICE_QUESTION_6 branch.
                multiChoiceQuestion6a.choice.entries.forEachIndexed { index, entry ->
                    resources[entry.value.audio_id]?.getPath()?.also {
                        if (entry.value?.checked == true) {
                            rightOptionIndex = optionAudioPathList.size
                        }
                        optionAudioPathList += Audio(entry.value.audio_id, it)
                    }
                }
                // Only the 6A variant has a passage, so it stays null for type 6.
                passage = multiChoiceQuestion6a.passage
            }
            // Stays null, not empty, when the content has no tips; writeToParcel keeps that
            // distinction.
            val tips = activity.content.tips?.map {
                Tip(it.activity, it.choice, it.stem, it.chunk)
            }
            return MCAData(
                questionPicList,
                questionAudioPath,
                optionAudioPathList,
                rightOptionIndex,
                passage,
                trAudioPath,
                tips
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MCAData> {
            override fun createFromParcel(source: Parcel): MCAData {
                // Each read mirrors a write in writeToParcel, in the same order.
                val questionPicList = source.createStringArrayList()
                val questionAudioPath = source.readString()
                val optionAudioPathListSize = source.readInt()
                val optionAudioPathList =
                    mutableListOf<Audio>().apply {
                        repeat(optionAudioPathListSize) {
                            add(Audio.CREATOR.createFromParcel(source))
                        }
                    }
                val rightOptionIndex = source.readInt()
                val passage = source.readString()
                val trAudioPath = source.readString()
                val tips =
                    if (source.readInt() != 0) {
                        val size = source.readInt()
                        val result = mutableListOf<Tip>()
                        repeat(size) {
                            result.add(Tip.CREATOR.createFromParcel(source))
                        }
                        result
                    } else {
                        null
                    }
                // The !! calls throw if the parcel held null in place of the list or the question
                // audio path.
                return MCAData(
                    questionPicList!!,
                    questionAudioPath!!,
                    optionAudioPathList,
                    rightOptionIndex,
                    passage,
                    trAudioPath,
                    tips
                )
            }

            override fun newArray(size: Int): Array<MCAData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeStringList(questionPicList)
        writeString(questionAudioPath)
        writeInt(optionAudioPathList.size)
        // Each Audio writes itself inline, right after the count, so createFromParcel can read
        // exactly that many.
        optionAudioPathList.forEach { it.writeToParcel(dest, 0) }
        writeInt(rightOptionIndex)
        writeString(passage)
        writeString(trAudioPath)
        // Writes the flag 1, then the size and the items when tips exist; otherwise writes only 0.
        tips?.let { tipList ->
            writeInt(1)
            writeInt(tipList.size)
            tipList.forEach { it.writeToParcel(dest, 0) }
        } ?: writeInt(0)
    }
}
