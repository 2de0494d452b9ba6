package com.liulishuo.lingodarwin.center.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Process
import java.io.File

/**
 * Facts about the running app: which process this is (the main process bears the package's
 * name, or the name the manifest gives the application's process) and whether the app is
 * debuggable.
 */
object AppUtil {

    /** The name of the app's main process. */
    @JvmStatic
    fun getMainProcessName(context: Context): String =
        context.applicationInfo?.processName ?: context.packageName

    /**
     * This process's name: the system's (API 28+), else the activity manager's entry for this
     * pid, else /proc/self/cmdline; the main process's name when none answers.
     */
    @JvmStatic
    fun getProcessName(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.app.Application.getProcessName()?.takeIf { it.isNotEmpty() }?.let { return it }
        }
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName?.let { return it }
        val cmdline = try {
            File("/proc/self/cmdline").readText().trim { it <= ' ' || it == '\u0000' }
        } catch (e: Exception) {
            ""
        }
        return if (cmdline.isNotEmpty()) cmdline else getMainProcessName(context)
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean = getProcessName(context) == getMainProcessName(context)

    @JvmStatic
    fun isDebuggable(context: Context): Boolean =
        ((context.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
