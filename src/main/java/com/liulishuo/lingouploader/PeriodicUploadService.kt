/*
 * A started Service that, on each start, uploads every registered type in ascending priority order
 * on a background thread. When that run ends, it arms an inexact repeating alarm that starts the
 * service again about every 15 minutes. Each start interrupts the previous worker thread and
 * cancels the pending alarm before it begins a new run. The worker waits on the ready latch first,
 * so no upload begins before setup signals readiness. startService logs a start failure instead of
 * throwing it.
 */
package com.liulishuo.lingouploader

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.SystemClock

class PeriodicUploadService : Service() {

    private var thread: Thread? = null
    private var alarmIntent: PendingIntent? = null


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        UploaderLog.d("PeriodicUploadService onStartCommand begin")
        // Interrupting the earlier run makes its isCancelled callback return true, and if it is
        // still blocked in the latch wait, that wait throws and the catch logs it.
        thread?.interrupt()
        // The alarm is cancelled here and armed again in the finally block, so a run that throws
        // still schedules the next one.
        cancelAlarm()
        thread = Thread {
            try {
                UploadLatch.getReadyLatch().await()
                for (uploader in UploaderRegistry.getAll()) {
                    UploadManager.instance.uploadWorker.upload(uploader.type)
                }
                UploaderLog.d("PeriodicUploadService onStartCommand success")
            } catch (e: Exception) {
                UploaderLog.e("PeriodicUploadService onStartCommand error", e)
            } finally {
                scheduleAlarm()
            }
        }.also { it.start() }
        // The system will not recreate the service after the process is killed; the next run comes
        // from the alarm.
        return START_NOT_STICKY
    }

    private fun getAlarmManager(): AlarmManager? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getSystemService(AlarmManager::class.java)
        } else {
            // The class-based getSystemService overload exists only from API 23, so older versions
            // look the service up by its name.
            getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
    }

    private fun cancelAlarm() {
        if (alarmIntent != null) {
            getAlarmManager()?.cancel(alarmIntent)
            alarmIntent = null
        }
    }

    private fun scheduleAlarm() {
        try {
            // The PendingIntent is built once and reused until cancelAlarm clears it, so the
            // cancel call targets the same intent that was scheduled.
            if (alarmIntent == null) {
                val intent: Intent = Intent(applicationContext, PeriodicUploadService::class.java)
                alarmIntent = PendingIntent.getService(applicationContext, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            }
            // The first trigger is 900,000 ms (15 minutes) after now on the elapsed-realtime
            // clock, which does not wake the device; the system may shift or batch the repeats.
            getAlarmManager()?.setInexactRepeating(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 15 * 60 * 1000L,
                15 * 60 * 1000L,
                alarmIntent)
        } catch (e: Exception) {
            UploaderLog.e("scheduleRetry PeriodicUploadService error", e)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        fun startService(context: Context) {
            try {
                context.startService(Intent(context, PeriodicUploadService::class.java))
                UploaderLog.d("start PeriodicUploadService")
            } catch (e: Exception) {
                UploaderLog.e("start PeriodicUploadService error", e)
            }
        }
    }
}
