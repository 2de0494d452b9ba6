/*
 * Builds the question area from MctData once, in the constructor. It picks guide or instruction
 * text, sizes and loads the picture, inflates one HTML text row per question text, and sizes the
 * audio player, which starts hidden. The image and text rows start transparent and appear only
 * when observePause fades in whichever of them is shown. observeResume changes nothing and emits
 * true at once.
 */
package com.liulishuo.lingodarwin.exercise.mct

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import rx.Completable
import rx.Observable

class MctQuestionView(
    data: MctData,
    guideTextView: TextView,
    instructionTextView: TextView,
    private val questionTextLayout: LinearLayout,
    private val questionImageView: ImageView,
    audioPlayerView: PrettyCircleAudioPlayer
) : PlaybackSignals {

    init {
        with(data) {
            // With no instruction, a default guide for single or multi choice is shown instead.
            if (instruction.isNullOrEmpty()) {
                guideTextView.setText(
                    if (isSingleChoice) {
                        ExerciseResources.string.mct_text_guide_single
                    } else {
                        ExerciseResources.string.mct_text_guide_multi
                    }
                )
                guideTextView.visibility = View.VISIBLE
                instructionTextView.visibility = View.GONE
            } else {
                guideTextView.visibility = View.GONE
                instructionTextView.visibility = View.VISIBLE
                instructionTextView.text = instruction
            }
            if (picture.isNullOrEmpty()) {
                questionImageView.visibility = View.GONE
            } else {
                // Width is 65% of the screen only when there is neither question text nor audio,
                // otherwise 55%. On a 1080 px screen that gives 702 px or 594 px.
                val width = DensityUtil.screenWidth() * (if (questionTexts.isNullOrEmpty()) if (questionAudio.isNullOrEmpty()) 0.65 else 0.55 else 0.55)
                with(questionImageView) {
                    visibility = View.VISIBLE
                    // Starts transparent, and observePause fades it in.
                    alpha = 0f
                    val params = layoutParams
                    params.width = width.toInt()
                    // Height keeps a 0.68 ratio: 702 px wide gives 477 px high, and 594 px gives
                    // 403 px.
                    params.height = (params.width * 0.68f).toInt()
                    layoutParams = params
                    loadImgFromLocal(picture)
                }
            }
            if (questionTexts.isNullOrEmpty()) {
                questionTextLayout.visibility = View.GONE
            } else {
                questionTextLayout.visibility = View.VISIBLE
                // Hidden here so the image and text are revealed together in observePause.
                questionTextLayout.alpha = 0f

                questionTexts.forEach {
                    val textView = LayoutInflater.from(questionTextLayout.context)
                        .inflate(ExerciseResources.layout.view_mct_text, questionTextLayout, false) as TextView
                    // Each text is parsed as legacy-mode HTML, so its markup is rendered as
                    // styling.
                    textView.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    questionTextLayout.addView(textView)
                }
            }
            // The player gets SIZE_96 only when it is the sole question content, with no picture
            // and no text. Any picture or text picks SIZE_64.
            audioPlayerView.setSize(
                if (picture.isNullOrEmpty()) {
                    if (questionTexts.isNullOrEmpty()) {
                        PrettyCircleAudioPlayer.Size.SIZE_96
                    } else {
                        PrettyCircleAudioPlayer.Size.SIZE_64
                    }
                } else {
                    PrettyCircleAudioPlayer.Size.SIZE_64
                }
            )
            // Hidden in every case, and nothing in this class makes it visible again.
            audioPlayerView.visibility = View.GONE
        }
    }

    override fun observePause(): Observable<Boolean> = Completable.fromAction {
        // isShown is false for views set to GONE above and for views with a hidden ancestor, so
        // absent content is not faded in.
        if (questionImageView.isShown) {
            AnimHelper.fadeIn(questionImageView, AnimHelper.getSpringSystem())
        }
        if (questionTextLayout.isShown) {
            AnimHelper.fadeIn(questionTextLayout, AnimHelper.getSpringSystem())
        }
    }.toObservable()

    /**
     * Emits true immediately without touching the views.
     */
    override fun observeResume() = Observable.just(true)

}
