/*
 * Runs a presentation step that shows a sentence and then ends the step by posting a finish event.
 * startActivity hands setupViews to subscribeInterruptible. setupViews resets the slice's views
 * and adds a scroll listener that fades the tip. After the text becomes searchable, it either
 * plays the sample audio or waits 500 ms. Each path ends in postFinishEvent: after playback plus a
 * 500 ms pause, after a playback error, or after the plain timer.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.logging.RhythmInGroupTag
import com.liulishuo.engzo.bell.business.model.activitydata.RhythmInGroupData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.dp2px
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

class RhythmInGroupPresentation(val data: RhythmInGroupData, private val slice: RhythmInGroupPresentationSlice, override val id: String = "RhythmInGroupPresentation") : ActivityProcess<RhythmInGroupData>(data) {

    override fun startActivity() {
        Completable.complete()
            .subscribeInterruptible {
                setupViews()
            }
    }

    private fun setupViews() = slice.run {
        // Reset the scroll and the tip's opacity so the fade starts from a fully visible tip at
        // the top.
        container.scrollTo(0, 0)
        tipTv.alpha = 1f
        // Fade the tip out as the content scrolls up toward it
        container.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            container.post {
                // Posted so positions are read after layout; feedbackTv is the reference when
                // primaryTv is not visible, and container.y converts to the tip's coordinate
                // space.
                val primaryTvPos = (if (primaryTv.visibility == View.VISIBLE) primaryTv.y else feedbackTv.y) + container.y
                val toolAlphaDistance = primaryTvPos - tipTv.y
                // Linear fade: if the text sits 200 px below the tip, scrollY 50 gives 1 - 50/200
                // = 0.75, and any scrollY above 200 gives 0.
                tipTv.alpha = if (scrollY > toolAlphaDistance) 0f else 1 - scrollY / toolAlphaDistance
            }
        }

        primaryTv.visibility = View.VISIBLE
        // nonDisplay segments show the plain text; others show parsed rich text at size 36.
        primaryTv.text = if (data.nonDisplay) {
            data.text
        } else {
            RichTextParser.parse(data.richText).format(textSize = 36f)
        }
        primaryTv.showTransAni(0f, (-5).dp2px().toFloat())
        // The text's words become searchable; what follows runs 500 ms later.
        wordSearchableInjector.attachSearch(primaryTv, 500L) {
            // Sample audio plays only for shadowing segments that are not quizzes; every other
            // segment takes the timer branch.
            if (data.shadowing && !data.segmentType.isQuiz()) {
                tipTv.setText(R.string.bell_listen_to_sample_record)
                tipTv.showTransAni(0f, (-5).dp2px().toFloat())
                // Finish is posted on completion, and on a playback error after a toast.
                player.playSingleMedia(PathPlayableSource(data.audioPath, "rhythmInGroup sample record"),
                    errorAction = {
                        RhythmInGroupTag.e("play sample record: $it")
                        ToastUtil.show(primaryTv.context, R.string.bell_play_error)
                        postFinishEvent()
                    },
                    onFinished = {
                        tipTv.text = null
                        Completable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(DWSchedulers2.main())
                            .subscribeInterruptible {
                                // The tip was cleared on completion, so this short pause shows an
                                // empty tip before finishing.
                                postFinishEvent()
                            }
                    }
                )
            } else
                Completable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(DWSchedulers2.main())
                    .subscribeInterruptible {
                        // Same 500 ms pause as after playback, without any audio.
                        postFinishEvent()
                    }
        }
    }

    companion object
}
