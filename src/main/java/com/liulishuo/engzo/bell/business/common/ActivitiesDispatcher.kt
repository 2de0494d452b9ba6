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
import com.liulishuo.engzo.bell.business.fragment.BellMctFragment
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
import com.liulishuo.engzo.bell.business.process.segment.SegmentListener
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
 * Shows one activity at a time inside the view with containerId, using the given FragmentManager.
 */
class ActivitiesDispatcher(
    @IdRes private val containerId: Int,
    private val fragmentManager: FragmentManager
) {

    /**
     * Describes how one activity type is handled. A null member means that capability is absent
     * for the type, and callers must handle null themselves. guideDispatch runs with a
     * SegmentListener as its receiver.
     */
    data class Arg(
        val bellFragmentClass: Class<out BaseActivityFragment<out ActivityData>>,
        val provideRichText: ((Activity) -> String)? = null,
        val shadowing: ((Activity) -> Boolean)? = null,
        val provideActivityAudio: ((Activity) -> PBAudio)? = null,
        val convertToDataEvent: DataEventActivityType.Enum? = null,
        val activityProvider: ((ActivityDataProviderArg) -> ActivityData)? = null,
        val guideDispatch: (SegmentListener.(ProcessCallback) -> Unit)? = null
    ) {

        /**
         * Bundles the inputs an activityProvider needs to build the ActivityData for one segment.
         */
        data class ActivityDataProviderArg(
            val dispatchArgs: DispatchArgs,
            val commonView: SegmentView,
            val segmentType: SegmentType.Type
        )
    }

    /**
     * algorithmEnv is passed unchanged into the fragment arguments together with data.
     */
    fun dispatch(data: ActivityData, algorithmEnv: String) {
        BellSegmentTag.instance.d("dispatch activity: $data")
        // Unmapped activity types end here with IllegalStateException. The class is created by
        // reflection from its canonical name, so it needs a public no-argument constructor and
        // must not be local or anonymous, since those have no canonical name.
        val f = activityArgs[data.activityType]?.run {
            Fragment.instantiate(AppContext.app, bellFragmentClass.canonicalName, BaseActivityFragment.argsOf(data, algorithmEnv))
        } ?: throw IllegalStateException("unsupported activity type")
        // replace removes whatever fragment currently sits in containerId, so only one activity is
        // shown at a time. commitAllowingStateLoss avoids an exception after the host has saved
        // its state, but the change can then be lost on restore.
        fragmentManager.beginTransaction().replace(containerId, f)
            .commitAllowingStateLoss()
    }

    companion object {

        /**
         * EnumMap iterates in the enum's declaration order, not insertion order. If the keys held
         * values 1, 3 and 7, the result would be "1,3,7" however the puts below are ordered.
         */
        fun joinActivityTypeValues(): String = getActivityArgs().map { it.key.value }.joinToString(",")

        fun getActivityTypeValues() = getActivityArgs().map { it.key.value }

        /**
         * The !! throws when the type is not in the map, or when its Arg has no activityProvider.
         * Every entry shown sets one.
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
         * Built once when the companion object is initialised and shared by every dispatcher. A
         * second put for the same key silently replaces the earlier Arg.
         */
        private val activityArgs = EnumMap<ActivityType.Enum, Arg>(
            ActivityType.Enum::class.java
        ).apply {
            // WORD_QUIZ and SENTENCE_QUIZ share BellQuizFragment, so that fragment has to tell the
            // two apart from the ActivityData it receives.
            put(
                ActivityType.Enum.WORD_QUIZ, Arg(
                    BellQuizFragment::class.java,
                    provideRichText = ::wordQuizRichText,
                    provideActivityAudio = ::wordQuizAudio,
                    convertToDataEvent = DataEventActivityType.Enum.WORD_QUIZ,
                    activityProvider = ::wordQuizData
                )
            )

            put(
                ActivityType.Enum.SENTENCE_QUIZ, Arg(
                    BellQuizFragment::class.java,
                    provideRichText = ::sentenceQuizRichText,
                    provideActivityAudio = ::sentenceQuizAudio,
                    convertToDataEvent = DataEventActivityType.Enum.SENTENCE_QUIZ,
                    activityProvider = ::sentenceQuizData
                )
            )

            put(
                ActivityType.Enum.TEACHING_VIDEO, Arg(
                    TeachingVideoFragment::class.java,
                    convertToDataEvent = DataEventActivityType.Enum.TEACHING_VIDEO,
                    activityProvider = ::teachingVideoData,
                    guideDispatch = ::teachingVideoGuide
                )
            )

            // PHONEME_PRACTICE and CONSONANT_PRACTICE both use PhonemePracticeFragment and differ
            // only in their provider functions.
            put(
                ActivityType.Enum.PHONEME_PRACTICE, Arg(
                    PhonemePracticeFragment::class.java,
                    provideActivityAudio = ::phonemePracticeAudio,
                    convertToDataEvent = DataEventActivityType.Enum.PHONEME_PRACTICE,
                    activityProvider = ::phonemePracticeData,
                    guideDispatch = ::phonemePracticeGuide
                )
            )

            put(
                ActivityType.Enum.CONSONANT_PRACTICE, Arg(
                    PhonemePracticeFragment::class.java,
                    provideActivityAudio = ::consonantPracticeAudio,
                    convertToDataEvent = DataEventActivityType.Enum.CONSONANT_PRACTICE,
                    activityProvider = ::consonantPracticeData,
                    guideDispatch = ::consonantPracticeGuide
                )
            )
            // These arguments are positional, so they must follow Arg's parameter order: rich
            // text, shadowing, audio, data event, provider, guide. Reordering Arg's parameters
            // means every positional entry has to be checked again.
            put(
                ActivityType.Enum.WORD_PRONOUN, Arg(
                    WordPronounFragment::class.java,
                    ::wordPronounRichText,
                    ::wordPronounShadowing,
                    ::wordPronounAudio,
                    DataEventActivityType.Enum.WORD_PRONOUN,
                    ::wordPronounData,
                    ::wordPronounGuide
                )
            )

            // No rich text, audio or guide is set here, so those members stay null for this type.
            put(
                ActivityType.Enum.MP_LISTENING_PRACTICE, Arg(
                    ListeningPracticeView::class.java,
                    convertToDataEvent = DataEventActivityType.Enum.MP_LISTENING_PRACTICE,
                    activityProvider = ::mpListeningPracticeData
                )
            )

            // Like MP_LISTENING_PRACTICE, this type has only a data event and a provider.
            put(
                ActivityType.Enum.MP_TEACHING_VIDEO, Arg(
                    MpTeachingVideoFragment::class.java,
                    convertToDataEvent = DataEventActivityType.Enum.MP_TEACHING_VIDEO,
                    activityProvider = ::mpTeachingVideoData
                )
            )

            put(
                ActivityType.Enum.RIME_PRONOUN, Arg(
                    RimePronounFragment::class.java,
                    provideRichText = ::rimePronounRichText,
                    provideActivityAudio = ::rimePronounAudio,
                    convertToDataEvent = DataEventActivityType.Enum.RIME_PRONOUN,
                    activityProvider = ::rimePronounData,
                    guideDispatch = ::rimePronounGuide
                )
            )
            put(
                ActivityType.Enum.MP_PRONOUN_PRACTICE, Arg(
                    MPPronounPracticeFragment::class.java,
                    provideRichText = ::mpPronounPracticeRichText,
                    provideActivityAudio = ::mpPronounPracticeAudio,
                    convertToDataEvent = DataEventActivityType.Enum.MP_PRONOUN_PRACTICE,
                    activityProvider = ::mpPronounPracticeData,
                    guideDispatch = ::mpPronounPracticeGuide
                )
            )
            put(
                ActivityType.Enum.SYLLABLE_PRACTICE, Arg(
                    SyllablePracticeFragment::class.java,
                    ::syllablePracticeRichText,
                    ::syllablePracticeShadowing,
                    ::syllablePracticeAudio,
                    DataEventActivityType.Enum.SYLLABLE_PRACTICE,
                    ::syllablePracticeData,
                    ::syllablePracticeGuide
                )
            )
            put(
                ActivityType.Enum.SYLLABLE_STRESS, Arg(
                    SyllableStressFragment::class.java,
                    ::syllableStressRichText,
                    ::syllableStressShadowing,
                    ::syllableStressAudio,
                    DataEventActivityType.Enum.SYLLABLE_STRESS,
                    ::syllableStressData,
                    ::syllableStressGuide
                )
            )
            put(
                ActivityType.Enum.SENTENCE_PRONOUN, Arg(
                    SentencePronounFragment::class.java,
                    ::sentencePronounRichText,
                    ::sentencePronounShadowing,
                    ::sentencePronounAudio,
                    DataEventActivityType.Enum.SENTENCE_PRONOUN,
                    ::sentencePronounData,
                    ::sentencePronounGuide
                )
            )
            put(
                ActivityType.Enum.RHYTHM_IN_GROUP, Arg(
                    RhythmInGroupFragment::class.java,
                    ::rhythmInGroupRichText,
                    ::rhythmInGroupShadowing,
                    ::rhythmInGroupAudio,
                    DataEventActivityType.Enum.RHYTHM_IN_GROUP,
                    ::rhythmInGroupData,
                    ::rhythmInGroupGuide
                )
            )
            put(
                ActivityType.Enum.LINKING_CV, Arg(
                    LinkingCvFragment::class.java,
                    ::linkingCvRichText,
                    ::linkingCvShadowing,
                    ::linkingCvAudio,
                    DataEventActivityType.Enum.LINKING_CV,
                    ::linkingCvData,
                    ::linkingCvGuide
                )
            )
            put(
                ActivityType.Enum.INTONATION_IN_GROUP, Arg(
                    IntonationInGroupFragment::class.java,
                    ::intonationInGroupRichText,
                    ::intonationInGroupShadowing,
                    ::intonationInGroupAudio,
                    DataEventActivityType.Enum.INTONATION_IN_GROUP,
                    ::intonationInGroupData,
                    ::intonationInGroupGuide
                )
            )
            put(
                ActivityType.Enum.INTONATION_IN_GROUP_S, Arg(
                    IntonationInGroupSFragment::class.java,
                    ::intonationInGroupSRichText,
                    ::intonationInGroupSShadowing,
                    ::intonationInGroupSAudio,
                    DataEventActivityType.Enum.INTONATION_IN_GROUP_S,
                    ::intonationInGroupSData,
                    ::intonationInGroupSGuide
                )
            )
            put(
                ActivityType.Enum.WORD_INTONATION, Arg(
                    WordIntonationFragment::class.java,
                    ::wordIntonationRichText,
                    ::wordIntonationShadowing,
                    ::wordIntonationAudio,
                    DataEventActivityType.Enum.WORD_INTONATION,
                    ::wordIntonationData,
                    ::wordIntonationGuide
                )
            )
            put(
                ActivityType.Enum.LOSS_OF_PLOSION, Arg(
                    LossOfPlosionFragment::class.java,
                    ::lossOfPlosionRichText,
                    ::lossOfPlosionShadowing,
                    ::lossOfPlosionAudio,
                    DataEventActivityType.Enum.LOSS_OF_PLOSION,
                    ::lossOfPlosionData,
                    ::lossOfPlosionGuide
                )
            )
            put(
                ActivityType.Enum.CONSECUTIVE_LINKINGS, Arg(
                    ConsecutiveLinkingsFragment::class.java,
                    ::consecutiveLinkingsRichText,
                    ::consecutiveLinkingsShadowing,
                    ::consecutiveLinkingsAudio,
                    DataEventActivityType.Enum.CONSECUTIVE_LINKINGS,
                    ::consecutiveLinkingsData,
                    ::consecutiveLinkingsGuide
                )
            )
            put(
                ActivityType.Enum.MULTIPLE_LINKINGS, Arg(
                    MultipleLinkingsFragment::class.java,
                    ::multipleLinksRichText,
                    ::multipleLinksShadowing,
                    ::multipleLinksAudio,
                    DataEventActivityType.Enum.MULTIPLE_LINKINGS,
                    ::multipleLinksData,
                    ::multipleLinksGuide
                )
            )
            // No convertToDataEvent is set here, so lookups for BELL_MCT yield a null data event.
            put(
                ActivityType.Enum.BELL_MCT, Arg(
                    BellMctFragment::class.java,
                    provideActivityAudio = ::bellMctAudio,
                    activityProvider = ::bellMctData
                )
            )
            put(
                ActivityType.Enum.REDUCING_PRONOUN, Arg(
                    ReducingPronounFragment::class.java,
                    ::reducingPronounRichText,
                    ::reducingPronounShadowing,
                    ::reducingPronounAudio,
                    DataEventActivityType.Enum.REDUCING_PRONOUN,
                    ::reducingPronounData,
                    ::reducingPronounGuide
                )
            )
            // Like BELL_MCT, this type has no data event and no guide.
            put(
                ActivityType.Enum.BELL_MCA, Arg(
                    BellMCAFragment::class.java,
                    provideActivityAudio = ::bellMcaAudio,
                    activityProvider = ::bellMcaData
                )
            )

            // The type bound on bellFragmentClass requires PhonemeProView to extend
            // BaseActivityFragment, despite its name.
            put(
                ActivityType.Enum.BELL_PHONEME_PRO, Arg(
                    PhonemeProView::class.java,
                    provideRichText = ::bellPhonemeProRichText,
                    provideActivityAudio = ::bellPhonemeProAudio,
                    convertToDataEvent = DataEventActivityType.Enum.BELL_PHONEME_PRO,
                    activityProvider = ::bellPhonemeProData,
                    guideDispatch = ::bellPhonemeProGuide
                )
            )
        }
    }
}
