package com.liulishuo.lingoplayer

import android.app.Application
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.lingoplayer.util.UriUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaSourceBuilderTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * params is null by default, so the builder runs without a custom resolver.
     */
    private fun build(url: String, params: MediaSourceParams? = null): MediaSource =
        MediaSourceBuilder().setCustomResolver(params).createMediaSource(Uri.parse(url), context)

    @Test
    fun llsUrisNestTheSourcesTheyName() {
        assertTrue(build("lls://clipping/1000/2000?url=asset:///a.mp3") is ClippingMediaSource)
        assertTrue(build("lls://looping?url=file:///a.mp3") is LoopingMediaSource)
        // urls is split on commas into two entries; the second entry is a nested clipping URI, so
        // the concatenation has exactly 2 children.
        val concat = build("lls://concat?urls=asset:///a.mp3,lls://clipping/0/10?url=asset:///b.mp3")
        assertTrue(concat is ConcatenatingMediaSource)
        assertEquals(2, (concat as ConcatenatingMediaSource).size)
    }

    @Test
    fun aConcatUriKeepsAddressesWithTheirOwnQuery() {
        // The first address carries its own & and = in its query. buildConcatUri must keep that
        // query with its address rather than merging it into the outer query, which the count of 2
        // confirms.
        val uri = UriUtil.buildConcatUri(listOf("https://cdn.example/a.mp3?t=1&sign=x", "https://cdn.example/b.mp3"))
        assertEquals(2, (MediaSourceBuilder().createMediaSource(uri, context) as ConcatenatingMediaSource).size)
    }

    @Test
    fun customResolverComesFirstAndNullFallsBack() {
        val own = build("lls://looping?url=asset:///a.mp3")
        // The resolver returns own for any URI, even one of a scheme the builder has no lls branch
        // for, and the same instance comes back.
        assertSame(own, build("x://anything", object : MediaSourceParams {
            override fun getMediaSource(uri: Uri?): MediaSource? = own
        }))
        assertTrue(build("lls://looping?url=asset:///a.mp3", object : MediaSourceParams {
            override fun getMediaSource(uri: Uri?): MediaSource? = null
        }) is LoopingMediaSource)
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownSchemeIsRejected() {
        build("ftp://host/a.mp3")
    }

    @Test
    fun changingUriReportsThePreviousSession() {
        val reports = mutableListOf<PlaybackStats>()
        val analytics = object : PlaybackAnalytics() {
            override fun onSessionReport(playbackStats: PlaybackStats) {
                reports.add(playbackStats)
            }
        }
        val first = Uri.parse("asset:///a.mp3")
        analytics.setUri(first)
        // Setting the same URI again produces no report.
        analytics.setUri(first)
        assertTrue(reports.isEmpty())
        analytics.setUri(Uri.parse("asset:///b.mp3"))
        assertEquals(1, reports.size)
        assertEquals(first, reports[0].uri)
        // The session never played, so its report records no seeks.
        assertEquals(0, reports[0].seekCount)
    }
}
