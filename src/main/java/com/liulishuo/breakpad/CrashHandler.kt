/*
 * Catches uncaught Java exceptions on all threads once install has run, may pack the crash into a
 * ClientCrash message inside a Thanos envelope, and writes the encoded bytes through StoragePaths.
 * After that, control passes to whichever handler was the default before install, or, with
 * delegation off, the process ends itself.
 */
package com.liulishuo.breakpad

import android.content.Context
import android.os.Process
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.utils.CrashHelper
import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.StoragePaths
import okio.ByteString
import thanos.ClientCrash
import thanos.CommonContext
import thanos.Thanos

/**
 **Description** : 处理Java异常
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
  private var defaultHandler : Thread.UncaughtExceptionHandler? = null
  private var delegateToDefault = true

  fun install(context: Context) {
    // Saved before replacement so uncaughtException can hand the crash on afterwards; null if no
    // default handler existed.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler(this)
  }

  override fun uncaughtException(thread: Thread, throwable: Throwable) {
    if (DebugFlags.isClientCrashReportDisabled) {
      reportCrash(thread, throwable)
    }
    if (delegateToDefault) {
      defaultHandler?.uncaughtException(thread, throwable)
    } else {
      // Kill by pid, then exit with status 10 if the process is still running.
      Process.killProcess(Process.myPid())
      System.exit(10)
    }
  }

  private fun reportCrash(thread: Thread, throwable: Throwable) {
    // make common context
    val commonContextBuilder = CommonContext.Builder().report_type(CommonContext.ReportType.JAVA_CRASH)
    // Both calls read the context attached by Breakpad.init and get null if init never ran.
    val crashFileData = CrashHelper.buildCrashReport(BreakpadContext.getApplicationContext(), thread, throwable)
    CrashHelper.fillSystemInfo(BreakpadContext.getApplicationContext(), commonContextBuilder)
    val clientCrash = ClientCrash.Builder()
    run {
      clientCrash.java_crash_bytes = ByteString.of(*crashFileData)
      val commonContext = commonContextBuilder.build()
      run {
        clientCrash.context = commonContext
      }
    }

    try {
      // The envelope is built and written only when the listener is invoked, so it carries the
      // common property.
      ThanosApi2.getApiInstance().setPropertyListener { commonProperty ->
        val thanos = Thanos.Builder().let {
          it.common_property(commonProperty)
            .message_name("ClientCrashReport")
        }.let {
          it.message_bytes(ByteString.of(*clientCrash.build().encode())).build()
        }
        StoragePaths.writeCrashFile(thanos.encode())
      }
    } catch (exception: Exception) {
      // without an initialized thanos the report is stored without common property
      if ("thanos not inited" == exception.message) {
        // Only this exact message leads to the fallback; any other exception leaves the report
        // unwritten.
        val thanos = Thanos.Builder().let {
          it.message_name("ClientCrashReport")
        }.let {
          it.message_bytes(ByteString.of(*clientCrash.build().encode())).build()
        }
        StoragePaths.writeCrashFile(thanos.encode())
      }
    }
  }
}
