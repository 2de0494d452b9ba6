/*
 * Records the learner saying the word through ActivityRecordProcess, built from the fragment's
 * player, recorder, recorder view and process tree plus a RecordMeta filled from the data. It adds
 * one recorder listener: when recording is prepared, it sets a rise or fall tip from the parsed
 * rich text, and when recording stops, it clears the tip. After the superclass handles a
 * successful score, the process calls startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.process.activity.wordintonation

import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationConfig
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationData
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationFragment
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.lingodarwin.center.media.MediaPlayer2

class WordIntonationUserAnswerProcess(private val data: WordIntonationData,
                                      private val view: WordIntonationFragment)
    : ActivityRecordProcess(data,
                            view.player as MediaPlayer2,
                            view.recorder,
                            RecordMeta(
                                    spokenText = data.spokenText,
                                    activityType = data.activityType,
                                    activityId = data.activityId,
                                    scorerUrl = data.scorerUrl!!,
                                    segmentType = data.segmentType,
                                    lessonId = data.lessonId,
                                    audioId = data.audioId,
                                    richText = data.richText
                            ),
                            WordIntonationConfig.instance,
                            view.recorderView,
                            view.processTree,
                            true
               ) {
    override val id: String
        get() = "WordIntonationUserAnswerProcess"

    /**
     * Parsed once; only risePositions is read from it.
     */
    private val richText = RichTextParser.parse(data.richText)


    override fun registerProcessCallbacks() {
        // The base callbacks are registered first, and this listener is added after them.
        super.registerProcessCallbacks()
        // Registered in processListeners, so the listener is removed together with the rest of
        // this process's.
        processListeners.add(
                recorder.listen(onPrepare = {
                    if (!richText.risePositions.isEmpty()) {
                        view.tipText.setText(R.string.bell_word_intonation_tip_rise)
                    } else {
                        view.tipText.setText(R.string.bell_word_intonation_tip_fall)
                    }
                }, onStop = { _, _, _, _ ->
                    view.tipText.text = null
                }))
    }

    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)

        // Runs only after the superclass has finished its own success handling.
        startInterruptibly()
    }

    companion object {
    }
}
