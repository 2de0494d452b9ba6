/*
 * Sends and receives a user-changed broadcast within the app and passes it on to the callback held
 * by ThanosApi2. Every register call creates and records a new receiver, and unregister removes
 * all of them at once. On receipt, the callback's user id is converted to Long and handed to
 * onUserChanged.
 */
package com.liulishuo.thanossdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.utils.ThanosSelfLog

class UserChangeReceiver : BroadcastReceiver() {
    private val TAG = "ThanosBroadcastReceiver"
    companion object {
        fun register(context: Context) {
            val intentFilter = IntentFilter("thanos.process.intent.action.USER_CHANGED")
            // Each call adds another receiver, so registering twice makes every broadcast reach
            // onReceive twice.
            context.registerReceiver(UserChangeReceiver().also { registered.add(it) }, intentFilter)
        }

        private val registered = mutableListOf<UserChangeReceiver>()

        /** Unregisters every receiver that register added. */
        fun unregister(context: Context) {
            registered.forEach { context.unregisterReceiver(it) }
            // Clearing the list keeps a later unregister from unregistering the same receivers
            // again, which Android rejects with an exception.
            registered.clear()
        }

        fun sendUserChangedBroadcast(context: Context) {
            val changedIntent = Intent("thanos.process.intent.action.USER_CHANGED")
            context.sendBroadcast(changedIntent)
        }

    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            if ("thanos.process.intent.action.USER_CHANGED" == intent.action) {
                ThanosSelfLog.v(TAG, "onReceive" + intent.action)
                // 调用 Callback 提供的 onUserChanged 回调函数
                if (ThanosApi2.apiCallback != null) {
                    // If converting the id throws NumberFormatException, the catch below reports
                    // the change with a null id instead.
                    ThanosApi2.apiCallback?.onUserChanged(
                        context,
                        ThanosApi2.apiCallback?.getUserId(context)?.toLong()
                    )
                }
            }
        } catch (e: NumberFormatException) {
            // The user change is still reported, with a null id, and then the error message is
            // logged.
            ThanosApi2.apiCallback?.onUserChanged(context, null)
            ThanosSelfLog.e(TAG) { e.message }
        }
    }
}
