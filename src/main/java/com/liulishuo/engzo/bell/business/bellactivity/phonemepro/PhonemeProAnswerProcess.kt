/*
 * Runs the user's recording step for the node at the head of queue, building on
 * ActivityRecordProcess. The queue is only peeked and never removed from here, so the head node
 * must stay the same from onStart through registerProcessCallbacks. On start, a skip control that
 * restarts the view is wired unless that node's type is 0. Before recording, the recorder gets a
 * RecordMeta that joins the node's text, scorer URL, audio id and rich text with the activity's
 * ids. After a successful result, the base handling runs first and then startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.Queue

class PhonemeProAnswerProcess(
    private val queue: Queue<Node>,
    data: BellPhonemeProData,
    private val view: PhonemeProView,
    player: MediaPlayer2,
    recorder: BellRecorder,
    logger: BaseLogger,
    recorderView: BellAIRecorderView?,
    processTree: ProcessTree) :
        ActivityRecordProcess(data, player, recorder, null, logger, recorderView,
                processTree, true) {

    private val phonemeData: BellPhonemeProData = data

    override fun onStart() {
        super.onStart()
        // Queue.peek returns null on an empty queue, so reading type here would throw; the queue
        // must hold a node before the process starts.
        if (queue.peek().type != 0) {
            view.requireView().findViewById<TextView>(R.id.skip)
                    .setOnClickListener {
                        view.restart()
                        BehaviorTracker.instance.trackClick(it)
                    }
        }
    }

    override fun registerProcessCallbacks() {
        super.registerProcessCallbacks()
        val node = queue.peek()
        // This must run before recording begins, since it tells the recorder which text and scorer
        // the next result belongs to.
        recorder.setRecordMeta(RecordMeta(node.data.spokenText, phonemeData.activityType,
                phonemeData.activityId, node.data.scorerUrl,
                phonemeData.segmentType, lessonId = phonemeData.lessonId, audioId = node.data.audioId,
                richText = node.data.richText.toString()))
    }


    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)
        // The process continues only after the base class has handled the result.
        startInterruptibly()
    }

    companion object {

        /**
         * The id depends only on activityId, so two processes for the same activity share it; for
         * example, activityId 42 gives BellPhonemeProUserAnswerProcess_42.
         */
        fun buildProcessId(data: BellPhonemeProData) = "BellPhonemeProUserAnswerProcess_${data.activityId}"
    }

    override val id: String
        get() = buildProcessId(phonemeData)
}
