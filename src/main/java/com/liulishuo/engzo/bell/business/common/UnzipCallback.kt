package com.liulishuo.engzo.bell.business.common

/** Hears a downloaded zip being unpacked: before it starts and once it has succeeded. */
interface UnzipCallback {
    fun onUnzipStart()

    fun onUnzipEnd()
}
