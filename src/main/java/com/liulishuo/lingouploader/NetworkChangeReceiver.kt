/*
 * A broadcast receiver that reads the current network type on each broadcast and passes it to
 * UploadTrigger.onNetworkChanged.
 */
package com.liulishuo.lingouploader

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NetworkChangeReceiver(private val uploadTrigger: UploadTrigger) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val type = NetworkUtil.getNetworkType(context)
        uploadTrigger.onNetworkChanged(type)
    }
}
