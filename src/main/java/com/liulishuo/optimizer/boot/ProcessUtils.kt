/*
 * Finds the running process's name, first from /proc/<pid>/cmdline and otherwise by matching the
 * pid among ActivityManager's running app processes, returning an empty string when both give
 * nothing. isCurrentProcess compares that name with the package name, so it is true only in the
 * process named after the package.
 */
package com.liulishuo.optimizer.boot

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.FileInputStream

object ProcessUtils {

  private var cachedProcessName: String? = null

  fun getCurrentProcessName(context: Context): String {

    return readCmdlineProcessName()?.takeIf { it.isNotEmpty() } ?: run {

      lookupProcessName(context)
    }?.takeIf { it.isNotEmpty() } ?: ""
  }

  fun isCurrentProcess(context: Context): Boolean {

    return context.packageName == getCurrentProcessName(context)
  }

  private fun lookupProcessName(context: Context): String? {

    // Only the ActivityManager result is cached, so the cmdline read is repeated on each call.
    cachedProcessName?.also {
      return it
    }

    val pid = Process.myPid()

    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.runningAppProcesses?.forEach { appProcess ->

      if (appProcess != null && appProcess.pid == pid) {

        cachedProcessName = appProcess.processName

        return cachedProcessName
      }
    }

    return null
  }

  private fun readCmdlineProcessName(): String? {

    FileInputStream("/proc/${Process.myPid()}/cmdline").use {

      val strBuffer = ByteArray(1024)

      val len = it.read(strBuffer)

      // One read of at most 1024 bytes; a non-positive len yields null, which sends the caller to
      // the fallback lookup.
      if (len > 0) {

        // cmdline is NUL-padded, so strip every control character, not only whitespace
        return String(strBuffer, 0, len).trim { ch -> ch <= ' ' }
      }

      return null
    }
  }
}
