/*
 * A layer that, on request, paints a blurred snapshot of the current activity behind a premium
 * Lottie animation and hides itself when that animation stops. showCover builds the bitmap, sets
 * it as the container background, starts the animation and records a RoadmapStore flag. The
 * animator listener added in init tears the cover down and reports onDetach when the animation
 * ends or is cancelled.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.animation.Animator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.ex.toBitmapByDrawCanvas
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.lingodarwin.ui.util.BitmapSaver
import com.liulishuo.lingodarwin.ui.util.BitmapUtil
import com.liulishuo.ui.widget.SafeLottieAnimationView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RoadMapUnlockLayerCoverView(
    context: android.content.Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Optional; every call through it is null-safe, so the view works without a listener.
     */
    private var listener: CoverLayerListener? = null

    /**
     * Kept so that dismiss can recycle the bitmap once the animation stops.
     */
    private var blurredBitmap: Bitmap? = null

    /**
     * These lazy lookups resolve only after init has inflated the layout into this view.
     */
    private val premiumMotion by lazy { findViewById<SafeLottieAnimationView>(R.id.premium_motion) }
    private val container by lazy { findViewById<LinearLayout>(R.id.container) }

    /**
     * Passed to BitmapUtil.blur, and used only on the API 23+ snapshot path.
     */
    private val scale = 0.33f
    private val blurRadius = 25f

    init {
        inflate(context, R.layout.view_roadmap_unlock_layer_cover, this)

        // End and cancel are handled the same way, so stopping the animation early also removes
        // the cover.
        premiumMotion.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                dismiss()
                listener?.onDetach()
            }

            override fun onAnimationCancel(animation: Animator?) {
                dismiss()
                listener?.onDetach()
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }

    /**
     * Returns null only when activity is null. Otherwise the cover is built on the main
     * thread after a 500 ms delay and applied on the main thread. At most one bitmap is
     * emitted; if none is produced, the stream completes and the cover stays hidden.
     */
    fun showCover(activity: Activity?): Disposable? {
        activity ?: return null

        // The timer's disposable is set on the emitter, so disposing the returned Disposable
        // within 500 ms cancels the snapshot.
        return Observable
            .create<Bitmap> { emitter ->
                emitter.setDisposable(Completable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(SchedulerProvider.getComputationScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribe(Action {
                        // API 23+ blurs a snapshot of the activity content, older versions use a translucent black fill
                        if (Build.VERSION.SDK_INT >= 23) {
                            // This is the first child of the activity's content frame; if there is
                            // none, nothing is emitted and the stream just completes.
                            val v = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
                            val bitmap = v?.toBitmapByDrawCanvas()
                            if (bitmap != null) {
                                blurredBitmap =
                                    BitmapUtil.blur(context, bitmap, scale, blurRadius, true)
                                blurredBitmap?.let {
                                    emitter.onNext(it)
                                }
                            }
                        } else {
                            // Drawn at screen size so that the translucent fill stands in for the
                            // whole blurred snapshot.
                            val drawable = ColorDrawable(
                                ContextCompat.getColor(context, R.color.black_alpha_70_percent)
                            )
                            blurredBitmap =
                                BitmapSaver.drawableToBitmap(
                                    drawable,
                                    DensityUtil.screenWidth(context),
                                    DensityUtil.screenHeight(context)
                                )
                            blurredBitmap?.let { emitter.onNext(it) }
                        }
                        // Completing after at most one emission keeps the stream single-shot.
                        emitter.onComplete()
                    }))
            }
            .subscribeOn(SchedulerProvider.getComputationScheduler())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe {
                if (it != null) {
                    listener?.onBlurReady()
                    container.visibility = View.VISIBLE
                    container.background = BitmapDrawable(resources, it)

                    premiumMotion.clearAnimation()
                    premiumMotion.playAnimation()

                    // The flag is recorded only once the cover is actually shown, not when it is
                    // requested.
                    RoadmapStore.getInstance().putBoolean(
                        "key.cc.show.congratulation_unlock_layer_cover",
                        true
                    )
                } else {
                    listener?.onFinish()
                }
            }
    }

    /**
     * Shared by end and cancel; the container stays GONE until the next successful showCover.
     */
    private fun dismiss() {
        container.visibility = View.GONE
        premiumMotion.clearAnimation()
        blurredBitmap?.recycle()
    }

    fun setPremiumMotionListener(listener: CoverLayerListener?) {
        this.listener = listener
    }

    /**
     * onBlurReady fires when a cover bitmap is applied, and onDetach fires when its animation ends
     * or is cancelled.
     */
    interface CoverLayerListener {
        fun onFinish()
        fun onDetach()
        fun onBlurReady()
    }
}
