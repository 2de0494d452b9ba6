/*
 * Builds a dubbed practice video from a lesson video and the learner's recorded slices. When the
 * model has no part, generateVideo draws a per-user watermark PNG on a background thread, adds it
 * to the lesson video with FFmpeg, and caches the result in the lesson directory. When there is a
 * part, generateVideo skips all of that and uses the model's video path. Either way the chosen
 * path is pushed into a BehaviorSubject, and it falls back to the original path on failure.
 * composeVideo reacts to each pushed path: it mixes the slice recordings over the background
 * track, muxes that audio with the video, and stores the output path in the course or part
 * database row. release disposes the generation work and completes the subject, so composeVideo's
 * stream ends once in-flight compositions finish.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextPaint
import android.text.TextUtils

import com.google.common.io.Files
import com.liulishuo.ffmpeg.FFmpeg
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.image.QiniuImageBuilder
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.db.DubbingCourseDB
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.BitmapUtil
import com.liulishuo.plugin.PluginManager

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.io.File
import java.io.FileOutputStream

import okhttp3.Request

/**
 * practiceModel supplies every path, the slices and the lesson id, and composeVideo writes the
 * chosen video path back into it.
 */
class VideoProcessManager constructor(private val practiceModel: DubbingCoursePracticeModel) {

    /**
     * Handle on the background pipeline that generateVideo starts; release disposes it.
     */
    private var subscription: Disposable? = null

    /**
     * A BehaviorSubject replays the latest path to a new subscriber, so composeVideo still sees a
     * path that generateVideo pushed before the subscription.
     */
    private val videoPathSubject = BehaviorSubject.create<String>()

    private val app: Application = AppContext.getApp()

    fun generateVideo() {
        // With a part, no watermark is made: the original video path is pushed at once on the
        // caller's thread.
        if (practiceModel.part != null) {
            videoPathSubject.onNext(practiceModel.videoPath!!)
            return
        }
        // The no-op consumers mean the Single's value and error are dropped here; callers get
        // results only through the subject.
        subscription = Single.create(SingleOnSubscribe<String> {
            try {
                val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java) as LoginAndRegisterApi
                val user = loginApi.user!!
                // The cached file name comes from nick plus avatar, so a change to either gives a
                // new file, while an unchanged user reuses the existing one.
                val filename = Md5FileNameGenerator.md5FileName(user.nick + user.avatar)
                var composeVideo: File = File(practiceModel.lessonDirPath,
                    "$filename.mp4")
                var isNewSyntheticVideo = false
                if (!composeVideo.exists()) {
                    isNewSyntheticVideo = true
                    val watermarkPath =
                        createWatermark(user.nick.orEmpty(), user.avatar.orEmpty())
                    // Both temp names start with the same kind of timestamp; the "1" and "2"
                    // suffixes keep them apart even within one millisecond.
                    val destVideo = File(practiceModel.tempDirPath,
                        "${System.currentTimeMillis()}" + "1.mp4")
                    val resultVideo = File(practiceModel.tempDirPath,
                        "${System.currentTimeMillis()}" + "2.mp4")
                    //给视频添加水印
                    var ret = FFmpeg.encode(practiceModel.videoPath, watermarkPath,
                        destVideo.absolutePath)
                    // The append runs only if the watermark encode returned 0, so ret ends up
                    // holding the first failing step's code.
                    if (ret == 0) {
                        //合并原始视频和水印视频
                        ret = FFmpeg.append(
                            arrayOf(practiceModel.videoPath, destVideo.absolutePath),
                            resultVideo.absolutePath)
                    }

                    //最后合并的视频结果存到课程目录
                    if (ret == 0) {
                        // A failed copy deletes the partial cache file so the exists() check does
                        // not reuse a broken video next time.
                        try {
                            Files.copy(resultVideo, composeVideo)
                        } catch (e: Exception) {
                            composeVideo.delete()
                            throw e
                        }
                        //删除临时文件
                        destVideo.delete()
                    } else {
                        // Any FFmpeg failure drops both temp files and falls back to the
                        // unwatermarked lesson video, which is reported as not new.
                        destVideo.delete()
                        resultVideo.delete()
                        composeVideo = File(practiceModel.videoPath)
                        DubbingLogger.debug(TAG, "ffmpeg.append error ret = $ret")
                        isNewSyntheticVideo = false
                    }
                }
                DubbingLogger.info(TAG, "generate: $isNewSyntheticVideo video path: ${composeVideo.absolutePath}")
                // The subject gets the path before the Single succeeds, and that push is what
                // actually drives composeVideo.
                videoPathSubject?.onNext(composeVideo.absolutePath)
                it.onSuccess(composeVideo.absolutePath)
            } catch (e: Exception) {
                it.onError(e)
                // Even after an exception, the original video path is pushed so composition can
                // still go ahead without the watermark.
                videoPathSubject?.onNext(practiceModel.videoPath!!)
                DubbingLogger.errorWithThrowable(TAG, e, "generate video exception")
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoopStringConsumer, NoopErrorConsumer)
    }

    /**
     * Completing the subject also completes the stream that composeVideo returns.
     */
    fun release() {
        subscription?.dispose()
        videoPathSubject?.onComplete()
        DubbingLogger.info(TAG, "release subscription and subject")
    }

    /**
     * Gets the avatar at 160×160 through the image URL builder and caches it as a PNG named by the
     * URL hash. An empty avatar or any download or decode error falls back to the bundled avatar
     * drawable. Draws avatar, logo and caption on a 1280×720 transparent canvas and writes it to
     * watermark.png, overwriting the previous file on each call.
     */
    private fun createWatermark(name: String, avatar: String): String {
        val start = System.currentTimeMillis()
        DubbingLogger.info(TAG, "generateWaterMark start")
        var avatarBitmap: Bitmap? = null
        if (!TextUtils.isEmpty(avatar)) {
            try {
                val cacheDir = String.format(AppConstants.IMAGE + File.separator + "%s.png",
                    Md5FileNameGenerator.md5FileName(avatar))
                val url = QiniuImageBuilder(app, avatar)
                    .width(80 * 2)
                    .height(80 * 2)
                    .build()
                val request = Request.Builder().url(url).build()
                // The call runs synchronously, which is fine because createWatermark only runs
                // inside generateVideo's IO-scheduled Single.
                val stream = DWApi.getInstance().getOkHttpClient().newCall(request).execute()
                    .body()!!.byteStream()
                try {
                    avatarBitmap = BitmapFactory.decodeStream(stream)
                    val fos = FileOutputStream(cacheDir)
                    try {
                        avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    } finally {
                        fos.close()
                    }
                } finally {
                    stream.close()
                }
            } catch (e: Exception) {
                avatarBitmap = BitmapUtil.getResourceBitmap(app,
                    R.drawable.ic_avatar_lls_80, 80 * 2, 80 * 2)
            }
        } else {
            avatarBitmap = BitmapUtil.getResourceBitmap(app,
                R.drawable.ic_avatar_lls_80, 80 * 2, 80 * 2)
        }

        //绘制水印
        val watermark = Bitmap.createBitmap(1280,
            720, Bitmap.Config.ARGB_8888)
        val watermarkCanvas = Canvas(watermark)
        watermarkCanvas.drawColor(Color.TRANSPARENT)
        // The shader fills a rect exactly the avatar's size, so the rounded rect shows the whole
        // image clipped to corners with a 14 px radius.
        val bitmapShader = BitmapShader(avatarBitmap!!,
            Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = bitmapShader
        val width = avatarBitmap.width.toFloat()
        val height = avatarBitmap.height.toFloat()
        val rectF = RectF(0f, 0f, width, height)
        // save/restore confine the translate to the avatar, which lands at (380, 280); the logo
        // and text use absolute coordinates.
        watermarkCanvas.save()
        watermarkCanvas.translate(380f, 280f)
        watermarkCanvas.drawRoundRect(rectF, 7f * 2, 7f * 2, paint)
        watermarkCanvas.restore()

        //draw app icon
        val appLogo = BitmapFactory.decodeResource(app.resources,
            R.drawable.ic_dubbing_app_icon)
        watermarkCanvas.drawBitmap(appLogo, 560f, 295f, null)

        // draw user info
        val textPaint = TextPaint()
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = Color.WHITE
        textPaint.textSize = 18f * 2
        textPaint.isAntiAlias = true
        val format = app.getString(R.string.dubbing_course_video_author_format)

        val content = String.format(format, name)
        // The y of 400 is the text baseline, not its top, with a 36 px white font starting two
        // pixels right of the logo's left edge.
        watermarkCanvas.drawText(content, 562f, 400f, textPaint)
        val watermarkImagePath =
            AppConstants.IMAGE + File.separator + "watermark.png"
        //write watermark to disk
        val fos = FileOutputStream(watermarkImagePath)
        watermark.compress(Bitmap.CompressFormat.PNG, 90, fos)
        fos.close()
        DubbingLogger.info(TAG,
            "generateWaterMark cost ${System.currentTimeMillis() - start} ms")
        return watermarkImagePath
    }

    /**
     * Returns a stream that, for every path the subject emits, runs one audio mix and mux on the
     * emitting thread and emits the output mp4 path.
     */
    fun composeVideo(): Observable<String> {
        return videoPathSubject.flatMap {
            // The path is stored in the model so the later mux call reads this video rather than
            // any earlier one.
            practiceModel.videoPath = it
            return@flatMap Observable.create<String> { ee ->
                try {
                    val slices = practiceModel.slices!!
                    val part = practiceModel.part
                    // Part compositions add part_id to the name, for example "1700000000000_42_7"
                    // against "1700000000000_42" for a whole lesson.
                    val composeFileName = if (part == null) {
                        "${System.currentTimeMillis()}_${practiceModel.lessonId}"
                    } else {
                        "${System.currentTimeMillis()}_${practiceModel.lessonId}_${part.part_id}"
                    }
                    val videoDestPath = "${practiceModel.tempDirPath}" + File.separator +
                        "$composeFileName.mp4"

                    // Three parallel arrays hold each slice's recording path and its start and end
                    // times in slice order, as AudioMixer.mixAudio takes them.
                    val videoPathList = arrayOfNulls<String>(slices.size)
                    val videoStartTimeList = DoubleArray(slices.size)
                    val videoEndTimeList = DoubleArray(slices.size)
                    var index = 0
                    for (item in slices) {
                        videoPathList[index] = item.recordResultPath
                        videoStartTimeList[index] = item.startTime
                        videoEndTimeList[index] = item.endTime
                        index++
                    }
                    val destPath = "${practiceModel.tempDirPath}" + File.separator +
                        "final_result_$composeFileName.aac"

                    var tmp = System.currentTimeMillis()
                    var ret = AudioMixer.mixAudio(practiceModel.bgmPath!!, destPath,
                        videoPathList.requireNoNulls(), videoStartTimeList,
                        videoEndTimeList)
                    // A nonzero mixer code becomes an error, so no mux is attempted on a missing
                    // or partial aac file.
                    if (ret != 0) {
                        throw RuntimeException("mix error ret = $ret")
                    }
                    DubbingLogger.info(TAG, "mix cost ${System.currentTimeMillis() - tmp}")

                    // merge audio and video
                    tmp = System.currentTimeMillis()
                    ret = FFmpeg.mux(practiceModel.videoPath, destPath, videoDestPath)
                    if (ret != 0) {
                        throw RuntimeException("mux error ret = $ret")
                    }
                    DubbingLogger.info(TAG, "compose mp4 cost ${System.currentTimeMillis() - tmp}")

                    val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java) as LoginAndRegisterApi
                    val user = loginApi.user!!
                    // A whole lesson updates the course row's path, while a part also sets
                    // isComposed; a missing row is skipped without error.
                    if (part == null) {
                        val courseModel = DubbingCourseDB.getInstance()
                                .courseDao().getCourse(practiceModel.lessonId!!, user!!.id)
                        if (courseModel != null) {
                            courseModel.composeVideoPath = videoDestPath
                            DubbingCourseDB.getInstance()
                                    .courseDao().update(courseModel)
                        }
                    } else {
                        val coursePartModel = DubbingCourseDB.getInstance()
                                .coursePartDao().getPart(practiceModel.lessonId!!,
                                part.part_id!!, user!!.id)
                        if (coursePartModel != null) {
                            coursePartModel.composeVideoPath = videoDestPath
                            coursePartModel.isComposed = true
                            DubbingCourseDB.getInstance()
                                    .coursePartDao().update(coursePartModel)
                        }
                    }
                    // Each inner Observable emits exactly one path and completes, while the outer
                    // stream stays open for further subject values.
                    ee.onNext(videoDestPath)
                    ee.onComplete()
                } catch (e: Exception) {
                    ee.onError(e)
                }
            }
        }
    }

    /**
     * Shared no-op consumers let generateVideo subscribe without handlers and stop RxJava treating
     * a dropped error as unhandled.
     */
    private object NoopStringConsumer : Consumer<String> {
        override fun accept(t: String) {}
    }

    private object NoopErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }

    companion object {

        private const val TAG = "VideoProcessManager"
    }
}
