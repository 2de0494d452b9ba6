/*
 * Starts CDN refreshes through refresher: refreshIfIdle skips the call while a refresh is running,
 * and the other two methods send connectivity broadcasts and an hourly alarm to
 * CDNTriggerReceiver. refresher must be assigned before refreshIfIdle runs.
 */
package com.liulishuo.lingodarwin.course.assets

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.SystemClock

class CdnRefreshScheduler(private val context: Context?) {

    lateinit var refresher: Refreshable

    fun refreshIfIdle() {
        if (!refresher.isRefreshing) {
            refresher.refresh()
        }
    }

    fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context?.registerReceiver(CDNTriggerReceiver(), intentFilter)
    }

    fun scheduleHourlyCdnRefresh() {
        val intent = Intent(context, CDNTriggerReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so calling this again
        // replaces the alarm instead of adding another.
        val refreshIntent =
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The first trigger is now, then one every hour; ELAPSED_REALTIME does not wake a sleeping
        // device.
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime(),
            AlarmManager.INTERVAL_HOUR,
            refreshIntent
        )
    }
}
