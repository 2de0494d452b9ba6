/*
 * Keeps one shared reading of the device's network. init takes its first reading on the
 * application context and registers a single receiver; each broadcast then re-reads the network
 * through update. update changes networkType and calls the listeners only when the network name
 * differs from the stored one. The listeners sit in a copy-on-write list, so they can be added or
 * removed from any thread, even while a change is being reported. Until init runs, networkType
 * stays NONE and isConnected is false.
 */
package com.liulishuo.lingodarwin.center.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.liulishuo.lingodarwin.center.AppLogger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the device's network: at [init] it reads the current one and then hears every change
 * (the system's connectivity broadcast), logs it and tells the listeners. [networkType] is the
 * current network's name ("WIFI", "MOBILE", …), or [NONE] when there is none.
 */
object NetworkTracker {
    const val NONE = "NONE"

    interface Listener {
        fun onNetworkChanged(networkType: String)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private var receiver: BroadcastReceiver? = null

    @Volatile
    @JvmStatic
    var networkType: String = NONE
        private set

    @JvmStatic
    fun init(context: Context) {
        // The receiver is registered on the application context, so it is not tied to a single
        // screen.
        val app = context.applicationContext ?: context
        update(app)
        // A repeated init only re-reads the network; it never registers a second receiver.
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                update(context)
            }
        }.also {
            @Suppress("DEPRECATION")
            app.registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    @JvmStatic
    fun isConnected(): Boolean = networkType != NONE

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun update(context: Context) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        val info = try {
            manager?.activeNetworkInfo
        } catch (e: SecurityException) {
            null
        }
        @Suppress("DEPRECATION")
        val type = if (info != null && info.isConnected) info.typeName ?: NONE else NONE
        // A broadcast that leaves the network name as it was (e.g. WIFI then WIFI) is neither
        // logged nor reported.
        if (type == networkType) return
        AppLogger.info("NetworkTracker", "network %s -> %s", networkType, type)
        networkType = type
        listeners.forEach { it.onNetworkChanged(type) }
    }
}
