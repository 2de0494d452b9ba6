package com.liulishuo.lingouploader

/** The name the app's uploader gives an item the scheduler takes (see [UploadManager.submit]). */
typealias FeedbackLogger = UploadItem
