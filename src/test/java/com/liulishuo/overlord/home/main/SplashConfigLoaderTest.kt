/*
 * Tests SplashConfigLoader.pick on a list of splash items. pick takes the current time in seconds
 * and the minute of the day, returns the first item inside both windows, and throws when no item
 * qualifies.
 */
package com.liulishuo.overlord.home.main

import com.liulishuo.overlord.home.model.SplashConfigItemModel
import com.liulishuo.overlord.home.model.SplashConfigModel
import com.liulishuo.overlord.home.model.SplashConfigValueModel
import org.junit.Assert.assertEquals
import org.junit.Test

class SplashConfigLoaderTest {
    /**
     * Date bounds are in seconds, and null means open. Show bounds are minutes of the day; the
     * default 0 to 1439 covers the whole day.
     */
    private fun item(url: String?, start: Long? = null, end: Long? = null, showStart: Int = 0, showEnd: Int = 1439) =
        SplashConfigItemModel(
            value = SplashConfigValueModel(url, "darwin://target", showStart, showEnd, false, 3),
            strategyStartTimeSec = start,
            strategyEndTimeSec = end
        )

    @Test
    fun picksTheFirstImageDueNowInItsDateWindowAndHoursOfTheDay() {
        val model = SplashConfigModel(listOf(
            item("expired", end = 999),
            item("later today", showStart = 13 * 60),
            item(null),
            item("due", start = 500, end = 2000, showStart = 9 * 60, showEnd = 12 * 60),
            item("also due")
        ))

        // At second 1000 and minute 600: "expired" ended at 999, "later today" starts at 780, and
        // the null url is passed over. "due" (seconds 500–2000, minutes 540–720) then matches
        // first, ahead of "also due".
        assertEquals("due", SplashConfigLoader.pick(model, 1000, 10 * 60).imageUrl)
    }

    @Test(expected = NoSuchElementException::class)
    fun failsWhenNoImageIsDue() {
        // The only item starts at minute 1320, after 480, so nothing is due and pick throws.
        SplashConfigLoader.pick(SplashConfigModel(listOf(item("night", showStart = 22 * 60))), 1000, 8 * 60)
    }
}
