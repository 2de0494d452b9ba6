package com.liulishuo.cache

import android.app.Application
import android.content.Context
import com.liulishuo.cache.routes.Root
import com.liulishuo.cache.routes.Routes
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Route URLs come from the mapping cached on disk, with the built-in URLs for missing keys. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LingoMapCacheTest {

    @Test
    fun `routes read the cached mapping and fall back to the built-in urls`() {
        val app = RuntimeEnvironment.getApplication()
        File(app.getDir("lingomap", Context.MODE_PRIVATE), "mapping").writeText(
            """{"payload.routes.bell.profileV2": "https://cdn.test/profile",
               |"payload.routes.bell.shareWithTrack": "https://cdn.test/share/:fromUser"}""".trimMargin()
        )

        // Once per process in the app: an earlier start in this sandbox released its first-read latch.
        LingoMapCache::class.java.getDeclaredField("readyLatch").apply { isAccessible = true }.set(null, java.util.concurrent.CountDownLatch(1))
        LingoMapCache.init(app)

        assertEquals("https://cdn.test/profile", Root.Payload.Routes.Bell.getProfileV2())
        assertEquals("https://web-app.example/performance/v2", Root.Payload.Routes.Bell.getPerformanceV2())
        assertEquals(
            "https://cdn.test/share/u1?sharedToday=true",
            Routes.Hybrid.Bell.BellRoutes.shareUrl("u1", "true")
        )
    }
}
