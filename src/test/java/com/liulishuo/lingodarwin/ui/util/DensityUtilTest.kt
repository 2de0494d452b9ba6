/*
 * Checks the dp-to-pixel helpers under the xhdpi qualifier, where density is 2, and checks
 * DimensionUtils.fitSize.
 */
package com.liulishuo.lingodarwin.ui.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "xhdpi")
class DensityUtilTest {
    @Test
    fun dpBecomesPixelsRoundedToTheNearest() {
        val context = RuntimeEnvironment.getApplication()
        // 10.3 dp times 2 is 20.6, which rounds to 21; the Int overload with 10 gives exactly 20.
        assertEquals(21, DensityUtil.dp2px(context, 10.3f))
        assertEquals(20, DensityUtil.dpToPx(context, 10))
        assertEquals(21, DensityUtil.dip2px(context, 10.3f))
        assertEquals(21, DimensionUtils.dpToPx(context, 10.3f))
    }

    @Test
    fun fitSizeKeepsTheRatioInsideTheBox() {
        // A 400 by 200 size kept at 2:1 inside a 100 by 100 box gives 100 by 50; a zero width
        // gives 0 by 0.
        assertEquals(listOf(100, 50), DimensionUtils.fitSize(100, 100, 400, 200).toList())
        assertEquals(listOf(0, 0), DimensionUtils.fitSize(100, 100, 0, 200).toList())
    }
}
