/*
 * Shows the rime question on screen and plays its sample audio once. The rime's rich text goes
 * into the learning-rime view, and the replay view is revealed and bound to the shared player with
 * the data's audio path. The replay view is then tapped in code so the sample starts without the
 * user. When playback finishes, the feedback tip is cleared and startInterruptibly hands control
 * onward, so the step ends only after the audio is done. startActivity reaches showRimePronoun
 * through the process's interruptible subscription.
 */
package com.liulishuo.engzo.bell.business.process.activity.rimepronoun

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.fragment.RimePronounFragment
import com.liulishuo.engzo.bell.business.logging.RimePronounActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.RimePronounData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import io.reactivex.Completable

/**
 * @desc Rime 音素选择题的问题展示环节
 */
class RimePronounPresentation(private val rimePronounData: RimePronounData, private val view: RimePronounFragment) : ActivityProcess<RimePronounData>(rimePronounData) {

    override val id: String = "RimPronounPresentation"

    override fun startActivity() {
        RimePronounActivityTag.debug("$id start")
        // An already-completed Completable is used only to run showRimePronoun through
        // subscribeInterruptibleOnComplete, so the UI setup goes through the process's
        // interruptible handling instead of being called directly.
        Completable.complete().subscribeInterruptibleOnComplete {
            showRimePronoun()
        }
    }

    private fun showRimePronoun() {
        val tvLearningRime: TextView = view.requireView().findViewById(R.id.viewLearningRime)
        // The rich text is parsed fresh from the data and rendered at 48f, the same size the
        // result step uses when it recolors this text.
        tvLearningRime.text = RichTextParser.parse(rimePronounData.artificialRichText).format(textSize = 48f)
        view.requireView().findViewById<BellReplayExampleVoiceView>(R.id.replay_example_voice).visibility = View.VISIBLE
        // view.player is cast to MediaPlayer2, so the fragment's player must be that type or this
        // line throws. onStart shows the listen-to-sample tip while audio plays. errorAction only
        // logs and shows a toast. Only onFinish, which clears the tip, calls startInterruptibly.
        view.requireView().findViewById<BellReplayExampleVoiceView>(R.id.replay_example_voice).bindPlayer(
            view.player as MediaPlayer2,
            PathPlayableSource(rimePronounData.audioPath, "play RimePronoun audio"),
            onStart = {
                val tvFeedBackTip = view.requireView().findViewById<TextView>(R.id.viewFeedBackTip)
                tvFeedBackTip.text = tvFeedBackTip.context.getString(R.string.bell_listen_to_sample_record)
            },
            errorAction = { throwable ->
                RimePronounActivityTag.logThrowable(throwable, "$id play audio")
                ToastUtil.show(AppContext.getContext(), R.string.bell_play_error)
            },
            onFinish = {
                view.requireView().findViewById<TextView>(R.id.viewFeedBackTip).setText("")
                startInterruptibly()
            }
        )
        // This simulates a tap on the replay view right after it is bound, so it acts on the
        // player and source just set.
        view.requireView().findViewById<BellReplayExampleVoiceView>(R.id.replay_example_voice).callOnClick()

        // 展示控件
        (listOf<TextView>(
                view.requireView().findViewById(R.id.viewFeedBackTip),
                view.requireView().findViewById(R.id.viewLearningRime)
            )).showTransAni(0f,
            (-25).toPx())
    }

    override fun onFinish() {
        // The finish is logged before super.onFinish runs.
        RimePronounActivityTag.debug("$id finish")
        super.onFinish()
    }
}
