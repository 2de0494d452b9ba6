package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.exception.NoAudioException
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse.TriggerMetaInfo
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio

/**
 * Reads the text and audio parts of an activity's message, whichever activity type it is.
 */
object ActivityAudios {

    /**
     * The rich text of the activity's own message (the sentence or word as the lesson marks it),
     * or null for the types whose message has none (videos, phoneme practice, MCT, MCA).
     */
    @JvmStatic
    fun extractRichText(activity: Activity): String? = when (activity.type) {
        ActivityType.Enum.WORD_QUIZ -> WordQuizRichText(activity)
        ActivityType.Enum.SENTENCE_QUIZ -> SentenceQuizRichText(activity)
        ActivityType.Enum.WORD_PRONOUN -> activity.word_pronoun.rich_text
        ActivityType.Enum.MP_PRONOUN_PRACTICE -> MpPronounRichText(activity)
        ActivityType.Enum.SYLLABLE_STRESS -> SyllableStressRichText(activity)
        ActivityType.Enum.SENTENCE_PRONOUN -> SentencePronounRichText(activity)
        ActivityType.Enum.RHYTHM_IN_GROUP -> RhythmInGroupRichText(activity)
        ActivityType.Enum.RHYTHM_IN_GROUP_S -> activity.rhythm_in_group_s.rich_text
        ActivityType.Enum.LINKING_CV -> LinkingCvRichText(activity)
        ActivityType.Enum.INTONATION_IN_GROUP -> IntonationInGroupRichText(activity)
        ActivityType.Enum.INTONATION_IN_GROUP_S -> IntonationInGroupSRichText(activity)
        ActivityType.Enum.WORD_INTONATION -> activity.word_intonation.rich_text
        ActivityType.Enum.LOSS_OF_PLOSION -> activity.loss_of_plosion.rich_text
        ActivityType.Enum.REDUCING_PRONOUN -> activity.reducing_pronoun.rich_text
        ActivityType.Enum.CONSECUTIVE_LINKINGS -> activity.consecutive_linkings.rich_text
        ActivityType.Enum.MULTIPLE_LINKINGS -> activity.multiple_linkings.rich_text
        else -> null
    }

    /** The activity's audios (its asset's). */
    @JvmStatic
    fun audios(activity: Activity): List<PBAudio> = activity.asset?.audios.orEmpty()

    /** The audio of the activity's asset whose resource id is [audioId], or null. */
    @JvmStatic
    fun findAudio(activity: Activity, audioId: String?): PBAudio? =
        audios(activity).firstOrNull { it.resource_id == audioId }

    /** The activity's main audio (the one its message names); [NoAudioException] when its asset lacks it. */
    @JvmStatic
    fun findAudio(activity: Activity): PBAudio = getAudio(activity)

    @JvmStatic
    fun audioOf(activity: Activity): PBAudio = getAudio(activity)

    @JvmStatic
    fun getMainAudio(activity: Activity): PBAudio = getAudio(activity)

    @JvmStatic
    fun getAudio(activity: Activity): PBAudio {
        val audioId = mainAudioId(activity)
        return findAudio(activity, audioId)
            ?: throw NoAudioException(activity.resource_id, activity.type, audioId.orEmpty())
    }

    /** The audios of an intonation-in-group-s activity's question parts, in their order. */
    @JvmStatic
    fun getQuestionAudios(activity: Activity): List<PBAudio> =
        activity.intonation_in_group_s.question_parts.map { part ->
            findAudio(activity, part.audio_id)
                ?: throw NoAudioException(activity.resource_id, activity.type, part.audio_id.orEmpty())
        }

    /** The local path of the audio [audioId] of the activity. */
    @JvmStatic
    fun audioPath(activity: Activity, audioId: String): String {
        val audio = findAudio(activity, audioId)
            ?: throw NoAudioException(activity.resource_id, activity.type, audioId)
        return AudioPathResolver.resolve(audio.filename)
    }

    /** Whether the activity comes with a trigger (a sub-activity or a return to the main one). */
    @JvmStatic
    fun hasTrigger(triggerMeta: TriggerMetaInfo?, type: ActivityType.Enum?): Boolean =
        triggerMeta != null && triggerMeta.trigger_type != null &&
            triggerMeta.trigger_type != TriggerMetaInfo.Type.NONE

    /** Whether the activity was triggered as a sub-activity of another. */
    @JvmStatic
    fun isTriggered(triggerMeta: TriggerMetaInfo?, type: ActivityType.Enum?): Boolean =
        triggerMeta?.trigger_type == TriggerMetaInfo.Type.SUB_ACTIVITY

    /** A multiple-linkings activity that comes with a trigger. */
    @JvmStatic
    fun isMultipleLKSTrigger(triggerMeta: TriggerMetaInfo?, type: ActivityType.Enum?): Boolean =
        type == ActivityType.Enum.MULTIPLE_LINKINGS && hasTrigger(triggerMeta, type)

    /** The return to a multiple-linkings activity after its sub-activity: it is not shown again. */
    @JvmStatic
    fun shouldSkipActivity(triggerMeta: TriggerMetaInfo?, type: ActivityType.Enum?): Boolean =
        isMultipleLKSTrigger(triggerMeta, type) && triggerMeta?.trigger_type == TriggerMetaInfo.Type.RETURN

    private fun mainAudioId(activity: Activity): String? = when (activity.type) {
        ActivityType.Enum.WORD_QUIZ -> activity.word_quiz.audio_id
        ActivityType.Enum.SENTENCE_QUIZ -> activity.sentence_quiz.audio_id
        ActivityType.Enum.PHONEME_PRACTICE -> activity.phoneme_practice.audio_id
        ActivityType.Enum.CONSONANT_PRACTICE -> activity.consonant_practice.audio_id
        ActivityType.Enum.WORD_PRONOUN -> activity.word_pronoun.audio_id
        ActivityType.Enum.MP_PRONOUN_PRACTICE -> activity.mp_pronoun_practice.item.audio_id
        ActivityType.Enum.RIME_PRONOUN -> activity.rime_pronoun.audio_id
        ActivityType.Enum.SYLLABLE_PRACTICE -> activity.syllable_practice.audio_id
        ActivityType.Enum.SYLLABLE_STRESS -> activity.syllable_stress.audio_id
        ActivityType.Enum.SENTENCE_PRONOUN -> activity.sentence_pronoun.audio_id
        ActivityType.Enum.RHYTHM_IN_GROUP -> activity.rhythm_in_group.audio_id
        ActivityType.Enum.RHYTHM_IN_GROUP_S -> activity.rhythm_in_group_s.audio_id
        ActivityType.Enum.LINKING_CV -> activity.linking_cv.audio_id
        ActivityType.Enum.INTONATION_IN_GROUP -> activity.intonation_in_group.audio_id
        ActivityType.Enum.INTONATION_IN_GROUP_S -> activity.intonation_in_group_s.audio_id
        ActivityType.Enum.WORD_INTONATION -> activity.word_intonation.audio_id
        ActivityType.Enum.LOSS_OF_PLOSION -> activity.loss_of_plosion.audio_id
        ActivityType.Enum.REDUCING_PRONOUN -> activity.reducing_pronoun.audio_id
        ActivityType.Enum.CONSECUTIVE_LINKINGS -> activity.consecutive_linkings.audio_id
        ActivityType.Enum.MULTIPLE_LINKINGS -> activity.multiple_linkings.audio_id
        ActivityType.Enum.BELL_MCT -> activity.bell_mct.audio_id
        ActivityType.Enum.BELL_MCA -> activity.bell_mca.audio_id
        ActivityType.Enum.BELL_PHONEME_PRO -> activity.bell_phoneme_pro.audio_id
        else -> null
    }
}

/** [ActivityAudios.findAudio] as the per-type audio readers call it. */
fun findAudio(activity: Activity, audioId: String?): PBAudio? = ActivityAudios.findAudio(activity, audioId)

@JvmName("findAudioOf")
fun Activity.findAudio(audioId: String?): PBAudio? = ActivityAudios.findAudio(this, audioId)

/** The activity's main audio, as the activity data builders call it. */
fun getAudio(activity: Activity): PBAudio = ActivityAudios.getAudio(activity)

@JvmName("getAudioOf")
fun Activity.getAudio(): PBAudio = ActivityAudios.getAudio(this)

fun Activity.provideActivityAudio(): PBAudio = ActivityAudios.getAudio(this)

fun hasTrigger(triggerMeta: TriggerMetaInfo?, type: ActivityType.Enum?): Boolean =
    ActivityAudios.hasTrigger(triggerMeta, type)

fun isTriggered(triggerMeta: TriggerMetaInfo?, type: ActivityType.Enum?): Boolean =
    ActivityAudios.isTriggered(triggerMeta, type)
