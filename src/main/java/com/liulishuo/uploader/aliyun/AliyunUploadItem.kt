package com.liulishuo.uploader.aliyun

/**
 * A file to put to OSS under the object key "dir/fileName", which is also the item's id: a second
 * submit of the same key is refused by the store (its callback gets the error).
 */
class AliyunUploadItem(dir: String, fileName: String, payloadPath: String) :
    OssUploadTask("$dir/$fileName", "$dir/$fileName", payloadPath)
