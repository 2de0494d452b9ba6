/*
 * Loads page bitmaps for a document adapter's items at a zoom-dependent scale. It serves them from
 * a pluggable ImageCache and otherwise asks ZegoDocsSDK for the page asynchronously. requestImage
 * picks a scale in tenths and looks up the key fileId_index_tenths; on a miss it calls
 * requestSdkPage, whose callback decodes the reply into the cache and notifies the adapter so the
 * item rebinds and calls requestImage again. View type 1 items hold whole page images, while view
 * type 2 tile items share one BitmapRegionDecoder that is decoded per tile on an AsyncTask. The
 * adapter is held weakly and must be attached first; without a cache, decoded bitmaps are not
 * stored.
 */
package im.zego.zegodocs.layout

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.AsyncTask
import im.zego.zegodocs.ZegoDocsView
import im.zego.zegodocs.layout.CommonLayoutUtil.ImageItemDisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.PieceItemDisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.logMessage
import im.zego.zegodocs.sdk.ZegoDocsSDK
import im.zego.zegodocs.sdk.callback.IZegoDocsGetPageImageCallback
import im.zego.zegodocs.sdk.callback.IZegoDocsLoadCallback
import im.zego.zegodocs.sdk.model.ZegoDocsPageReply
import im.zego.zegodocs.sdk.model.ZegoDocsSubFile
import java.io.FileInputStream
import java.lang.ref.WeakReference
import kotlin.math.ceil

/**
 * memoryLimit is divided by 4 bytes per pixel and by the original width and height in
 * requestImage, so it acts as a per-image byte budget that caps the scale.
 */
internal class PageImageLoader internal constructor(private val fileId: String, private val fileAccessToken: String, private val memoryLimit: Long) {

    /**
     * Held weakly so the loader does not keep the adapter alive; entry points and the SDK callback
     * check get() before using it.
     */
    private var weakAdapter: WeakReference<VPAdapter>? = null
    private val sourceTag = "docs-java"

    /**
     * view缓存策略
     */
    private var bitmapCache: ZegoDocsView.ImageCache? = null
    /**
     * Shared by all tile items of the file; created once from the first suitable SDK reply and
     * cleared by resetRegionDecoder.
     */
    private var regionDecoder: BitmapRegionDecoder? = null
    /**
     * True while a tile request is outstanding with the SDK; only tile requests set it.
     */
    private var loading = false

    /**
     * View-level factor set by setScale and multiplied with the per-request scale in requestImage.
     */
    private var scale: Float = 1.0f

    /**
     * Tile items (view type 2) share one region decoder, so only the first request goes to the SDK
     * and the loading flag keeps later requests from sending more until the SDK replies.
     */
    private fun requestSdkPage(
        virtualPageNumber: Int, position: Int,
        needScaleTemp: Float
    ) {
        if (weakAdapter!!.get() == null) return
        val pos = position
        logMessage("requestSdkVirtualPage fileId:$fileId pos:$pos virtualPageNumber:$virtualPageNumber")
        val vpAdapter = weakAdapter!!.get()!!
        val viewType = vpAdapter.getItemViewType(pos)
        if (viewType == 2) { // 分块项
            // Once the decoder exists, tiles are decoded locally and no SDK call is made.
            if (regionDecoder != null) {
                decodeRegionTile(vpAdapter, position)
                return
            }
            if (loading) {
                return
            }
            loading = true
        }
        // The position and the scale in tenths are packed into one Long and passed along, so the
        // callback can tell which item the reply belongs to.
        ZegoDocsSDK.getInstance().getPageImage(
            fileId,
            virtualPageNumber,
            needScaleTemp,
            packPageRate(position, needScaleTemp),
            object : IZegoDocsGetPageImageCallback {
                override fun onGetPageImage(
                    msgSeq: Int,
                    error: Int,
                    status: Int,
                    source: Int,
                    pageImage: ZegoDocsPageReply?,
                    ext: Any?
                ) {
                    // Cleared before the adapter check, so a collected adapter cannot leave later
                    // tile requests blocked.
                    if (viewType == 2) loading = false
                    if (weakAdapter!!.get() == null) return
                    val vpAdapter = weakAdapter!!.get()!!
                    // Expects ext to be the packed value given to getPageImage; e.g. position 3 at
                    // scale 2.0 arrives as (3 shl 32) + 20, which unpacks to 3 and 20.
                    val packRate = ext as Long
                    val position = unpackPage(packRate).toInt()
                    val needScaleTmp = unpackRate(packRate).toInt()
                    logMessage(
                        "getPageImage callback seq:$msgSeq err:$error status:$status source:$source " +
                            "fileId:$fileId pos:$position virtualPageNumber:$virtualPageNumber"
                    )
                    when (error) {
                        -112 -> { // 缓存不存在，重新加载
                            logMessage("reload for CacheNotExist")
                            // The file is loaded again; on success the cache entry for this page
                            // and scale is evicted and the item is rebound, so it requests the
                            // image anew.
                            ZegoDocsSDK.getInstance().load(fileId, fileAccessToken, object : IZegoDocsLoadCallback {
                                override fun onLoad(loadSeq: Int, loadError: Int, loadStatus: Int, filePath: String?, subFiles: Array<ZegoDocsSubFile?>?) {
                                    val vpAdapterLoad = weakAdapter!!.get()
                                    if (vpAdapterLoad != null && loadError == 0) {
                                        if (pageImage != null) {
                                            bitmapCache?.evict(buildCacheKey(fileId, pageImage.pageId, needScaleTmp))
                                        }
                                        vpAdapterLoad.notifyItemChanged(position, 1)
                                    }
                                }
                            })
                        }
                        -113 -> {
                            // Left to the listener; nothing is cached or rebound.
                            listener?.onPageUnavailable(position)
                        }
                        0 -> {
                            val viewType = vpAdapter.getItemViewType(position)
                            // Free heap is measured once per reply and passed to the decode
                            // helpers, which refuse pages whose decoded size would reach it.
                            val memoryMb = BitmapLruCache.availableMemoryMb()
                            when {
                                pageImage == null -> {
                                    logMessage("getPageI**** ret ignore position:$position fileId:$fileId reply model null")
                                    return
                                }
                                source == 0 && pageImage.data != null -> { // 返回数据
                                    // Inline bytes are decoded only for whole-page items; tile
                                    // items need a file for the region decoder.
                                    if (viewType == 1) {
                                        decodeByteArrayInto(
                                            vpAdapter,
                                            position,
                                            pageImage,
                                            packRate,
                                            memoryMb
                                        )
                                    }
                                    return
                                }
                                (source == 2 && pageImage.fallbackUrl != null && pageImage.fallbackUrl!!.isNotEmpty()) -> {
                                    // Decoded only if the cache does not already hold this page at
                                    // this scale.
                                    if (viewType == 1) {
                                        decodeFileIfAbsent(
                                            vpAdapter,
                                            position,
                                            pageImage,
                                            packRate,
                                            memoryMb
                                        )
                                    }
                                    return
                                }
                                (source == 1 && pageImage.fallbackUrl != null && pageImage.fallbackUrl!!.isNotEmpty()) -> {
                                    // Source 1 file replies serve both item kinds: whole pages are
                                    // decoded and cached, and tiles get the shared region decoder
                                    // built from the same file.
                                    if (viewType == 1) {
                                        decodeFileInto(
                                            vpAdapter,
                                            position,
                                            pageImage,
                                            packRate,
                                            memoryMb
                                        )
                                    } else if (viewType == 2) {
                                        initRegionDecoder(
                                            vpAdapter,
                                            position,
                                            pageImage,
                                            packRate,
                                            memoryMb
                                        )
                                    }
                                    return
                                }
                                else -> return
                            }

                        }
                    }
                }
            })
    }

    /**
     * Builds the shared decoder from the local file only once, then notifyDataSetChanged rebinds
     * every item so tile items call requestImage again and reach decodeRegionTile.
     */
    private fun initRegionDecoder(
        vpAdapter: VPAdapter,
        position: Int,
        pageImage: ZegoDocsPageReply,
        packRate: Long,
        memoryMb: Int
    ) {
        if (regionDecoder == null) {
            regionDecoder = FileInputStream(pageImage.fallbackUrl).use {
                BitmapRegionDecoder.newInstance(it, true)
            }
        }
        vpAdapter.notifyDataSetChanged()
    }

    /**
     * Decodes the file and replaces any cached bitmap under the same key, unless the estimated
     * size reaches free heap, in which case only onOversize fires.
     */
    private fun decodeFileInto(
        vpAdapter: VPAdapter, position: Int,
        pageImage: ZegoDocsPageReply, packRate: Long, memoryMb: Int
    ) {
        val needScaleTmp = unpackRate(packRate).toInt()
        if (bitmapMegabytes(pageImage.size.width, pageImage.size.height) >= memoryMb) {
            listener?.onOversize()
            return
        }
        val bitmap = BitmapFactory.decodeFile(pageImage.fallbackUrl)
        if (bitmap != null) {
            bitmapCache?.put(buildCacheKey(fileId, pageImage.pageId, needScaleTmp), bitmap)
            vpAdapter.notifyItemChanged(position, 1)
        } else {
            logMessage("getPageI**** ret position:$position decode fail")
        }
    }

    /**
     * Works like decodeFileInto but checks the cache first, so a reply that arrives after the page
     * was already cached is only logged as late.
     */
    private fun decodeFileIfAbsent(
        vpAdapter: VPAdapter,
        position: Int,
        pageImage: ZegoDocsPageReply,
        packRate: Long,
        memoryMb: Int
    ) {
        val needScaleTmp = unpackRate(packRate).toInt()
        val cacheKey = buildCacheKey(fileId, pageImage.pageId, needScaleTmp)
        if (bitmapCache?.get(cacheKey) != null) {
            logMessage("getPageI**** ret position:$position late")
            return
        }
        if (bitmapMegabytes(pageImage.size.width, pageImage.size.height) >= memoryMb) {
            listener?.onOversize()
            return
        }
        val bitmap = BitmapFactory.decodeFile(pageImage.fallbackUrl)
        if (bitmap != null) {
            bitmapCache?.put(buildCacheKey(fileId, pageImage.pageId, needScaleTmp), bitmap)
            vpAdapter.notifyItemChanged(position, 1)
        } else {
            logMessage("getPageI**** ret position:$position decode fail")
        }
    }

    /**
     * Decodes in-memory page bytes into the cache; unlike the file paths it notifies the item
     * without a payload.
     */
    private fun decodeByteArrayInto(
        vpAdapter: VPAdapter, position: Int,
        pageImage: ZegoDocsPageReply, packRate: Long, memoryMb: Int
    ) {
        val needScaleTmp = unpackRate(packRate).toInt()
        // This checks the decoded size from the page dimensions at 4 bytes per pixel against the
        // free megabytes.
        val mbs = bitmapMegabytes(pageImage.size.width, pageImage.size.height)
        if (mbs >= memoryMb) {
            listener?.onOversize()
            return
        }
        // pageImage.index is passed as the byte count, so only the first index bytes of data are
        // decoded.
        val bitmap = BitmapFactory.decodeByteArray(pageImage.data, 0, pageImage.index)
        if (bitmap != null) {
            bitmapCache?.put(buildCacheKey(fileId, pageImage.pageId, needScaleTmp), bitmap)
            vpAdapter.notifyItemChanged(position)
        } else {
            logMessage("getPageI**** ret position:$position decode fail")
        }
    }

    @Suppress("SameParameterValue")
    private fun decodeRegionTile(vpAdapter: VPAdapter, position: Int) {
        val imageItem = vpAdapter.getItem(position) as PieceItemDisplayInfo
        val memoryMb = BitmapLruCache.availableMemoryMb()
        if (bitmapMegabytes(imageItem.pieceRect.width(), imageItem.pieceRect.height()) >= memoryMb) {
            listener?.onOversize()
            return
        }
        val decodeTask: RegionDecodeTask = RegionDecodeTask().apply {
            setCallback(object : RegionDecodeTask.DecodeCallback {
                override fun createDecoder(): BitmapRegionDecoder? {
                    return regionDecoder
                }

                // Runs on the main thread after decoding; a null bitmap or a missing cache means
                // nothing is stored or rebound.
                override fun onRegionDecoded(bitmap: Bitmap?) {
                    if (weakAdapter == null || weakAdapter!!.get() == null) {
                        return
                    }
                    if (bitmap != null && bitmapCache != null) {
                        bitmapCache?.put(
                            buildCacheKey(fileId, imageItem.pieceIndex, 10), // cache key为1/10放大值
                            bitmap
                        )
                        vpAdapter.notifyItemChanged(position, 1)
                    }
                }

            })
        }
        // Tasks started with execute run one at a time on AsyncTask's default serial executor.
        decodeTask.execute(imageItem.pieceRect)
    }

    /**
     * Rounds down to whole megabytes, unlike BitmapLruCache.sizeOfBitmap, which rounds up; e.g.
     * 2048×1536 gives 12,582,912 bytes, which is 12 MB.
     */
    private fun bitmapMegabytes(w: Int, h: Int): Int {
        // ARGB_8888每像素4字节
        return ((w.toLong() * h * 4) ushr 20).toInt()
    }

    /**
     * The high 32 bits hold the position and the low bits hold the scale times 10, truncated by
     * toInt.
     */
    private fun packPageRate(position: Int, scale: Float): Long {
        return (position.toLong() shl 32) + (scale * 10).toInt()
    }

    private fun unpackPage(packRate: Long): Long {
        return packRate ushr 32
    }

    private fun unpackRate(packRate: Long): Long {
        return (packRate and 0xffffffffL)
    }

    /**
     * Every key of a file starts with fileId, which evictFileCache relies on for prefix removal.
     */
    private fun buildCacheKey(fileId: String, index: Int, t10: Int): String {
        return "${fileId}_${index}_$t10"
    }

    /**
     * Returns the cached bitmap for the item at the scale it would request, or null after starting
     * an SDK request; the image arrives later through the adapter notification.
     */
    fun requestImage(position: Int, virtualPageNumber: Int, scale: Float): Bitmap? {
        logMessage("requestImage: position:$position, vPageNumber:$virtualPageNumber, rate:$scale")
        if (weakAdapter?.get() == null) {
            return null
        }
        val vpAdapter = weakAdapter!!.get()!!
        val pos = position
        val vPageNumber = virtualPageNumber
        val viewType = vpAdapter.getItemViewType(position)
        var needScaleTemp = 1F
        when (viewType) {
            1 -> { // 图片项
                val imageItem = vpAdapter.getItem(pos) as ImageItemDisplayInfo
                val originalImgSize = imageItem.originalSize
                // Each limit is the largest scale that keeps the image within a bound: the byte
                // budget at 4 bytes per pixel, and glMaxImageSize and maxTileSide along each side.
                val defaultVal1 =
                    memoryLimit.toFloat() / 4 / originalImgSize.width / originalImgSize.height
                val defaultVal2 = CommonLayoutUtil.glMaxImageSize.toFloat() / originalImgSize.width
                val defaultVal3 = CommonLayoutUtil.glMaxImageSize.toFloat() / originalImgSize.height
                val defaultVal4 = CommonLayoutUtil.maxTileSide.toFloat() / originalImgSize.width
                val defaultVal5 = CommonLayoutUtil.maxTileSide.toFloat() / originalImgSize.height
                needScaleTemp = minOf(
                    scale * this.scale,
                    minOf(defaultVal1, minOf(defaultVal2, minOf(defaultVal3, minOf(defaultVal4, defaultVal5))))
                ) // 由于key 10倍的放大值比较特殊，这里存10倍的值，比如1.2-12
                // Rounds up to an even number of tenths: a scale of 1.23 gives ceil(6.15) * 2 =
                // 14, i.e. 1.4.
                var needScale_t10 = ceil(needScaleTemp * 10 / 2).toInt() * 2
                // When a limit caps the scale, the value is rounded down instead so it stays within
                // the limit.
                if (needScaleTemp < scale * this.scale && needScale_t10 / 10F > needScaleTemp && needScale_t10 > 2) {
                    // Continuing the example, if 1.23 came from a limit rather than the requested
                    // zoom, 14 drops to 12 and the request uses 1.2; values of 2 or less are never
                    // lowered.
                    needScale_t10 -= 2
                }
                val preBitmap =
                    bitmapCache?.get(buildCacheKey(fileId, vPageNumber, needScale_t10))
                logMessage(
                    "requestImage preBitmap:$preBitmap pos:$pos " +
                            "virtualPageNumber:$vPageNumber needScale_t10:$needScale_t10"
                )
                if (preBitmap != null) return preBitmap
                // On a miss the SDK is asked at this rounded scale, and the reply is cached under
                // the tenths value packed from it.
                needScaleTemp = needScale_t10 / 10F
            }
            2 -> { // 分块项
                // Tiles always use the fixed tenths value 10 in their key.
                val preBitmap = bitmapCache?.get(buildCacheKey(fileId, vPageNumber, 10))
                if (preBitmap != null) {
                    return preBitmap
                }
                 needScaleTemp = 1F
            }
            else -> {
                return null
            }
        }

        // 根据LRU的缓存，访问SDK接口，异步请求sdk获取对应缩放的图片
        requestSdkPage(vPageNumber, pos, needScaleTemp)
        // The reply handler caches the image and notifies the adapter, which calls back into
        // requestImage.
        return null
    }

    fun getFileAccessToken(): String {
        return fileAccessToken
    }

    fun setScale(scale: Float) {
        this.scale = scale
    }

    /**
     * Passing null first removes this file's entries from the cache being replaced.
     */
    fun setBitmapCache(imageCache: ZegoDocsView.ImageCache?) {
        if (imageCache == null) {
            evictFileCache()
        }
        this.bitmapCache = imageCache
    }

    fun attachAdapter(adapter: VPAdapter) {
        // The decoder and the loading flag belong to the previous adapter's tiles, so they are
        // reset before the new adapter is attached.
        resetRegionDecoder()
        this.weakAdapter = WeakReference(adapter)
    }

    private var listener: PageListener? = null

    fun setListener(listener: PageListener?) {
        this.listener = listener
    }

    /**
     * Receives refusals when a page or tile would not fit in free heap, and positions for which
     * the SDK returns error -113.
     */
    interface PageListener {
        fun onOversize()
        fun onPageUnavailable(position: Int)
    }

    fun getFileId(): String {
        return fileId
    }

    fun getListener(): PageListener? {
        return listener
    }

    fun getMemoryLimit(): Long {
        return memoryLimit
    }

    private var lruCache: BitmapLruCache? = null
    /**
     * Installs a 30-megabyte BitmapLruCache behind the ImageCache interface only when no cache was
     * supplied; the LruCache instance is reused across calls.
     */
    fun initDefaultCache() {
        if (bitmapCache == null) {
            if (lruCache == null) {
                lruCache = BitmapLruCache(30)
            }
            this.bitmapCache = object : ZegoDocsView.ImageCache {
                override fun evict(key: String) {
                    lruCache?.remove(key)
                }

                override fun put(key: String, bitmap: Bitmap) {
                    lruCache?.put(key, bitmap)
                }

                override fun get(key: String): Bitmap? {
                    return lruCache?.get(key)
                }

                // Prefix removal walks a snapshot of the keys, which lets evictFileCache drop a
                // whole file.
                override fun remove(keyPrefix: String) {
                    lruCache?.removePrefix(keyPrefix)
                }

            }
        }
    }

    /**
     * Makes the next tile request go back to the SDK.
     */
    fun resetRegionDecoder() {
        regionDecoder = null
        loading = false
    }

    fun evictFileCache() {
        bitmapCache?.remove(fileId)
    }

    /**
     * Decodes one Rect off the main thread, using a decoder supplied by its callback, and hands
     * the bitmap back on the main thread.
     */
    internal class RegionDecodeTask : AsyncTask<Rect?, Void?, Bitmap?>() {
        private var callback: DecodeCallback? = null

        override fun doInBackground(vararg params: Rect?): Bitmap? {
            return decodeRegion(*params)
        }

        fun getCallback(): DecodeCallback? {
            return callback
        }

        /**
         * Only the first Rect is used, and a null decoder yields null.
         */
        protected fun decodeRegion(vararg params: Rect?): Bitmap? {
            val decoder = this.callback?.createDecoder()
            val option = BitmapFactory.Options()
            return decoder?.decodeRegion(params[0], option)
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            deliverResult(bitmap)
        }

        protected fun deliverResult(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            this.callback?.onRegionDecoded(bitmap)
        }

        fun setCallback(callback: DecodeCallback?) {
            this.callback = callback
        }

        interface DecodeCallback {
            fun createDecoder(): BitmapRegionDecoder?
            fun onRegionDecoded(bitmap: Bitmap?)
        }
    }
}
