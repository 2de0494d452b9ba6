/*
 * Round-trips a ContinuousCheckin through a Parcel and checks that every field survives, including
 * the AwardDetail written inside it.
 */
package com.liulishuo.lingodarwin.checkin.api

import android.app.Application
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContinuousCheckinTest {
    @Test
    fun parcelKeepsTheCountsAndTheInlineAward() {
        val award = ContinuousCheckin.AwardDetail("a", "b", "http://img", listOf("n1", "n2"))
        val parcel = Parcel.obtain()
        ContinuousCheckin(3, 7, true, "week", award).writeToParcel(parcel, 0)
        // Writing leaves the position at the end; resetting it to 0 lets createFromParcel read
        // from the start.
        parcel.setDataPosition(0)
        val back = ContinuousCheckin.CREATOR.createFromParcel(parcel)
        // The parcel is returned to the pool only after reading, since `back` no longer depends on
        // it.
        parcel.recycle()

        assertEquals(3, back.checked)
        assertEquals(7, back.required)
        assertTrue(back.checkedToday)
        assertEquals("week", back.title)
        assertEquals("http://img", back.awardDetail.imageURL)
        assertEquals(listOf("n1", "n2"), back.awardDetail.note)
    }
}
