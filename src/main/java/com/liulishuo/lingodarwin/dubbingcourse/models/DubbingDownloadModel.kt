package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * 配音课程的下载按钮信息：按钮是否可见、是否可以下载、下载链接、用户课程 id
 */
data class DubbingDownloadModel(
        val downloadButtonVisible: Boolean,
        val downloadEnable: Boolean,
        val downloadUrl: String,
        val userLessonId: String
) : DWRetrofitable
