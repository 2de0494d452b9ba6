/*
 * Turns a Uri into an ExoPlayer MediaSource, choosing the loading path by URI scheme. Web URIs
 * load through a CacheDataSourceFactory: it reads from the shared SimpleCache, falls back to an
 * OkHttp upstream, and writes fetched data back into the cache. Every other URI is read directly
 * and is never cached. The three createMediaSource overloads chain into one, defaulting the
 * handler to null and mobile-data detection to false.
 */
package com.liulishuo.overlord.corecourse.migrate.player

import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import okhttp3.OkHttpClient

class MediaSourceProvider {

    companion object {
        /**
         * Only the non-web path sends this agent; the web path uses UserAgentUtils instead.
         */
        val USER_AGENT = "UniversalMediaSourceProvider"
        val httpsScheme = "https"
        val httpScheme = "http"
        /**
         * The process's one cache on media_cache, shared with the other MediaSourceProviders,
         * because the cache folder may only be opened by one SimpleCache instance at a time.
         */
        private val simpleCache: SimpleCache
            get() = com.liulishuo.lingodarwin.center.media.MediaSourceProvider.mediaCache()

        /**
         * Same as passing a null handler and no mobile-data detection.
         */
        fun createMediaSource(uri: Uri): MediaSource {
            return createMediaSource(uri, null)
        }

        fun createMediaSource(uri: Uri, handler: Handler?): MediaSource {
            return createMediaSource(uri, handler, false)
        }

        /**
         * The scheme check is case-sensitive, so "HTTP" or a null scheme falls to the uncached
         * branch.
         */
        fun createMediaSource(uri: Uri, handler: Handler?, detectMobileNetwork: Boolean): MediaSource {
            return if (
                    httpsScheme == uri.scheme
                    ||
                    httpScheme == uri.scheme
            ) {
                val dataSourceFactory = createCacheDataSourceFactory(detectMobileNetwork)
                // no load retries, no custom cache key, 1 MB continue-loading check interval
                ExtractorMediaSource(uri, dataSourceFactory, DefaultExtractorsFactory(), 0, handler, null, null, 1024 * 1024)
            } else {
                // Non-web URIs skip the cache and the mobile-data check, whatever
                // detectMobileNetwork is.
                ExtractorMediaSource(uri, DefaultDataSourceFactory(
                        AppContext.getContext(), USER_AGENT), DefaultExtractorsFactory(), handler, null)
            }
        }

        /**
         * Each call builds a new OkHttpClient and factory chain, but the cache itself is shared.
         */
        private fun createCacheDataSourceFactory(detectMobileData: Boolean): DataSource.Factory {
            val cache = simpleCache
            val okhttpBuilder = OkHttpClient.Builder()
            // With detectMobileData set, DetectMobileDataSourceFactory replaces the plain
            // OkHttpDataSourceFactory as the source used on a cache miss.
            val upstreamFactory: DataSource.Factory by lazy {
                if (detectMobileData) {
                    DetectMobileDataSourceFactory(okhttpBuilder.build(), UserAgentUtils.getUserAgent())
                } else {
                    OkHttpDataSourceFactory(okhttpBuilder.build(), UserAgentUtils.getUserAgent(), null)
                }
            }
            // 100 MB max cache file size
            return CacheDataSourceFactory(
                    cache, upstreamFactory, FileDataSource.Factory(), CacheDataSinkFactory(cache, 100 * 1024 * 1024L), CacheDataSource.FLAG_BLOCK_ON_CACHE, null)
        }
    }
}
