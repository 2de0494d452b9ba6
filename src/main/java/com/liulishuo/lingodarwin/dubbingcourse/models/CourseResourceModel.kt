/*
 * Locates, downloads and unpacks a lesson package for a course or one of its parts, then parses
 * the unpacked files into a practice model. The package URL comes from the part when one is given,
 * otherwise from the course, and the zip and directory paths are derived from lessonId and that
 * URL. loadPbFile reads the .pb, .mp4 and .mp3 files that downloadObservable unpacks into
 * lessonFilePath, so the download has to finish first. Both methods return cold Observables, so no
 * work starts until something subscribes.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.brick.util.FileUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.helper.ZipUtils
import com.liulishuo.lingodarwin.center.util.toSafeDouble
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingLessonPack
import com.liulishuo.lingodarwin.dubbingcourse.utils.LessonFileHelper
import com.liulishuo.lingodarwin.dubbingcourse.utils.DubbingDownloadListener
import io.reactivex.Observable
import java.io.File

class CourseResourceModel(val course: CourseModel, val part: CoursePartModel?) {
    val lessonId = course.lessonId
    val coverUrl = course.coverUrl
    val lessonTitle = course.lessonTitle
    val packageUrl = part?.packageUrl ?: course.packageUrl
    val zipFilePath = LessonFileHelper.getLessonZipPath(lessonId, packageUrl)
    val lessonFilePath = LessonFileHelper.getLessonDirPath(lessonId, packageUrl)

    /**
     * Emits 1f and completes at once if the lesson is already unpacked. Otherwise it emits
     * progress fractions while downloading, but only when needProcess is true (250 of 1000 bytes
     * gives 0.25), and emits 1f after the zip is unpacked.
     */
    fun downloadObservable(needProcess : Boolean = false): Observable<Float> {
        // Captured so that doFinally can refer to the started task; it stays 0 when an early
        // return happens before any download is created.
        var downloadId = 0
        return Observable.create<Float> {
            if (packageUrl.isNullOrEmpty()) {
                it.onError(RuntimeException("download url is empty"))
                return@create
            }

            if (LessonFileHelper.hasLessonFiles(lessonFilePath)) {
                it.onNext(1f)
                it.onComplete()
                return@create
            }

            downloadId = FileDownloader.getImpl().create(packageUrl).setPath(zipFilePath)
                    .setListener(object : DubbingDownloadListener() {
                        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            // Skips a zero or unknown total, which would make the float division
                            // produce NaN or Infinity.
                            if (needProcess && totalBytes > 0) {
                                it.onNext((soFarBytes / totalBytes.toFloat()))
                            }
                        }

                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            it.tryOnError(e)
                        }

                        // Runs before completed, so the zip is extracted and removed before 1f is
                        // emitted; an extraction failure is logged and ends the stream with an
                        // error.
                        override fun blockComplete(task: BaseDownloadTask) {
                            try {
                                ZipUtils.unzipFolder(task.path, lessonFilePath)
                                FileUtil.delete(task.path)
                            } catch (e: Exception) {
                                DubbingLogger.info("blockComplete fail", "url: ${task.url}")
                                it.tryOnError(e)
                            }
                        }

                        override fun completed(task: BaseDownloadTask) {
                            it.onNext(1f)
                            it.onComplete()
                        }
                    }).start()
        }.doFinally {
            // Runs after completion, after an error or on disposal, so a download still in
            // progress is paused when the subscriber goes away.
            FileDownloader.getImpl().pause(downloadId)
        }
    }

    /**
     * Takes the first .pb, .mp4 and .mp3 names in the lesson directory, decodes the .pb as a
     * DubbingLessonPack and builds one slice per kept clip. Any exception, such as first() failing
     * on an empty listing, is sent downstream as an error.
     */
    fun loadPbFile(): Observable<DubbingCoursePracticeModel> {
        return Observable.create<DubbingCoursePracticeModel>{
            try {
                val dir = File(lessonFilePath!!)
                if (!dir.exists() || !dir.isDirectory) {
                    it.onError(IllegalStateException("dir not exist"))
                }
                val pbName = dir.list({ _, name -> name.endsWith(".pb") }).first()
                val videoName = dir.list({ _, name -> name.endsWith(".mp4") }).first()
                val bgmName = dir.list({ _, name -> name.endsWith(".mp3") }).first()
                val videoPath = lessonFilePath + File.separator + videoName
                val pbPath = lessonFilePath + File.separator + pbName
                val bgmPath = lessonFilePath + File.separator + bgmName
                val pbFile = File(pbPath)

                val model = DubbingCoursePracticeModel()
                val lessonPack = pbFile.inputStream().use { stream -> DubbingLessonPack.ADAPTER.decode(stream) }

                model.lessonId = lessonPack.lesson.lesson_id
                model.activityId = lessonPack.lesson.video_id
                model.lessonDirPath = lessonFilePath
                model.lessonCoverUrl = coverUrl
                model.lessonTitle = lessonTitle
                model.videoPath = videoPath
                model.bgmPath = bgmPath

                // Creates a temp directory for each lesson under AppConstants.TMP and stores its
                // path on the model.
                val tempDirPath = "${AppConstants.TMP}${File.separator}${lessonId}"
                val tempDir = File(tempDirPath)
                tempDir.mkdirs()
                model.tempDirPath = tempDirPath

                val slices = arrayListOf<DubbingCoursePracticeSliceModel>()
                // Matches the selected part by id. When part is null or no id matches, videoPart
                // is null and every clip is kept.
                val videoPart = lessonPack.video.video_parts.firstOrNull { it.part_id == part?.partId }
                model.part = videoPart
                lessonPack.clips.forEachIndexed { index, clip ->
                    // only keep the clips inside the selected part's range
                    if (videoPart != null && (index < (videoPart.start_clip_index ?: 0) || index > videoPart.end_clip_index)) {
                        return@forEachIndexed
                    }

                    val sliceModel = DubbingCoursePracticeSliceModel()
                    sliceModel.id = clip.clip_id
                    sliceModel.lessonId = model.lessonId
                    sliceModel.spokenText = clip.scorer_info.spoken_text
                    sliceModel.text = clip.caption
                    sliceModel.translatedText = clip.translated_text
                    // Removes the storage prefix from the scorer name so the path points at the
                    // copy inside the unpacked lesson directory.
                    sliceModel.scoreModelPath = lessonFilePath + File.separator + clip.scorer_info.name.replace("ssk-prod/dubbing_video/", "")
                    // Converts milliseconds to seconds, so 1500 becomes 1.5. It uses whole-video
                    // times when there is no part and times relative to the part otherwise.
                    if (videoPart == null) {
                        sliceModel.startTime = clip.start_ms.toSafeDouble() / 1000f
                        sliceModel.endTime = clip.end_ms.toSafeDouble() / 1000f
                    } else {
                        sliceModel.startTime = clip.start_ms_in_part.toSafeDouble() / 1000f
                        sliceModel.endTime = clip.end_ms_in_part.toSafeDouble() / 1000f
                    }
                    slices.add(sliceModel)
                }

                model.slices = slices
                it.onNext(model)
                it.onComplete()
            } catch (e: Exception) {
                it.tryOnError(e)
            }
        }
    }
}
