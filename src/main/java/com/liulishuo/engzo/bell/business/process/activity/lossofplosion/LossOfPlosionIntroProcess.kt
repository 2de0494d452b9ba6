/*
 * Shows the intro of a loss-of-plosion activity: the sentence and its IPA are parsed from rich
 * text, marked with spans at each plosion position and put into the fragment's words and ipa
 * views. startActivity hands ShowTextAction to subscribeInterruptible, and that action does all
 * the work. After the words view gets its search hook, the process either plays the sample audio
 * (shadowing) or only animates. Both paths finish after a 500 ms timer on the main thread, and
 * onFinish then sets the tip to the reading guide.
 */
package com.liulishuo.engzo.bell.business.process.activity.lossofplosion

import com.liulishuo.lingodarwin.center.util.toPx
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.fragment.LossOfPlosionFragment
import com.liulishuo.engzo.bell.business.logging.LossOfPlosionTag
import com.liulishuo.engzo.bell.business.model.activitydata.LossOfPlosionData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import io.reactivex.Completable
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.fragment_bell_lossofplosion.*
import java.util.concurrent.TimeUnit

class LossOfPlosionIntroProcess(
        private val data: LossOfPlosionData,
        private val view: LossOfPlosionFragment,
        override val id: String = "LossOfPlosionPresentationProcess"
) : ActivityProcess<LossOfPlosionData>(data) {

    /**
     * The safe call skips the tip update when the fragment's tip view is null.
     */
    override fun onFinish() {
        super.onFinish()
        view.tip?.setText(BellResources.BellStrings.bell_read_guide)
    }

    // Shrinks the words when they do not fit the screen width; returns the split length to use
    private fun computeTextSize(text: String): Float {
        // Width of the plain text at the current font size plus a 10.toPx() margin, compared with
        // the full screen width.
        val measureText = view.words.paint.measureText(text) + 10.toPx()

        // Too wide: shrinks the words view to 24sp as a side effect and returns 1.5f.toPx();
        // otherwise returns 2.toPx(). The result becomes the dash stroke width in createSpan, so
        // this must run before the spans are built.
        return if (measureText >= DensityUtil.getScreenWidth()) {
            view.words.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
            1.5f.toPx()
        } else {
            2.toPx()
        }
    }

    /**
     * Completable.complete() finishes at once, so ShowTextAction runs right away through
     * subscribeInterruptible.
     */
    override fun startActivity() {
        subscribeInterruptible(Completable.complete(), ShowTextAction())
    }

    inner class ShowTextAction : Action {
        override fun run() {
            // 调整Tip
            view.tip.setText(null)
            // Each parse gives plain text plus lossOfPlosionPositions, pairs of start and end
            // indices into that text.
            val myRichText = RichTextParser.parse(data.richText)
            val myRichIpa = RichTextParser.parse(data.richIpa)
            val textSize = computeTextSize(myRichText.text)
            LossOfPlosionTag.instance.d("richTextPosition: ${myRichText.lossOfPlosionPositions}")
            LossOfPlosionTag.instance.d("richIpaPosition: ${myRichIpa.lossOfPlosionPositions}")
            val sp = SpannableStringBuilder(myRichText.text)
            // For a pair (3, 6), index 3 gets the dashed split span and indices 4 and 5 are grayed
            // with white30; a pair (3, 4) gets only the dash span.
            for (position in myRichText.lossOfPlosionPositions) {
                sp.setSpan(LossOfPlosionSpanBuilder.instance
                        .createSpan(textSize),
                        position.first,
                        position.first + 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // 这个判断是为了防止不应该有的错误。 比如一段文字中爆破音起始位置和结束位置索引一样
                if (position.second > position.first + 1) {
                    sp.setSpan(
                            ForegroundColorSpan(LossOfPlosionSpanBuilder.instance.white30),
                            position.first + 1,
                            position.second,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }

            val sp2 = SpannableStringBuilder(myRichIpa.text)
            for (position in myRichIpa.lossOfPlosionPositions) {
                // IPA marks are simpler: the whole first-to-second range gets one cyan dashed
                // span, with no gray tail.
                sp2.setSpan(
                        LossOfPlosionSpanBuilder.instance.cyanSpan(),
                        position.first,
                        position.second,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            view.words.text = sp
            view.ipa.text = sp2
            // The remaining steps sit in the callback given to attachSearch, so animation, audio
            // and finish happen only when that callback runs.
            wordSearchableInjector.attachSearch(view.words) {
                if (data.shadowing) {
                    view.tip.setText(BellResources.BellStrings.bell_listen_to_sample_record)
                    view.tip.showTransAni(0f, (-5f).toPx())
                    view.words.showTransAni(0f, (-5f).toPx())
                    view.ipa.showTransAni(0f, (-5f).toPx(), alpha = 0.5f)
                    // A playback error only shows a toast here; the delayed finish() is tied to
                    // onFinished.
                    view.player.playSingleMedia(
                            source = PathPlayableSource(data.audioPath, "LossOfPlosion sample"),
                            errorAction = {
                                ToastUtil.showResText(AppContext.getApp(), BellResources.BellStrings.bell_play_error)
                            },
                            onFinished = {
                                subscribeInterruptible(
                                    Completable.timer(500, TimeUnit.MILLISECONDS)
                                        .observeOn(SchedulerProvider.getMainScheduler()),
                                    Action { finish() })
                            })
                }else{
                    // Without shadowing there is no audio and no tip change; the same 500 ms
                    // delayed finish is scheduled directly.
                    view.words.showTransAni(0f, (-5f).toPx())
                    view.ipa.showTransAni(0f, (-5f).toPx(), alpha = 0.5f)
                    // Completable.timer emits on RxJava's computation scheduler, so observeOn
                    // moves finish() to the main thread, where onFinish touches the tip view.
                    subscribeInterruptible(
                        Completable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(SchedulerProvider.getMainScheduler()),
                        Action { finish() })
                }
            }
        }
    }

    companion object
}
