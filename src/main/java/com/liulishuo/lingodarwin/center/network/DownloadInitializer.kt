package com.liulishuo.lingodarwin.center.network

import android.app.Application
import com.liulishuo.filedownloader.FileDownloader

/** Sets up the file downloader with the application, before any download task is made. */
object DownloadInitializer {
    @JvmStatic
    fun init(application: Application) {
        FileDownloader.init(application)
    }
}
