/*
 * Builds a role-play lesson model from an activity's speaker lines and passes it between Android
 * components as a Parcelable. fromActivity walks the speakers in order. For each line it resolves
 * the audio and the scorer model from the asset map, marks whether the line belongs to the user,
 * and then picks the left and right avatars. writeToParcel and CREATOR must keep the same field
 * order, and the sentence count is written before the sentences so the reader knows how many to
 * rebuild.
 */
package com.liulishuo.lingodarwin.exercise.rp

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetUtils
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import kotlin.random.Random

data class RolePlayData(
    val rolePlayLeftAvatarPath: String,
    val rolePlayRightAvatarPath: String,
    val sentences: List<RolePlaySingleSentence>
) : LessonData(), Parcelable {

    /**
     * The write order is left avatar, right avatar, sentence count, then each sentence.
     * createFromParcel reads in exactly this order, so a change here must be made in both places.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rolePlayLeftAvatarPath)
        dest.writeString(rolePlayRightAvatarPath)
        // This count prefix is what lets createFromParcel size its List, because nothing else
        // marks where the sentences end.
        dest.writeInt(sentences.size)
        sentences.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RolePlayData> =
            object : Parcelable.Creator<RolePlayData> {
                override fun createFromParcel(source: Parcel): RolePlayData {
                    val leftAvatarPath = source.readString()
                    val rightAvatarPath = source.readString()
                    // Each sentence is read back inline through its own CREATOR. This matches the
                    // direct writeToParcel calls above, which write no class name.
                    val sentenceSize = source.readInt()
                    val sentences = List(sentenceSize) {
                        RolePlaySingleSentence.CREATOR.createFromParcel(source)
                    }
                    return RolePlayData(
                        leftAvatarPath,
                        rightAvatarPath,
                        sentences
                    )
                }

                override fun newArray(size: Int): Array<RolePlayData?> = arrayOfNulls(size)
            }

        @Suppress("MagicNumber")
        fun fromActivity(activity: Activity, id2Asset: Map<String, Asset>): RolePlayData {
            val rp = activity.content.darwin_comprehension.role_play
            val speakers = rp.speaker
            val firstSpeakerId = speakers.first().speaker_picture_id
            // When practice_role_id is set, the user plays the first speaker only if that id
            // equals the first speaker's role. When it is null, the side is picked at random on
            // each call, so the same activity can give different results.
            val fistPersonIsUser = if (rp.practice_role_id != null) {
                rp.practice_role_id == speakers.first().speaker_role
            } else {
                Random.nextBoolean()
            }
            val sentences = ArrayList<RolePlaySingleSentence>(speakers.size)
            val speakerSet = HashSet<String>()
            speakers.forEach { speaker ->
                val pictureId = speaker.speaker_picture_id
                speakerSet.add(pictureId)
                // Example: with fistPersonIsUser true, a line by the first speaker's picture gives
                // true == true, so it is the user's line, and a line by the other picture gives
                // false == true, so it is not. With fistPersonIsUser false, the two results swap.
                val isUserRole = (pictureId == firstSpeakerId) == fistPersonIsUser
                val modelPath = ScorerRegistry.getScorer(speaker.audio_id, id2Asset)
                    ?.let { AssetUtils.getLocalURL(it) }
                // This repeats the scorer lookup but takes the remote URL, which may stay null
                // even though the local model path is required.
                val downUrl = ScorerRegistry.getScorer(speaker.audio_id, id2Asset)
                    ?.url?.toString()
                check(modelPath != null) { "role play scorer model path must be not null" }
                val scorerSentence = ScorableSentence.createFiltered(
                    speaker.text,
                    speaker.spoken_text,
                    modelPath,
                    downUrl
                )
                val localUrl = id2Asset[speaker.audio_id]?.let {
                    AssetUtils.getLocalURL(it)
                }
                checkNotNull(localUrl) { "audio id:${speaker.audio_id} local url is null" }
                val rpSentence = RolePlaySingleSentence(
                    speaker.audio_id,
                    localUrl,
                    scorerSentence,
                    isUserRole
                )
                sentences.add(rpSentence)
            }
            // Speakers are counted by picture id, not by role, so two roles that share one picture
            // fail here.
            check(speakerSet.size == 2) { "rp speaker must be 2" }

            // The set holds exactly two ids and one of them is firstSpeakerId, so this finds the
            // other one.
            val otherPictureId =
                speakerSet.find { it != firstSpeakerId } ?: throw IllegalStateException(
                    "rp speaker must not be null"
                )
            // The user's speaker always gets the left avatar.
            val leftPictureId: String
            val rightPictureId: String
            if (fistPersonIsUser) {
                leftPictureId = firstSpeakerId
                rightPictureId = otherPictureId
            } else {
                leftPictureId = otherPictureId
                rightPictureId = firstSpeakerId
            }
            // The !! throws NullPointerException if an avatar picture id has no asset.
            val leftAvatarPath = AssetUtils.getLocalURL(id2Asset[leftPictureId]!!)
            val rightAvatarPath = AssetUtils.getLocalURL(id2Asset[rightPictureId]!!)

            val data = RolePlayData(
                leftAvatarPath,
                rightAvatarPath,
                sentences
            )
            // The built data is logged only for dialogues whose opening line is not the user's.
            if (!data.sentences.first().isUserRole) {
                ExerciseLogger.debug("RolePlayData", "roll play data: $data")
            }
            return data
        }
    }
}
