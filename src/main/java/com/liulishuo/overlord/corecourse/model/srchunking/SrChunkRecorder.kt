/*
 * Wraps a sentence scorer and a media player for chunk practice. At construction it keeps the
 * scorer's original sentence meta and registers a handler callback. playAudio packs each playback
 * into a Runnable and sends it to the fragment's handler as MSG_PLAY_AUDIO, and the callback runs
 * it there. prepareChunkScoring looks a chunk up in the resource cache and installs a meta built
 * from its text, spoken text and scorer file. buildWordScores and getSentenceText read whichever
 * meta is current, so their results change once a chunk meta is installed.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

import android.os.Handler
import android.os.Message
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.speechscore.SentenceMeta
import com.liulishuo.overlord.corecourse.speechscore.SentenceScorer
import java.io.File

/**
 * Plays chunk audio through the fragment's handler and swaps the scorer's meta between chunk
 * meta and sentence meta. onDetach unregisters the callback and restores the sentence meta.
 */
class SrChunkRecorder(
    private val recorder: SentenceScorer,
    private val player: MediaPlayer2,
    private val fragment: HandlerFragment
) {

    companion object {

        private const val MSG_PLAY_AUDIO = 2000
    }

    /**
     * Captured once, before any chunk meta replaces it; the cast throws ClassCastException if the
     * scorer's meta is not a SentenceMeta.
     */
    private val recorderMeta = recorder.meta as SentenceMeta

    /**
     * Only MSG_PLAY_AUDIO is consumed; any other message gets false, meaning unhandled.
     */
    private val messageCallback = Handler.Callback { msg ->
        when (msg.what) {
            MSG_PLAY_AUDIO -> {
                val runnable = msg.obj as Runnable
                runnable.run()
                true
            }
            else -> false
        }
    }

    init {
        fragment.addCallback(messageCallback)
    }

    fun playAudio(audioPath: String, onStart: Runnable? = null, onFinish: Runnable? = null) {
        postPlayAudio(audioPath, onStart, onFinish)
    }

    // Playback is started from the fragment's handler thread.
    private fun postPlayAudio(audioPath: String, onStart: Runnable?, onFinish: Runnable?) {
        val audioRunnable = Runnable {
            val listener = object : MediaPlayer2.PlayerListenerAdapter() {
                override fun onStart() {
                    super.onStart()

                    CoreCourseLogger.logInfo(
                        SrChunkRecorder::class.java, "start play audio: $audioPath"
                    )
                    // Any scoring in progress is cancelled once the audio actually starts, before
                    // the caller's onStart runs.
                    recorder.cancel()
                    onStart?.run()
                }

                override fun onError(error: Throwable) {
                    super.onError(error)
                    CoreCourseLogger.logException(
                        SrChunkRecorder::class.java, error, "audio: $audioPath"
                    )
                    finishListening(success = false)
                }

                override fun onComplete(success: Boolean) {
                    super.onComplete(success)
                    finishListening(success)
                }

                // The listener removes itself on completion or error, so it serves one playback
                // only. onComplete's flag is fromStop, so onFinish runs when playback reaches its
                // end or errors, not when stopPlayer ends it.
                private fun finishListening(success: Boolean) {
                    player.removeListener(this)
                    if (!success) {
                        onFinish?.run()
                    }
                }
            }

            // The listener is added before start so it receives this playback's events.
            player.addListener(listener)
            val source = PathPlayableSource(audioPath, "play in sr chunk")
            player.setSource(source)

            player.start()
        }
        // Message.obtain takes a pooled message; the what code lets messageCallback recognise it
        // and run obj.
        val messageCompat = Message.obtain().apply {
            what = MSG_PLAY_AUDIO
            obj = audioRunnable
        }
        fragment.handler.sendMessage(messageCompat)
    }

    fun buildWordScores(wordScores: IntArray): List<Payload.WordScore> {
        val text = (recorder.meta as SentenceMeta).sentence.text
        val spokenText = (recorder.meta as SentenceMeta).sentence.spokenText
        CoreCourseLogger.logInfo(
            this,
            "text from recorder is: $text, spoken text is: $spokenText"
        )

        val textList = text.split(" ")
        val spokenTextList = spokenText.split(" ")

        val list = mutableListOf<Payload.WordScore>()
        if (wordScores.size == spokenTextList.size && spokenTextList.size == textList.size) {
            val lastIndex = wordScores.size - 1
            for (i in 0..lastIndex) {
                val text = textList[i]
                val score = wordScores[i]

                CoreCourseLogger.logInfo(this, "map a text: $text, score: $score")
                list.add(Payload.WordScore(score, text))
            }
        } else {
            CoreCourseLogger.logMessage(
                this,
                "size of key words: %d and word scores: %d and text list: %d, are not the same",
                spokenTextList.size, wordScores.size, textList.size
            )
        }
        return list
    }

    fun stopPlayer() {
        player.stop()
    }

    fun prepareChunkScoring(srChunkPbHolder: ChunkResourceCache, chunkId: Long) {
        // The chunk's display text, spoken text and scorer file URL are read from the cache entry
        // and passed on unchanged.
        val chunking = srChunkPbHolder.findChunkById(chunkId)

        val text = chunking.text
        val spokenText = chunking.spokenText

        val audioScorerFileUrl = chunking.audioScorerFileUrl
        updateRecorderMeta(srChunkPbHolder, text, spokenText, audioScorerFileUrl)
    }

    fun updateRecorderMeta(
        srChunkPbHolder: ChunkResourceCache,
        text: String,
        spokenText: String,
        audioScorerFileUrl: String
    ) {
        val scorerFilePath = srChunkPbHolder.getAudioPath(audioScorerFileUrl)
        CoreCourseLogger.logInfo(
            this, "update recorder meta, scorer file path: $scorerFilePath"
        )

        val sentence = SentenceModel()
        // The scorer file's name becomes the sentence id, so "/cache/m.bin" gives id "m.bin".
        sentence.id = File(scorerFilePath).name
        CoreCourseLogger.logInfo(this, "sentence model id: ${sentence.id}")
        sentence.scoreModelPath = scorerFilePath
        sentence.spokenText = spokenText
        sentence.text = text
        // The lesson and act ids come from the original meta, like the business kind, index and
        // activity type below, so only the text and scorer model differ.
        sentence.lessonId = recorderMeta.sentence.lessonId
        sentence.actId = recorderMeta.sentence.actId

        // The word list for scoring is the spoken text split on single spaces.
        val spokenWords = sentence.spokenText.split(" ")
        val recorderInput = SentenceScorerInput(
            sentence.spokenText, sentence.scoreModelPath, spokenWords
        )

        val meta = SentenceMeta(
            recorderInput,
            sentence,
            recorderMeta.businessKind,
            recorderMeta.index,
            recorderMeta.activityType
        )
        // Replaces the recorder's meta, so later scoring uses this chunk's text and model
        // until onDetach restores recorderMeta.
        recorder.meta = meta
    }

    /**
     * Playback and scoring are stopped before the meta is swapped back. Removing the callback
     * means later MSG_PLAY_AUDIO messages are no longer run by this recorder.
     */
    fun onDetach() {
        stopPlayer()
        cancelRecorder()

        fragment.removeCallback(messageCallback)

        // Restore the meta the recorder had before chunk scoring.
        recorder.meta = recorderMeta
    }

    /**
     * onDetach also calls this, after the player is stopped.
     */
    fun cancelRecorder() {
        recorder.cancel()
    }

    /**
     * Reads the current meta, so during chunk scoring this returns the chunk's text rather than
     * the sentence's.
     */
    fun getSentenceText(): String {
        return (recorder.meta as SentenceMeta).sentence.text
    }
}
