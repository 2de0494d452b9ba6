/*
 * Panel that shows a recorded open-speaking answer with play, re-record and submit controls. It
 * starts GONE, and every click is forwarded to a nullable callback property set by the host and
 * reported to BehaviorTracker. show and hide return Completables that run slide animations and
 * return an already-completed Completable when the panel is already in the target state.
 * showSubmitting and onUploadFailed toggle the play and redo controls around an upload.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.layout_open_speaking_answer.view.*
import rx.Completable

/**
 *  n. 口语自由题的答案展示面板,包括一个播放按钮,一个重录按钮,一个提交按钮
 */
class OpenSpeakingAnswerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Exposes the inflated audio_layout so callers can drive playback directly; it is assigned
     * only after inflation.
     */
    val openSpeakingAudioPlayerViewApi: OpenSpeakingAudioPlayerLayout

    init {
        // Inflation must come first because the synthetic accessors below look up children of this
        // view.
        View.inflate(
            context, R.layout.layout_open_speaking_answer, this
        )
        visibility = View.GONE
        openSpeakingAudioPlayerViewApi = audio_layout

        // If the callback is null, nothing is invoked but the click is still reported.
        redo_tv.safeClick(View.OnClickListener {
            onReRecording?.invoke()
            BehaviorTracker.instance.reportClick(it)
        })

        audio_layout.safeClick(View.OnClickListener {
            onPlayAudio?.invoke()
            BehaviorTracker.instance.reportClick(it)
        })

        submit.safeClick(View.OnClickListener {
            onUploadAudio?.invoke()
            BehaviorTracker.instance.reportClick(it)
        })
    }

    /**
     * These are declared after init, but the click lambdas read them only at click time, so values
     * the host assigns later are used.
     */
    var onReRecording: (() -> Unit)? = null
    var onPlayAudio: (() -> Unit)? = null
    var onUploadAudio: (() -> Unit)? = null

    fun show(): Completable {
        // INVISIBLE keeps the view laid out so height is usable for the slide, and VISIBLE is set
        // only when the animate-in callback fires.
        return if (visibility != View.VISIBLE) {
            Completable.create { subscriber ->
                visibility = View.INVISIBLE
                audio_layout.show(object : AudioPlayerView2.AudioCompleteCallback {
                    override fun onComplete() = AudioPlayerView2.AudioCompleteCallback.CompletionCallbackDefaults.onCompleteDefault(this)
                })
                // The panel starts one full height below its place; with a height of 300,
                // translationY is 300 before translating from 0 to -300.
                translationY = height.toFloat()
                AnimHelper.translateY(this@OpenSpeakingAnswerLayout, SpringSystem.create(), 0, -height)
                AnimHelper.animateIn(this@OpenSpeakingAnswerLayout, SpringSystem.create()) {
                    visibility = View.VISIBLE
                    subscriber.onCompleted()
                }
            }
        } else Completable.complete()
    }

    fun hide(): Completable {
        // Completion waits for the audio_layout hide callback, not the slide, while visibility
        // becomes GONE at once so a later show() runs again.
        return if (visibility != View.GONE) {
            Completable.create { subscriber ->
                submit.setText(context.getString(R.string.exercise_submit))
                AnimHelper.translateY(this@OpenSpeakingAnswerLayout, SpringSystem.create(), 0, height)
                visibility = View.GONE
                audio_layout.stop()
                audio_layout.hide(object : AudioPlayerView2.AudioCompleteCallback {
                    override fun onComplete() {
                        subscriber.onCompleted()
                    }
                })
            }
        } else Completable.complete()

    }

    /**
     * Controls are re-enabled first so the user can replay or re-record after the error appears.
     */
    fun onUploadFailed() {
        enable()
        submit.showError(context.getString(R.string.open_speaking_upload_audio_failed))
    }

    fun showSubmitting() {
        disable()
        submit.showLoading()
    }

    /**
     * The 0.2 alpha dims the play and redo controls while they are disabled, and enable() restores
     * them to 1.
     */
    private fun disable() {
        audio_layout.alpha = 0.2f
        audio_layout.isEnabled = false
        redo_tv.alpha = 0.2f
        redo_tv.isEnabled = false
    }

    private fun enable() {
        audio_layout.alpha = 1f
        audio_layout.isEnabled = true
        redo_tv.alpha = 1f
        redo_tv.isEnabled = true
    }
}
