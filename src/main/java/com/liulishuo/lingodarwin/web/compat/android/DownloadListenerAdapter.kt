/*
 * Wraps a platform DownloadListener so WebViewAdapter.setPageListener can unwrap it through
 * getImpl.
 */
package com.liulishuo.lingodarwin.web.compat.android

import android.webkit.DownloadListener
import com.liulishuo.lingodarwin.web.compat.client.ImplHolder

class DownloadListenerAdapter(private val listener: DownloadListener): ImplHolder {
    override fun getImpl(): Any {
        return listener
    }
}
