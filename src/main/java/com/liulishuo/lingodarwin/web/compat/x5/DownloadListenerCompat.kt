/*
 * Wraps an smtt SDK DownloadListener so ImplHolder.getImpl returns the raw listener.
 */
package com.liulishuo.lingodarwin.web.compat.x5

import com.liulishuo.lingodarwin.web.compat.client.ImplHolder
import com.tencent.smtt.sdk.DownloadListener

class DownloadListenerCompat(private val listener: DownloadListener) : ImplHolder {
    override fun getImpl(): Any {
        return listener
    }
}
