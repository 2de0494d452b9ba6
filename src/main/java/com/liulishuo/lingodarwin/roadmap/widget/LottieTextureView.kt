/*
 * Plays a Lottie animation by drawing it onto a TextureView's surface from a background thread
 * rather than in onDraw. One LottieDrawable holds all animation state. The view's setters and
 * playback calls change it under the inner RenderThread's lock, and every animator tick notifies
 * that lock so the render loop wakes and draws a frame. RenderThread is both the surface texture
 * listener and the Runnable on a one-thread executor. A new surface reloads the composition from
 * the XML attributes and wakes or resubmits the loop, while a destroyed surface makes the loop
 * release its Surface and return. Compositions arrive through a LottieTask whose success listener
 * calls setComposition.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.annotation.RawRes
import com.airbnb.lottie.L
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.LottieTask
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.roadmap.R
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

open class LottieTextureView @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0
) : TextureView(context, set, defStyleAttr) {

    /**
     * Shared with RenderThread, which draws it on the executor thread, so every write here is
     * wrapped in renderThread.lock; the property getters read it without the lock.
     */
    private val lottieDrawable = LottieDrawable()

    /**
     * Loaded compositions go straight into setComposition; a parse failure is rethrown as
     * IllegalStateException from the task callback.
     */
    private val successListener = LottieListener<LottieComposition> { setComposition(it) }
    private val failureListener = LottieListener<Throwable> {
        throw IllegalStateException("Unable to parse composition", it)
    }

    /**
     * Each listener is called from setComposition only when the drawable accepts a new
     * composition.
     */
    private val compositionLoadedListeners = HashSet<LottieOnCompositionLoadedListener>()

    /**
     * A single thread means at most one render loop runs at once; a resubmitted loop queues behind
     * one that is still exiting.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    private val renderThread = RenderThread(lottieDrawable)

    /**
     * XML-declared animation sources, read by loadAnimationFromAttributes each time a surface
     * becomes available.
     */
    private var rawResFromAttrs = 0
    private var fileName: String? = null
    private var url: String? = null
    /**
     * setComposition starts playback only when both autoPlay and autoPlayPending are true.
     */
    private var autoPlay = false
    private var autoPlayPending = false
    private var renderTask: Future<*>? = null

    var imageAssetsFolder: String? get() = lottieDrawable.imageAssetsFolder
        set(imageAssetsFolder) {
            synchronized(renderThread.lock) {
                lottieDrawable.setImagesAssetsFolder(imageAssetsFolder)
            }
        }

    fun <T> addValueCallback(
        keyPath: KeyPath,
        property: T,
        callback: LottieValueCallback<T>
    ) {
        synchronized(renderThread.lock) {
            lottieDrawable.addValueCallback(keyPath, property, callback)
        }
    }

    fun setMergePathsEnabled(enabled: Boolean) {
        synchronized(renderThread.lock) {
            lottieDrawable.enableMergePathsForKitKatAndAbove(enabled)
        }
    }

    var speed: Float get() = lottieDrawable.speed
        set(speed) {
            synchronized(renderThread.lock) {
                lottieDrawable.speed = speed
            }
        }

    var progress: Float get() = lottieDrawable.progress
        set(progress) {
            synchronized(renderThread.lock) {
                lottieDrawable.progress = progress
            }
        }

    var repeatMode: Int get() = lottieDrawable.repeatMode
        set(mode) {
            synchronized(renderThread.lock) {
                lottieDrawable.repeatMode = mode
            }
        }

    var repeatCount: Int get() = lottieDrawable.repeatCount
        set(rc) {
            synchronized(renderThread.lock) {
                lottieDrawable.repeatCount = rc
            }
        }

    /**
     * Attribute order matters: ltv_loop sets an infinite repeatCount first, and an explicit
     * ltv_repeatCount read later overrides it.
     */
    init {
        // Also gates logDebug and logError, so both are silent outside dev and debug builds.
        L.DBG = (AppConfig.isDevMode() || AppConfig.isDebug())
        val ta = context.obtainStyledAttributes(set, R.styleable.LottieTextureView)
        rawResFromAttrs =
            ta.getResourceId(R.styleable.LottieTextureView_ltv_rawRes, 0)
        fileName = ta.getString(R.styleable.LottieTextureView_ltv_fileName)
        url = ta.getString(R.styleable.LottieTextureView_ltv_url)
        if (ta.getBoolean(R.styleable.LottieTextureView_ltv_autoPlay, false)) {
            autoPlay = true
            autoPlayPending = true
        }
        if (ta.getBoolean(R.styleable.LottieTextureView_ltv_loop, false)) {
            lottieDrawable.repeatCount = LottieDrawable.INFINITE
        }
        if (ta.hasValue(R.styleable.LottieTextureView_ltv_repeatMode)) {
            val repeatMode =
                ta.getInt(R.styleable.LottieTextureView_ltv_repeatMode, LottieDrawable.RESTART)
            this.repeatMode = repeatMode
        }
        lottieDrawable.setSafeMode(true)
        // Every animator update wakes the render loop, which draws one frame per wake-up; without
        // this the surface would only be redrawn when a composition is set.
        lottieDrawable.addAnimatorUpdateListener {
            synchronized(renderThread.lock) { renderThread.lock.notify() }
        }
        if (ta.hasValue(R.styleable.LottieTextureView_ltv_repeatCount)) {
            val repeatCount =
                ta.getInt(R.styleable.LottieTextureView_ltv_repeatCount, LottieDrawable.INFINITE)
            this.repeatCount = repeatCount
        }
        if (ta.hasValue(R.styleable.LottieTextureView_ltv_speed)) {
            speed = ta.getFloat(R.styleable.LottieTextureView_ltv_speed, 1f)
        }
        imageAssetsFolder =
            ta.getString(R.styleable.LottieTextureView_ltv_imageAssetsFolder)
        // Progress defaults to 0, so without the attribute the first frame drawn is the start of
        // the animation.
        progress = ta.getFloat(R.styleable.LottieTextureView_ltv_progress, 0f)
        setMergePathsEnabled(
            ta.getBoolean(R.styleable.LottieTextureView_ltv_enableMergePathsForKitKatAndAbove, false)
        )
        if (ta.hasValue(R.styleable.LottieTextureView_ltv_colorFilter)) {
            val filterColor =
                ta.getColor(R.styleable.LottieTextureView_ltv_colorFilter, Color.TRANSPARENT)
            // KeyPath("**") matches every content node, so the single colour tints the whole
            // animation.
            addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                LottieValueCallback<ColorFilter>(SimpleColorFilter(filterColor))
            )
        }
        if (ta.hasValue(R.styleable.LottieTextureView_ltv_scale)) {
            lottieDrawable.setScale(ta.getFloat(R.styleable.LottieTextureView_ltv_scale, 1f))
        }
        // Non-opaque so transparent parts of the animation show whatever is behind the view.
        isOpaque = false
        // The loop starts at once but only blocks in lock.wait until both a surface texture and a
        // composition exist.
        renderTask = executor.submit(renderThread)
        ta.recycle()
        // Registering the listener makes RenderThread receive the surface lifecycle that drives
        // loading and the loop's exit.
        surfaceTextureListener = renderThread
    }

    @RawRes
    private var animationRawRes = 0
    /**
     * Setting a raw resource clears the asset name, so saved state normally records only one
     * source.
     */
    fun setAnimation(@RawRes rawRes: Int) {
        this.animationRawRes = rawRes
        animationAssetName = null
        setCompositionTask(LottieCompositionFactory.fromRawRes(context, rawRes))
    }

    private var animationAssetName: String? = null
    fun setAnimation(assetName: String?) {
        this.animationAssetName = assetName
        this.animationRawRes = 0
        setCompositionTask(LottieCompositionFactory.fromAsset(context, assetName))
    }

    /**
     * The URL is not kept in saved state, so a restore cannot reload it.
     */
    fun setAnimationFromUrl(url: String) {
        setCompositionTask(LottieCompositionFactory.fromUrl(context, url))
    }

    private fun clearComposition() {
        // Clearing the drawable's composition stops the render loop from drawing, because it draws
        // only while lottieDrawable.composition is non-null.
        composition = null
        synchronized(renderThread.lock) {
            lottieDrawable.clearComposition()
        }
    }

    private fun removeCompositionListeners() {
        compositionTask?.run {
            removeListener(successListener)
            removeFailureListener(failureListener)
        }
    }

    private var compositionTask: LottieTask<LottieComposition>? = null
    /**
     * Order matters: the old composition is cleared and the previous task's listeners are removed
     * before attaching to the new task, so a late result from an earlier load cannot overwrite the
     * newer one.
     */
    private fun setCompositionTask(compositionTask: LottieTask<LottieComposition>) {
        clearComposition()
        removeCompositionListeners()
        this.compositionTask =
            compositionTask.addListener(successListener).addFailureListener(failureListener)
    }

    private var composition: LottieComposition? = null
    /**
     * LottieDrawable.setComposition returns false when given the composition it already holds;
     * then no listener is called, autoplay is not retried and the loop is not woken. The final
     * notify makes the loop draw the first frame of a new composition.
     */
    fun setComposition(composition: LottieComposition) {
        synchronized(renderThread.lock) {
            logDebug("Set Composition\n" + composition)
            this.composition = composition
            if (lottieDrawable.setComposition(composition)) {
                compositionLoadedListeners.forEach { listener ->
                    listener.onCompositionLoaded(composition)
                }
                logDebug("notify from setcomposition")
                if (autoPlayPending && autoPlay) {
                    logDebug("playAnimation   ")
                    playAnimation()
                }
                renderThread.lock.notify()
            }
        }
    }

    fun getComposition(): LottieComposition? = composition

    override fun onSaveInstanceState(): Parcelable? {
        // A null super state yields null, so nothing of the animation is saved.
        val superState = super.onSaveInstanceState() ?: return null
        val ss = SavedState(superState)
        ss.animationAssetName = animationAssetName
        ss.animationRawRes = this.animationRawRes
        ss.progress = lottieDrawable.progress
        ss.animating = lottieDrawable.isAnimating
        ss.imageAssetsFolder = lottieDrawable.imageAssetsFolder
        ss.repeatMode = lottieDrawable.repeatMode
        ss.repeatCount = lottieDrawable.repeatCount
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable) {

        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        // The asset name is loaded before the raw resource, so if both were non-empty the raw
        // resource, loaded last, wins. Progress and playback are applied after the source is set.
        super.onRestoreInstanceState(state.superState)
        animationAssetName = state.animationAssetName
        if (!TextUtils.isEmpty(animationAssetName)) {
            setAnimation(animationAssetName)
        }
        animationRawRes = state.animationRawRes
        if (animationRawRes != 0) {
            setAnimation(animationRawRes)
        }
        progress = state.progress
        if (state.animating) {
            playAnimation()
        }
        lottieDrawable.setImagesAssetsFolder(state.imageAssetsFolder)
        repeatMode = state.repeatMode
        repeatCount = state.repeatCount
    }

    /**
     * Hiding records whether playback was running and pauses instead of cancelling, so showing the
     * view again resumes from the same frame, and only if it had been playing.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == View.VISIBLE) {
            if (wasAnimatingOnHide) {
                resumeAnimation()
            }
        } else {
            wasAnimatingOnHide = isAnimating()
            if (isAnimating()) {
                pauseAnimationOnHide()
            }
        }
    }

    /**
     * Owns the Surface and the wait/notify lock. Its surface callbacks run on the UI thread while
     * run executes on the executor thread, and both sides coordinate through lock, surfaceTexture,
     * done and running.
     */
    inner class RenderThread(
        private val lottieDrawable: LottieDrawable
    ) : TextureView.SurfaceTextureListener, Runnable {

        private var surfaceWidth: Int = 0
        private var surfaceHeight: Int = 0
        /**
         * done asks the loop to exit; running is false once it has exited, which
         * onSurfaceTextureAvailable uses to decide whether to resubmit.
         */
        private var done = false
        private var running = true

        private var renderStopped = false

        private var surface: Surface? = null
        private var surfaceTexture: SurfaceTexture? = null
        /**
         * A java.lang.Object is used because Kotlin's Any exposes no wait or notify.
         */
        val lock = java.lang.Object()

        /**
         * Volatile because the UI thread writes it while drawFrame reads it outside the lock.
         */
        @Volatile
        private var backgroundColor = Color.TRANSPARENT
        fun setBackgroundColor(backgroundColor: Int) {
            this.backgroundColor = backgroundColor
        }

        /**
         * Reused on every frame instead of being allocated per draw.
         */
        private val compositionBounds = RectF()
        private val viewBounds = RectF()
        private val drawMatrix = Matrix()

        /**
         * Render loop on the single executor thread. It sleeps on lock until notified, draws when
         * both a surface texture and a composition exist, and returns once done is set.
         * onSurfaceTextureAvailable submits it again after that.
         */
        override fun run() {
            logDebug("Render run")
            while (true) {
                // lock.wait releases the monitor, letting UI-thread setters and callbacks run
                // between frames. drawFrame's own synchronized blocks re-enter this monitor, which
                // Java allows.
                val exit = synchronized(lock) {
                    do {
                        if (surfaceTexture != null && lottieDrawable.composition != null) {
                            if (renderStopped) {
                                break
                            }
                            drawFrame()
                        }
                        logDebug("RenderLock wait start...")
                        lock.wait()
                        logDebug("RenderLock wait end...")
                    } while (!done)
                    // running is cleared while the lock is still held, so
                    // onSurfaceTextureAvailable sees either a live loop or one that has committed
                    // to exit.
                    if (done) running = false
                    done
                }
                if (exit) {
                    logDebug("Render done")
                    // The Surface belongs to the loop, so it is released here on exit and
                    // recreated for the next texture.
                    surface?.release()
                    surface = null
                    return
                }
                // Reached only when the inner loop is left through the renderStopped break.
                logDebug("drawLottieDrawable")
                drawFrame()
            }
        }

        private fun drawFrame() {
            // Callbacks set alpha to 0 when a surface appears or goes away; posting alpha 1 keeps
            // the view hidden until a frame has actually been drawn.
            post { alpha = 1.0f }
            synchronized(lock) {
                // A local copy for the null check; the Surface is created lazily, once per
                // texture.
                val surfaceTexture = surfaceTexture
                if (surfaceTexture == null) {
                    surface?.release()
                    surface = null
                    logDebug("SurfaceTexture invalid")
                    return
                }
                if (surface == null) {
                    surface = Surface(surfaceTexture)
                }
            }
            var canvas: Canvas? = null

            logDebug("ready to lock canvas")

            try {
                // lockCanvas can throw while the texture is being torn down; the error is logged
                // and the frame skipped through the null check below.
                canvas = surface!!.lockCanvas(null)
            } catch (e: Exception) {
                logError("draw lottie drawable: $e")
            }

            if (canvas == null) {
                logError("draw lottie canvas is null")
                return
            }

            canvas.save()
            logDebug("lock canvas success")
            // FILL stretches each axis independently: a 100x50 composition on a 300x300 canvas
            // scales by 3 horizontally and 6 vertically, so the aspect ratio is not kept.
            compositionBounds.set(
                0f,
                0f,
                lottieDrawable.composition.bounds.width().toFloat(),
                lottieDrawable.composition.bounds.height().toFloat()
            )
            viewBounds.set(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            drawMatrix.setRectToRect(compositionBounds, viewBounds, Matrix.ScaleToFit.FILL)
            // The background is drawn before the matrix is applied, so it covers the canvas
            // unscaled.
            canvas.drawColor(backgroundColor)
            canvas.concat(drawMatrix)
            // Held so the UI thread cannot change progress, callbacks or composition in the middle
            // of a draw.
            synchronized(lock) { lottieDrawable.draw(canvas) }
            canvas.restore()

            try {
                surface!!.unlockCanvasAndPost(canvas)
            } catch (e: Exception) {
                logError("draw lottie unLock failed: $e")
            }

            logDebug("unlock canvas success")
        }

        override fun onSurfaceTextureSizeChanged(
            surfaceTexture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            logDebug("onSurfaceTextureSizeChanged width:$width height:$height")
            // Stored only; drawFrame sizes the output from the canvas instead.
            this.surfaceWidth = width
            this.surfaceHeight = height
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            logDebug("onSurfaceTextureUpdated")
        }

        /**
         * A running animation is cancelled and autoPlay set, so the composition reloaded for the
         * next surface plays again. Listener removal stops a pending load from landing while there
         * is no surface, and done plus notify make the loop release the Surface and return.
         * Returning true lets TextureView release the texture.
         */
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            logDebug("onSurfaceTextureDestroyed ${this@LottieTextureView}")
            if (isAnimating()) {
                pauseAnimation()
                autoPlay = true
            }
            removeCompositionListeners()
            synchronized(lock) {
                surfaceTexture = null
                done = true
                lock.notify()
                logDebug("RenderLock notify")
            }
            alpha = 0.0f
            return true
        }

        /**
         * Every new texture reloads the animation from the attributes. If the old loop has not yet
         * observed done, clearing it lets that same loop continue on the new texture; otherwise a
         * new loop is submitted.
         */
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            logDebug("onSurfaceTextureAvailable($width,$height ${this@LottieTextureView}")
            // if new surfaceTexture, re-load the animation
            loadAnimationFromAttributes()
            synchronized(lock) {
                surfaceTexture = surface
                done = false
                if (!running) {
                    running = true
                    renderTask = executor.submit(this)
                }
                lock.notify()
                logDebug("RenderLock notify")
            }
            alpha = 0.0f
        }
    }

    fun playAnimation() {
        synchronized(renderThread.lock) {
            lottieDrawable.playAnimation()
        }
    }

    fun isAnimating(): Boolean = lottieDrawable.isAnimating

    private fun resumeAnimation() {
        synchronized(renderThread.lock) {
            lottieDrawable.resumeAnimation()
        }
    }

    /**
     * Uses cancelAnimation, unlike pauseAnimationOnHide, which pauses so resumeAnimation can
     * continue from the same frame.
     */
    fun pauseAnimation() {
        synchronized(renderThread.lock) {
            lottieDrawable.cancelAnimation()
        }
    }

    private fun pauseAnimationOnHide() {
        synchronized(renderThread.lock) {
            lottieDrawable.pauseAnimation()
        }
    }

    private var wasAnimatingOnHide = false

    /**
     * Precedence is raw resource, then file name, then URL; declaring both a raw resource and a
     * file name throws, and having none loads nothing.
     */
    private fun loadAnimationFromAttributes() {
        if (rawResFromAttrs != 0 && fileName != null) {
            throw IllegalArgumentException("lottie_rawRes and lottie_fileName cannot be used at the same time. " + "Please use only one at once.")
        } else if (rawResFromAttrs != 0) {
            setAnimation(rawResFromAttrs)
        } else if (fileName != null) {
            setAnimation(fileName)
        } else if (url != null) {
            setAnimationFromUrl(url!!)
        }
    }

    /**
     * Routed to the render loop instead of the View background, so it shows on the next frame
     * drawn onto the surface.
     */
    override fun setBackgroundColor(color: Int) {
        synchronized(renderThread.lock) {
            renderThread.setBackgroundColor(color)
        }
    }

    private fun logDebug(msg: String) {
        if (L.DBG) {
            AppLog.d("LottieTextureView", "$this -> $msg")
        }
    }

    private fun logError(msg: String) {
        if (L.DBG) {
            AppLog.e("LottieTextureView", "$this -> $msg")
        }
    }

    /**
     * The Parcel constructor must read fields in exactly the order writeToParcel writes them.
     */
    private class SavedState : View.BaseSavedState {
        var animationAssetName: String? = null

        var animationRawRes = 0

        var progress = 0f
        var animating = false
        var imageAssetsFolder: String? = null
        var repeatMode = 0
        var repeatCount = 0

        constructor(superState: Parcelable) : super(superState)

        private constructor(`in`: Parcel) : super(`in`) {
            animationAssetName = `in`.readString()
            animationRawRes = `in`.readInt()
            progress = `in`.readFloat()
            // Booleans travel as an int, 1 for true and 0 for false.
            animating = `in`.readInt() == 1
            imageAssetsFolder = `in`.readString()
            repeatMode = `in`.readInt()
            repeatCount = `in`.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(animationAssetName)
            out.writeInt(animationRawRes)
            out.writeFloat(progress)
            out.writeInt(if (animating) 1 else 0)
            out.writeString(imageAssetsFolder)
            out.writeInt(repeatMode)
            out.writeInt(repeatCount)
        }

        /**
         * Parcelable requires a static CREATOR; naming the companion object CREATOR provides it.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(`in`: Parcel): SavedState {
                return SavedState(`in`)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
