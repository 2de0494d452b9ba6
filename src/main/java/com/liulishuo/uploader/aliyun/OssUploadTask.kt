/*
 * An upload item whose type is fixed to "OSS", the same type OssUploader reports.
 */
package com.liulishuo.uploader.aliyun

import com.liulishuo.lingouploader.UploadItem

open class OssUploadTask(id: String, uploadKey: String, payloadPath: String) :
    UploadItem(id, "OSS", uploadKey, payloadPath) {
}
