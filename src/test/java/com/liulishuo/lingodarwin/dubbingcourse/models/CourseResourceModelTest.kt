/*
 * Checks how CourseResourceModel finds and reads a lesson package. unpack writes the package into
 * the model's lessonFilePath, and it must run before downloadObservable or loadPbFile, because
 * both read that folder. With a part, loadPbFile keeps only the clips in that part's index range
 * and gives their times relative to the part. Without a part, it keeps every clip at video times.
 * The file also checks that a failed download ends the stream with an IOException, and how a raw
 * dubbing draft converts or fails.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import android.app.Application
import android.os.Looper
import android.os.Parcel
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingLesson
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingLessonPack
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideo
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideoClip
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideoPart
import com.liulishuo.lingodarwin.dubbingcourse.protobuf.ScorerInfo
import com.liulishuo.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseResourceModelTest {

    /**
     * The course and the part share lessonId and userId, so both give the same lessonFilePath.
     * Part p2 matches the second video part that unpack writes.
     */
    private val course = CourseModel(lessonId = "l1", userId = "u1", packageUrl = "http://127.0.0.1/l1.zip", lessonTitle = "Lesson")
    /**
     * partId "p2" is what makes loadPbFile pick the part built with clip indices 1 to 2.
     */
    private val part = CoursePartModel(lessonId = "l1", userId = "u1", partId = "p2", packageUrl = "http://127.0.0.1/l1-p2.zip", lessonTitle = "Lesson")

    /**
     * Clip i runs from i*1000 to i*1000+800 ms in the video and from (i-1)*1000 to (i-1)*1000+800
     * ms in its part. For example, clip 2 runs from 2000 to 2800 ms in the video and from 1000 to
     * 1800 ms in the part.
     */
    private fun clip(i: Int) = DubbingVideoClip.Builder().clip_id("c$i").caption("line $i")
        .start_ms(i * 1000).end_ms(i * 1000 + 800).start_ms_in_part((i - 1) * 1000).end_ms_in_part((i - 1) * 1000 + 800)
        .scorer_info(ScorerInfo.Builder().name("ssk-prod/dubbing_video/c$i.scorer").spoken_text("line $i").build())
        .build()

    /** Unpacks a lesson package (its .pb, video and background audio) where the model looks for it. */
    private fun unpack(model: CourseResourceModel) {
        // mkdirs creates the whole lesson folder path and does nothing if it already exists.
        val dir = File(model.lessonFilePath).apply { mkdirs() }
        // Part p1 covers clip index 0 only and p2 covers indices 1 to 2. Of the four clips (0 to
        // 3), clip 3 belongs to no part.
        val pack = DubbingLessonPack.Builder()
            .lesson(DubbingLesson.Builder().lesson_id("l1").video_id("v1").build())
            .video(DubbingVideo.Builder().video_parts(listOf(
                DubbingVideoPart.Builder().part_id("p1").start_clip_index(0).end_clip_index(0).build(),
                DubbingVideoPart.Builder().part_id("p2").start_clip_index(1).end_clip_index(2).build()
            )).build())
            .clips((0..3).map { clip(it) })
            .build()
        // The encoded pack goes in as lesson.pb, next to the two media files below.
        File(dir, "lesson.pb").writeBytes(pack.encode())
        // The media files are empty. With all three files present, the first test expects
        // downloadObservable(true) to emit 1f and complete with no server.
        File(dir, "video.mp4").writeText("")
        File(dir, "bgm.mp3").writeText("")
    }

    @Test
    fun anUnpackedPartLoadsWithoutDownloadingAndKeepsOnlyItsClipsAtPartTimes() {
        val model = CourseResourceModel(course, part)
        unpack(model)
        // A single progress value of 1f, then completion, shows the unpacked lesson was taken as
        // already downloaded.
        model.downloadObservable(true).test().assertValues(1f).assertComplete()

        val practice = model.loadPbFile().blockingFirst()
        assertEquals("l1", practice.lessonId)
        assertEquals("v1", practice.activityId)
        assertEquals("p2", practice.part?.part_id)
        // p2's index range 1..2 keeps c1 and c2 and drops c0 and c3.
        assertEquals(listOf("c1", "c2"), practice.slices!!.map { it.id })
        // Clip 1 starts 0 ms into the part, which reads back as 0.0 seconds.
        assertEquals(0.0, practice.slices!![0].startTime, 1e-9)
        // Clip 2 ends (2-1)*1000+800 = 1800 ms into the part, which reads back as 1.8 seconds.
        assertEquals(1.8, practice.slices!![1].endTime, 1e-9)
        // The scorer name's last path segment, c1.scorer, is expected to sit directly inside the
        // lesson folder.
        assertEquals(model.lessonFilePath + File.separator + "c1.scorer", practice.slices!![0].scoreModelPath)
        // Written to a parcel and read back, the practice keeps its part.
        val parcel = Parcel.obtain().apply { practice.writeToParcel(this, 0); setDataPosition(0) }
        assertEquals("p2", DubbingCoursePracticeModel.createFromParcel(parcel).part?.part_id)
    }

    @Test
    fun aPackageThatFailsToDownloadEndsTheStreamWithItsError() {
        // FileDownloader must be initialised before this test makes a real download attempt.
        FileDownloader.init(RuntimeEnvironment.getApplication())
        // The stand-in server has no such package: it answers 404.
        val server = StandInServer(Files.createTempDirectory("live-pack"), 0).apply { start() }
        try {
            // lessonId l404 gives a folder that unpack never filled, so the model has to download
            // from the local server's port.
            val model = CourseResourceModel(course.copy(lessonId = "l404", packageUrl = "http://127.0.0.1:${server.port()}/l404.zip"), null)
            val observer = model.downloadObservable(true).test()
            // Polls for up to 10 seconds. Each round sleeps 50 ms and then idles the main looper,
            // so that callbacks posted to the main thread get delivered.
            val end = System.currentTimeMillis() + 10_000
            while (observer.errorCount() == 0 && observer.completions() == 0L && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // No progress was emitted before the failure, and the error is an IOException.
            observer.assertNoValues().assertError(IOException::class.java)
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun withoutAPartEveryClipIsKeptAtVideoTimes() {
        // With a null part, loadPbFile reads the whole video.
        val model = CourseResourceModel(course, null)
        unpack(model)
        val practice = model.loadPbFile().blockingFirst()
        assertNull(practice.part)
        // All four clips, c0 to c3, are kept.
        assertEquals(4, practice.slices!!.size)
        // Clip 3 keeps its video start of 3000 ms (3.0 s), not its part-relative 2000 ms.
        assertEquals(3.0, practice.slices!![3].startTime, 1e-9)
    }

    @Test
    fun aDraftWithoutTotalCountsItsPartsAndOneMissingFieldFailsIt() {
        val rawPart = RawPartInfo("l1", "p1", "http://127.0.0.1/p1.zip", "cover", "video")
        // Two parts are passed, and totalPartCount is expected to come out as 2.
        val raw = RawUserDubbingDraft("l1", "Lesson", "cover", 2, null, 60, null, 0, listOf(rawPart, rawPart.copy(partId = "p2")))
        val draft = raw.getOrThrow
        assertEquals(2, draft.totalPartCount)
        assertEquals(0, draft.viewCount)
        assertEquals("p2", draft.parts[1].partId)

        // A part with a null videoUrl makes getOrThrow throw. runCatching captures the exception,
        // and the exact class is compared, so a subclass would fail.
        val failed = runCatching { raw.copy(parts = listOf(rawPart.copy(videoUrl = null))).getOrThrow }
        assertEquals(IllegalStateException::class.java, failed.exceptionOrNull()?.javaClass)
    }
}
