/*
 * Shows the word to be read and then hands off to word search. startActivity calls
 * showReadingPrompt. That method fills the fragment's tip, word and phonetic texts, shows the
 * example-voice replay button wired to the fragment's player, and slides the three texts in. It
 * then calls scheduleDelayedPrompt, which waits 500 ms. After that it attaches word search to the
 * word text, and the process posts its finish event only when that search callback runs.
 */
package com.liulishuo.engzo.bell.business.process.activity.mppronounpractice

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.fragment.MPPronounPracticeFragment
import com.liulishuo.engzo.bell.business.model.activitydata.MPPronounPracticeData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.PhoneticTextConverter
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class MPPronounPracticePresentationProcess(
        private val practiceData: MPPronounPracticeData,
        private val view: MPPronounPracticeFragment)
    : ActivityProcess<MPPronounPracticeData>(practiceData) {
    override val id: String = "MPPronounPracticePresentationProcess"

    override fun startActivity() {
        showReadingPrompt()
    }

    private fun showReadingPrompt() {
        // The already-complete Completable runs the view setup at once, but under
        // subscribeInterruptible like the delayed step below.
        Completable.complete().subscribeInterruptible {
            // halo is nullable, so the safe call skips it when absent.
            view.halo?.visibility = View.VISIBLE

            view.tipText.setText(R.string.bell_mp_pronoun_practice_read_the_word)
            // richText passes through PhoneticTextConverter to HTML and is then parsed into styled
            // text for display.
            view.primaryText.text = HtmlUtils.fromHtml(PhoneticTextConverter.toHtml(practiceData.richText))
            view.secondaryText.text = practiceData.phoneticAlphabet
            view.replayExampleVoice.visibility = View.VISIBLE
            view.replayExampleVoice.bindPlayer(view.mediaPlayer)

            (listOf(
                            view.tipText,
                            view.primaryText,
                            view.secondaryText
                    )).showTransAni(dx = 0f, dy = (-25).toPx())

            // The timer is scheduled only after the texts are filled, so search is attached to the
            // finished word text.
            scheduleDelayedPrompt()
        }
    }

    private fun scheduleDelayedPrompt() {
        Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.main())
                .subscribeInterruptible {
                    wordSearchableInjector.attachSearch(view.primaryText) {
                        // The presentation ends once the word is searchable (after the one-time
                        // word-search guide, if it shows).
                        postFinishEvent()
                    }
                }
    }
}
