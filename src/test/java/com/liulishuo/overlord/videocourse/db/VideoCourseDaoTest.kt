/*
 * Tests the video course DAO against an in-memory Room database, checking that rows are keyed by
 * plan, lesson and user and that a lookup with no matching row is an error. JUnit makes a new test
 * instance, and so a new database, for each test. Main-thread queries are allowed because results
 * are read synchronously with blockingGet and test().
 */
package com.liulishuo.overlord.videocourse.db

import android.app.Application
import androidx.room.EmptyResultSetException
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoCourseDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(
        RuntimeEnvironment.getApplication(), VideoCourseDB::class.java
    ).allowMainThreadQueries().build()
    private val dao = db.videoCourseDao()

    @After
    fun close() = db.close()

    @Test
    fun aSecondSaveOfALessonReplacesTheFirstPerUser() {
        // The same plan, lesson and user are saved twice, so the later activityId a2 replaces a1,
        // while user u2's row for the same lesson stays separate.
        dao.insert(VideoCourseModel("p1", "l1", "u1", "a1"))
        dao.insert(VideoCourseModel("p1", "l1", "u1", "a2"))
        dao.insert(VideoCourseModel("p1", "l1", "u2", "b1"))
        assertEquals("a2", dao.findByPlanLessonUser("p1", "l1", "u1").blockingGet().activityId)
        assertEquals("b1", dao.findByPlanLessonUser("p1", "l1", "u2").blockingGet().activityId)
    }

    @Test
    fun noRowForThePlanLessonAndUserIsAnError() {
        // Changing only the plan or only the lesson misses the row, and the query emits
        // EmptyResultSetException instead of a value.
        dao.insert(VideoCourseModel("p1", "l1", "u1", "a1"))
        dao.findByPlanLessonUser("p2", "l1", "u1").test().assertError(EmptyResultSetException::class.java)
        dao.findByPlanLessonUser("p1", "l2", "u1").test().assertError(EmptyResultSetException::class.java)
    }
}
