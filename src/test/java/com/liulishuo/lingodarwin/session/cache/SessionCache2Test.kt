/*
 * Checks SessionCache2's two caches, one for each value of getCache's flag. The database test
 * first inserts a performance row, because translation and coin rows link to it, and then reads
 * writes back through eventually, since saveTranslation completes before its row writes land. The
 * refused-rows test swaps RxJava's global error handler to show that failed writes never reach it.
 * The migration test builds the old schema in an in-memory database and runs
 * RebuildTablesMigration on it directly. The memory-cache test clears the shared
 * MemoryTranslationCache when it ends.
 */
package com.liulishuo.lingodarwin.session.cache

import android.app.Application
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.liulishuo.common.quietLogs
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.session.cache.entity.Performance
import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption
import com.liulishuo.lingodarwin.session.cache.migration.RebuildTablesMigration
import com.liulishuo.lingodarwin.session.model.TranslationResponse
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/**
 * The translation and coin cache of a session's note screen, as SessionCache2.getCache hands it
 * out: kept in the session database (through CacheDatabase and its Room DAOs) or in memory; rows
 * that the database refuses are only logged. The database's first upgrade keeps every answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionCache2Test {

    /**
     * Both clips hold a translation under "r1". The database test reads freeTranslationTimes 2
     * back as coinFlag and costCoinEverytime 60 back as coinType.
     */
    private val response = TranslationResponse(
        videoClip = mapOf("r1" to TranslationResponse.Translation("hello", "ni hao")),
        audioClip = mapOf("r1" to TranslationResponse.Translation("good morning", "zao shang hao")),
        freeTranslationTimes = 2,
        costCoinEverytime = 60
    )

    @Before
    fun setUp() {
        quietLogs()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    /** saveTranslation schedules its row writes apart from its own completion: read until in. */
    private fun <T> eventually(read: () -> T): T {
        // Makes up to 50 attempts 100 ms apart, about five seconds in all. repeat is inline, so
        // the return inside it leaves eventually on the first read that succeeds. After the last
        // failure, that failure is thrown wrapped in an AssertionError.
        var last: Throwable? = null
        repeat(50) {
            try {
                return read()
            } catch (e: Throwable) {
                last = e
                Thread.sleep(100)
            }
        }
        throw AssertionError(last)
    }

    @Test
    fun theDatabaseCacheKeepsTranslationsAndSpendsFreeTimesThenCoins() {
        // Room refuses the main thread, where a Robolectric test runs.
        Executors.newSingleThreadExecutor().submit {
            // The performance row must exist before saveTranslation, because writes for a missing
            // performance fail, as the next test shows; get() blocks until the insert is done.
            CacheDatabase.insertPerformance(Performance().apply { id = 41L; sessionId = "s-1" })
        }.get()
        val cache = SessionCache2.getCache(false)
        cache.saveTranslation(response, 41L, "key-1", 500).blockingAwait()

        // Worked: coinCount 500 is the value passed to saveTranslation, coinType 60 comes from
        // costCoinEverytime, coinFlag 2 from freeTranslationTimes, and coinSource 0 means nothing
        // has been spent yet.
        val coin = eventually { cache.getSentence(41L, "key-1").blockingGet() }
        assertEquals(listOf(500, 60, 2, 0), listOf(coin.coinCount, coin.coinType, coin.coinFlag, coin.coinSource))
        // The flag picks the clip kind: true reads the video clip's translation ("hello"/"ni hao")
        // and false the audio clip's.
        assertEquals("ni hao", eventually { cache.getEntityList(41L, "key-1", "r1", true).blockingGet() }.zhText)
        assertEquals("good morning", eventually { cache.getEntityList(41L, "key-1", "r1", false).blockingGet() }.text)

        // A free look leaves one free time; a paid one stores the total spent so far.
        cache.markEntry(41L, "key-1", 1).blockingAwait()
        cache.removeEntry(41L, "key-1", 60).blockingAwait()
        val spent = cache.getSentence(41L, "key-1").blockingGet()
        // coinCount stays 500 after the paid look; only coinFlag and coinSource change.
        assertEquals(listOf(500, 1, 60), listOf(spent.coinCount, spent.coinFlag, spent.coinSource))

        cache.saveEntity(TranslationCoinConsumption(performanceId = 41L, sessionSearchKey = "key-1",
            resourceId = "r1", activityID = "a-1", coinCount = 60)).blockingAwait()
        assertEquals(60, cache.getEntity(41L, "key-1", "r1", "a-1").blockingGet().coinCount)
        // materialize turns the error into a notification, so blockingGet returns it instead of
        // throwing; no entity exists for activity "a-2".
        val missing = cache.getEntity(41L, "key-1", "r1", "a-2").materialize().blockingGet().error
        assertTrue(missing is IllegalStateException)
    }

    @Test
    fun rowsThatTheDatabaseRefusesAreOnlyLogged() {
        val raised = mutableListOf<Throwable>()
        // The previous handler is saved and restored in finally, so other tests keep their own
        // global error handling.
        val before = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { raised += it }
        try {
            // no performance 42 is kept, so each row's write fails on its performance link
            SessionCache2.getCache(false).saveTranslation(response, 42L, "key-2", 500).blockingAwait()
            // the database's one thread runs the row writes before this
            Completable.complete().subscribeOn(SchedulerProvider.db()).blockingAwait()
            // An empty list shows that the failed writes were handled inside the cache and never
            // reached RxJava's global handler.
            assertEquals(emptyList<Throwable>(), raised)
        } finally {
            RxJavaPlugins.setErrorHandler(before)
        }
    }

    @Test
    fun theFirstUpgradeKeepsAnAnswerOfATypeWithoutItsOwnColumn() {
        // A null name gives an in-memory database. The version-1 callbacks do nothing, so the only
        // schema is the one the statements below create.
        val db = FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
            .builder(RuntimeEnvironment.getApplication()).name(null).callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()).writableDatabase
        // These three tables are created in their old shape before the migration runs over them.
        db.execSQL("CREATE TABLE activityEvent (eventId TEXT, performanceId INTEGER, eventAction INTEGER, eventFlag INTEGER, " +
            "eventType INTEGER, createdAtUsec INTEGER, groupId TEXT, threadId TEXT, activityId TEXT, number INTEGER, eventVersion INTEGER, score INTEGER, type TEXT)")
        db.execSQL("CREATE TABLE realTimeEvents (eventId TEXT, eventAction INTEGER, eventFlag INTEGER, eventType INTEGER, " +
            "createdAtUsec INTEGER, groupId TEXT, threadId TEXT, activityId TEXT, number INTEGER, eventVersion INTEGER, lessonBlock INTEGER, uploaded INTEGER)")
        db.execSQL("CREATE TABLE activityAnswer (performanceId INTEGER, activityCategory INTEGER, activityType INTEGER, " +
            "sessionId TEXT, groupId TEXT, isTimeout INTEGER, activityId TEXT, multiChoiceQuestion TEXT)")
        // a choice question's answer, and an open question's, whose type has no answer column
        listOf(arrayOf<Any?>(1, 2, 3, "s-1", "g-1", 0, "a-1", "[1]"), arrayOf<Any?>(1, 2, 16, "s-1", "g-1", 0, "a-2", null))
            .forEach { db.execSQL("INSERT INTO activityAnswer VALUES (?, ?, ?, ?, ?, ?, ?, ?)", it) }

        RebuildTablesMigration().migrate(db)

        // The migration writes into the table activityAnswers. Both rows must survive it, and the
        // choice question's answer must move into nestedAnswer.
        db.query("SELECT activityId, nestedAnswer FROM activityAnswers ORDER BY activityId").use { c ->
            assertEquals(listOf("a-1", "a-2"), generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList())
            // generateSequence has run the cursor past its end, so moveToFirst is needed before
            // reading the first row's nestedAnswer.
            assertTrue(c.moveToFirst() && c.getString(1) == "[1]")
        }
    }

    @Test
    fun theMemoryCacheAnswersOnlyTheLastSessionAndItsOwnClipKind() {
        // The flag true selects the memory cache, which, unlike the database test, needs no
        // performance row first.
        val cache = SessionCache2.getCache(true)
        cache.saveTranslation(response, 4L, "activity_collection", 0).blockingAwait()

        assertEquals("hello", cache.getEntityList(4L, "activity_collection", "r1", true).blockingGet().text)
        // The memory cache reports coinFlag -1 even though the response carries two free times.
        assertEquals(-1, cache.getSentence(4L, "activity_collection").blockingGet().coinFlag)
        // Performance 5 was never saved, and the memory cache keeps only the last one saved.
        val otherSession = cache.getSentence(5L, "activity_collection").materialize().blockingGet().error
        assertTrue(otherSession is IllegalStateException)
        val noClip = cache.getEntityList(4L, "activity_collection", "r2", false).materialize().blockingGet().error
        assertTrue(noClip is IllegalArgumentException)
        // MemoryTranslationCache is called through its name, so its contents outlive this test
        // unless they are cleared here.
        MemoryTranslationCache.clear()
    }
}
