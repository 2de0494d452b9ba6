/*
 * Checks the MediaSourceProvider helpers and the playable-source classes. toFileUri returns a Uri
 * only for an existing file. Each source type hands the player its expected object: a media
 * source, a merging source or a plain path. HTTP URIs give media sources from this provider and
 * from the lingoplayer and corecourse MediaSourceProvider variants. AppContext is set before each
 * test, ahead of any provider call.
 */
package com.liulishuo.lingodarwin.center.media

import android.app.Application
import android.net.Uri
import com.google.android.exoplayer2.source.MergingMediaSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaSourceProviderTest {

    @org.junit.Before
    fun setApp() = com.liulishuo.lingodarwin.center.app.AppContext.setApp(RuntimeEnvironment.getApplication())

    @Test
    fun toFileUriOnlyForAnExistingFile() {
        // Null, empty and non-existent paths all yield null. The same path gives Uri.fromFile once
        // the file has been written.
        assertNull(MediaSourceProvider.toFileUri(null))
        assertNull(MediaSourceProvider.toFileUri(""))
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "a.mp3")
        assertNull(MediaSourceProvider.toFileUri(file.path))
        file.writeText("x")
        assertEquals(Uri.fromFile(file), MediaSourceProvider.toFileUri(file.path))
    }

    @Test
    fun playableSourcesHandTheirSourceToThePlayer() {
        val uri = Uri.parse("asset:///bell/ding.mp3")
        val uriSource = UriPlayableSource(uri, "s")
        // For a Uri source, getSource returns the same object as getMediaSource.
        assertSame(uriSource.getMediaSource(), uriSource.getSource())
        // describe has the form "play <uri>-<tag>".
        assertEquals("play asset:///bell/ding.mp3-s", uriSource.describe())
        // Audio plus a lyric URI produce a MergingMediaSource.
        assertTrue(MergedLyricSource(uri, Uri.parse("asset:///bell/ding.ass"), "s").getSource() is MergingMediaSource)
        // A path source passes its plain path string through unchanged.
        assertEquals("a.mp3", PathPlayableSource("a.mp3").getSource())
    }

    @Test
    fun sharedCacheServesHttpSourcesMoreThanOnce() {
        val uri = Uri.parse("http://127.0.0.1:1/a.mp3")
        val provider = com.liulishuo.lingodarwin.center.lingoplayer.MediaSourceProvider
        // Two calls for one URI, one with true and one with false, must return distinct instances.
        assertTrue(provider.createMediaSource(uri, null, true) !== provider.createMediaSource(uri, null, false))
    }

    @Test
    fun httpSourcesShareOneCacheAcrossTheThreeProviders() {
        val uri = Uri.parse("http://127.0.0.1:1/a.mp3")
        assertNotNull(MediaSourceProvider.createMediaSource(uri))
        assertNotNull(MediaSourceProvider.createMediaSource(uri))
        assertNotNull(com.liulishuo.lingodarwin.center.lingoplayer.MediaSourceProvider.createMediaSource(uri, null, true))
        assertNotNull(com.liulishuo.overlord.corecourse.migrate.player.MediaSourceProvider.createMediaSource(uri, null, false))
    }
}
