/*
 * Exercises the Room stores behind BellDatabase.db and the phoneme image upload worker against the
 * same database, with every query run through io() on a background thread. checkStores shows three
 * row rules. Answers for one login are handed out once and are then gone. A second audio row for
 * the same path and user is not stored. A second image row with the same request id replaces the
 * first. The worker test shows that an upload whose image folder is missing leaves its row in
 * place and asks to be retried.
 */
package com.liulishuo.engzo.bell.business.room

import android.app.Application
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.liulishuo.common.quietLogs
import com.liulishuo.engzo.bell.business.ai.detect.PhonemePracticeImageUploadWorker
import com.liulishuo.engzo.bell.business.room.entity.PhonemePracticeCollectItem
import com.liulishuo.engzo.bell.business.room.entity.QiniuAudioItem
import com.liulishuo.engzo.bell.business.room.entity.UserAnswerItem
import com.liulishuo.lingodarwin.center.app.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Bell's own database as its answer, audio and image stores use it: answers are handed out once
 * per login, an audio keeps its first uploaded key, and a phoneme image is replaced by a newer one
 * of the same request.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BellDatabaseTest {

    @Before
    fun setUp() {
        // AppContext gets the Robolectric application before any test reaches BellDatabase.db.
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    /** Room refuses queries on the main thread, where a Robolectric test runs. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Test
    fun storesHandOutAndKeepTheirRows() {
        // Future.get() rethrows a failure inside the block wrapped in an ExecutionException, so an
        // assertion that fails on the worker thread still fails this test.
        io { checkStores() }
    }

    private fun checkStores() {
        val answers = BellDatabase.db.getUserAnswerDao()
        answers.insert(
            UserAnswerItem(7L, "lesson-1", 1, "{}", "answer-a"),
            UserAnswerItem(7L, "lesson-2", 1, "{}", "answer-b"),
            UserAnswerItem(8L, "lesson-1", 1, "{}", "answer-c")
        )
        // Rows for login 7 come back in no promised order, hence the sort; the second call finds
        // none because the first call deleted them.
        assertEquals(listOf("answer-a", "answer-b"), answers.queryAndDeleteByLogin(7L).map { it.uuid }.sorted())
        assertEquals(emptyList<UserAnswerItem>(), answers.queryAndDeleteByLogin(7L))
        // Login 8's row is untouched by the deletes done for login 7.
        assertEquals(listOf("answer-c"), answers.queryByLogin(8L).map { it.uuid })

        val audios = BellDatabase.db.getQiniuAudioDao()
        audios.insert(QiniuAudioItem("key-1", "/a.wav", "u1"))
        // Same path and user as key-1 under a new key; the lookups below show this row is not
        // stored and key-1 keeps the path.
        audios.insert(QiniuAudioItem("key-2", "/a.wav", "u1"))
        assertEquals("/a.wav", audios.findByKey("key-1").audioPath)
        assertNull(audios.findByKey("key-2"))
        assertEquals(listOf("key-1"), audios.findByUserId("u1").map { it.key })

        val images = BellDatabase.db.getPhonemePracticeDao()
        images.insert(PhonemePracticeCollectItem("req-1", "/img/1", "AE", "act-1", 7L, 40))
        // Same request id with a new path and a score of 90; findByRequestId then returns the
        // newer row, so it has replaced the first.
        images.insert(PhonemePracticeCollectItem("req-1", "/img/2", "AE", "act-1", 7L, 90))
        assertEquals(90, images.findByRequestId("req-1").score)
        images.delete(images.findByRequestId("req-1"))
        assertNull(images.findByRequestId("req-1"))
    }

    @Test
    fun anImageUploadWhoseFolderIsNotThereYetKeepsItsRowForTheRetry() {
        io {
            val images = BellDatabase.db.getPhonemePracticeDao()
            // The image path points at a folder that the test never creates.
            images.insert(PhonemePracticeCollectItem("req-2", "/no/images/yet", "AE", "act-1", 7L, 40))
            val input = Data.Builder().putString("request_id", "req-2").putString("audio_url", "https://audio.test/a.mp3").build()
            // WorkerParameters is built through its single constructor: a random id, the input, no
            // tags, default runtime extras, then 0 and nulls for the remaining parameters.
            val params = WorkerParameters::class.java.constructors.single().newInstance(
                UUID.randomUUID(), input, emptyList<String>(), WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null) as WorkerParameters

            // retry() asks WorkManager to run the work again later, and the row must still exist
            // for that later run to find it.
            assertEquals(ListenableWorker.Result.retry(), PhonemePracticeImageUploadWorker(RuntimeEnvironment.getApplication(), params).doWork())
            assertNotNull(images.findByRequestId("req-2"))
        }
    }
}
