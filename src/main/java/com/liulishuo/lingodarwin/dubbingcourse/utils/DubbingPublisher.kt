package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.content.Context
import android.net.Uri
import com.liulishuo.ffmpeg.FFmpeg
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseResourceModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingWorkPublishResultModel
import com.liulishuo.lingodarwin.dubbingcourse.models.PublishVideoModel
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Works on a dubbing course outside any one screen: the download screen hands it the course-level
 * resource to fetch in the background while a part downloads, and the preview screen hands it the
 * finished work to upload and publish (which may go on in the background after the screen closes).
 */
object DubbingPublisher {

    private const val TAG = "DubbingPublisher"

    /**
     * Downloads and unpacks the resource's package without progress events; files already on disk
     * end it at once, and a failure is only logged (the practice screen downloads it again).
     */
    fun preloadCourseResource(resource: CourseResourceModel) {
        resource.downloadObservable()
                .subscribeOn(SchedulerProvider.ioScheduler())
                .subscribe({}, {
                    DubbingLogger.info(TAG, "preload fail:$it")
                })
    }

    /** What the preview screen hears of a publish; called on the main thread while it is wanted. */
    interface PublishCallback {
        fun onProgress(progress: Int)

        fun onError(throwable: Throwable)

        fun onPublished(
            resultPath: String,
            resultModel: DubbingWorkPublishResultModel,
            practiceModel: DubbingCoursePracticeModel
        )
    }

    /** A reminder to finish a work left unpublished comes a day later. */
    private val REMINDER_DELAY_MS = TimeUnit.DAYS.toMillis(1)

    @Volatile
    private var inBackground = false

    @Volatile
    private var cancelled = false

    /** True once the user let the upload go on after leaving the preview screen. */
    fun setInBackground(inBackground: Boolean) {
        this.inBackground = inBackground
    }

    /** True when the preview screen is gone; the publish then stops unless it went to the background. */
    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    /**
     * Publishes the composed work of [resource]'s course: the parts' composed videos joined in
     * order (a one-part course's own composed video), the mixed voice track beside it, both
     * uploaded, then the publish request with the parts' ids and the course's average score.
     */
    fun publishCourse(
        resource: CourseResourceModel,
        parts: List<CoursePartModel>,
        callback: PublishCallback,
        source: String?
    ) {
        inBackground = false
        cancelled = false
        val context = AppContext.getContext()
        resource.loadPbFile()
            .map { practiceModel ->
                progress(callback, 10)
                val video = composedVideo(resource, parts, practiceModel)
                    ?: throw IllegalStateException("no composed video")
                practiceModel.resultVideoPath = video.absolutePath
                Pair(practiceModel, video)
            }
            .flatMap { (practiceModel, video) ->
                val videoUrl = upload(context, video, callback, 60)
                // The mixed voice track sits beside a composed video as final_result_<name>.aac.
                val audio = File(video.parent, "final_result_${video.nameWithoutExtension}.aac")
                val audioUrl = if (audio.exists()) upload(context, audio, callback, 80) else null
                val body = PublishVideoModel().apply {
                    lessonId = resource.lessonId
                    partIds = parts.map { it.partId }
                    userVideoUrl = videoUrl
                    userAudioUrl = audioUrl
                    score = practiceModel.getScore()
                    this.source = source
                }
                DWApi.getOLService(DubbingCourseApi::class.java).publishCourse(body)
                    .map { Triple(video.absolutePath, it, practiceModel) }
            }
            .subscribeOn(SchedulerProvider.ioScheduler())
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({ (path, result, practiceModel) ->
                DubbingLogger.info(TAG, "published ${result.userLessonId}")
                if (!cancelled) {
                    callback.onProgress(100)
                    callback.onPublished(path, result, practiceModel)
                }
            }, {
                DubbingLogger.info(TAG, "publish fail:$it")
                if (!cancelled) callback.onError(it)
            })
    }

    private fun composedVideo(
        resource: CourseResourceModel,
        parts: List<CoursePartModel>,
        practiceModel: DubbingCoursePracticeModel
    ): File? {
        if (parts.size <= 1) {
            return (resource.course.composeVideoPath ?: parts.firstOrNull()?.composeVideoPath)?.let { File(it) }
        }
        val joined = File(practiceModel.tempDirPath, "publish_${System.currentTimeMillis()}_${resource.lessonId}.mp4")
        val ret = FFmpeg.append(parts.map { it.composeVideoPath }.toTypedArray(), joined.absolutePath)
        if (ret != 0) throw RuntimeException("append error ret = $ret")
        return joined
    }

    /** Uploads [file] (stopping first when the screen is gone and the upload is not in the background). */
    private fun upload(context: Context, file: File, callback: PublishCallback, doneProgress: Int): String {
        if (cancelled && !inBackground) throw CancellationException("publish cancelled")
        val (success, url) = SimpleQiniuUploadHelper.uploadWithResult(
            context, Uri.fromFile(file), "dubbing_course/${System.currentTimeMillis()}_${file.name}"
        )
        if (!success) throw RuntimeException("upload fail: ${file.name}")
        progress(callback, doneProgress)
        return url
    }

    private fun progress(callback: PublishCallback, progress: Int) {
        SchedulerProvider.mainScheduler().scheduleDirect {
            if (!cancelled) callback.onProgress(progress)
        }
    }

    /** Reminds the user, a day later, of [lessonId]'s work left unpublished (one reminder at a time). */
    fun scheduleReminder(context: Context, lessonId: String, lessonTitle: String) {
        ReminderScheduler.scheduleAlarm(context, System.currentTimeMillis() + REMINDER_DELAY_MS, lessonId, lessonTitle)
    }

    fun cancelReminder(context: Context) {
        ReminderScheduler.cancelAlarm(context)
    }
}
