package com.liulishuo.lingodarwin.conversation.recorder

import com.liulishuo.lingodarwin.center.recorder.scorer.BaseScorer
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerRequestModel
import java.io.File

/**
 * Both output files are named after recordId, so two scorers sharing an id write to the same mp3
 * and flac files.
 */
class ConversationScorer(private val recordId: Long, scorerRequestModel: ConversationScorerRequestModel) : BaseScorer<ConversationScorerRequestModel>(scorerRequestModel) {

    override fun mp3File(): File {
        return File(BaseScorer.getMp3Dir("conversation"), "${recordId.toString()}.mp3")
    }

    override fun flacFile(): File {
        return File(BaseScorer.getFlacDir("conversation"), "${recordId.toString()}.flac")
    }
}
