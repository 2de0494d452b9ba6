/*
 * Holds one multiple-choice question and moves it through an Android Parcel. The question is made
 * of a passage, picture urls, question text and audio, text options, the id of the right option,
 * translation audio and text, and tips. McqData.parse builds it from course content: it picks the
 * proto message by activity type, turns text choices into Options and resolves asset ids to urls
 * through AssetUtils. It then passes the result to validate, which throws when the type's required
 * parts are missing. writeToParcel and McqDataCreator.createFromParcel share one field order, with
 * count prefixes for options and tips and a presence flag for tips.
 */
package com.liulishuo.lingodarwin.exercise.mcq

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option

/**
 * rightOptionId is the choice-map key of the checked text choice, the same key the matching Option
 * was built with, not a position in options.
 */
class McqData(
    val passage: String?,
    val pictures: List<String>?,
    val questionText: String?,
    val questionAudio: String?,
    val options: List<Option>,
    val rightOptionId: Int,
    val trAudio: String?,
    private val trText: String?,
    val tips: List<Tip>?
) : LessonData(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(passage)
        // A null list is written so that createStringArrayList reads it back as null, keeping null
        // apart from an empty list.
        dest.writeStringList(pictures)
        dest.writeString(questionText)
        dest.writeString(questionAudio)
        // The count lets the reader know how many Options to rebuild before it reaches
        // rightOptionId. For example, 3 is written here, then three Option records.
        dest.writeInt(options.size)
        options.forEach { it.writeToParcel(dest, 0) }
        dest.writeInt(rightOptionId)
        dest.writeString(trAudio)
        dest.writeString(trText)
        // The 1/0 flag keeps null tips distinct from an empty list. The size and Tip records
        // follow only when the flag is 1.
        if (tips != null) {
            dest.writeInt(1)
            dest.writeInt(tips.size)
            tips.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is McqData) return false

        if (passage != other.passage) return false
        if (pictures != other.pictures) return false
        if (questionText != other.questionText) return false
        if (questionAudio != other.questionAudio) return false
        if (options != other.options) return false
        if (rightOptionId != other.rightOptionId) return false
        if (trAudio != other.trAudio) return false
        if (trText != other.trText) return false
        if (tips != other.tips) return false

        return true
    }

    override fun hashCode(): Int {
        var result = passage?.hashCode() ?: 0
        result = 31 * result + (pictures?.hashCode() ?: 0)
        result = 31 * result + (questionText?.hashCode() ?: 0)
        result = 31 * result + (questionAudio?.hashCode() ?: 0)
        result = 31 * result + options.hashCode()
        result = 31 * result + rightOptionId
        result = 31 * result + (trAudio?.hashCode() ?: 0)
        result = 31 * result + (trText?.hashCode() ?: 0)
        result = 31 * result + (tips?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "McqData(passage=$passage, pictures=$pictures, questionText=$questionText, questionAudio=$questionAudio, " +
            "options=$options, rightOptionId=$rightOptionId, trAudio=$trAudio, trText=$trText, tips=$tips)"
    }

    class McqDataCreator : Parcelable.Creator<McqData> {
        /**
         * Each read mirrors a write in writeToParcel in the same order. Reordering either side
         * shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): McqData {
            val passage = parcel.readString()
            val pictures = parcel.createStringArrayList()
            val questionText = parcel.readString()
            val questionAudio = parcel.readString()
            // Reads exactly as many Option records as the writer counted. With 0, the loop body
            // never runs and options is empty.
            val optionSize = parcel.readInt()
            val options = ArrayList<Option>(optionSize).apply {
                var count = optionSize
                while (count != 0) {
                    add(Option.CREATOR.createFromParcel(parcel))
                    count--
                }
            }
            val rightOptionId = parcel.readInt()
            val trAudio = parcel.readString()
            val trText = parcel.readString()
            // When the flag is 0, no size or Tip records follow, and tips becomes null.
            val hasTips = parcel.readInt() != 0
            val tips = if (hasTips) {
                val size = parcel.readInt()
                ArrayList<Tip>(size).apply {
                    var count = size
                    while (count != 0) {
                        add(Tip.CREATOR.createFromParcel(parcel))
                        count--
                    }
                }
            } else {
                null
            }
            return McqData(
                passage,
                pictures,
                questionText,
                questionAudio,
                options,
                rightOptionId,
                trAudio,
                trText,
                tips
            )
        }

        override fun newArray(size: Int): Array<McqData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<McqData> = McqDataCreator()

        /**
         * Builds the question data from the activity proto and resolves asset ids to urls;
         * throws when the data required by the question type is missing.
         */
        @Throws(IllegalStateException::class, IllegalArgumentException::class)
        fun parse(
            activity: Activity,
            id2Asset: Map<String, Asset>
        ): McqData {
            // Each branch of the when assigns every one of these vals exactly once, so they stay
            // immutable after the switch.
            val choice: Map<Int, Choice>
            val audioId: String?
            val pictureIds: List<String?>
            val passage: String?
            val questionText: String?
            val trText: String?
            when (activity.type) {
                ActivityType.Enum.MULTI_CHOICE_QUESTION_1 -> {
                    val q =
                        activity.content.darwin_comprehension.multi_choice_question_1
                    choice = q.choice
                    audioId = q.audio_id
                    pictureIds = q.picture_id
                    passage = null
                    questionText = null
                    trText = null
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_1A -> {
                    val q =
                        activity.content.darwin_comprehension.multi_choice_question_1a
                    choice = q.choice
                    audioId = q.audio_id
                    pictureIds = q.picture_id
                    passage = q.passage
                    questionText = q.text
                    trText = null
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_2 -> {
                    val q =
                        activity.content.darwin_comprehension.multi_choice_question_2
                    choice = q.choice
                    audioId = q.audio_id
                    pictureIds = listOf(q.picture_id)
                    passage = null
                    questionText = q.text
                    trText = q.tr_text
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_2A -> {
                    val q =
                        activity.content.darwin_comprehension.multi_choice_question_2a
                    choice = q.choice
                    audioId = q.audio_id
                    pictureIds = listOf(q.picture_id)
                    passage = q.passage
                    questionText = q.text
                    trText = q.tr_text
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_4A -> {
                    val q =
                        activity.content.darwin_comprehension.multi_choice_question_4a
                    choice = q.choice
                    audioId = q.audio_id
                    pictureIds = q.picture_id
                    passage = null
                    questionText = q.text
                    trText = q.tr_text
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_3 -> {
                    val q =
                        activity.content.darwin_comprehension.multi_choice_question_3
                    choice = q.choice
                    audioId = q.audio_id
                    pictureIds = emptyList()
                    passage = null
                    questionText = q.text
                    trText = q.tr_text
                }
                else -> {
                    choice = emptyMap()
                    audioId = null
                    pictureIds = emptyList()
                    passage = null
                    questionText = null
                    trText = null
                }
            }
            // If the id is null or missing from the map, audioAsset is null. validate only rejects
            // that for types 1, 1A and 4A.
            val audioAsset = audioId?.run { id2Asset[audioId] }
            // A missing translation audio id gives a null url and is not checked by validate.
            val trAudioAsset = id2Asset[activity.content.darwin_comprehension.tr_audio_id]
            // The value -1 marks that no checked text choice has been seen yet.
            var answerIndex = -1
            val options = ArrayList<Option>().apply {
                // Only TEXT choices become options, and other choice types are skipped. If more
                // than one text choice is checked, the one visited last sets answerIndex.
                choice.forEach { (index, c) ->
                    when (c.type) {
                        Choice.TypeEnum.TEXT -> {
                            add(Option(index, c.text, Option.OptionType.Text))
                            if (c.checked == true) {
                                answerIndex = index
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            // For example, a map whose only checked choice is not TEXT leaves answerIndex at -1
            // and ends here.
            if (answerIndex == -1) throw IllegalStateException("McqData parse: Cannot find the right option index!!!")
            // Null ids are dropped. An id with no asset throws IllegalArgumentException, whereas a
            // missing audio asset only becomes null. The list is never null, but it may be empty,
            // which validate rejects for types 1, 2 and 4A.
            val pictures =
                pictureIds.filterNotNull().map { (id2Asset[it] ?: throw IllegalArgumentException("McqData parse: picture asset $it was not found")).run { AssetUtils.getUrl(this) } }
            // tips stays null when the proto has no tips, and writeToParcel then writes the 0
            // flag.
            val tips = activity.content.tips?.map {
                Tip(
                    it.activity,
                    it.choice,
                    it.stem,
                    it.chunk
                )
            }

            val data = McqData(
                passage,
                pictures,
                questionText,
                audioAsset?.run { AssetUtils.getUrl(this) },
                options,
                answerIndex,
                trAudioAsset?.run { AssetUtils.getUrl(this) },
                trText,
                tips
            )
            // Runs after the url lookups, so a missing question audio asset shows up here as a
            // null questionAudio.
            validate(data, activity.type)
            AppLogger.log("McqData", "McqData parse: %s", data.toString())
            return data
        }

        /**
         * Checks the parts each type needs and throws on the first that is missing. Types not
         * listed pass without checks.
         */
        private fun validate(
            data: McqData,
            type: ActivityType.Enum
        ) {
            when (type) {
                ActivityType.Enum.MULTI_CHOICE_QUESTION_1 -> {
                    // The pictures list is empty when the proto gave no ids or only null ids.
                    if (data.pictures.isNullOrEmpty()) throw IllegalArgumentException("McqData parse: MCQ1 required pictures was empty")
                    if (data.questionAudio == null) throw IllegalStateException("McqData parse: MCQ1 required audio was null")
                    if (data.options.isEmpty()) throw IllegalStateException("McqData parse: MCQ1 required options was empty")
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_1A -> {
                    if (data.questionAudio == null) throw IllegalStateException("McqData parse: MCQ2A required audio was null")
                    if (data.passage == null) throw IllegalStateException("McqData parse: MCQ1A required passage was null")
                    if (data.options.isEmpty()) throw IllegalStateException("McqData parse: MCQ1A required options was empty")
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_2 -> {
                    if (data.pictures.isNullOrEmpty()) throw IllegalArgumentException("McqData parse: MCQ2 required pictures was empty")
                    if (data.questionText == null) throw IllegalStateException("McqData parse: MCQ2 required sentence was null")
                    if (data.options.isEmpty()) throw IllegalStateException("McqData parse: MCQ2 required options was empty")
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_2A -> {
                    if (data.questionText == null) throw IllegalStateException("McqData parse: MCQ2A required sentence was null")
                    if (data.passage == null) throw IllegalStateException("McqData parse: MCQ2A required passage was null")
                    if (data.options.isEmpty()) throw IllegalStateException("McqData parse: MCQ2A required options was empty")
                }
                // Type 3 needs neither pictures nor audio, only the question text and options.
                ActivityType.Enum.MULTI_CHOICE_QUESTION_3 -> {
                    if (data.questionText == null) throw IllegalStateException("McqData parse: MCQ3 required sentence was null")
                    if (data.options.isEmpty()) throw IllegalStateException("McqData parse: MCQ3 required options was empty")
                }
                ActivityType.Enum.MULTI_CHOICE_QUESTION_4A -> {
                    // Type 4A needs the most parts: pictures, text and audio together with
                    // options.
                    if (data.pictures.isNullOrEmpty()) throw IllegalArgumentException("McqData parse: MCQ4A required pictures was empty")
                    if (data.questionText == null) throw IllegalStateException("McqData parse: MCQ4A required sentence was null")
                    if (data.questionAudio == null) throw IllegalStateException("McqData parse: MCQ4A required audio was null")
                    if (data.options.isEmpty()) throw IllegalStateException("McqData parse: MCQ4A required options was empty")
                }
                else -> {
                }
            }
        }
    }
}
