/*
 * Holds one yes/no match exercise: the option shown, the expected boolean, the prompt audio URL,
 * optional tips and a translation audio URL. create builds it from a proto Activity and an asset
 * lookup, choosing a branch by activity type. It resolves asset ids to URLs and throws when
 * required content or assets are absent. writeToParcel and ParcelCreator.createFromParcel must
 * keep the same field order: the option, the answer as an int, the audio URL, the tips with a
 * presence flag and a count, then the translation URL.
 */
package com.liulishuo.lingodarwin.exercise.match

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option

data class MatchData(val matchOption: Option, val answer: Boolean, val audioUrl: String, private var tips : List<Tip>?, private val trAudioUrl: String) : LessonData(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        matchOption.writeToParcel(parcel, 0)
        // The boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (answer) 1 else 0)
        parcel.writeString(audioUrl)
        // A leading 1 marks a tip list, followed by its size and its entries; a lone 0 marks null.
        // An empty list is written as 1 then 0 and reads back as an empty list, not as null.
        tips?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, 0) }
        } ?: parcel.writeInt(0)
        parcel.writeString(trAudioUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchData> = ParcelCreator()

        @Suppress("DEPRECATION")
        class ParcelCreator : Parcelable.Creator<MatchData> {
            override fun createFromParcel(source: Parcel): MatchData =
                source.run {
                    val matchOption = Option.CREATOR.createFromParcel(this)
                    val answer = this.readInt() != 0
                    val audioUrl = this.readString()
                    val hasTip = this.readInt() != 0
                    val tips = when (hasTip) {
                        true -> this.run {
                            val tipsCount = this.readInt()
                            val tipsList = ArrayList<Tip>(tipsCount)
                            // Counts down from tipsCount so exactly that many tips are read; a
                            // count of 0 gives an empty list.
                            var index = tipsCount
                            while (index != 0) {
                                tipsList.add(Tip.CREATOR.createFromParcel(this))
                                index -= 1
                            }
                            tipsList
                        }
                        else -> null
                    }
                    // The translation URL is read last, after the tips, which matches the write
                    // order.
                    MatchData(matchOption, answer, audioUrl, tips, this.readString())
                }

            override fun newArray(size: Int): Array<MatchData?> =
                    arrayOfNulls(size)
        }

        fun create(activity: Activity, id2Asset: Map<String, Asset>): MatchData {
            // A missing translation asset gives an empty string instead of failing.
            val trAudioUrl = id2Asset[activity.content.darwin_comprehension.tr_audio_id]?.let { asset ->
                    AssetUtils.getUrl(asset)
                } ?: ""
            val tips = activity.content.tips?.map { protoTip ->
                    Tip(protoTip.activity, protoTip.choice, protoTip.stem, protoTip.chunk)
                }
            // Only these two activity types are handled; any other type throws
            // IllegalArgumentException.
            when (activity.type) {
                ActivityType.Enum.MULTI_CHOICE_QUESTION_5 -> {
                    activity.content.darwin_comprehension.multi_choice_question_5.let { mcq ->
                        val audioAsset = checkNotNull(id2Asset[mcq.audio_id])
                        // At least one of picture or text must be present, otherwise require
                        // throws IllegalArgumentException.
                        require(mcq.picture_id != null || mcq.text != null)
                        // When both picture and text are present, neither branch matches, so type
                        // is null and the elvis below throws IllegalArgumentException.
                        val type = when {
                            mcq.picture_id == null && mcq.text != null -> {
                                Option.OptionType.Text
                            }
                            mcq.text == null && mcq.picture_id != null -> {
                                Option.OptionType.Picture
                            }
                            else -> null
                        }
                        // The first checked "Yes" or "No" choice decides the expected answer
                        var match = false
                        // any stops at the first checked Yes or No entry. If no entry is checked,
                        // match stays false, so the expected answer defaults to no.
                        mcq.choice.entries.any {
                            when {
                                TextUtils.equals(it.value.text, "Yes") && it.value.checked == true -> {
                                    match = true
                                    return@any true
                                }
                                TextUtils.equals(it.value.text, "No") && it.value.checked == true -> {
                                    match = false
                                    return@any true
                                }
                                else -> false
                            }
                        }
                        return type?.run {
                            when (this) {
                                // Text options use id 0 and the question text, with no picture
                                // URL.
                                Option.OptionType.Text -> MatchData(Option(0, mcq.text, this), match, AssetUtils.getUrl(audioAsset), tips, trAudioUrl)
                                Option.OptionType.Picture -> {
                                    // Picture options carry empty text and the picture URL, which
                                    // is null when the picture id has no asset.
                                    MatchData(
                                            Option(0, "", this, id2Asset[mcq.picture_id]?.run { AssetUtils.getUrl(this) }),
                                            match,
                                            AssetUtils.getUrl(audioAsset),
                                            tips,
                                            trAudioUrl)
                                }
                                else -> throw IllegalArgumentException()
                            }
                        } ?: throw IllegalArgumentException()
                    }
                }
                ActivityType.Enum.AUDIO_MATCHING -> {
                    activity.content.darwin_comprehension.audio_matching.let { mcq ->
                        val asset = id2Asset[mcq.audio_id]
                        // The cast throws if the matching asset is absent or is not an AudioAsset.
                        val optionAudioAsset = id2Asset[mcq.matching_audio_id] as AudioAsset
                        val optionText = checkNotNull(optionAudioAsset.plainText) { "optionAudioAsset.plainText is null" }
                        // A null matched flag counts as false.
                        val matched = mcq.matched == true
                        // The option shows the matching audio's plain text with its audio URL and
                        // no picture. The prompt audio must exist, or checkNotNull throws.
                        return MatchData(Option(0, optionText,
                                                Option.OptionType.Audio,
                                                null,
                                                AssetUtils.getUrl(optionAudioAsset)),
                                         matched,
                                         AssetUtils.getUrl(checkNotNull(asset)),
                                         tips,
                                         trAudioUrl)
                    }
                }
                else -> throw java.lang.IllegalArgumentException()
            }
        }
    }

}
