package com.liulishuo.lingodarwin.dubbingcourse.recorder

import com.liulishuo.lingodarwin.center.recorder.scorer.BaseScorerMeta
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeSliceModel
import java.io.File

class DubbingSentenceScorer(input: SentenceScorerInput?, maxRecordTimeMs: Long, val practiceSlice: DubbingCoursePracticeSliceModel, val enableVad: Boolean, val loudness: Float) : BaseScorerMeta<SentenceScorerInput>(input, false) {
    init {
        setMaxDurationMs(maxRecordTimeMs)
    }

    /**
     * One wav per slice id, so re-recording a slice overwrites the previous practice file.
     */
    override fun practiceFile(): File {
        val dir = recordingDir("dubbing_course")
        return File(dir, String.format("%s.wav", practiceSlice.id))
    }

    override fun collectFile(): File {
        val dir = tempDir("dubbing_course")
        // The timestamp keeps each collected take separate, e.g. "s1_1700000000000.flac".
        return File(dir, String.format("%s_%s.flac", practiceSlice.id, System.currentTimeMillis()))
    }
}
