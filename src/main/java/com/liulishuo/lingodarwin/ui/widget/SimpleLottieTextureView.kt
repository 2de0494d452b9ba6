/*
 * Plays Lottie animations on a TextureView by forwarding playback, surface and composition calls
 * to a Renderer. Until the view is attached, no renderer exists, so runOrQueue stores these calls
 * in pendingActions, and onAttachedToWindow passes that list to the new renderer; after that,
 * calls run at once on the caller's thread. Compositions load asynchronously from assets and reach
 * the renderer through the success listener. When the context is a LifecycleOwner, pausing stops a
 * running animation and resuming restarts it. The SurfaceTexture and Surface are kept across
 * surface destruction and released only on detach.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.L
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.liulishuo.lingodarwin.ui.UiLog

/**
 * A [TextureView] that plays a Lottie composition through a [Renderer].
 * Calls made before the renderer exists are queued and handed to it when it is created.
 */
@RequiresApi(Build.VERSION_CODES.M)
open class SimpleLottieTextureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr),
        TextureView.SurfaceTextureListener {

    private var surface: Surface? = null
    var valueCallback: LottieIntValueCallback? = null
        set(value) {
            field = value
            // The registered lambda reads renderer when it fires, so an end listener delivered
            // while no renderer exists is dropped; a callback set before attach is also passed to
            // the Renderer constructor.
            value?.setValueCallback { renderer?.setAnimationEndListener(it) }
        }
    private var renderer: Renderer? = null
    var autoPlay = false

    /**
     * Holds actions called before a renderer exists, in call order, and is cleared once they are
     * handed to the renderer on attach.
     */
    private val pendingActions = mutableListOf<() -> Unit>()
    private var surfaceTexture: SurfaceTexture? = null
    private var compositionTask: LottieTask<LottieComposition>? = null
    /**
     * Tracks the requested play state and is updated at once, even when the renderer call is only
     * queued; onPause reads it.
     */
    private var playing = false
    /**
     * Set when onPause stopped a playing animation, so onResume restarts only animations that were
     * running.
     */
    private var pendingResume = false

    private val successListener = CompositionLoadedListener()
    private val failureListener = object : LottieListener<Throwable> {
        override fun onResult(result: Throwable?) {
            debugLog("failureListener")
            animationLoadFailedListener?.invoke(result!!)
        }
    }
    private val lifecycleHandler = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (pendingResume) {
                pendingResume = false
                startAnimation()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            // stop a running animation while paused and remember to restart it on resume
            if (playing) {
                pendingResume = true
                stopAnimation()
            }
        }
    }

    var animationLoadFailedListener: ((Throwable) -> Unit)? = null

    init {
        // Turns off Lottie's global debug flag, which also gates debugLog, so this view logs
        // nothing unless L.DBG is set true later.
        L.DBG = false
        surfaceTextureListener = this
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onAttachedToWindow() {
        debugLog("onAttachedToWindow")
        super.onAttachedToWindow()
        // The new renderer gets pendingActions together with the current valueCallback, and the
        // lambda routes the renderer's log messages to debugLog.
        renderer = Renderer(pendingActions, valueCallback) {
            debugLog(it)
        }
        renderer?.start()
        // Emptied after handover so a later attach does not receive the same queued actions again.
        pendingActions.clear()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(lifecycleHandler)
    }

    override fun onDetachedFromWindow() {
        debugLog("onDetachedFromWindow")
        super.onDetachedFromWindow()
        renderer?.destroy()
        // With renderer null, later calls are queued again until the next attach.
        renderer = null
        // The Surface and texture kept across surface destruction are released only here.
        surface?.release()
        surface = null
        surfaceTexture?.release()
        surfaceTexture = null
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleHandler)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        debugLog("onSurfaceTextureSizeChanged", "$width, $height")
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        debugLog("onSurfaceTextureUpdated")
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        debugLog("onSurfaceTextureDestroyed")
        // Returning false tells TextureView not to release the texture, so the kept surfaceTexture
        // stays valid for reuse when a surface becomes available again.
        return false
    }

    @SuppressLint("Recycle")
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        debugLog("onSurfaceTextureAvailable", "$width, $height")
        // keep the first texture so the surface survives detach/attach of the view
        val currentTexture = surfaceTexture ?: texture
        surfaceTexture = currentTexture
        // If the view reports a different texture, the kept one is installed so the existing
        // Surface still targets the displayed texture.
        if (getSurfaceTexture() != currentTexture) {
            setSurfaceTexture(currentTexture)
        }
        if (this.surface == null) {
            // The Surface is created once per kept texture and reused on later availability
            // callbacks.
            this.surface = Surface(currentTexture)
        }
        val surface = this.surface!!
        runOrQueue {
            renderer?.setSurface(surface)
        }
    }

    override fun setBackgroundColor(color: Int) {
        runOrQueue {
            renderer?.setBackgroundColor(color)
        }
    }

    fun setAnimation(assetName: String) {
        debugLog("setAnimation", assetName)
        // Detaching the listeners from the previous task keeps a load that is still running from
        // delivering a stale composition or failure.
        compositionTask?.removeListener(successListener)
        compositionTask?.removeFailureListener(failureListener)
        compositionTask = LottieCompositionFactory.fromAsset(context, assetName)
                .addListener(successListener)
                .addFailureListener(failureListener)
    }

    private inner class CompositionLoadedListener : LottieListener<LottieComposition> {
        override fun onResult(result: LottieComposition?) {
            onCompositionLoaded(result)
        }

        private fun onCompositionLoaded(composition: LottieComposition?) {
            debugLog("compositionLoadedListener")
            runOrQueue {
                // autoPlay is read when this action runs, so a change made before a queued action
                // executes still applies.
                renderer?.setComposition(composition!!, autoPlay)
            }
        }
    }

    /**
     * Drops the animation: a load still in progress is ignored and the composition is cleared.
     */
    fun releaseAnimation() {
        compositionTask?.removeListener(successListener)
        compositionTask?.removeFailureListener(failureListener)
        compositionTask = null
        clearComposition()
    }

    fun clearComposition() {
        runOrQueue {
            renderer?.clearComposition()
        }
    }

    fun startAnimation() {
        debugLog("startAnimation")
        playing = true
        runOrQueue {
            renderer?.startAnimation()
        }
    }

    fun stopAnimation() {
        debugLog("stopAnimation")
        playing = false
        runOrQueue {
            renderer?.stopAnimation()
        }
    }

    /**
     * Runs the action synchronously when a renderer exists; otherwise it appends the action so
     * queued actions keep call order.
     */
    private fun runOrQueue(action: () -> Unit) {
        if (renderer == null) {
            pendingActions += action
        } else {
            action()
        }
    }

    internal fun debugLog(event: String, extra: String = "") {
        if (L.DBG) {
            UiLog.debug("SimpleLottieTextureView", Thread.currentThread().name + ", " + event + ", $extra")
        }
    }
}
