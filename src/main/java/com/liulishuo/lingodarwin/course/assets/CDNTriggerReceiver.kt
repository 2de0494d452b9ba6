package com.liulishuo.lingodarwin.course.assets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Woken by a connectivity change and by the hourly alarm of [CdnRefreshScheduler]: asks the asset
 * downloader to refresh its CDN hosts (the scheduler skips it while a refresh is running).
 */
class CDNTriggerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AssetManager.downloader.refreshCdn()
    }
}
