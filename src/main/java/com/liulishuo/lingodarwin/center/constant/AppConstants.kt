package com.liulishuo.lingodarwin.center.constant

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext
import java.io.File

/**
 * The app's folders, under its files and cache folders (the system's temp folder when the
 * application is not set yet, as in a plain JVM).
 */
object AppConstants {
    private val filesRoot: String =
        (AppContext.getApp()?.filesDir ?: File(System.getProperty("java.io.tmpdir"), "lingodarwin")).absolutePath

    @JvmField
    val cacheDir: String =
        (AppContext.getApp()?.cacheDir ?: File(filesRoot, "cache")).absolutePath

    @JvmField
    val CACHE_DIR: String = cacheDir

    /** The app's own files folder, for data it keeps (e.g. downloaded or copied scoring models). */
    val dataDir: String = filesRoot

    /** Pictures made to be shared. */
    @JvmField
    val SHARE_DIR: String = "$filesRoot/share"

    @JvmField
    val LEAK_CACHE_DIR: String = "$cacheDir/leak"

    /** The log folder that the SDKs (the live rooms' Zego engine) write to. */
    @JvmField
    val LOG_PATH: String = "$filesRoot/log"

    @JvmField
    val CRASH_LOG_DIR: String = "$filesRoot/crash"

    /** Recordings (the web pages' recordings go under its freetalk folder). */
    @JvmField
    val AUDIO: String = "$filesRoot/audio"

    /** Pictures saved from the app (a web page's saveImage). */
    @JvmField
    val IMAGE: String = "$filesRoot/image"

    /** Downloaded lesson assets (the asset store's files, named by the MD5 of their URL). */
    @JvmField
    val LESSON: String = "$filesRoot/lesson"

    /** Downloaded archives, kept until they are unzipped (the video course's lesson resources). */
    @JvmField
    val DOWNLOAD_DIR: String = "$filesRoot/download"

    /** Unzipped lesson resources (the video course's, by lesson). */
    @JvmField
    val RESOURCE_DIR: String = "$filesRoot/resource"

    /** The core course's study guide (its videos and music, unzipped from the downloaded guide). */
    @JvmField
    val CC_STUDY_GUIDE_DIR: String = "$filesRoot/cc_study_guide"

    /** The core course's own files (the check-in share picture). */
    @JvmField
    val ccDir: String = "$filesRoot/cc"

    /** The core course's lessons: their downloaded archives and the unzipped resources. */
    @JvmField
    val LESSON_RES_DIR: String = "$filesRoot/cc_lesson"

    /** The course's downloaded lesson archives, by course and unit (LessonRepository.buildZipPath). */
    val zipRootDir: String = "$filesRoot/course/zip"

    /** The course's unzipped lessons and their recordings, by course and unit (LessonRepository). */
    val dataRootDir: String = "$filesRoot/course/data"

    /** The exercises' recordings (the scorer records into it). */
    @JvmField
    val RECORD_DIR: String = "$filesRoot/record"

    /** Temporary files, e.g. the exercises' compressed recordings before they are uploaded. */
    @JvmField
    val TMP: String = "$cacheDir/tmp"

    /** The web views' cache. */
    @JvmField
    val webCacheDir: String = "$cacheDir/web"

    /** The web views' application cache. */
    @JvmField
    val WEB_APP_CACHE_DIR: String = "$cacheDir/web_app_cache"

    /** Makes the app's folders; the start calls it once the application is set. */
    @JvmStatic
    fun init() {
        listOf(SHARE_DIR, LEAK_CACHE_DIR, CRASH_LOG_DIR, webCacheDir, AUDIO, IMAGE, TMP, RECORD_DIR).forEach { File(it).mkdirs() }
    }

    /** Where screenshots made for sharing are kept, in the cache (the start clears it). */
    @JvmStatic
    fun getScreenShotDir(context: Context): File = File(StoragePaths.getCacheDir(context), "screenshot")
}
