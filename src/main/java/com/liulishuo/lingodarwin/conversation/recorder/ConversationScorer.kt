/*
 * Per-recording meta for conversation scoring: it keeps the scorer request and names this
 * recording's MP3 and FLAC files after its record id.
 */
package com.liulishuo.lingodarwin.conversation.recorder

import com.liulishuo.lingodarwin.center.recorder.base.BaseRecordMeta
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerRequestModel
import java.io.File

class ConversationScorer(private val recordId: Long, private val scorerRequestModel: ConversationScorerRequestModel) : BaseRecordMeta() {

    fun getRequestModel(): ConversationScorerRequestModel = scorerRequestModel

    /**
     * For record id 42 the files are conversation/mp3/42.mp3 and conversation/flac/42.flac under
     * the user files folder, so both formats share one name stem.
     */
    fun mp3File(): File {
        return File(audioDir("mp3"), "${recordId.toString()}.mp3")
    }

    fun flacFile(): File {
        return File(audioDir("flac"), "${recordId.toString()}.flac")
    }

    /** The signed-in user's folder for this module's recordings of one format, made if missing. */
    private fun audioDir(format: String): File =
            File(ScorerSession.getUserFilesDir(), "conversation/$format").apply { mkdirs() }
}
