package com.liulishuo.lingodarwin.center.dsl

/**
 * Progress of a download of native libraries: started once, when the first file begins, then
 * the bytes downloaded so far out of the total of all files.
 */
interface SoDownloadListener {
    fun started()

    fun progress(downloaded: Long, total: Long)
}
