/*
 * Maps each supported course activity type to how it is shown and described, and swaps the
 * matching fragment into a container when an activity starts. The companion holds one EnumMap,
 * built once, whose Arg entries give the fragment class plus optional lambdas for rich text,
 * shadowing, audio, data building and guide display, and an optional data-event type. dispatch
 * reads that table to create the fragment and replace the container's contents. The companion
 * functions expose the same table, its type values and its data providers to code that never
 * creates a dispatcher. A type absent from the table fails in dispatch with an
 * IllegalStateException and in getActivityProvider with a NullPointerException.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings.ConsecutiveLinkingsFragment
import com.liulishuo.engzo.bell.business.bellactivity.mca.BellMCAFragment
import com.liulishuo.engzo.bell.business.bellactivity.phonemepro.PhonemeProView
import com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun.ReducingPronounFragment
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationFragment
import com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment
import com.liulishuo.engzo.bell.business.fragment.BellMCTFragment
import com.liulishuo.engzo.bell.business.fragment.BellQuizFragment
import com.liulishuo.engzo.bell.business.fragment.IntonationInGroupFragment
import com.liulishuo.engzo.bell.business.fragment.IntonationInGroupSFragment
import com.liulishuo.engzo.bell.business.fragment.LinkingCvFragment
import com.liulishuo.engzo.bell.business.fragment.ListeningPracticeView
import com.liulishuo.engzo.bell.business.fragment.LossOfPlosionFragment
import com.liulishuo.engzo.bell.business.fragment.MPPronounPracticeFragment
import com.liulishuo.engzo.bell.business.fragment.MpTeachingVideoFragment
import com.liulishuo.engzo.bell.business.fragment.MultipleLinkingsFragment
import com.liulishuo.engzo.bell.business.fragment.PhonemePracticeFragment
import com.liulishuo.engzo.bell.business.fragment.RhythmInGroupFragment
import com.liulishuo.engzo.bell.business.fragment.RimePronounFragment
import com.liulishuo.engzo.bell.business.fragment.SentencePronounFragment
import com.liulishuo.engzo.bell.business.fragment.SyllablePracticeFragment
import com.liulishuo.engzo.bell.business.fragment.SyllableStressFragment
import com.liulishuo.engzo.bell.business.fragment.TeachingVideoFragment
import com.liulishuo.engzo.bell.business.fragment.WordPronounFragment
import com.liulishuo.engzo.bell.business.logging.BellSegmentTag
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.SegmentHost
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import com.liulishuo.engzo.bell.business.process.segment.activity.DispatchArgs
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.PBAudio
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType as DataEventActivityType
import java.util.EnumMap

/**
 * containerId is the view id whose contents every dispatch replaces, and fragmentManager runs
 * those transactions; an instance keeps no other state, so all per-type behavior lives in the
 * shared companion table.
 */
class ActivitiesDispatcher(
    @IdRes private val containerId: Int,
    private val fragmentManager: FragmentManager
) {

    /**
     * Describes how one activity type is handled. A null member means that capability is absent
     * for the type, and callers must handle null themselves. guideDispatch runs with a
     * SegmentHost as its receiver.
     */
    data class Arg(
        val bellFragmentClass: Class<out BaseActivityFragment<out ActivityData>>,
        val provideRichText: ((Activity) -> String)? = null,
        val shadowing: ((Activity) -> Boolean)? = null,
        val provideActivityAudio: ((Activity) -> PBAudio?)? = null,
        val convertToDataEvent: DataEventActivityType.Enum? = null,
        val activityProvider: ((ActivityDataProviderArg) -> ActivityData)? = null,
        val guideDispatch: (SegmentHost.(ProcessCallback) -> Unit)? = null
    ) {

        /**
         * Inputs handed to an activityProvider lambda so it can build the ActivityData for one
         * activity: the dispatch arguments, the segment's common view and the type of the segment
         * the activity runs in.
         */
        data class ActivityDataProviderArg(
            val dispatchArgs: DispatchArgs,
            val commonView: SegmentView,
            val segmentType: SegmentType.Type
        )
    }

    /**
     * Looks up the Arg for data.activityType, builds that entry's fragment with the bundle from
     * BaseActivityFragment.newArguments(data, algorithmEnv), and puts it in the container. Each
     * call replaces whatever fragment was there, so two calls in a row leave only the second
     * activity shown.
     */
    fun dispatch(data: ActivityData, algorithmEnv: String) {
        // Logs the whole ActivityData before the lookup, so an unsupported type still appears in
        // the log ahead of the exception.
        BellSegmentTag.instance.d("dispatch activity: $data")
        // The safe call yields null when the type has no entry, which the elvis turns into an
        // IllegalStateException; instantiate creates the class named by
        // bellFragmentClass.canonicalName and attaches the argument bundle, so each registered
        // fragment class needs a public no-argument constructor.
        val f = activityArgs[data.activityType]?.run {
            Fragment.instantiate(AppContext.getApp(), bellFragmentClass.canonicalName, BaseActivityFragment.newArguments(data, algorithmEnv))
        } ?: throw IllegalStateException("unsupported activity type")
        // replace removes any fragment already in containerId before adding the new one;
        // commitAllowingStateLoss lets the commit go through after the host's state has been saved
        // instead of throwing, at the cost that this change can be lost if that saved state is
        // later restored.
        fragmentManager.beginTransaction().replace(containerId, f)
            .commitAllowingStateLoss()
    }

    /**
     * Shared by all dispatcher instances: the table is created once, when the companion is first
     * used, and is read both by dispatch and by callers that never create a dispatcher.
     */
    companion object {

        /**
         * Joins the value of every registered key with commas and no spaces; because the table is
         * an EnumMap, the order follows the enum's declaration order, not the order of the put
         * calls below. Two keys whose values print as A and B give "A,B".
         */
        fun joinActivityTypeValues(): String = getActivityArgs().map { it.key.value }.joinToString(",")

        /**
         * Same values in the same order as joinActivityTypeValues, returned as a list instead of
         * one string.
         */
        fun getActivityTypeValues() = getActivityArgs().map { it.key.value }

        /**
         * Returns the data-building lambda for a type. Every entry put below sets
         * activityProvider, so the !! throws a NullPointerException only for a type with no entry
         * at all; an entry added later without a provider would make this throw for that type too.
         */
        fun getActivityProvider(activityType: ActivityType.Enum) =
            getActivityArgs()[activityType]?.activityProvider!!

        /**
         * Can be used to get from ActivityType to:
         * * fragment
         * * DataEvent
         * * ActivityData
         * * Audio
         */
        fun getActivityArgs(): EnumMap<ActivityType.Enum, Arg> = activityArgs

        /**
         * Keyed by the proto activity type; an EnumMap iterates in enum order whatever the
         * insertion order and holds one Arg per type, so a second put for the same key would
         * overwrite the first.
         */
        private val activityArgs = EnumMap<ActivityType.Enum, Arg>(
            ActivityType.Enum::class.java
        ).apply {
            // The word and sentence quizzes share BellQuizFragment and QuizDataFactory and differ
            // only in their rich-text and audio lambdas and data-event type; neither sets
            // shadowing or guideDispatch, so both stay null.
            put(
                ActivityType.Enum.WORD_QUIZ, Arg(
                    BellQuizFragment::class.java,
                    provideRichText = WordQuizRichText,
                    provideActivityAudio = WordQuizAudio,
                    convertToDataEvent = DataEventActivityType.Enum.WORD_QUIZ,
                    activityProvider = QuizDataFactory
                )
            )

            put(
                ActivityType.Enum.SENTENCE_QUIZ, Arg(
                    BellQuizFragment::class.java,
                    provideRichText = SentenceQuizRichText,
                    provideActivityAudio = SentenceQuizAudio,
                    convertToDataEvent = DataEventActivityType.Enum.SENTENCE_QUIZ,
                    activityProvider = QuizDataFactory
                )
            )

            // The teaching video sets no rich text, shadowing or audio lambda, so callers asking
            // for those get null; its guide is showPlayVideoGuide, run with a SegmentHost as
            // receiver.
            put(
                ActivityType.Enum.TEACHING_VIDEO, Arg(
                    TeachingVideoFragment::class.java,
                    convertToDataEvent = DataEventActivityType.Enum.TEACHING_VIDEO,
                    activityProvider = TeachingVideoDataFactory,
                    guideDispatch = SegmentHost::showPlayVideoGuide
                )
            )

            put(
                ActivityType.Enum.PHONEME_PRACTICE, Arg(
                    PhonemePracticeFragment::class.java,
                    provideActivityAudio = PhonemePracticeAudio,
                    convertToDataEvent = DataEventActivityType.Enum.PHONEME_PRACTICE,
                    activityProvider = PhonemePracticeDataFactory,
                    guideDispatch = SegmentHost::showPhoneticAlphabetPracticeGuide
                )
            )

            // Consonant practice reuses PhonemePracticeFragment and PhonemePracticeDataFactory
            // from the entry above; only its audio lambda, data-event type and guide differ.
            put(
                ActivityType.Enum.CONSONANT_PRACTICE, Arg(
                    PhonemePracticeFragment::class.java,
                    provideActivityAudio = ConsonantPracticeAudio,
                    convertToDataEvent = DataEventActivityType.Enum.CONSONANT_PRACTICE,
                    activityProvider = PhonemePracticeDataFactory,
                    guideDispatch = SegmentHost::showConsonantPracticeGuide
                )
            )
            // Entries like this one pass all seven values positionally, so they follow Arg's
            // constructor order: fragment class, rich text, shadowing, audio, data-event type,
            // data provider, guide. Changing that parameter order means revisiting every
            // positional entry.
            put(
                ActivityType.Enum.WORD_PRONOUN, Arg(
                    WordPronounFragment::class.java,
                    WordPronounRichText,
                    WordPronounShadowing,
                    WordPronounAudio,
                    DataEventActivityType.Enum.WORD_PRONOUN,
                    WordPronounDataFactory,
                    SegmentHost::showWordPronounGuide
                )
            )

            // Listening practice sets only a data-event type and a provider; rich text, shadowing,
            // audio and guide all stay null.
            put(
                ActivityType.Enum.MP_LISTENING_PRACTICE, Arg(
                    ListeningPracticeView::class.java,
                    convertToDataEvent = DataEventActivityType.Enum.MP_LISTENING_PRACTICE,
                    activityProvider = MpListeningDataFactory
                )
            )

            // Like the listening entry above, the MP teaching video has no guide, unlike the plain
            // TEACHING_VIDEO entry that runs showPlayVideoGuide.
            put(
                ActivityType.Enum.MP_TEACHING_VIDEO, Arg(
                    MpTeachingVideoFragment::class.java,
                    convertToDataEvent = DataEventActivityType.Enum.MP_TEACHING_VIDEO,
                    activityProvider = MpTeachingVideoDataFactory
                )
            )

            // Rime pronunciation takes its rich text from RimePronounPhonetic and leaves shadowing
            // null, unlike the fully positional pronunciation entries.
            put(
                ActivityType.Enum.RIME_PRONOUN, Arg(
                    RimePronounFragment::class.java,
                    provideRichText = RimePronounPhonetic,
                    provideActivityAudio = RimePronounAudio,
                    convertToDataEvent = DataEventActivityType.Enum.RIME_PRONOUN,
                    activityProvider = RimePronounDataFactory,
                    guideDispatch = SegmentHost::showRimePronounGuide
                )
            )
            // The named arguments skip shadowing, so MP pronunciation practice has every
            // capability except a shadowing lambda.
            put(
                ActivityType.Enum.MP_PRONOUN_PRACTICE, Arg(
                    MPPronounPracticeFragment::class.java,
                    provideRichText = MpPronounRichText,
                    provideActivityAudio = MpPronounAudio,
                    convertToDataEvent = DataEventActivityType.Enum.MP_PRONOUN_PRACTICE,
                    activityProvider = MpPronounPracticeDataFactory,
                    guideDispatch = SegmentHost::showMpPronounPracticeGuide
                )
            )
            // Syllable practice passes SyllablePracticeText in the rich-text position.
            put(
                ActivityType.Enum.SYLLABLE_PRACTICE, Arg(
                    SyllablePracticeFragment::class.java,
                    SyllablePracticeText,
                    SyllablePracticeShadowing,
                    SyllablePracticeAudio,
                    DataEventActivityType.Enum.SYLLABLE_PRACTICE,
                    SyllablePracticeDataFactory,
                    SegmentHost::showSyllablePracticeGuide
                )
            )
            put(
                ActivityType.Enum.SYLLABLE_STRESS, Arg(
                    SyllableStressFragment::class.java,
                    SyllableStressRichText,
                    SyllableStressShadowing,
                    SyllableStressAudio,
                    DataEventActivityType.Enum.SYLLABLE_STRESS,
                    SyllableStressDataFactory,
                    SegmentHost::showSyllableStressGuide
                )
            )
            put(
                ActivityType.Enum.SENTENCE_PRONOUN, Arg(
                    SentencePronounFragment::class.java,
                    SentencePronounRichText,
                    SentencePronounShadowing,
                    SentencePronounAudio,
                    DataEventActivityType.Enum.SENTENCE_PRONOUN,
                    SentencePronounDataFactory,
                    SegmentHost::showSentencePronounGuide
                )
            )
            put(
                ActivityType.Enum.RHYTHM_IN_GROUP, Arg(
                    RhythmInGroupFragment::class.java,
                    RhythmInGroupRichText,
                    RhythmInGroupShadowing,
                    RhythmInGroupAudio,
                    DataEventActivityType.Enum.RHYTHM_IN_GROUP,
                    RhythmInGroupDataFactory,
                    SegmentHost::showRhythmInGroupGuide
                )
            )
            put(
                ActivityType.Enum.LINKING_CV, Arg(
                    LinkingCvFragment::class.java,
                    LinkingCvRichText,
                    LinkingCvShadowing,
                    LinkingCvAudio,
                    DataEventActivityType.Enum.LINKING_CV,
                    LinkingCVDataFactory,
                    SegmentHost::showLinkingCvGuide
                )
            )
            // The grouped intonation entry and its S variant below each have their own fragment,
            // lambdas, data-event type and guide; they share no member.
            put(
                ActivityType.Enum.INTONATION_IN_GROUP, Arg(
                    IntonationInGroupFragment::class.java,
                    IntonationInGroupRichText,
                    IntonationInGroupShadowing,
                    IntonationInGroupAudio,
                    DataEventActivityType.Enum.INTONATION_IN_GROUP,
                    IntonationInGroupDataFactory,
                    SegmentHost::showIntonationInGroupGuide
                )
            )
            put(
                ActivityType.Enum.INTONATION_IN_GROUP_S, Arg(
                    IntonationInGroupSFragment::class.java,
                    IntonationInGroupSRichText,
                    IntonationInGroupSShadowing,
                    IntonationInGroupSAudio,
                    DataEventActivityType.Enum.INTONATION_IN_GROUP_S,
                    IntonationInGroupSDataFactory,
                    SegmentHost::showIntonationInGroupSGuide
                )
            )
            put(
                ActivityType.Enum.WORD_INTONATION, Arg(
                    WordIntonationFragment::class.java,
                    WordIntonationRichText,
                    WordIntonationShadowing,
                    WordIntonationAudio,
                    DataEventActivityType.Enum.WORD_INTONATION,
                    WordIntonationDataFactory,
                    SegmentHost::showWordIntonationGuide
                )
            )
            put(
                ActivityType.Enum.LOSS_OF_PLOSION, Arg(
                    LossOfPlosionFragment::class.java,
                    LossOfPlosionRichText,
                    LossOfPlosionShadowing,
                    LossOfPlosionAudio,
                    DataEventActivityType.Enum.LOSS_OF_PLOSION,
                    LossOfPlosionDataFactory,
                    SegmentHost::showLossOfPlosionGuide
                )
            )
            put(
                ActivityType.Enum.CONSECUTIVE_LINKINGS, Arg(
                    ConsecutiveLinkingsFragment::class.java,
                    ConsecutiveLinkingsRichText,
                    ConsecutiveLinkingsShadowing,
                    ConsecutiveLinkingsAudio,
                    DataEventActivityType.Enum.CONSECUTIVE_LINKINGS,
                    ConsecutiveLinkingsDataFactory,
                    SegmentHost::showConsecutiveLinkingsGuide
                )
            )
            put(
                ActivityType.Enum.MULTIPLE_LINKINGS, Arg(
                    MultipleLinkingsFragment::class.java,
                    MultipleLinksRichText,
                    MultipleLinksShadowing,
                    MultipleLinksAudio,
                    DataEventActivityType.Enum.MULTIPLE_LINKINGS,
                    MultipleLinksDataFactory,
                    SegmentHost::showMultipleLinkingsGuide
                )
            )
            // BELL_MCT sets no convertToDataEvent, so code converting activity types for data
            // events reads null for it; it also has no guide, rich text or shadowing.
            put(
                ActivityType.Enum.BELL_MCT, Arg(
                    BellMCTFragment::class.java,
                    provideActivityAudio = BellMctAudio,
                    activityProvider = BellMctDataFactory
                )
            )
            put(
                ActivityType.Enum.REDUCING_PRONOUN, Arg(
                    ReducingPronounFragment::class.java,
                    ReducingPronounRichText,
                    ReducingPronounShadowing,
                    ReducingPronounAudio,
                    DataEventActivityType.Enum.REDUCING_PRONOUN,
                    ReducingPronounDataFactory,
                    SegmentHost::showReducingPronounGuide
                )
            )
            // BELL_MCA mirrors BELL_MCT: only a fragment, an audio lambda and a provider, with a
            // null data-event type and no guide.
            put(
                ActivityType.Enum.BELL_MCA, Arg(
                    BellMCAFragment::class.java,
                    provideActivityAudio = BellMcaAudio,
                    activityProvider = BellMcaDataFactory
                )
            )

            // The rich text here is the function reference ::bellPhonemeProRichText rather than a
            // named value as in the other entries; it has to take an Activity and return a String
            // to fit provideRichText.
            put(
                ActivityType.Enum.BELL_PHONEME_PRO, Arg(
                    PhonemeProView::class.java,
                    provideRichText = ::bellPhonemeProRichText,
                    provideActivityAudio = BellPhonemeProAudio,
                    convertToDataEvent = DataEventActivityType.Enum.BELL_PHONEME_PRO,
                    activityProvider = BellPhonemeProDataFactory,
                    guideDispatch = SegmentHost::showPhonemeProGuide
                )
            )
        }
    }
}
