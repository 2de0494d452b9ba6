/*
 * Runs a listening practice activity. It chains a presentation process, a user-answer process and
 * a result process, in that order, on the process tree. When the tree stops, it reports completion
 * and the result score through the shared processor. The six lateinit view fields are filled in
 * onViewCreated, so nothing may read them before that callback has run.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.MpListeningPracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.MpListeningPracticeData
import com.liulishuo.engzo.bell.business.model.answer.WithoutAudioPayload
import com.liulishuo.engzo.bell.business.process.activity.mplisteningpractice.ListeningPracticeResultProcess
import com.liulishuo.engzo.bell.business.process.activity.mplisteningpractice.MPListeningPracticeUserAnswerProcess
import com.liulishuo.engzo.bell.business.process.activity.mplisteningpractice.MpListeningPresentationProcess
import com.liulishuo.engzo.bell.business.widget.PlayAudioView
import com.liulishuo.engzo.bell.core.process.ProcessTree

class ListeningPracticeView : BaseActivityFragment<MpListeningPracticeData>() {

    /**
     * Append order sets the run order. The result process's generalScore is read when the tree
     * stops, not when the chain is built.
     */
    override fun bindProcessTree(processTree: ProcessTree) {
        val persençoProcess = MpListeningPresentationProcess(data, this)
        val answerProcess = MPListeningPracticeUserAnswerProcess(data, this)
        val resultProcess = ListeningPracticeResultProcess(data, this)

        processTree.newChain(persençoProcess)
            .append(answerProcess)
            .append(resultProcess)
        // FinishActivityEvent is posted before UserAnswerEvent. The answer payload carries no
        // audio, only the activity id, the activity and segment type values, and the score.
        processTree.addStopListener {
            with(ProcessorHolder.lazyProcessor.value) {
                post(FinishActivityEvent(data.finishActivityEventId))
                post(
                    UserAnswerEvent(
                        WithoutAudioPayload(
                            data.activityId,
                            data.activityType.value,
                            data.segmentType.value,
                            resultProcess.generalScore
                        )
                    )
                )
            }
        }
    }

    /**
     * Returns true for every instance, whatever the data holds.
     */
    override fun needsPlayer(): Boolean {
        return true
    }

    /**
     * Assigned only by bindViews. Reading any of these before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewPracticeTitle: TextView
    lateinit var viewFirstItemText: TextView
    lateinit var viewSecondItemText: TextView
    lateinit var viewFirstAudioPlay: PlayAudioView
    lateinit var viewSecondAudioPlay: PlayAudioView
    lateinit var viewBackgroundHalo: View

    /**
     * The logger comes from getPracticeType, so changing that one function changes both results.
     */
    override fun getRecorderConfig(): BaseLogger {
        return getPracticeType()
    }

    protected fun getPracticeType() = MpListeningPracticeActivityTag

    override fun getLayoutId(): Int {
        return R.layout.fragment_mp_listening_practice
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // halo is nullable, so the safe call skips hiding when it is absent. It is hidden before
        // the views are bound.
        halo?.visibility = View.INVISIBLE
        bindViews(view)
    }

    private fun bindViews(view: View) {
        viewPracticeTitle = view.findViewById(R.id.view_practice_title)
        viewFirstItemText = view.findViewById(R.id.view_first_item)
        viewSecondItemText = view.findViewById(R.id.view_second_item)
        viewFirstAudioPlay = view.findViewById(R.id.view_first_item_audio_play)
        viewSecondAudioPlay = view.findViewById(R.id.view_second_item_audio_play)
        viewBackgroundHalo = view.findViewById(R.id.view_background_halo)
    }
}
