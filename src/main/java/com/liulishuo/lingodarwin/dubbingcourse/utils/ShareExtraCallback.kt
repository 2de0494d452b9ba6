package com.liulishuo.lingodarwin.dubbingcourse.utils

/**
 * What the share dialog's extra button (saving the video) hands back to the screen that opened
 * the dialog.
 */
interface ShareExtraCallback {
    fun onRetry()
}
