/*
 * Detects whether a face sits inside an on-screen target box on each camera frame, and collects
 * mouth landmarks for later scoring against a phoneme. start() initializes the native lib once on
 * an io thread, then registers this as a frame processor and sets active. Each frame is compressed
 * from YUV to JPEG, decoded at reduced size, rotated and mirrored, tested against the target box,
 * and on success its key points are stored and sent to the overlay. getMouthScore scores the
 * collected key points, and release frees the lib on io. One ReentrantLock serializes frame
 * handling, lib init, lib release and key point reads; the volatile active and released flags are
 * also read outside it.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.YuvImage
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.WorkerThread
import com.liulishuo.engzo.bell.business.common.AudioPathResolver
import com.liulishuo.engzo.bell.business.logging.BellMouthHelperTag
import com.liulishuo.engzo.bell.business.widget.BellFaceBox
import com.liulishuo.engzo.bell.business.widget.FaceOverlay
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class FaceMouthDetector constructor(
        private val faceBox: BellFaceBox?,
        private val cameraView: CameraView?,
        private val imageView: ImageView?,
        private val faceOverlay: FaceOverlay?,
        private val listener: FpsCounter?,
        val frameListener: ImageCollector?) : FrameProcessor {

    companion object {
        /**
         * Target length in pixels for the longer edge of the decoded frame, before rotation.
         */
        private const val W_FRAME = 300

        /**
         * Lives in the companion, so every instance shares it; it is set to null on release.
         */
        private var sharedStream: ByteArrayOutputStream? = null

        /**
         * Rotates first, then mirrors horizontally about the bitmap center when mirror is true, as
         * for the front camera.
         */
        private fun rotateBitmap(
                bitmapRotation: Int, mirror: Boolean, bitmap: Bitmap): Bitmap {
            val m = Matrix()
            m.postRotate(bitmapRotation.toFloat())
            if (mirror) {
                m.postScale(
                        -1f, 1f,
                        bitmap.width / 2f, bitmap.height / 2f
                )
            }
            val ret = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
            // createBitmap can hand back the source itself when nothing changes, so the source is
            // recycled only when a new bitmap was made.
            if (ret !== bitmap) {
                bitmap.recycle()
            }
            return ret
        }

        private fun decodeSampled(jpegData: ByteArray, targetWidth: Int): Bitmap {
            val bfo = BitmapFactory.Options()
            bfo.inJustDecodeBounds = true
            // The first pass reads only the dimensions. For example, with 1280x720 and a target of
            // 300, 1280 / 300 = 4, so the result is about 320x180. A longer edge below the target
            // gives 0, which BitmapFactory treats as 1. The decoder may round to a power of two.
            BitmapFactory.decodeByteArray(jpegData, 0, jpegData.size, bfo)

            // sample down so that the longer edge is about targetWidth
            bfo.inSampleSize = Math.max(bfo.outWidth, bfo.outHeight) / targetWidth
            bfo.inJustDecodeBounds = false
            return BitmapFactory.decodeByteArray(
                    jpegData, 0, jpegData.size, bfo)
        }

        /**
         * The stream's initial capacity is only used when no shared stream exists yet. toByteArray
         * returns a copy, so resetting the stream on the next frame does not alter the returned
         * bytes.
         */
        private fun toJpegBytes(
                data: ByteArray, width: Int, height: Int, format: Int, quality: Int
        ): ByteArray {
            // reuse the shared stream between frames
            val stream = sharedStream?.apply { reset() } ?: ByteArrayOutputStream(width * height * 4)
            val img = YuvImage(data, format, width, height, null)
            img.compressToJpeg(Rect(0, 0, width, height), quality, stream)
            sharedStream = stream
            return stream.toByteArray()
        }

        /**
         * The output's width and height are swapped for 90 and 270 rotations, so the 320x180
         * example becomes 180x320 at 270 degrees.
         */
        private fun convertFrame(data: ByteArray,
                         srcW: Int, srcH: Int, srcFmt: Int, srcRotation: Int,
                         scaleW: Int, quality: Int, mirror: Boolean): Bitmap {
            val jpegData = toJpegBytes(data, srcW, srcH, srcFmt, quality)
            val bitmap1 = decodeSampled(jpegData, scaleW)
            return rotateBitmap(srcRotation, mirror, bitmap1)
        }
    }

    /**
     * Holds one landmark array per frame whose face was in the box. It grows from start() until
     * the next start(), and getMouthScore reads it.
     */
    private val keyPoints = ArrayList<Array<FaceKeyPoint>>()
    // whether lib initialization has been started
    private var libInitialized = false
    /**
     * Size of the last converted bitmap. Starting at 0 makes the first frame build targetBox.
     */
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0
    /**
     * JPEG quality used when compressing each frame.
     */
    private var quality = 50
    /**
     * Passed as is to faceInBox.
     */
    private var faceThreshold = 0.7f
    /**
     * Read once at construction, so a later change of camera facing does not change mirroring.
     */
    private val frontFacing =
            (cameraView != null && cameraView.facing == Facing.FRONT)
    /**
     * Incremented on the frame thread outside the lock and only used in logs.
     */
    private var frameCount: Int = 0
    private var handledCount: Int = 0
    /**
     * Guards frame processing, native init, native release and snapshots of keyPoints.
     */
    private val lock = ReentrantLock()
    // detect on one frame of the stream
    private var onDetect: (() -> Unit)? = null

    // 需要识别出来的镜头中的人脸框
    private lateinit var targetBox: Box

    private var initDisposable : Disposable? = null
    /**
     * Only the most recent debug draw is kept, and release disposes it.
     */
    private var drawDisposable: Disposable? = null
    /**
     * Set under the lock on an io thread, and read without the lock in initLib and in the init
     * callback on the main thread.
     */
    @Volatile
    private var released = false
    // whether the native init has run; written and read under the lock
    private var libLoaded = false

    /**
     * Receives a camera frame. Called on a background thread.
     *
     * @param frame a frame
     */
    override fun process(frame: Frame) {
        // active turns true only after the init callback in start() and false in stop(), so frames
        // arriving outside that window are dropped.
        if (!active) {
            BellMouthHelperTag.instance.warn("received frame when inactive")
            return
        }

        // Counted before the released check, so the count includes frames that are later
        // discarded.
        listener?.countFrame()
        frameCount += 1

        // processFrame runs synchronously, so the frame data is fully consumed before process
        // returns.
        processFrame(
                frame.getData<ByteArray>(),
                frame.size.width,
                frame.size.height,
                frame.format,
                frame.rotation
        )
    }

    @WorkerThread
    private fun processFrame(
            data: ByteArray, width: Int, height: Int, format: Int, rotation: Int) {
        // Holding the lock means releaseLib cannot run while a frame is inside the native calls.
        lock.lock()
        try {
            // Once released, no conversion or native call is made.
            if (released) {
                return
            }

            val bmp = convertFrame(
                    data, width, height, format, rotation, W_FRAME, quality, frontFacing)
            // This rebuilds the target box whenever the output size changes, such as on the first
            // frame or after a rotation change. That also initializes the lateinit targetBox
            // before its first use.
            if (bmp.width != frameWidth || bmp.height != frameHeight) {
                frameWidth = bmp.width
                frameHeight = bmp.height
                targetBox = createTargetBox()
            }

            // The collector gets its own immutable copy, because bmp is drawn on or recycled
            // afterwards.
            frameListener?.let {
                if (it.isStarted()) {
                    val copy = bmp.copy(bmp.config, false)
                    it.putBitmap(copy)
                }
            }

            val detect = BellMouthDetect.faceInBox(
                    bmp,
                    targetBox.x, targetBox.y, targetBox.width, targetBox.height,
                    faceThreshold)

            // Covers no result, no face, or a face outside the target box. drawDebug takes over
            // bmp, either showing it or recycling it.
            if (detect == null || !detect.hasFace || !detect.inBox) {
                // 无脸框或人脸出框
                drawDebug(bmp, detect)
                faceOverlay?.clearKeyPoints()
            } else {
                // This is a one-shot callback. It fires only while active and is cleared below in
                // either case, so it runs at most once per setOnDetect.
                if (onDetect != null) {
                    BellMouthHelperTag.instance.debug("detectOnce Success, isActive: $active")
                    if (active) {
                        onDetect?.invoke()
                        BellMouthHelperTag.instance.debug("invoke onDetect callback")
                    }
                }

                onDetect = null
                // This local shadows the faceBox property inside this block.
                val faceBox = detect

                detect.let {
                    // Landmarks are searched only within the detected face rectangle. A null
                    // result stores nothing and leaves the overlay as it is.
                    BellMouthDetect.getLandMark(
                            bmp, it.x, it.y, it.width, it.height)?.let { keypoints ->
                        this.keyPoints.add(keypoints)
                        drawDebug(bmp, faceBox, keypoints)
                        if (active) {
                            // The frame size is passed along with the points, since they are in
                            // frame pixel coordinates.
                            faceOverlay?.updateKeyPoints(keypoints, frameWidth, frameHeight)
                        } else {
                            faceOverlay?.clearKeyPoints()
                        }
                    }
                }
            }

            // Counts every frame that passed the released check, whether or not a face was found.
            handledCount += 1
        } finally {
            lock.unlock()
        }
    }

    /**
     * Arms the callback for the next frame whose face is inside the target box while active.
     */
    fun setOnDetect(onDetect: () -> Unit) {
        this.onDetect = onDetect
    }

    /**
     * libInitialized is set before the async work starts. Later calls therefore run onReady at
     * once, without waiting for or checking the first init's outcome.
     */
    private fun initLib(onReady : () -> Unit) {
        if (released) {
            return
        }

        if (libInitialized) {
            BellMouthHelperTag.instance.debug("lib is initialized already, just complete")
            onReady()
            return
        }

        BellMouthHelperTag.instance.debug("start to init lib")
        libInitialized = true

        // The native init runs on io under the lock, and the result is delivered on main.
        Completable.fromAction {
                    lock.lock()
                    try {
                        if (released) {
                            BellMouthHelperTag.instance.debug("have released, no need to init lib")
                            return@fromAction
                        }
                        BellMouthDetect.let { detect ->
                            val inited = detect.initLib(
                                    AudioPathResolver.mouthDetectModelPath(),
                                    AudioPathResolver.mouthDetectPhonemePath(),
                                    AudioPathResolver.mouthDetectActionUnitPath(),
                                    AudioPathResolver.mouthDetectConfigPath()
                            )
                            // This is set even when inited is false, so release still calls
                            // releaseLib after a failed init.
                            libLoaded = true
                            BellMouthHelperTag.instance.debug(
                                    "init lib complete, success: $inited")
                            // Throwing routes a failed init to onError, which only logs. onReady
                            // then never runs and the detector stays inactive.
                            if (!inited) {
                                throw Exception("init lib complete but failed.")
                            }
                        }
                    } finally {
                        lock.unlock()
                    }
                }
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(object: CompletableObserver {
                    override fun onError(e: Throwable) {
                        BellMouthHelperTag.instance.logThrowable(e, "init lib")
                    }

                    // The released check keeps the processor from being registered after release.
                    override fun onComplete() {
                        if (released) {
                            BellMouthHelperTag.instance.debug("have released, no need to call complete")
                            return
                        }
                        onReady()
                    }

                    override fun onSubscribe(d: Disposable) {
                        initDisposable = d
                    }
                })
    }


    /**
     * Written on main by start and stop, and read on the frame thread.
     */
    @Volatile
    private var active = false

    /**
     * reset and start fetching frames
     */
    fun start() {
        // The reset runs later on main after a fresh init, or synchronously when the lib was
        // already initialized.
        initLib {
            BellMouthHelperTag.instance.debug("startProcess")
            // Dropping the previous session's points means later scores cover only this session.
            keyPoints.clear()
            frameCount = 0
            handledCount = 0
            // Removing before adding keeps a repeated start from registering the processor twice.
            cameraView?.removeFrameProcessor(this@FaceMouthDetector)
            cameraView?.addFrameProcessor(this@FaceMouthDetector)
            active = true
        }
    }


    /**
     * stop fetching frames
     */
    fun stop() {
        // Only acts while active, and it does not cancel an init that is still pending.
        if (active) {
            active = false
            cameraView?.removeFrameProcessor(this@FaceMouthDetector)
            faceOverlay?.clearKeyPoints()
            BellMouthHelperTag.instance.debug("stopProcess")
        } else {
            BellMouthHelperTag.instance.debug("mouth helper is not active yet, no need to stop")
        }
    }

    fun getMouthScore(phoneme: String): Single<MouthShapeOutput> {
        BellMouthHelperTag.instance.debug(
                "getMouthScore:$phoneme frameCount:$frameCount,handleCount:$handledCount"
                        + ",keyPoints:${keyPoints.size}")
        // The callable runs on whatever scheduler the caller subscribes on, and it copies keyPoints
        // under the lock. With no keyPoints, it returns a fixed result of -1 instead of calling
        // the lib.
        return Single.fromCallable(
                {
                    val points = lock.withLock { keyPoints.toTypedArray() }
                    if (points.isEmpty()) {
                        MouthShapeOutput(-1, 0, 0.0, false)
                    } else {
                        // All collected frames of the session are scored together against the
                        // phoneme.
                        BellMouthDetect.checkMouthPhoneme(
                                points, phoneme)
                    }
                }
        )
    }

    /**
     * release face detection and recognition.
     * Safe to call multiple times.
     */
    fun release() {
        // If init never started, this returns before anything is released, including the listener.
        if (!libInitialized) {
            BellMouthHelperTag.instance.debug("have not started initial, no need to release")
            return
        }
        if (released) {
            BellMouthHelperTag.instance.debug("have released")
            return
        }
        if (active) {
            stop()
        }

        BellMouthHelperTag.instance.debug("start to release")
        // Disposing the pending debug draw stops it from setting an image after release.
        drawDisposable?.dispose()
        // Runs on io and waits on the lock, so a frame or init already in progress finishes first.
        Completable.fromAction {
            lock.lock()
            try {
                // releaseLib is called only when the native init has run, which is recorded under
                // this same lock.
                if (libLoaded) {
                    BellMouthHelperTag.instance.debug("lib is initialized, release now")
                    BellMouthDetect.releaseLib()
                } else {
                    BellMouthHelperTag.instance.debug("lib is not initialized, do nothing")
                }
                sharedStream = null
                // This is set under the lock, so any processFrame that takes the lock later
                // returns at once.
                released = true
                BellMouthHelperTag.instance.debug("lib released")
            } finally {
                lock.unlock()
            }
        }.subscribeOn(SchedulerProvider.io())
                .subscribe(ReleaseObserver())

        // The listener is released on the calling thread right away, without waiting for the lib
        // release.
        listener?.release()
    }

    /**
     * Maps the padded inner area of faceBox from parent pixels to frame pixels. The names are
     * swapped: targetX and targetY hold the size, targetW and targetH hold the offset. Example: a
     * 1080x1920 parent with padding 140, 140, 400 and 600 on a 180x320 frame gives a width of
     * 180*800/1080=133, a height of 320*920/1920=153, x=180*140/1080=23 and y=320*400/1920=66.
     * Only the padding gives the offset, not faceBox's own position. faceBox must be non-null with
     * a ViewGroup parent, or the cast throws.
     */
    private fun createTargetBox(): Box {
        val wView = (faceBox?.parent as ViewGroup).width
        val hView = (faceBox.parent as ViewGroup).height
        val chooseW = faceBox.width - faceBox.paddingLeft - faceBox.paddingRight
        val chooseH = faceBox.height - faceBox.paddingTop - faceBox.paddingBottom
        val targetX = frameWidth * (chooseW.toFloat() / wView)
        val targetY = frameHeight * (chooseH.toFloat() / hView)
        val targetW = frameWidth * (faceBox.paddingLeft.toFloat() / wView.toFloat())
        val targetH = frameHeight * (faceBox.paddingTop.toFloat() / hView.toFloat())

        return Box(x = targetW.toInt(),
                y = targetH.toInt(),
                width = targetX.toInt(),
                height = targetY.toInt())
    }

    /**
     * A rectangle in frame pixel coordinates.
     */
    data class Box(val x: Int, val y: Int, val width: Int, val height: Int)

    /**
     * Takes ownership of bitmap. In dev or debug builds it draws the boxes on io and shows the
     * result in imageView; otherwise it recycles the bitmap.
     */
    private fun drawDebug(
        bitmap: Bitmap,
        faceBox: BoundingBox?,
        keyPoints: Array<FaceKeyPoint>? = null) {
        if (AppConfig.isDevMode() || AppConfig.isDebug()) {
            drawDisposable = Single.fromCallable(
                    Callable {
                        renderDebug(faceBox, bitmap, keyPoints)
                        bitmap
                    }
            )
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.main())
                    .subscribe(Consumer {
                        imageView?.setImageBitmap(it)
                    })
        } else {
            bitmap.recycle()
        }
    }

    /**
     * Draws straight into the frame bitmap: the target box in blue, the face box in green and the
     * key points in red.
     */
    private fun renderDebug(
            faceBox: BoundingBox?, bitmap: Bitmap, keyPoints: Array<FaceKeyPoint>?) {
        Canvas(bitmap).also { canvas ->
            Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = 10.0f
            }.also { paint ->
                BoxDrawer(paint, canvas).apply {
                    // draw target box
                    invoke(targetBox.x.toFloat(), targetBox.y.toFloat(),
                            targetBox.width.toFloat(),
                            targetBox.height.toFloat(), Color.BLUE)

                    // draw face box if exists
                    if (faceBox != null) {
                        invoke(
                                faceBox.x.toFloat(), faceBox.y.toFloat(),
                                faceBox.width.toFloat(), faceBox.height.toFloat(), Color.GREEN)
                    }

                    // draw key points
                    paint.color = Color.RED
                    // BoxDrawer left the paint blue or green, so the color and a thinner stroke
                    // are set here before the points are drawn.
                    paint.strokeWidth = 5.0f
                    keyPoints?.forEach { point ->
                        canvas.drawPoint(point.x.toFloat(), point.y.toFloat(), paint)
                    } // draw end
                }
            }
        }
    }
}
