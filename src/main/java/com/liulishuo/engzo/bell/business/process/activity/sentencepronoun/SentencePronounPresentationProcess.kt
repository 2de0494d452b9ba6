/*
 * Drives the presentation stage of a sentence pronunciation activity. startActivity resets the
 * halo to idle, renders the rich-text sentence, hides the feedback line and shows the
 * example-sound tip, then slides the tip and sentence in. It then hands the sentence view to
 * wordSearchableInjector with a 500 ms delay. When the injector calls onFinish, the replay widget
 * is shown, bound to the player with the data's audio path, and clicked to start playback. After
 * playback ends, the tip switches to the recording prompt and startInterruptibly moves the process
 * on.
 */
package com.liulishuo.engzo.bell.business.process.activity.sentencepronoun

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.fragment.SentencePronounFragment
import com.liulishuo.engzo.bell.business.model.activitydata.SentencePronounData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

class SentencePronounPresentationProcess(
    val data: SentencePronounData,
    val view: SentencePronounFragment,
    override val id: String = "SentencePronounPresentationProcess"
) : ActivityProcess<SentencePronounData>(data) {

    /**
     * Called through ActivityProcess; all setup is delegated to showPresentation.
     */
    override fun startActivity() {
        showPresentation()
    }

    private fun showPresentation() {
        view.halo?.visibility = View.VISIBLE
        // The halo starts idle here whatever its previous state was.
        view.halo?.state = BellHalo.HaloState.createIdleState()
        // The parsed rich text is converted to a Spannable so its styling is kept in the TextView.
        view.requireView()
            .findViewById<TextView>(R.id.tvSentencePronoun)
            .text = RichTextParser.parse(data.richText).toSpannable()
        // INVISIBLE, unlike GONE, keeps the feedback line's space in the layout.
        view.requireView()
            .findViewById<TextView>(R.id.tvSentencePronounFeedback).visibility = View.INVISIBLE
        view.requireView()
            .findViewById<TextView>(R.id.tvSentencePronounTip).visibility = View.VISIBLE
        // Shows the example-sound prompt; the playback callback later replaces it with the
        // recording tip.
        view.requireView()
            .findViewById<TextView>(R.id.tvSentencePronounTip).text = view.getText(R.string.bell_example_sound)

        // The tip and the sentence animate together. -25 goes through toPx so the
        // offset is in pixels for the device density.
        (listOf(
                view.requireView().findViewById(R.id.tvSentencePronounTip),
                view.requireView().findViewById<TextView>(R.id.tvSentencePronoun)
            )).showTransAni(0f,
            (-25).toPx())

        // Tapping the sentence reveals the example voice and plays it once
        wordSearchableInjector.attachSearch(
            view.requireView().findViewById<TextView>(R.id.tvSentencePronoun),
                delay = 500,
                onFinish = {
                    view.requireView().findViewById<BellReplayExampleVoiceView>(R.id.replay_example_voice).visibility = View.VISIBLE
                    view.requireView()
                        .findViewById<BellReplayExampleVoiceView>(R.id.replay_example_voice)
                        .bindPlayer(
                        view.player,
                        PathPlayableSource(data.audioPath,"sentence_pronoun"),
                        onFinish = {
                            view.requireView().findViewById<TextView>(R.id.tvSentencePronounTip).text = view.getString(R.string.bell_sentence_pronoun_recording_tip)
                            startInterruptibly()
                        }
                    )
                    view
                            .requireView()
                            .findViewById<BellReplayExampleVoiceView>(R.id.replay_example_voice)
                            .callOnClick()
                })
    }

    /**
     * Empty; extensions can still be declared on SentencePronounPresentationProcess.Companion.
     */
    companion object
}
