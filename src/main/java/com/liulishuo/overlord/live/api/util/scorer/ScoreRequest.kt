/*
 * Scoring session that hands out a new, uniquely named WAV playback file and MP3 collect file on
 * each request, keeping the latest of each.
 */
package com.liulishuo.overlord.live.api.util.scorer

import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.overlord.live.api.util.LiveFiles
import java.io.File

class ScoreRequest(
    scorerInput: SentenceScorerInput
) : ScorerSession<SentenceScorerInput>(scorerInput) {

    private var wavFile: File = File("")
    private var mp3File: File = File("")

    override fun getPlaybackFile(): File {
        wavFile = LiveFiles.newWavFile()
        return wavFile
    }

    override fun getCollectFile(): File {
        mp3File = LiveFiles.newMp3File()
        return mp3File
    }

    /**
     * Holds File("") until getCollectFile has run at least once.
     */
    fun getMp3File() = mp3File
}
