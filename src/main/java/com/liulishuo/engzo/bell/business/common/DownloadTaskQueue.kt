/*
 * Builds okdownload tasks, wraps each in a ZipDownloadItem and appends it to the tasks list. The
 * asset methods add plain items for every audio, video and video subtitle. addZipTask adds one
 * item flagged as zip, with its unzip directory and callback. Each adder returns the queue, so
 * calls chain. Tasks are only built here, not started. getInstance exposes a shared instance.
 */
package com.liulishuo.engzo.bell.business.common

import android.net.Uri
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.okdownload.DownloadTask

/**
 * 资源下载任务管理类
 */
class DownloadTaskQueue {

    /**
     * This list is public and mutable, and it keeps insertion order. Duplicate URLs are not
     * filtered, and nothing in this class removes entries.
     */
    val tasks = ArrayList<ZipDownloadItem>()

    /**
     * 会下载 Asset 里面的所有音视频数据，以及视频配套的 ass 字幕数据
     */
    fun addAsset(asset: PBAsset): DownloadTaskQueue {
        tasks.addAll(buildTasksForAsset(asset).map { ZipDownloadItem(it) })
        return this
    }

    /**
     * 批量添加 assets
     */
    fun addAssets(assets: List<PBAsset>): DownloadTaskQueue {
        tasks += assets.map { buildTasksForAsset(it) }
            .flatten()
            .map { ZipDownloadItem(it) }
        return this
    }

    /**
     * 添加 zip 压缩包下载任务
     *
     * @param zipUrl 远端 zip 压缩文件资源地址
     * @param zipDir 下载的 zip 保存在哪个目录下
     * @param zipFileName 下载的 zip 保存的文件名
     * @param unzipOutputDir zip 文件会被解压在哪个目录下，执行解压必须指定这个参数
     * @param callback 解压压缩包前后的回调
     */
    fun addZipTask(
        zipUrl: String,
        zipDir: String,
        zipFileName: String,
        unzipOutputDir: String,
        callback: UnzipCallback? = null,
        passIfCompleted: Boolean = false
    ): DownloadTaskQueue {
        // passIfCompleted defaults to false here, so the zip is downloaded again even if a
        // completed copy exists. Asset tasks default to true.
        tasks.add(
            ZipDownloadItem(
                buildTask(zipUrl, zipFileName, zipDir, passIfCompleted),
                true,
                unzipOutputDir,
                callback
            )
        )
        return this
    }

    /**
     * 会下载 Asset 里面的所有音视频数据，以及视频配套的 ass 字幕数据
     */
    private fun buildTasksForAsset(asset: PBAsset): List<DownloadTask> {
        val list = ArrayList<DownloadTask>()
        list += asset.audios.map { buildTask(it.url, it.filename) }
        list += asset.videos.map { buildTask(it.url, it.filename) }
        // The subtitle file name is the URL's last path segment, so a URL ending in
        // /subs/lesson.ass saves as lesson.ass. Empty URLs, and URLs with no path segment (which
        // give null), are skipped.
        list += asset.videos
            .filterNot { it.ass_url.isNullOrEmpty() }
            .map { it.ass_url to parseFileName(it.ass_url) }
            .filterNot { it.second.isNullOrEmpty() }
            .map { buildTask(it.first, it.second!!) }
        return list
    }

    /**
     * By default a file goes to the default directory and is skipped when it is already complete.
     * Listener callbacks are not posted to the UI thread.
     */
    fun buildTask(
        url: String,
        fileName: String,
        dir: String = getDefaultDir(),
        passIfCompleted: Boolean = true
    ): DownloadTask {
        return DownloadTask
            .Builder(url, dir, fileName)
            .setPassIfAlreadyCompleted(passIfCompleted)
            .setAutoCallbackToUIThread(false)
            .build()
    }

    companion object {
        private val instance = DownloadTaskQueue()
        fun getInstance() = instance
    }

    fun parseFileName(assetUrl: String): String? {
        return Uri.parse(assetUrl).lastPathSegment
    }

    /**
     * The directory is read from the lazy value on each call.
     */
    fun getDefaultDir() = DownloadDirs.defaultDirLazy().value
}
