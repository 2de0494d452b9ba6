/*
 * Checks that CanaryEnvironment returns the very downloader passed to init. It also checks that
 * the single-callback download turns the progress, success and failure callbacks into
 * CanaryDownloader.Result values in call order. The app downloader here reports 40 percent, then
 * succeeds for URLs ending in .apk and fails otherwise. DefaultDownloader throws IOException on
 * download.
 */
package com.liulishuo.canary

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** The canary downloader the app hands to CanaryEnvironment.init. */
class CanaryDownloaderTest {

    private val appDownloader = object : CanaryDownloader {
        override fun getConfig() = CanaryDownloader.Config(
            calClearCache = true,
            keepMaxCalDuration = 30L,
            keepMaxCalDurationUnit = TimeUnit.DAYS
        )

        override fun download(
            url: String,
            fileName: String,
            onSuccess: (File) -> Unit,
            onProgress: (Int) -> Unit,
            onFail: (Exception) -> Unit
        ) {
            onProgress(40)
            // The outcome depends only on the URL suffix; fileName is simply wrapped in a File for
            // the success case.
            if (url.endsWith(".apk")) onSuccess(File(fileName)) else onFail(IOException("not an apk: $url"))
        }
    }

    @Test
    fun `the downloader given at init reports progress then the result as one stream`() {
        CanaryEnvironment.init(true, appDownloader)
        val downloader = CanaryEnvironment.getDownloadProvider()
        assertSame(appDownloader, downloader)

        val results = mutableListOf<CanaryDownloader.Result>()
        // appDownloader does not define this single-callback download, so this call exercises
        // CanaryDownloader's own mapping onto Result.
        downloader.download("https://release.example/app.apk", "app.apk") { results.add(it) }
        assertEquals(listOf(CanaryDownloader.Result.Progress(40), CanaryDownloader.Result.Success(File("app.apk"))), results)

        results.clear()
        downloader.download("https://release.example/app.txt", "app.txt") { results.add(it) }
        assertEquals(CanaryDownloader.Result.Progress(40), results[0])
        // The failure carries the original exception, which is reached through Fail.e.
        assertEquals("not an apk: https://release.example/app.txt", (results[1] as CanaryDownloader.Result.Fail).e.message)
    }

    @Test(expected = IOException::class)
    fun `without a downloader from the app a download fails`() {
        DefaultDownloader().download("https://release.example/app.apk", "app.apk") { }
    }
}
