/*
 * Drives the animated picture-and-sentence stem of an exercise as Rx sequences: the constructor
 * hides every view and loads the local picture, observePause fades the picture in and then slides
 * the sentence down into place, and showScore tints, counts and slides a badge onto the picture's
 * lower edge. observeReady and stemRestoreCompletable run the reverse: they hide the score while,
 * in parallel, the sentence slides up and its text is hidden. All steps mutate the same shared
 * views and report completion only from animation end callbacks, so each chained step starts after
 * the previous animation ends.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.drawable.ScoreBadgeDrawable
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.ui.widget.RoundImageView
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

/**
 * PictureSentenceEntity:
 *
 * shows a picture, a sentence and a score badge and animates them in and out.
 */
abstract class PictureSentenceEntity(
    private val picPath: String,
    val context: Context,
    private val sentenceViewRoot: View,
    private val resultTextView: TextView,
    val pictureView: RoundImageView?,
    private val scoreView: TextView? = null,
    private val exerciseHost: SoundEffectManager? = null
) : Readiness, PlaybackSignals, TimeoutSignal {

    /**
     * Everything starts invisible so the show animations are the first thing to reveal it; the
     * picture is loaded immediately so it is ready by the time showPicture2 fades it in.
     */
    init {
        sentenceViewRoot.visibility = View.INVISIBLE
        scoreView?.visibility = View.INVISIBLE

        pictureView?.visibility = View.INVISIBLE
        pictureView?.loadImgFromLocal(picPath)
    }

    /**
     * slide up the sentence view while hiding the score.
     *
     * after the slide ends, the sentence text is hidden.
     */
    override fun observeReady(): Observable<Boolean> {
        // The timer runs on the main thread, so the view work chained after it starts there too;
        // converting a Completable to an Observable emits no items, so subscribers get only
        // completion.
        return Observable.timer(800, TimeUnit.MILLISECONDS, Schedulers2.mainThread())
            .toCompletable()
            .andThen(
                hideScore()
                    .mergeWith(
                        hidePicture().andThen(hideSentence())
                    )
            )
            .toObservable()
    }

    /**
     * [1/2] show picture view. change corner.
     * [2/2] slide down sentence view. change corner.
     */
    override fun observePause(): Observable<Boolean> {
        // andThen makes the sentence slide wait until the picture's fade-in has called
        // onCompleted.
        return showPicture2().andThen(showPictureWithText()).toObservable()
    }

    /**
     * Resuming needs no animation, so it emits true at once.
     */
    override fun observeResume(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * Without a picture view there is nothing to fade, so the step completes immediately and the
     * sentence slide still runs.
     */
    fun showPicture2(): Completable {
        return if (pictureView == null) {
            Completable.complete()
        } else {
            // Corners 3 and 2 go back to the original radius with the plain stroke foreground,
            // matching the state hidePicture leaves.
            Completable.fromEmitter { emitter ->
                pictureView.setCornerRadiusDimen(
                    3,
                    R.dimen.record_activity_picture_original_radius
                )
                pictureView.setCornerRadiusDimen(
                    2,
                    R.dimen.record_activity_picture_original_radius
                )

                pictureView.setForegroundDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.foreground_5_percent_black_stroke
                    )
                )
                // prepareAppear must run before fadeIn; the view becomes visible in the start
                // callback, and completion waits for the end callback.
                AnimHelper.prepareAppear(pictureView, AnimHelper.getSpringSystem())
                AnimHelper.fadeIn(
                    pictureView,
                    AnimHelper.getSpringSystem(),
                    200,
                    Runnable {
                        pictureView.visibility = View.VISIBLE
                    },
                    Runnable {
                        emitter.onCompleted()
                    })
            }
        }
    }

    /**
     * Unlike showPicture2 there is no null check here; only the picture calls are skipped, so the
     * sentence still slides when no picture exists.
     */
    fun showPictureWithText(): Completable {
        return Completable.fromEmitter { emitter ->
            pictureView?.setCornerRadiusDimen(
                3,
                R.dimen.record_activity_picture_with_text_radius
            )
            pictureView?.setCornerRadiusDimen(
                2,
                R.dimen.record_activity_picture_with_text_radius
            )

            pictureView?.setForegroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.foreground_5_percent_black_top_radius_stroke
                )
            )

            // The sentence moves from one full height above its laid-out top down to that top,
            // e.g. top 400 and height 120 slides from 280 to 400; this relies on layout having
            // already given the view its size.
            AnimHelper.translate(
                sentenceViewRoot,
                AnimHelper.getSpringSystem(),
                sentenceViewRoot.left,
                sentenceViewRoot.top - sentenceViewRoot.height,
                sentenceViewRoot.left,
                sentenceViewRoot.top,
                Runnable {
                    sentenceViewRoot.visibility = View.VISIBLE
                },
                Runnable {
                    emitter.onCompleted()
                })
        }
    }

    /**
     * Despite resetting the picture's corners, the animation moves the sentence: from 8 dp above
     * its top to one height above it, e.g. top 400, height 120, 8 dp = 16 px gives 384 to 280.
     */
    fun hidePicture(): Completable {
        return Completable.fromEmitter { emitter ->

            pictureView?.setCornerRadiusDimen(
                3,
                R.dimen.record_activity_picture_original_radius
            )
            pictureView?.setCornerRadiusDimen(
                2,
                R.dimen.record_activity_picture_original_radius
            )
            pictureView?.setForegroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.foreground_5_percent_black_stroke
                )
            )

            AnimHelper.translate(
                sentenceViewRoot,
                AnimHelper.getSpringSystem(),
                sentenceViewRoot.left,
                sentenceViewRoot.top - DimensionUtils.dpToPx(context, 8F),
                sentenceViewRoot.left,
                sentenceViewRoot.top - sentenceViewRoot.height,
                null,
                Runnable {
                    // GONE is set only after the slide ends; showPictureWithText restores VISIBLE
                    // in its start callback.
                    sentenceViewRoot.visibility = View.GONE

                    emitter.onCompleted()
                })
        }
    }

    fun showSentence(formatSentence: String): Completable {
        // fromAction defers the text change until subscription, so building the Completable alone
        // changes nothing.
        return Completable.fromAction {
            setSentenceText(formatSentence)
            resultTextView.visibility = View.VISIBLE
        }
    }

    fun setSentenceText(text: String) {
        // The sentence is parsed as HTML, so markup in the formatted string styles the text.
        resultTextView.text = HtmlUtils.fromHtml(text)
    }

    fun hideSentence(): Completable {
        return Completable.fromAction {
            // INVISIBLE keeps the text view's space in the layout.
            resultTextView.visibility = View.INVISIBLE
        }
    }

    /**
     * Timeouts trigger no animation; the result completes without emitting.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return Completable.complete()
            .toObservable()
    }

    fun showScore(score: Float, passScore: Int, playSound: Boolean): Completable {
        return Completable.fromEmitter { emitter ->
            if (scoreView == null || exerciseHost == null) {
                emitter.onCompleted()
            } else {
                val pass: Boolean
                val badgeColor: Int
                // The comparison is inclusive: with passScore 60, a score of 60.0 passes and 59.9
                // fails; the same result picks both colour and sound.
                if (score >= passScore) {
                    badgeColor =
                        ContextCompat.getColor(context, R.color.cc_sr_score_pass)
                    pass = true
                } else {
                    badgeColor =
                        ContextCompat.getColor(context, R.color.cc_sr_score_not_pass)
                    pass = false
                }
                if (playSound) {
                    if (pass) {
                        exerciseHost.play(1)
                    } else {
                        exerciseHost.play(2)
                    }
                }

                scoreView.background = ScoreBadgeDrawable(context, badgeColor)
                // The badge shows the rounded score, e.g. 72.4 shows "72".
                scoreView.text = "${Math.round(score)}"

                // The badge centre lands on the picture's bottom edge, or on the sentence top
                // without a picture: bottom 500 and measured height 40 give targetY 480.
                val targetY =
                    (pictureView?.bottom ?: sentenceViewRoot.top) - scoreView.measuredHeight / 2

                AnimHelper.translate(
                    scoreView,
                    AnimHelper.getSpringSystem(),
                    scoreView.left,
                    scoreView.top,
                    scoreView.left,
                    targetY,
                    Runnable {
                        scoreView.visibility = View.VISIBLE
                    },
                    Runnable {
                        emitter.onCompleted()
                    })
                // The pulse runs alongside the slide; completion is tied only to the slide's end
                // callback.
                AnimHelper.pulse(scoreView, AnimHelper.getSpringSystem(), null)
            }
        }
    }

    /**
     * Puts the stem back as it was before the show: the score, picture and sentence hidden.
     */
    fun stemRestoreCompletable(): Completable =
        hideScore().mergeWith(hidePicture().andThen(hideSentence()))

    fun hideScore(): Completable {
        // Completion comes only from animateOut's end callback, so observeReady and
        // stemRestoreCompletable wait for the score to finish leaving.
        return Completable.fromEmitter { emitter ->
            AnimHelper.animateOut(
                scoreView,
                AnimHelper.getSpringSystem(),
                Runnable {
                    emitter.onCompleted()
                })
        }
    }
}
