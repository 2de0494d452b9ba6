/*
 * Finds the current process name by matching this pid in ActivityManager's running-process list.
 * It turns that name into a short label: the package's own process becomes "main", and
 * "package:suffix" becomes the suffix. The label is cached in the companion's name field, which
 * StoragePaths uses to name per-process directories. isMainProcess bypasses the cache and queries
 * afresh.
 */
package com.liulishuo.thanossdk.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

class PermissionChecker {

    companion object ProcessHelper {
        /**
         * Once set, it is never recomputed, even when the stored value is "unknown".
         */
        private var name: String? = null

        private fun getRunningProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo>? {
            val manager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return manager.runningAppProcesses
        }

        /**
         * Null when the list is null or empty, or no entry has this pid.
         */
        private fun getCurrentProcessName(context: Context): String? {
            // 通过运行中的进程列表获取进程名
            val processList = getRunningProcesses(context)
            if (processList != null && processList.isNotEmpty()) {
                for (process in processList) {
                    if (process.pid == Process.myPid()) {
                        return process.processName
                    }
                }
            }

            return null
        }

        fun resolveProcessName(context: Context): String {
            var processType = name
            if (processType != null) return processType

            processType = getCurrentProcessName(context)
            if (processType != null) {
                if (processType == context.packageName) {
                    processType = "main"
                }
                // Takes the part after the first colon, e.g. "com.app:push" gives "push".
                if (processType.contains(":")) {
                    processType = processType.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                }
            } else {
                processType = "unknown"
            }

            // 缓存进程名
            name = processType
            return processType
        }

        fun isMainProcess(context: Context): Boolean {
            val currentProcessName = getCurrentProcessName(context)
            return currentProcessName != null && currentProcessName == context.packageName
        }
    }
}
