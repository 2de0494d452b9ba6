package com.liulishuo.lingodarwin.dubbingcourse.recorder

import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeSliceModel
import java.io.File

/**
 * The take of one slice: [speedUp] and [ratio] tell how the recording time was stretched for a
 * fast slice, and how the scored take is sped up again afterwards.
 */
class DubbingSentenceScorer(input: SentenceScorerInput?, maxRecordTimeMs: Long, val practiceSlice: DubbingCoursePracticeSliceModel, val speedUp: Boolean, val ratio: Float) : ScorerSession<SentenceScorerInput>(input, false) {
    init {
        duration = maxRecordTimeMs
    }

    /**
     * One wav per slice id, so re-recording a slice overwrites the previous practice file.
     */
    override fun getPlaybackFile(): File {
        val dir = getFilesFile("dubbing_course")
        return File(dir, String.format("%s.wav", practiceSlice.id))
    }

    override fun getCollectFile(): File {
        val dir = getCacheFile("dubbing_course")
        // The timestamp keeps each collected take separate, e.g. "s1_1700000000000.flac".
        return File(dir, String.format("%s_%s.flac", practiceSlice.id, System.currentTimeMillis()))
    }
}
