package com.liulishuo.lingodarwin.course.assets.error

/**
 * Why an asset failed: its download did not complete, or the downloaded file did not pass the
 * check.
 */
enum class AssetErrorCode {
    DOWNLOAD_FAILED,
    VERIFY_FAILED
}
