package com.liulishuo.lingodarwin.course.assets

import android.content.Context

/**
 * Readies lesson assets before a session is studied: the local store that downloaded files go to,
 * and the CDN hosts the downloader picks from.
 */
class AssetsInitializer(private val context: Context) {

    fun start() {
        AssetManager2.getInstance().init(context)
        AssetManager.downloader.refreshCdn()
    }
}
