/*
 * Turns a dialogue practice activity and its asset map into an ordered list of stems, and carries
 * the activity id, intro text and that list through an Android Parcel. The factory first picks the
 * speaker the user plays, then walks the actions in order. Audio turns become bot or user-scored
 * stems, scorer turns become sentence-completion stems, and picture and hint actions decorate the
 * stem added just before them.
 */
package com.liulishuo.lingodarwin.exercise.dp

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AudioAsset
import com.liulishuo.lingodarwin.course.assets.ScorerAsset
import com.liulishuo.lingodarwin.course.assets.getAudioUrl
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.BaseLessonData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.DialoguePractice
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.base.util.getStringActivityId
import com.liulishuo.lingodarwin.exercise.sc.model.SentenceCompletionScoreMetaData
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import java.util.LinkedList

data class DialoguePracticeData(
    private val activityId: String,
    val intro: String?,
    val stems: List<DialoguePracticeStem>
) : BaseLessonData(activityId), Parcelable {

    /**
     * Reads the activity id, the intro and then a count, followed by that many stems. Each stem is
     * restored by its own creator, found through this class's loader; a null id or stem throws at
     * !!.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            mutableListOf<DialoguePracticeStem>().apply {
                val records = parcel.readInt()
                repeat(records) {
                    add(parcel.readParcelable<DialoguePracticeStem>(
                            DialoguePracticeData::class.java.classLoader)!!)
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activityId)
        parcel.writeString(intro)
        // The size goes before the stems so that the reading constructor knows how many
        // parcelables follow.
        parcel.writeInt(stems.size)
        stems.forEach { parcel.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialoguePracticeData> =
                object : Parcelable.Creator<DialoguePracticeData> {
                    override fun createFromParcel(parcel: Parcel): DialoguePracticeData {
                        return DialoguePracticeData(parcel)
                    }

                    override fun newArray(size: Int): Array<DialoguePracticeData?> {
                        return arrayOfNulls(size)
                    }
                }

        /**
         * The factory holds no fields, so this one instance can be reused for any activity.
         */
        @JvmField
        val FACTORY = DialoguePracticeDataFactory()
    }

    class DialoguePracticeDataFactory {
        fun create(activity: Activity, assets: Map<String, Asset>): DialoguePracticeData {
            val content = activity.content
            val practice = content.darwin_comprehension.dialogue_practice

            val contentText: String? = practice.text
            // Without a configured practice role, the user plays one of the speakers at random
            val userRoleId = practice.practice_role_id ?: run {
                val roleIds = practice.actions.map { it.content.speaker_role }
                // Duplicates are removed first so each speaker has an equal chance: roles A, B, A
                // become {A, B}, and each is picked half the time. With no actions the list is
                // empty and random throws NoSuchElementException.
                roleIds.toSet().toList().random()
            }

            ExerciseLogger.log(TAG, "userRoleId: $userRoleId")


            val stems = LinkedList<DialoguePracticeStem>()

            // Returns the asset only when it is an AudioAsset; a missing key or an asset of
            // another type throws IllegalStateException.
            fun findAudio(audioId: String) = assets[audioId] as? AudioAsset?
                    ?: throw IllegalStateException("DialoguePracticeData audioAsset $audioId not found")

            // Looks up the scorer through ScorerRegistry using the same audioId, and throws unless
            // the result is a ScorerAsset, so a user audio turn needs both lookups to succeed.
            fun findScorer(audioId: String) = ScorerRegistry.getScorer(audioId, assets)
                    as? ScorerAsset?
                    ?: throw IllegalStateException("DialoguePracticeData scoreAsset $audioId not found")

            practice.actions.forEach { action ->
                val actionContent = action.content
                // Roles are compared one by one: with speakers A and B and user A, A's audio
                // becomes an OR stem and B's audio becomes a bot stem.
                val isUserAction = actionContent.speaker_role == userRoleId
                // An action with no type is skipped and adds no stem.
                when (action.type ?: return@forEach) {
                    DialoguePractice.ActionType.Enum.AUDIO -> {
                        val audioId = actionContent.audio_id
                        val stem = if (isUserAction) {
                            // A user turn keeps the scorer's text, spoken text and both locations
                            // for scoring, plus the original audio path; userAudioPath starts as
                            // null.
                            val scoreAsset = findScorer(audioId)
                            DialoguePracticeORStem(
                                    ScorableSentence.createFiltered(
                                            scoreAsset.text,
                                            scoreAsset.spokenText,
                                            scoreAsset.getAudioUrl(),
                                            scoreAsset.url.toString()
                                    ),
                                    audioId,
                                    findAudio(audioId).getAudioUrl(),
                                    null
                            )
                        } else {
                            // plainText falls back to an empty string, and picPath stays null
                            // until a following PIC action fills it.
                            val audioAsset = findAudio(audioId)
                            DialoguePracticeBotStem(
                                    audioAsset.getAudioUrl(),
                                    audioAsset.plainText ?: "",
                                    audioAsset.duration,
                                    null,
                                    audioId
                            )
                        }
                        stems.add(stem)
                    }
                    DialoguePractice.ActionType.Enum.SCORER -> {
                        // Sentence completion is allowed only for the user's role; a scorer action
                        // from another role throws IllegalStateException and aborts the whole
                        // create call.
                        check(isUserAction) { "DialoguePractice SC stem not support bot" }
                        val audioId = actionContent.audio_id
                        val scoreAsset = findScorer(audioId)
                        stems.add(
                                DialoguePracticeSCStem(
                                        text = actionContent.text,
                                        metaData = SentenceCompletionScoreMetaData(
                                                refText = scoreAsset.text
                                        ),
                                        scoreModelPath = scoreAsset.getAudioUrl(),
                                        scoreModelRemoteUrl = scoreAsset.url.toString(),
                                        audioId = audioId,
                                        hint = null,
                                        ttsAudioUrl = null,
                                        ttsHighlightText = null,
                                        userAudioPath = null
                                )
                        )
                    }
                    // Pictures and hints belong to the stem added just before them
                    DialoguePractice.ActionType.Enum.PIC -> {
                        (stems.last as? DialoguePracticeBotStem)?.apply {
                            // The picture is taken only by a bot stem and is dropped after any
                            // other kind of stem. A missing pic_id gives a null path, and a PIC
                            // with no stem before it throws NoSuchElementException from
                            // stems.last.
                            picPath = assets[actionContent.pic_id]?.getAudioUrl()
                        }
                    }
                    DialoguePractice.ActionType.Enum.HINT -> {
                        (stems.last as? DialoguePracticeSCStem)?.apply {
                            // For example, the actions AUDIO by the bot, PIC, SCORER by the user,
                            // HINT give two stems: a bot stem with its picture and an SC stem with
                            // its hint.
                            hint = actionContent.hint
                        }
                    }
                    else -> {
                    }
                }
            }

            val activityId = activity.getStringActivityId()
            // The stems keep the order of the actions that produced them.
            val data = DialoguePracticeData(activityId, contentText, stems)

            ExerciseLogger.log(TAG, "data: $data")

            return data
        }

        companion object {
            private const val TAG = "DialoguePracticeData"
        }
    }
}
