/*
 * Shows one word-pronunciation card and then lets the activity process go on. startActivity defers
 * rendering through subscribeInterruptible. renderContent fills in the formatted word and its
 * phonetic text. Inside the callback given to wordSearchableInjector.attachSearch, it then picks
 * one of two branches. If there is a sample reading, it plays the sample and slides the title,
 * word and phonetic views up. If there is none, it hides the title. Both branches end in
 * startInterruptibly, including when playback fails.
 */
package com.liulishuo.engzo.bell.business.process.activity.wordpronoun

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.fragment.WordPronounFragment
import com.liulishuo.engzo.bell.business.logging.WordPronounActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.WordPronounData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.Completable
import io.reactivex.functions.Action

class WordPronounPresentation(private val wordPronounData: WordPronounData,
                              private val fragment: WordPronounFragment) : ActivityProcess<WordPronounData>(wordPronounData) {
    override val id: String
        get() = "WordPronounPresentation"

    private fun renderContent() {
        fragment.halo?.visibility = View.VISIBLE
        // The rich text is parsed first and then formatted at a 48F text size, so the markup in
        // richText shapes how the word is displayed.
        val word = RichTextParser.parse(wordPronounData.richText)
        fragment.tvWord.text = word.format(textSize = 48F)

        fragment.tvPhonetic.text = wordPronounData.phoneticAlphabet
        // Once the word is shown, either play the sample audio or continue right away
        wordSearchableInjector.attachSearch(fragment.tvWord) {
            // haveDemonstrateRead picks the branch: with a sample, continuing waits for playback
            // to finish or fail; without one, it happens at once.
            if (wordPronounData.haveDemonstrateRead) {
                fragment.tvTitle.visibility = View.VISIBLE
                fragment.tvTitle.text = fragment.getString(R.string.bell_listen_to_sample_audio)
                WordPronounActivityTag.instance.d("play sample audio ${wordPronounData.audioPath}")
                fragment.replayExampleVoice.visibility = View.VISIBLE
                // Both onFinish and errorAction call startInterruptibly, so a playback error only
                // shows a toast and does not stall the activity.
                fragment.replayExampleVoice.bindPlayer(fragment.player as MediaPlayer2, PathPlayableSource(wordPronounData.audioPath, "play sample audio"), onFinish = {
                    startInterruptibly()
                }, errorAction = {
                    ToastUtil.showToast(fragment.requireContext(), R.string.bell_play_error)
                    startInterruptibly()
                })
                // Fires the replay control's click handler from code, so what bindPlayer attached
                // runs once with no tap from the user. After that, the three text views animate
                // with an offset going from 0 to (-25).toPx().
                fragment.replayExampleVoice.callOnClick()
                (listOf(fragment.requireView().findViewById<TextView>(R.id.tv_title),
                                fragment.requireView().findViewById<TextView>(R.id.tv_word),
                                fragment.requireView().findViewById<TextView>(R.id.tv_phonetic))).showTransAni(0F, (-25).toPx())
            } else {
                // The title is cleared and made INVISIBLE rather than GONE, so it keeps its layout
                // space.
                fragment.tvTitle.text = ""
                fragment.tvTitle.visibility = View.INVISIBLE
                startInterruptibly()
            }
        }

    }

    override fun startActivity() {
        // Rendering is wrapped in an Action so it can go through the interruptible subscription
        // instead of running directly.
        val action = Action {
            renderContent()
        }
        // Completable.complete() completes as soon as it is subscribed, so the action runs right
        // away, but still under subscribeInterruptible.
        Completable.complete().subscribeInterruptible(action)
    }
}
