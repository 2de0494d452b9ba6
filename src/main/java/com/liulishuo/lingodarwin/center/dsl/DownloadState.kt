package com.liulishuo.lingodarwin.center.dsl

/**
 * The state of SoFileDownloadViewModel's download, shown by SoFileDownloadActivity.
 */
enum class DownloadState {
    RUNNING,
    COMPLETE,
    ERROR
}
