package com.liulishuo.lingodarwin.dubbingcourse.recorder

import android.content.Context
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.SourceFileScorerRecorder
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi

/**
 * Records a dubbing slice from a source file beside its practice file ("source_s1.wav"), which is
 * removed after a finished or cancelled take; scores it and keeps the take and its playback copy.
 */
class DubbingCourseRecorder(context: Context, recorderPermissionRequester: PermissionRequester) : SourceFileScorerRecorder<DubbingSentenceScorer>(context, recorderPermissionRequester) {
    companion object {
        private const val KEY_PLAYBACK = "playback"
    }

    /**
     * Read once on first use; the user's strong noise-reduction setting enables loudness
     * normalization.
     */
    private val r128NormalizerEnable: Boolean by lazy {
        PluginManager.safeGet(ProfileApi::class.java).getUserConfigs().isR128Enable()
    }

    override fun getName(): String {
        return "DubbingCourse"
    }

    override fun createProcessor(dubbingCourseMeta: DubbingSentenceScorer): ScorerProcessor {
        // Assumes the scorer meta always carries input; a null input throws here.
        val scorerInput = dubbingCourseMeta.target!!
        return ScorerFactory(context).createSentenceProcessor(scorerInput, ScorerProcessor.ScorerText(
                scorerInput.spokenText,
                dubbingCourseMeta.practiceSlice.text, null
        ), dubbingCourseMeta.isPersistent)
    }

    protected override fun init() {
        super.init()
        // With normalization on, the playback file passes through LoudnessProcessor before being
        // written.
        if (r128NormalizerEnable) {
            recorder.put(KEY_PLAYBACK, SoxFileProcessor(LoudnessProcessor(), (meta as DubbingSentenceScorer).playbackFile.absolutePath))
        }
    }
}
