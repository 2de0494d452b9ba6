package com.liulishuo.uploader.aliyun

/** The name DWUploader and SubmitItemWrapper give an OSS upload: (id, object key, file path). */
typealias SubmitItem = OssUploadTask
