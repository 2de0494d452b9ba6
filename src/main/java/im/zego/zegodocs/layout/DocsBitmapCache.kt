/*
 * Holds page bitmaps in a size-bounded LRU cache behind the docs view's ImageCache interface, with
 * sizes logged and compared in megabytes. The cache starts at a limit of 512 and is resized at
 * once to a limit taken from current free memory. Every put and every prefix removal works out
 * that limit again, so the bound follows memory pressure. Callers get one shared instance through
 * obtain, and the two trim methods shrink the cache to 5 on low memory or when the app goes to the
 * background.
 */
package im.zego.zegodocs.layout

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import im.zego.zegodocs.ZegoDocsView
import im.zego.zegodocs.layout.CommonLayoutUtil.logMessage
import kotlin.math.min

class DocsBitmapCache(private val context: Context) :
    ZegoDocsView.ImageCache {
    private val cacheName: String = "docs-app"
    private val cache: BitmapLruCache = BitmapLruCache(512)

    init {
        resizeCache(suggestCacheSize())
    }

    private fun resizeCache(size: Int) {
        // Negative suggestions and unchanged sizes are ignored, so resize runs only when the limit
        // actually moves.
        if (size >= 0 && size != cache.maxSize()) {
            cache.resize(size)
        }
    }

    private fun suggestCacheSize(): Int {
        var suggestMax: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val aManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val info = ActivityManager.MemoryInfo()
            aManager.getMemoryInfo(info)
            val availM = (info.availMem ushr 20).toInt()
            // Takes two thirds of the available megabytes, rounds down to a multiple of 5 and caps
            // at 1000; for 800M available, 1600/3 = 533, and /5*5 gives 530.
            suggestMax = min(availM * 2 / 3 / 5 * 5, 1000)
            logMessage("DocsCommonCache avail:" + availM + "M suggestMax:" + suggestMax + "M")
        } else {
            val maxM = Runtime.getRuntime().maxMemory() ushr 20
            val totalM = Runtime.getRuntime().totalMemory() ushr 20
            val freeM = Runtime.getRuntime().freeMemory() ushr 20
            val realAvailM = maxM - (totalM - freeM)
            // Current cache use is counted back as available, so the limit doesn't shrink just
            // because the cache itself holds memory; max 512, used 150 and cache 40 give
            // (362+40)*2/3 = 268, rounded down to 265.
            suggestMax = min(
                (realAvailM.toInt() + cache.size()) * 2 / 3 / 5 * 5, 1000
            )
            logMessage("DocsCommonCache max:" + maxM + "M total:" + totalM + "M free:" + freeM + "M realFree:" + realAvailM + "M suggestMax:" + suggestMax + "M")
        }

        return suggestMax
    }

    override fun evict(key: String) {
        cache.remove(key)
    }

    override fun put(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
        logMessage(
            "DocsCommonCache put " + BitmapLruCache.sizeOfBitmap(bitmap) + " M done, cache use:" + cache.size() + " M / " + cache.maxSize() + " M"
        )
        resizeCache(suggestCacheSize())
    }

    override fun get(key: String): Bitmap? {
        return cache.get(key)
    }

    fun getContext(): Context {
        return context
    }

    fun trimOnLowMemory() {
        cache.trimToSize(5)
        logMessage("DocsCommonCache onLowMemory trimTo:5M")
    }

    fun trimToBackground() {
        cache.trimToSize(5)
        logMessage("DocsCommonCache appEnterBackground trimTo:5M")
    }

    override fun remove(keyPrefix: String) {
        cache.removePrefix(keyPrefix)
        logMessage("DocsCommonCache removeAllWithKey done, size:" + cache.size() + " M / " + cache.maxSize() + " M")
        resizeCache(suggestCacheSize())
    }
    companion object {
        private var instance: DocsBitmapCache? = null

        @JvmStatic
        fun obtain(context: Context): DocsBitmapCache {
            // The first context passed is kept for the life of the shared instance, and later
            // contexts are ignored.
            if (instance == null) {
                instance = DocsBitmapCache(context)
            }
            return instance!!
        }
    }
}
