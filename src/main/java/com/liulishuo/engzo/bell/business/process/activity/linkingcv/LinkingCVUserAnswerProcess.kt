/*
 * Records and scores the learner's spoken answer. It passes the base class the fragment's player,
 * recorder, recorder view and process tree, along with a RecordMeta built from the activity data.
 * It also adds a recorder listener that sets a tip when recording is prepared, picked by shadowing
 * mode, and clears the tip on stop. After a successful result, the base handling runs first and
 * then startInterruptibly is called.
 */
package com.liulishuo.engzo.bell.business.process.activity.linkingcv

import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.fragment.LinkingCvFragment
import com.liulishuo.engzo.bell.business.logging.LinkingCVActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.LinkingCVData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen

class LinkingCVUserAnswerProcess(val linkingData: LinkingCVData, private val answerView: LinkingCvFragment) : ActivityRecordProcess(
        linkingData,
        answerView.player,
        answerView.recorder,
        RecordMeta(
                spokenText = linkingData.spokenText,
                activityType = linkingData.activityType,
                activityId = linkingData.activityId,
                scorerUrl = linkingData.scorerUrl!!,
                segmentType = linkingData.segmentType,
                lessonId = linkingData.lessonId,
                audioId = linkingData.audioId,
                richText = linkingData.richText
        ),
        LinkingCVActivityTag.instance,
        answerView.recorderView,
        answerView.processTree,
        true
) {

    override val id = "LinkingCVUserAnswerProcess"

    override fun registerProcessCallbacks() {
        // The base class registers its callbacks first, so this listener is added to
        // processListeners after them.
        super.registerProcessCallbacks()

        // Adding the listener to processListeners means the hint listener is released along
        // with the other listeners from the base class.
        processListeners.add(
                recorder.listen(
                        onPrepare = {
                            if (linkingData.shadowing) {
                                // Shadowing uses the same imitate-the-sample tip that the
                                // presentation step set before playing the audio.
                                answerView.tipText.setText(BellResources.string.bell_imitate_the_sample_audio)
                            } else {
                                answerView.tipText.setText(BellResources.string.bell_linking_cv_pronounce_tip)
                            }
                        },
                        onStop = { _, _, _, _ ->
                            answerView.tipText.text = null
                        }))
    }

    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)
        // Called only after the base class has handled the successful result and meta.
        startInterruptibly()
    }

    companion object
}
