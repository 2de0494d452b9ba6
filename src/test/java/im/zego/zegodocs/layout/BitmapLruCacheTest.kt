/*
 * Puts three 100 by 100 ARGB_8888 bitmaps of 40,000 bytes each, under distinct keys, into a cache
 * made with 1 and expects a single entry to remain.
 */
package im.zego.zegodocs.layout

import android.app.Application
import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BitmapLruCacheTest {

    @Test
    fun pagesUnderOneMegabyteStillCountAgainstTheLimit() {
        val cache = BitmapLruCache(1)
        repeat(3) { cache.put("file_${it}_10", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) }

        assertEquals(1, cache.snapshot().size)
    }
}
