package im.zego.zegodocs.layout

import android.graphics.Bitmap
import androidx.collection.LruCache

/**
 * 以MB为单位计量大小的Bitmap LRU缓存
 */
internal class BitmapLruCache : LruCache<String, Bitmap> {

    companion object {
        /**
         * 可用内存，单位MB：最大内存减去已占用内存
         */
        @JvmStatic
        internal fun availableMemoryMb(): Int {
            val appTotalAvailableMb = Runtime.getRuntime().maxMemory() ushr 20
            val appTotalUsedMb = Runtime.getRuntime().totalMemory() ushr 20
            val appTotalFreeMb = Runtime.getRuntime().freeMemory() ushr 20
            // Used heap is totalMemory minus freeMemory, and the result is maxMemory minus used
            // heap, counted in whole megabytes.
            return (appTotalAvailableMb - (appTotalUsedMb - appTotalFreeMb)).toInt()
        }

        /**
         * 按ARGB_8888每像素4字节估算Bitmap大小，单位MB
         */
        @JvmStatic
        fun sizeOfBitmap(bitmap: Bitmap): Int {
            // This rounds up to whole megabytes, so every non-empty bitmap costs at least 1 MB
            // against the cache limit.
            return Math.ceil((bitmap.width.toFloat() * bitmap.height * 4).toDouble() / (1 shl 20))
                .toFloat()
                .toInt()
        }
    }

    /**
     * Sets the initial limit of the cache size in megabytes.
     *
     * @param maxMemoryInMb The limit of the cache's size in megabytes
     */
    internal constructor(maxMemoryInMb: Int) : super(maxMemoryInMb)

    override fun sizeOf(key: String, value: Bitmap): Int {
        return bitmapSize(key, value)
    }

    internal fun removePrefix(prefix: String) {
        // The loop iterates over a snapshot, so entries can be removed while it walks the keys.
        for (key in snapshot().keys) {
            if (key.startsWith(prefix)) {
                remove(key)
            }
        }
    }

    /**
     * @param bitmap bitmap image
     * @return cost in mb!!
     */
    protected fun bitmapSize(key: String, bitmap: Bitmap): Int {
        return sizeOfBitmap(bitmap)
    }
}
