/*
 * One set of temporary OSS credentials; expireTime is in epoch seconds, because OssUploader
 * compares it with milliseconds divided by 1000.
 */
package com.liulishuo.uploader.aliyun

data class StsCredentials(
    val secretAccessKey: String,
    val sessionToken: String,
    val accessKeyId: String,
    val expireTime: Long
) {
    override fun toString(): String =
        "OSSToken(secretAccessKey=$secretAccessKey, sessionToken=$sessionToken, accessKeyId=$accessKeyId, expireTime=$expireTime)"
}
