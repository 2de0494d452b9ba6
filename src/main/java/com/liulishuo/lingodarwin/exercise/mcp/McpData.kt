/*
 * Builds multiple-choice picture/text exercise data from the activity's multi_choice_picture
 * content and passes it between components as a Parcelable. fromActivity maps each non-audio
 * choice to an Option wrapped in an McpOption with its checked state. It decides single-choice
 * mode from how many choices are checked. The companion object serves both as this factory and as
 * the Parcelable creator, and it must read fields in the order writeToParcel writes them.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.getPath
import com.liulishuo.lingodarwin.exercise.base.agent.Tip
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId

data class McpData(
    private val activityId: String,
    val audioPath: String?,
    val text: String?,
    val options: List<McpOption>,
    val isSingleChoice: Boolean,
    val trAudioPath: String?,
    private val tips: List<Tip>?
) : BaseLessonData(activityId), Parcelable {
    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on McpData, which the
     * Android Parcelable mechanism requires.
     */
    companion object CREATOR : Parcelable.Creator<McpData> {
        fun fromActivity(activity: Activity, resources: Map<String, Asset>): McpData {
            val data = activity.content.darwin_comprehension.multi_choice_picture
            val audioPath = resources[data.audio_id]?.getPath()
            val text = data.text
            val options =
                data.choice
                    .filter { it.value.type != Choice.TypeEnum.AUDIO }
                    .map {
                        val option =
                            if (it.value.type == Choice.TypeEnum.PICTURE) {
                                // Picture options carry empty text; their path is null when the
                                // picture asset is missing.
                                Option(
                                    it.key,
                                    "",
                                    Option.OptionType.Picture,
                                    resources[it.value.picture_id]?.getPath(),
                                    null,
                                    it.value.picture_id
                                )
                            } else {
                                // A text choice with null text becomes an empty string instead of
                                // failing.
                                Option(it.key, it.value.text ?: "", Option.OptionType.Text)
                            }
                        McpOption(option, it.value.checked == true)
                    }
                    .toList()
            val trAudioPath =
                activity.content.darwin_comprehension
                    .tr_audio_id
                    .run { resources[this]?.getPath() }
            val tips = activity.content.tips?.map {
                Tip(it.activity, it.choice, it.stem, it.chunk)
            }
            // isSingleChoice is true only for exactly one checked option. One checked out of four
            // gives true; zero or two checked give false.
            return McpData(
                activity.getStringActivityId(),
                audioPath,
                text,
                options,
                options.filter { it.checked }.size == 1,
                trAudioPath,
                tips
            )
        }

        override fun createFromParcel(source: Parcel): McpData {
            // Arguments are evaluated left to right, so each read consumes the value that
            // writeToParcel wrote at that position.
            return McpData(
                source.readString()!!,
                source.readString(),
                source.readString(),
                mutableListOf<McpOption>().apply {
                    repeat(source.readInt()) {
                        add(McpOption.CREATOR.createFromParcel(source))
                    }
                },
                source.readInt() != 0,
                source.readString(),
                if (source.readInt() != 0) {
                    // The first int was the presence flag, and the one read here is the tip count.
                    mutableListOf<Tip>().apply {
                        repeat(source.readInt()) {
                            add(Tip.CREATOR.createFromParcel(source))
                        }
                    }
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<McpData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This is recomputed from options on every access rather than cached.
     */
    val checkedOptions: List<McpOption>
        get() = options.filter { it.checked }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(activityId)
        writeString(audioPath)
        writeString(text)
        writeInt(options.size)
        options.forEach { it.writeToParcel(dest, 0) }
        // Parcel has no boolean write here, so the flag goes out as 1 or 0 and is read back with
        // != 0.
        writeInt(if (isSingleChoice) 1 else 0)
        writeString(trAudioPath)
        // Uses the same flag, size and items layout that createFromParcel expects for tips.
        tips?.let { tipList ->
            writeInt(1)
            writeInt(tipList.size)
            tipList.forEach { it.writeToParcel(dest, 0) }
        } ?: writeInt(0)
    }
}
