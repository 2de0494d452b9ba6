/*
 * Binds speaking-link data to its views and exposes each UI phase as an Rx stream that emits no
 * items and only completes. Pause plays the picture and stem entrance. Ready restores the stems.
 * Enter and exit show correct or wrong stem feedback, each followed by a short hold. Timeout hides
 * the stems and shows the result text. Callers such as the show agent chain these streams by their
 * completion order.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.content.Context
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.ui.widget.RoundImageView
import rx.Completable
import rx.Observable
import java.util.concurrent.TimeUnit

class SpeakingLinkView(private val context: Context,
                       private val data: SpeakingLinkData,
                       private val resultTextView: TextView,
                       private val pictureView: RoundImageView?,
                       private val scoreTextView: TextView,
                       private val stemsLayout: SpeakingLinkStemLayout,
                       private val soundEffectManager: SoundEffectManager) : Transition2<Any?>, Readiness, PlaybackSignals, TimeoutSignal {

    /**
     * The stems are bound once at construction. The picture starts fully transparent, so it stays
     * hidden until the pause stream animates it in.
     */
    init {
        stemsLayout.setData(data.questionStems)
        pictureView?.alpha = 0.0f
    }

    /**
     * o must be a List of StemItem. A non-List fails this cast, and wrong element types fail later
     * when mapped.
     */
    override fun observeEnter(o: Any?) = showCorrectStems(o as List<SpeakingLinkResult.StemItem>)

    override fun observeExit(o: Any?) = showWrongStems(o as List<SpeakingLinkResult.StemItem>)

    fun setResultText(trText: String) {
        resultTextView.text = trText
    }

    /**
     * The emitter body runs on each subscription, so the image load and both animations start only
     * when subscribed. Completion waits for the stem entrance callback, not for the picture
     * animation.
     */
    override fun observePause(): Observable<Boolean> {
        return Completable.fromEmitter {
            pictureView?.let {
                it.loadImgFromLocal(data.picturePath ?: "")
                AnimHelper.animateIn(it, 0, AnimHelper.defaultInterpolator(), null)
            }

            stemsLayout.playEntranceAnimation {
                it.onCompleted()
            }
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable.complete().toObservable()
    }

    /**
     * Completes once the stem layout reports that the stems are restored.
     */
    override fun observeReady(): Observable<Boolean> {
        return Completable.fromEmitter { emitter ->
            stemsLayout.restoreStems {
                emitter.onCompleted()
            }
        }.toObservable()
    }

    /**
     * Completes one second after the feedback's completion callback. If the feedback takes 300 ms,
     * the stream completes after about 1.3 s.
     */
    fun showCorrectStems(result: List<SpeakingLinkResult.StemItem>): Observable<Boolean> {
        val stems = result.map {
            it.text
        }

        return Completable.fromEmitter { emitter ->
            stemsLayout.showFeedback(stems, true, {
                // This lambda is handed to showFeedback, which decides when sound effect 1 plays.
                soundEffectManager.play(1)
            }) {
                emitter.onCompleted()
            }
        }
                .andThen(Completable.timer(1, TimeUnit.SECONDS, Schedulers2.main()))
                .toObservable()
    }

    fun showWrongStems(result: List<SpeakingLinkResult.StemItem>): Observable<Boolean> {
        val stems = result.map {
            it.text
        }

        return Completable
                .fromEmitter { emitter ->
                    if (stems.isEmpty()) {
                        // With no stems there is nothing to mark, so a toast replaces the feedback
                        // and no sound plays. The 500 ms hold still follows.
                        ToastUtil.show(context, ExerciseResources.string.speaking_link_no_spotted)
                        emitter.onCompleted()
                    } else {
                        stemsLayout.showFeedback(stems, false, {
                            soundEffectManager.play(2)
                        }) {
                            emitter.onCompleted()
                        }
                    }
                }
                .andThen(Completable.timer(500, TimeUnit.MILLISECONDS, Schedulers2.main()))
                .toObservable()
    }

    /**
     * The action runs on subscribe and completes right after it. It reveals whatever text
     * setResultText last placed and removes the stem layout from view.
     */
    override fun observeTimeout(): Observable<Boolean> {
        return Completable.fromAction {
            resultTextView.visibility = View.VISIBLE
            stemsLayout.visibility = View.GONE
        }.toObservable()
    }
}
