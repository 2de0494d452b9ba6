package com.liulishuo.engzo.bell.business.common

/** Where a download goes when its task names no folder: bell's asset folder. */
object DownloadDirs {
    @JvmStatic
    fun defaultDirLazy(): Lazy<String> = BellPath.DOWNLOAD_DIR_PATH
}
