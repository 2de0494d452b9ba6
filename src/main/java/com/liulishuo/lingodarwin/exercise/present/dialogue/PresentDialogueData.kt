/*
 * Builds and carries the lesson data of a dialogue presentation. createDialogueData turns an
 * activity's dialogue_play content and its asset map into one Speaker per line, in the activity's
 * order, each with its local audio, optional avatar, text, role and scorable sentence. The data
 * and each Speaker are Parcelable: the data writes its id, the line count, each Speaker in turn
 * and then the picture, and CREATOR reads them back in that order. The Speakers' isPlaying and
 * isExpanded are mutable state on shared objects, so a list holder that changes them changes them
 * for every reader of speakers().
 */
package com.liulishuo.lingodarwin.exercise.present.dialogue

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.localPath
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence

/**
 * Lesson data of a dialogue presentation: the speakers' lines in the order they are played.
 */
class PresentDialogueData(
    val activityId: String,
    private val speakerList: List<Speaker>,
    /** The dialogue's picture (its local file), shown above the lines. */
    val imageUrl: String
) : BaseLessonData(activityId), Parcelable {

    /**
     * Returns the list passed to the constructor, not a copy, so changes to a Speaker's flags are
     * seen through every call.
     */
    fun speakers(): List<Speaker> = speakerList

    /**
     * One item per dialogue line, so an empty list would give 0, though createDialogueData never
     * builds one.
     */
    override fun itemCount(): Int = speakerList.size

    /**
     * The first line's speaker stands on the left, every other speaker on the right.
     */
    enum class Role {
        LEFT,
        RIGHT
    }

    /**
     * One line of the dialogue. isPlaying and isExpanded are the list's state of the line (playing
     * now, text shown).
     */
    class Speaker(
        val audioId: String,
        val audioPath: String,
        val audioDuration: Int,
        val avatarUrl: String?,
        val text: String?,
        val role: Role,
        private val scorableSentence: ScorableSentence,
        var isPlaying: Boolean = false,
        var isExpanded: Boolean = false
    ) : MultiItemEntity, Parcelable {

        /**
         * The sentence the user's reading of this line is scored against.
         */
        fun scorerText(): ScorableSentence = scorableSentence

        /**
         * The item type is the role's ordinal (LEFT 0, RIGHT 1), so reordering Role changes which
         * layout each line gets.
         */
        override fun getItemType(): Int = role.ordinal

        /**
         * Each field's write order must match the reads in createFromParcel. The role goes by name
         * and comes back with valueOf, and the two flags go as ints 1 or 0. avatarUrl and text may
         * be null, which writeString accepts.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(audioId)
                writeString(audioPath)
                writeInt(audioDuration)
                writeString(avatarUrl)
                writeString(text)
                writeString(role.name)
                scorableSentence.writeToParcel(this, 0)
                writeInt(if (isPlaying) 1 else 0)
                writeInt(if (isExpanded) 1 else 0)
            }
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Speaker> {
                // The !! reads throw if audioId, audioPath or the role name come back null. Any
                // other value is read as true for the flags.
                override fun createFromParcel(src: Parcel): Speaker = Speaker(
                    audioId = src.readString()!!,
                    audioPath = src.readString()!!,
                    audioDuration = src.readInt(),
                    avatarUrl = src.readString(),
                    text = src.readString(),
                    role = Role.valueOf(src.readString()!!),
                    scorableSentence = ScorableSentence.CREATOR.createFromParcel(src),
                    isPlaying = src.readInt() != 0,
                    isExpanded = src.readInt() != 0
                )

                override fun newArray(size: Int): Array<Speaker?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The count comes before the speakers so that createFromParcel knows how many to read before
     * imageUrl.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(activityId)
        dest.writeInt(speakerList.size)
        speakerList.forEach { it.writeToParcel(dest, 0) }
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PresentDialogueData> {
            // List(count) reads the Speakers one after another, which leaves the parcel positioned
            // at imageUrl.
            override fun createFromParcel(src: Parcel): PresentDialogueData = PresentDialogueData(
                activityId = src.readString()!!,
                speakerList = List(src.readInt()) { Speaker.CREATOR.createFromParcel(src) },
                imageUrl = src.readString()!!
            )

            override fun newArray(size: Int): Array<PresentDialogueData?> = arrayOfNulls(size)
        }

        /**
         * Each line needs its local audio and a scorer model; one missing throws, so the
         * activity is left out as a content error.
         */
        fun createDialogueData(activity: Activity, assetMap: Map<String, Asset>): PresentDialogueData {
            val dialogue = activity.content.darwin_presentation.dialogue_play.dialogue_play
            val speakers = dialogue.speaker
            // Fails before first() is called below, so an empty dialogue throws this message
            // instead of NoSuchElementException.
            check(speakers.isNotEmpty()) { "present dialogue has no speaker" }
            // Roles are set relative to the first line's speaker. For speaker roles A, B, A, C the
            // lines become LEFT, RIGHT, LEFT, RIGHT.
            val leftRole = speakers.first().speaker_role
            val speakerList = speakers.map {
                val audio = assetMap[it.audio_id]
                // Throws IllegalStateException both when the asset is absent and when it has no
                // local path.
                val audioPath = checkNotNull(audio?.localPath()) { "present dialogue audio ${it.audio_id} is missing" }
                val scorer = checkNotNull(ScorerRegistry.getScorer(it.audio_id, assetMap)) {
                    "present dialogue scorer model of ${it.audio_id} is missing"
                }
                // A non-audio asset gives a duration of 0, and a missing picture gives a null
                // avatar. A null text or spoken_text is scored as an empty string, while text
                // itself stays null.
                Speaker(
                    audioId = it.audio_id,
                    audioPath = audioPath,
                    audioDuration = (audio as? AudioAsset)?.duration ?: 0,
                    avatarUrl = assetMap[it.speaker_picture_id]?.localPath(),
                    text = it.text,
                    role = if (it.speaker_role == leftRole) Role.LEFT else Role.RIGHT,
                    scorableSentence = ScorableSentence.createFiltered(
                        it.text ?: "",
                        it.spoken_text ?: "",
                        scorer.localPath(),
                        scorer.url.toString()
                    )
                )
            }
            // A missing dialogue picture leaves imageUrl empty instead of failing.
            return PresentDialogueData(activity.getStringActivityId(), speakerList,
                assetMap[dialogue.picture_id]?.localPath() ?: "")
        }
    }
}
