/*
 * Builds ExoPlayer media sources by URI scheme. Http and https URIs are read through a disk cache
 * fed by an OkHttp upstream, and any other URI goes through a default data source.
 * createMediaSource calls createMediaSourceWithHandler, which calls createMediaSourceWithOptions,
 * and each step fills in one default argument. The companion holds the shared state: one lazily
 * built SimpleCache behind a synchronized accessor, and a lazily built uncached http factory.
 */
package com.liulishuo.lingodarwin.center.media

import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.network.DnsProvider
import com.liulishuo.lingodarwin.center.player.OkHttpDataSourceFactory
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import okhttp3.OkHttpClient
import java.io.File

class MediaSourceProvider {
    companion object {
        private var USER_AGENT = "UniversalMediaSourceProvider"
        /**
         * Both scheme fields are mutable, so changing them changes which URIs take the cached
         * path.
         */
        var httpsScheme = "https"
        var httpScheme = "http"
        private var sharedCache: SimpleCache? = null

        /**
         * The one SimpleCache on the media_cache folder, built on first use. The other
         * MediaSourceProviders use it too, as a second instance on the folder throws.
         * Least-recently-used content is evicted above 524288000 bytes (500 * 1024 * 1024).
         */
        @Synchronized
        fun mediaCache(): SimpleCache = sharedCache
                ?: SimpleCache(File(AppConstants.cacheDir, "media_cache"), LeastRecentlyUsedCacheEvictor(524288000L)).also { sharedCache = it }

        fun getUserAgent() = USER_AGENT

        /**
         * Plain http(s) sources for files read whole, such as lyrics: no disk cache, no mobile
         * data check.
         */
        val httpFactory: DataSource.Factory by lazy {
            OkHttpDataSourceFactory(OkHttpClient.Builder().dns(DnsProvider.dns).build(), UserAgentUtils.getUserAgent(), null)
        }

        fun createMediaSource(uri: Uri): MediaSource =
                createMediaSourceWithHandler(uri, null)

        fun createMediaSourceWithHandler(uri: Uri, handler: Handler?): MediaSource =
                createMediaSourceWithOptions(uri, handler, false)

        fun createMediaSourceWithOptions(uri: Uri, handler: Handler?, detectMobileData: Boolean): MediaSource {
            // The comparison is exact and case-sensitive, so a URI whose scheme is "HTTPS" or null
            // takes the uncached branch.
            if (httpsScheme == uri.scheme || httpScheme == uri.scheme) {
                // Arguments in order: minimum loadable retry count 0, no event listener, no custom
                // cache key, and a continue-loading check interval of 1024 * 1024 = 1048576 bytes.
                return ExtractorMediaSource(
                        uri,
                        createCacheDataSourceFactory(detectMobileData),
                        DefaultExtractorsFactory(),
                        0,
                        handler,
                        null,
                        null,
                        1024 * 1024
                )
            } else {
                // Non-http URIs, such as file URIs, use the short constructor with library
                // defaults and this provider's user agent.
                return ExtractorMediaSource(
                        uri,
                        DefaultDataSourceFactory(AppContext.getApp(), com.liulishuo.lingodarwin.center.media.MediaSourceProvider.getUserAgent()),
                        DefaultExtractorsFactory(),
                        handler,
                        null
                )
            }
        }

        @Suppress("DEPRECATION")
        private fun createCacheDataSourceFactory(detectMobileData: Boolean): DataSource.Factory {
            // 104857600 = 100 * 1024 * 1024 bytes. The cache sink splits written data into cache
            // files of at most this size.
            val maxCacheFileSize = 104857600L // 100M
            // Every remote source shares the one cache on the media_cache folder.
            val cache = mediaCache()
            val okhttpBuilder = OkHttpClient.Builder()
                    .dns(DnsProvider.dns)
            // With detectMobileData the two-argument constructor is used; otherwise null is passed
            // as the third argument.
            val upstreamFactory = lazy<DataSource.Factory> {
                if (detectMobileData) {
                    OkHttpDataSourceFactory(okhttpBuilder.build(), UserAgentUtils.getUserAgent())
                } else {
                    com.liulishuo.lingodarwin.center.player.OkHttpDataSourceFactory(okhttpBuilder.build(), UserAgentUtils.getUserAgent(), null)
                }
            }
            // Flag 1 is FLAG_BLOCK_ON_CACHE, so a read waits for a cache span locked by another
            // reader rather than bypassing the cache. Cached data is read through FileDataSource
            // and written through the sink above.
            return CacheDataSourceFactory(cache, upstreamFactory.value, FileDataSource.Factory(), CacheDataSinkFactory(cache, maxCacheFileSize), 1, null)
        }

        /**
         * Returns a file Uri only if the file exists at call time. A null path, an empty path or a
         * missing file gives null; for example "" gives null.
         */
        fun toFileUri(path: String?): Uri? {
            if (path == null || path.isEmpty()) return null
            val file = File(path)
            return if (file.exists()) Uri.fromFile(file) else null
        }
    }
}
