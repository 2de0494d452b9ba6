package com.liulishuo.lingodarwin.course.assets

/**
 * How soon assets are wanted: the downloader maps LOW, NORMAL and HIGH to the task priorities 0, 1
 * and 2.
 */
enum class AssetsFetchPriority {
    LOW,
    NORMAL,
    HIGH
}
