/*
 * Shows a picture-and-text presentation step and plays its audio alongside animations on those
 * pictures. The inflated layout is mounted into a nested container when the Observable from
 * observePause is subscribed. That subscription also sets nestedContentView and explainView, so
 * observeResume, the animation methods and showExplain depend on it having run first.
 * playAudioWithAnimations merges audio playback with picture animations, and playAnimationsDelayed
 * plays the final animation separately. Animated views are found by the picture-id tag set during
 * mounting, and all spring animations share one SpringSystem.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.ex.getChildren
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.lingodarwin.exercise.ExerciseCallbacks
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimatorFactory
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Extends AudioPlayerEntity with an empty url, which playAudioWithAnimations replaces before
 * playback; onPause and onResume are passed to the word-lookup callback.
 */
class PresentView(
        context: Context,
        private val data: Data,
        audioPlayerView: AudioPlayerView2,
        private val contentView: ViewGroup,
        private val sessionId: String?,
        private val onResume: () -> Unit,
        private val onPause: () -> Unit) : AudioPlayerEntity(context, null, url = "", audioPlayer = audioPlayerView), PlaybackSignals {

    /**
     * Inflated against contentView for layout params but not attached; observePause adds it to the
     * nested container.
     */
    private val layoutView = LayoutInflater.from(context).
            inflate(data.layoutId, contentView, false) as ViewGroup
    /**
     * Assigned only inside observePause, so calling observeResume before that subscription throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nestedContentView: ViewGroup
    var explainText: TextView? = null
        private set
    private val springSystem = SpringSystem.create()
    private var explainView: View? = null

    init {
        if (!data.text.isNullOrEmpty()) {
            // The text slot follows the pictures: with two pictures it is itemIds[2], the third
            // item view.
            explainText = layoutView.findViewById<TextView>(itemIds[data.picList.size])
        }
    }

    /**
     * Emits a single true after the layout is mounted, pictures are loaded and the audio player is
     * shown.
     */
    override fun observePause(): Observable<Boolean> {
        return Observable.create({
            nestedContentView = contentView.findViewById(ExerciseResources.IdRes.nested_content_view) as ViewGroup
            nestedContentView.removeAllViews()
            nestedContentView.addView(layoutView)
            explainView = layoutView.findViewById(ExerciseResources.IdRes.pre_pic_explain)
            explainView?.visibility = View.GONE
            // Kept INVISIBLE so it still takes part in layout while the posted padding adjustment
            // runs, then made visible by the later post.
            nestedContentView.visibility = View.INVISIBLE
            // Center the layout vertically once the content view has been measured
            contentView.post {
                // Only layouts that have no top padding of their own get centered.
                if (layoutView.paddingTop == 0) {
                    // With contentView 1000px tall and layoutView 600px, the padding is 200; a
                    // taller layout gives a negative value, which is clamped to 0.
                    val verticalPadding = ((contentView.height - layoutView.height) / 2).coerceAtLeast(0)
                    nestedContentView.setPadding(0, verticalPadding, 0, 0)
                }
            }
            nestedContentView.post {
                nestedContentView.visibility = View.VISIBLE
            }
            data.picList.forEachIndexed { index, pic ->
                (layoutView.findViewById(itemIds[index]) as ImageView).let {
                    // This tag is what findPicView matches when an animation names a picture id.
                    it.setTag(ExerciseResources.IdRes.present_pic_id, pic.id)
                    it.loadImgFromLocal(pic.path, 15f, pic.isGif)
                }
            }
            layoutView.getChildren().forEach { child ->
                if (child is ImageView) {
                    // Unless showAll is set, pictures start hidden; the fadeIn, speaking and focus
                    // animations bring their alpha up.
                    child.alpha =
                        if (data.showAll) {
                            1f
                        } else {
                            0f
                        }
                } else {
                    child.alpha = 1f
                }
            }
            explainText?.let {
                if (!data.text.isNullOrEmpty()) {
                    it.text = data.text
                    // The boolean from viewBinder selects the callback: true calls onPause, false
                    // calls onResume.
                    TextClickBinder.setupWordClick(it) { view, word, sentence, offset ->
                        ExerciseCallbacks.instance.viewBinder?.invoke(it.context, view, word, sentence, offset, null, sessionId, {
                            if (it) {
                                onPause()
                            } else {
                                onResume()
                            }
                        })
                    }
                }
            }
            audioPlayer?.show(
                object : AudioPlayerView2.AudioCompleteCallback {
                    override fun onComplete() {}
                }
            )
            it.onNext(true)
            it.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.create({
            // Detaches the presentation layout; the views themselves are kept in fields.
            nestedContentView.removeAllViews()
            it.onNext(true)
            it.onCompleted()
        }, Emitter.BackpressureMode.DROP)
    }

    /**
     * When playAll is false the last animation is held back for playAnimationsDelayed. For
     * example, three animations play the first two, and a single animation plays none. Animations
     * run concurrently with the audio started by play2.
     */
    fun playAudioWithAnimations(audioFile: String, animationList: List<PicAnimation>, isRepeat: Boolean, playAll: Boolean): Completable {
        // Must be set before play2 is subscribed so that playback uses this file.
        url = audioFile
        val completable = if (animationList.isNotEmpty() && playAll) {
            buildAnimations(animationList, isRepeat)
        } else if (animationList.size > 1 && playAll.not()) {
            buildAnimations(animationList.take(animationList.size - 1), isRepeat)
        } else {
            Completable.complete()
        }
        return completable.mergeWith(play2())
    }

    fun showExplain(): Completable {
        // Returns at once if the explanation is already showing, so it is not faded in a second
        // time.
        if (explainView?.visibility == View.VISIBLE) {
            return Completable.complete()
        }
        return if (data.explain != null) {
            Completable.fromEmitter({
                explainView?.findViewById<TextView>(ExerciseResources.IdRes.explain_content)?.let { it.text = data.explain }
                explainView?.alpha = 0f
                explainView?.visibility = View.VISIBLE
                // Completes only after the fade ends and a ScrollView parent has scrolled to the
                // bottom, so the explanation ends up in view.
                AnimHelper.fadeIn(explainView, AnimHelper.getSpringSystem(), Runnable {
                    (contentView as? ScrollView)?.fullScroll(View.FOCUS_DOWN)
                    it.onCompleted()
                })
            })
        } else {
            Completable.complete()
        }
    }

    fun playAnimationsDelayed(animationList: List<PicAnimation>, isRepeat: Boolean): Completable {
        // Deferred so the list is read at subscription time. The last animation starts after a
        // 200ms delay and then switches back to the main scheduler.
        return Completable.defer {
            if (animationList.isNotEmpty()) {
                buildAnimations(listOf(animationList.last()), isRepeat).delay(200, TimeUnit.MILLISECONDS).observeOn(Schedulers2.mainScheduler())
            } else {
                Completable.complete()
            }
        }
    }

    fun setExplainEnabled(enabled: Boolean) {
        explainText?.isEnabled = enabled
    }

    /**
     * Each entry becomes a timer of its own delay followed by the effect on the main thread.
     * mergeDelayError runs them all at once and reports errors only after every one finishes.
     * Unknown names and unfound views complete immediately.
     */
    private fun buildAnimations(list: List<PicAnimation>, isRepeat:Boolean): Completable {
        return list.map {
            val view = findPicView(contentView, it.pictureId)
            if (view != null) {
                val delay = it.delay
                val delaySpec: (block: () -> Unit) -> Completable = {block ->
                    Completable.fromCallable {
                        block()
                    }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .startWith(Completable.timer(delay, TimeUnit.MILLISECONDS))
                }
                when (it.name) {
                    "fadeIn" -> {
                        // On a repeat, fadeIn does nothing and the picture's alpha stays as it is.
                        if (isRepeat.not()) {
                            delaySpec({ springFade(springSystem, view) })
                        } else {
                            Completable.complete()
                        }
                    }
                    "speaking" -> delaySpec({ springScale(springSystem, view) })
                    "focus" -> delaySpec({ pulse(view) })
                    else -> Completable.complete()
                }
            } else {
                Completable.complete()
            }
        }.let {
            Completable.mergeDelayError(it).oneShot()
        }
    }

    /**
     * Depth-first search from the given view; it returns the first view whose tag equals
     * pictureId, or null.
     */
    private fun findPicView(view: View, pictureId: String): View? {
        if (view.getTag(ExerciseResources.IdRes.present_pic_id) == pictureId) {
            return view
        } else if (view is ViewGroup) {
            view.getChildren().forEach {
                val target = findPicView(it, pictureId)
                if (target != null) {
                    return target
                }
            }
        }
        return null
    }

    /**
     * Springs alpha from its current value to fully opaque.
     */
    private fun springFade(springSystem: SpringSystem, view: View) {
        SpringAnimator.create(springSystem)
                .target(view)
                .withConfig(500, 60, 0.0)
                .from(view.alpha)
                .animateTo(1.0)
    }

    private fun springScale(springSystem: SpringSystem, view: View) {
        // A hidden picture is made opaque first so the scale bounce from 0.9 is visible.
        if (view is ImageView) {
            view.alpha = 1f
        }
        SpringAnimatorFactory.create(springSystem)
                .target(view)
                .withConfig(900, 10, 0.0)
                .from(0.9f)
                .animateTo(1.0)
    }

    /**
     * Scales down to 0.8 over 350ms, waits 500ms, then scales back to 1 over 250ms, about 1100ms
     * in total; it starts from whatever the view's scale currently is.
     */
    private fun pulse(view: View) {
        if (view is ImageView) {
            view.alpha = 1f
        }
        val scaleXAnimScaleDown = ObjectAnimator.ofFloat(view, "scaleX", 0.8f).apply {
            duration = 350
        }
        val scaleYAnimScaleDown = ObjectAnimator.ofFloat(view, "scaleY", 0.8f).apply {
            duration = 350
        }
        val scaleXAnimScaleUp = ObjectAnimator.ofFloat(view, "scaleX", 1f).apply {
            startDelay = 500
            duration = 250
        }
        val scaleYAnimScaleUp = ObjectAnimator.ofFloat(view, "scaleY", 1f).apply {
            startDelay = 500
            duration = 250
        }
        val scaleDown = AnimatorSet().apply {
            playTogether(scaleXAnimScaleDown, scaleYAnimScaleDown)
        }

        val scaleUp = AnimatorSet().apply {
            playTogether(scaleXAnimScaleUp, scaleYAnimScaleUp)
        }

        AnimatorSet().apply {
            playSequentially(scaleDown, scaleUp)
            start()
        }
    }

    /**
     * A null explain makes showExplain complete without showing anything; text decides whether
     * explainText is looked up.
     */
    data class Data(
            @LayoutRes
            val layoutId: Int,
            val text: CharSequence?,
            val picList: List<Pic>,
            val showAll: Boolean,
            val gravity: Int,
            val explain: CharSequence?)

    companion object {

        /**
         * Indexed by picture position, with the entry just after the last picture used for the
         * text view.
         */
        private val itemIds = intArrayOf(
                ExerciseResources.IdRes.item_1,
                ExerciseResources.IdRes.item_2,
                ExerciseResources.IdRes.item_3,
                ExerciseResources.IdRes.item_4
        )
    }
}
