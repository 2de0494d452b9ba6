package com.liulishuo.zego

/**
 * States of a message's upload; UPLOADING is the pending one.
 */
enum class UploadStatus {
    UPLOADING, SUCCESS, FAILURE
}
