/*
 * Reports a download status and its progress against max, both zero by default, and whether the
 * download is a preload.
 */
package com.liulishuo.overlord.corecourse.pt

data class DownloadMessage(val status: DownloadStatus = DownloadStatus.DOWNLOADING_NO_CONNECTION,
                           val progress: Int = 0,
                           val max: Int = 0,
                           val isPreload: Boolean = false) : Message2()
