/*
 * Builds ExoPlayer ExtractorMediaSources for a URI, choosing the data source by scheme.
 * createMediaSource is the single entry point. http and https URIs read through an OkHttp-backed
 * factory, which createCacheDataSourceFactory can wrap in a CacheDataSourceFactory over the
 * process-wide SimpleCache. Every other scheme uses DefaultDataSourceFactory with the application
 * context. Everything lives in the companion object, so no instance is needed and no state is held
 * apart from the shared cache.
 */
package com.liulishuo.lingodarwin.center.lingoplayer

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
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.player.OkHttpDataSourceFactory
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import okhttp3.OkHttpClient
import com.liulishuo.lingodarwin.center.player.OkHttpDataSourceFactory as ExoOkHttpDataSourceFactory

/**
 * a toolkit for quick creation of MediaSource
 */
class MediaSourceProvider {
    companion object {
        /**
         * Compared verbatim with uri.scheme, so the match is case-sensitive: a scheme written
         * "HTTP" takes the default, uncached branch.
         */
        val httpScheme = "http"
        val httpsScheme = "https"

        /**
         * Sent only by the DefaultDataSourceFactory for non-http schemes; the OkHttp factories use
         * UserAgentUtils.getUserAgent() instead.
         */
        val USER_AGENT: String = "UniversalMediaSourceProvider"

        /**
         * The process's one cache on media_cache, shared with the other MediaSourceProviders: only
         * one SimpleCache may own a given directory.
         */
        private val simpleCache: SimpleCache
            get() = com.liulishuo.lingodarwin.center.media.MediaSourceProvider.mediaCache()

        fun createMediaSource(uri: Uri, handler: Handler?, useCache: Boolean): MediaSource {
            val mediaSource: MediaSource
            // Only http and https go through the disk cache, and only when useCache is set (without
            // it, a plain OkHttp source: no mobile data check). Any other scheme is read directly
            // with the default data source.
            if (uri.scheme == httpsScheme || uri.scheme == httpScheme) {
                val cacheSourceFactory: DataSource.Factory = if (useCache) {
                    createCacheDataSourceFactory(useCache)
                } else {
                    ExoOkHttpDataSourceFactory(OkHttpClient.Builder().build(), UserAgentUtils.getUserAgent(), null)
                }

                // Arguments after the extractors: 0 minimum loadable retries, no event listener,
                // no custom cache key, and a continue-loading check every 1024 * 1024 = 1,048,576
                // bytes.
                mediaSource = ExtractorMediaSource(uri,
                        cacheSourceFactory,
                        DefaultExtractorsFactory(),
                        0,
                        handler,
                        null,
                        null,
                        1024 * 1024
                )

            } else {
                // The shorter constructor leaves the retry count and the loading check interval at
                // the library defaults.
                mediaSource = ExtractorMediaSource(uri,
                        DefaultDataSourceFactory(DWApplicationContext.getApplicationLegacy(), USER_AGENT),
                        DefaultExtractorsFactory(),
                        handler,
                        null
                )
            }
            return mediaSource
        }

        private fun createCacheDataSourceFactory(detectMobileData: Boolean): DataSource.Factory {
            // Reads try simpleCache first through FileDataSource, and misses fall through to the
            // OkHttp upstream. Fetched bytes are written back by a CacheDataSink that splits
            // entries into files of at most 100 * 1024 * 1024 = 104,857,600 bytes. The final null
            // means no cache event listener.
            return CacheDataSourceFactory(
                    simpleCache,
                    when (detectMobileData) {
                        true -> OkHttpDataSourceFactory(OkHttpClient.Builder().build(), UserAgentUtils.getUserAgent())
                        false -> ExoOkHttpDataSourceFactory(OkHttpClient.Builder().build(), UserAgentUtils.getUserAgent(), null)
                    },
                    FileDataSource.Factory(),
                    CacheDataSinkFactory(simpleCache, 100 * 1024 * 1024.toLong()),
                    // block on cache
                    1,
                    null)
        }
    }
}
