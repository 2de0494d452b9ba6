package com.liulishuo.lingodarwin.b2blive_api

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class B2BLiveCourseTest {
    private fun course(state: Int) = Gson().fromJson(
        """{"sessionId":"s1","name":"n","startAtSec":1,"endAtSec":2,"display":true,"state":$state,"subscriptionStatus":1}""",
        B2BLiveCourse::class.java
    )

    @Test
    fun equalityCoversEveryField() {
        assertEquals(course(1), course(1))
        assertEquals(course(1).hashCode(), course(1).hashCode())
        // Same session, another state: not the same course.
        assertNotEquals(course(1), course(2))
    }
}
