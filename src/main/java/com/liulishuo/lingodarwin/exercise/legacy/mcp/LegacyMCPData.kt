/*
 * Holds one legacy multiple-choice exercise: question audio path, options, the id of the right
 * option, an optional tr audio path and optional tips. create builds it from a proto Activity by
 * resolving asset ids to local URLs through id2Asset. The Parcelable members carry it between
 * Android components in one fixed field order. equals and hashCode cover all five fields.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option

class LegacyMCPData(
    val questionAudioPath: String,
    val options: List<Option>,
    val rightOptionId: Int,

    val trAudioPath: String?,

    //提示部分
    val tips: List<Tip>?
) : LessonData(), Parcelable {

    companion object Factory {

        @JvmField
        val CREATOR: Parcelable.Creator<LegacyMCPData> = Creator()

        fun create(activity: Activity, id2Asset: Map<String, Asset>): LegacyMCPData {
            val userChoice: Map<Int, Choice>
            val questionAudioPath: String
            // Picks the content block by activity type: MULTI_CHOICE_PICTURE_1,
            // MULTI_CHOICE_PICTURE_2, and every other type falls to multi_choice_picture_3. The
            // question audio asset must be in id2Asset, because !! throws on a missing entry.
            if (activity.type == ActivityType.Enum.MULTI_CHOICE_PICTURE_1) {
                val multi_choice_picture_1 = activity.content.darwin_comprehension.multi_choice_picture_1
                val audAsset = id2Asset[multi_choice_picture_1.audio_id]
                questionAudioPath = AssetUtils.getLocalURL(audAsset!!)
                userChoice = multi_choice_picture_1.choice
            } else if (activity.type == ActivityType.Enum.MULTI_CHOICE_PICTURE_2) {
                val multi_choice_picture_2 = activity.content.darwin_comprehension.multi_choice_picture_2
                val audAsset = id2Asset[multi_choice_picture_2.audio_id]
                questionAudioPath = AssetUtils.getLocalURL(audAsset!!)
                userChoice = multi_choice_picture_2.choice
            } else {
                val multi_choice_picture_3 = activity.content.darwin_comprehension.multi_choice_picture_3
                val audAsset = id2Asset[multi_choice_picture_3.audio_id]
                questionAudioPath = AssetUtils.getLocalURL(audAsset!!)
                userChoice = multi_choice_picture_3.choice
            }
            val optionList = ArrayList<Option>()
            // Stays -1 when no choice is checked. If several are checked, the last one visited
            // wins; choices {1: unchecked, 2: checked, 3: checked} give 3.
            var rightOptionId = -1
            // Each map key becomes the option id. Audio and picture choices get empty content and
            // a local URL that is null when their asset is missing. All other types become text
            // options.
            userChoice.forEach { (k, v) ->
                val option = if (v.type == Choice.TypeEnum.AUDIO) {
                    val resourceUrl = id2Asset[v.audio_id]?.let { it1 -> AssetUtils.getLocalURL(it1) }
                    Option(k, "", resourceId = resourceUrl, optionType = Option.OptionType.Audio)
                } else if (v.type == Choice.TypeEnum.PICTURE) {
                    val resourceUrl = id2Asset[v.picture_id]?.let { it1 -> AssetUtils.getLocalURL(it1) }
                    Option(k, "", resourceId = resourceUrl, optionType = Option.OptionType.Picture)
                } else {
                    Option(k, v.text, Option.OptionType.Text)
                }
                optionList.add(option)
                if (v.checked == true) {
                    rightOptionId = k
                }
            }

            // A tr audio id with no asset yields null rather than an error.
            val trAudioPath = id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.let {
                AssetUtils.getLocalURL(it)
            }
            // tips stays null when the activity has none, which writeToParcel encodes as a 0 flag.
            val tips = activity.content.tips?.map { Tip(it.activity, it.choice, it.stem, it.chunk) }
            return LegacyMCPData(questionAudioPath, optionList, rightOptionId, trAudioPath, tips)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LegacyMCPData) return false

        if (questionAudioPath != other.questionAudioPath) return false
        if (options != other.options) return false
        if (rightOptionId != other.rightOptionId) return false
        if (trAudioPath != other.trAudioPath) return false
        if (tips != other.tips) return false

        return true
    }

    /**
     * Folds fields with the 31 multiplier in the same order as equals, and null fields add 0, so
     * equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = questionAudioPath.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + rightOptionId
        result = 31 * result + (trAudioPath?.hashCode() ?: 0)
        result = 31 * result + (tips?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LegacyMCPData(questionAudioPath=$questionAudioPath, options=$options, rightOptionId=$rightOptionId, trAudioPath=$trAudioPath, tips=$tips)"
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LegacyMCPData> {
        /**
         * Reads in exactly the order writeToParcel writes: path, option count, options, right id,
         * tr path, then a tips flag. Count and tips follow only when that flag is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): LegacyMCPData {
            val questionAudioPath = parcel.readString()
            val optionsSize = parcel.readInt()
            val options = (0 until optionsSize).map {
                Option.CREATOR.createFromParcel(parcel)
            }
            val rightOptionId = parcel.readInt()
            val trAudioPath = parcel.readString()
            val tips = if (parcel.readInt() != 0) {
                val tipsSize = parcel.readInt()
                (0 until tipsSize).map {
                    Tip.CREATOR.createFromParcel(parcel)
                }
            } else null
            return LegacyMCPData(questionAudioPath, options, rightOptionId, trAudioPath, tips)
        }

        override fun newArray(size: Int): Array<LegacyMCPData?> = arrayOfNulls(size)
    }

    /**
     * Counts are written before the options and tips so that Creator knows how many to read back.
     * Any change of order here needs the same change in Creator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionAudioPath)
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(rightOptionId)

        parcel.writeString(trAudioPath)
        if (null != tips) {
            parcel.writeInt(1)
            parcel.writeInt(tips.size)
            tips.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

}
