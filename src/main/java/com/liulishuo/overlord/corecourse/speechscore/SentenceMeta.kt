/*
 * A scorer session for one sentence that carries the sentence model, business kind, index and
 * activity type, and names the files where the recording is played back and collected.
 */
package com.liulishuo.overlord.corecourse.speechscore

import com.liulishuo.lingodarwin.center.data_event.Business
import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import java.io.File

open class SentenceMeta(
    sentenceScorerInput: SentenceScorerInput,
    val sentence: SentenceModel,
    val businessKind: Business.Kind,
    val index: Int,
    val activityType: ActivityType.Enum
) : ScorerSession<SentenceScorerInput>(sentenceScorerInput) {

    /**
     * The name depends only on the sentence id, so every session for sentence id abc uses abc.mp3
     * in the cache's speak folder.
     */
    override fun getPlaybackFile(): File = File(getCacheFile("speak"), String.format("%s.mp3", sentence.id))

    /**
     * The current time in milliseconds is added to the name, so each call gives a new path, such
     * as abc_<millis>.flac, in the files' speak folder.
     */
    override fun getCollectFile(): File = File(getFilesFile("speak"), String.format("%s_%s.flac",
                                                                               sentence.id,
                                                                               System.currentTimeMillis()))
}
