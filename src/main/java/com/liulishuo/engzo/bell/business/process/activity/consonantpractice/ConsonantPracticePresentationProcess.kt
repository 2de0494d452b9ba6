/*
 * Shows the activity's phonetic alphabet, then ends this step half a second later. startActivity
 * runs its work through subscribeInterruptible on an already completed Completable: it tells the
 * listener the practice is done, writes the text, then starts a 500 ms timer that posts the finish
 * event on DWSchedulers2.main().
 */
package com.liulishuo.engzo.bell.business.process.activity.consonantpractice

import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class ConsonantPracticePresentationProcess(
    private val data: PhonemePracticeData,
    private val slice: ConsonantPracticePresentationSlice,
    private val view: ConsonantPracticeListener
) : ActivityProcess<PhonemePracticeData>(data) {
    /**
     * The id includes activityId, so each activity gets its own presentation process id.
     */
    override val id = "ConsonantPracticePresentationProcess_${data.activityId}"

    override fun startActivity() {
        subscribeInterruptible(Completable.complete(), Action {
            view.onPracticeDone()
            slice.phoneticAlphabetText.text = data.phoneticAlphabet
            scheduleDelayedStart()
        })
    }

    private fun scheduleDelayedStart() {
        subscribeInterruptible(Completable.timer(500, TimeUnit.MILLISECONDS).observeOn(DWSchedulers2.main()), Action { postFinishEvent() })
    }
}
