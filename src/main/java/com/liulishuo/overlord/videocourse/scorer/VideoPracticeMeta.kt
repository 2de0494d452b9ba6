/*
 * Scoring session for one practice sentence, carrying the reference text that the recording is
 * graded against. Playback audio is cached under the sentence id. Each collected recording gets a
 * FLAC name stamped with the current millisecond, so repeated attempts at one sentence don't
 * overwrite each other.
 */
package com.liulishuo.overlord.videocourse.scorer

import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import java.io.File

class VideoPracticeMeta(
    scorerInput: SentenceScorerInput,
    private val lessonId: String,
    private val sentenceId: String,
    val text: String
) : ScorerSession<SentenceScorerInput>(scorerInput) {

    override fun getPlaybackFile(): File {
        return File(getCacheFile("videoPractice"), String.format("%s.mp3", sentenceId))
    }

    override fun getCollectFile(): File {
        return File(getFilesFile("videoPractice"), String.format("%s_%s.flac", sentenceId, System.currentTimeMillis()))
    }
}
