/*
 * Gathers crash diagnostics on Android and turns them into report data. buildCrashReport writes
 * every live Java thread's stack into a JSON byte array and marks at most one thread as crashed.
 * buildReportForThread starts from a Linux thread id: it reads that thread's name from /proc and
 * matches the name against live Java threads. fillSystemInfo copies root state, process start
 * time, ROM name, foreground state, memory figures and storage figures into a
 * CommonContext.Builder, and readLogcat captures recent log lines for one process. The first calls
 * compute the ROM name and root state and store them in companion-object caches, which later calls
 * return instead of recomputing.
 */
package com.liulishuo.thanossdk.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.StatFs
import com.liulishuo.thanossdk.api.ThanosApi2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject
import thanos.CommonContext

class CrashHelper {

    companion object {
        /**
         * Copied as-is into each builder filled by fillSystemInfo, so it stays 0 unless something
         * assigns it first.
         */
        var processStartTime: Long = 0

        private const val TAG = "CrashHelperClass"

        /**
         * Maps a Linux thread id to a thread name. The process's own pid is also its main thread's
         * tid, so that case returns "main" directly; any other id is looked up in the kernel's
         * comm file for that task. Read errors are logged and give an empty string.
         */
        fun getThreadName(linuxThreadId: Int): String {
            val myPid = android.os.Process.myPid()
            if (myPid == linuxThreadId) {
                return "main"
            }
            val filename = String.format("/proc/%d/task/%d/comm", myPid, linuxThreadId)
            try {
                val fis = FileInputStream(filename)
                val buf = ByteArray(1024)
                val len = fis.read(buf, 0, buf.size)
                var name = String(buf, 0, len, Charset.forName("UTF-8"))
                // The comm file ends in a newline, so "worker-1\n" is cut down to "worker-1".
                val i = name.indexOf('\n')
                if (i >= 0) {
                    name = name.substring(0, i)
                }
                return name
            } catch (e: IOException) {
                ThanosSelfLog.f(TAG) { e.message }
            } catch (e: Exception) {
                ThanosSelfLog.f(TAG) { e.message }
            }

            return ""
        }

        /**
         * "main" goes straight to the main looper's thread, matching what getThreadName returns
         * for the main tid. Any other name is compared exactly against all live threads, and the
         * first match is returned, or null if none matches.
         */
        fun findThreadByName(threadName: String): Thread? {
            if ("main" == threadName) {
                return Looper.getMainLooper().thread
            }
            for (thread in Thread.getAllStackTraces().keys) {
                if (threadName == thread.name) {
                    return thread
                }
            }
            return null
        }

        ///将可能出现的异常存储到json对象中
        fun buildCrashReport(
            context: Context?,
            crashThread: Thread?,
            exception: Throwable?,
            threadExitReason: String? = null
        ): ByteArray {
            // If a crash thread is given, it is written first with crashed=true. Its backtrace
            // comes from the exception's stack when an exception is given, and otherwise from the
            // thread's current stack, which is the case buildReportForThread uses. Every other
            // live thread follows with crashed=false.
            val threadInfos = JSONArray()
            if (crashThread != null) {
                val threadInfo = JSONObject()
                threadInfo.put("thread_number", crashThread.id)
                threadInfo.put("thread_name", crashThread.name)
                threadInfo.put("crashed", true)
                val backtraces = if (exception != null) { //通过异常内容是否为空判断是非是backtrce
                    exception.stackTrace?.let { stackTraceToJson(it) }
                } else {
                    stackTraceToJson(crashThread.stackTrace)
                }
                // backtraces holds the string returned by stackTraceToJson, so the frames are
                // nested as text and not as a JSON array.
                threadInfo.put("backtraces", backtraces)
                threadInfos.put(threadInfo)
            }
            Thread.getAllStackTraces().forEach {
                // Threads are told apart by name, not id, so any other thread with the crashed
                // thread's name is left out as well. With no crash thread, every live thread is
                // listed.
                if (crashThread?.name != it.key.name) {///判断不是原来的异常线程
                    val threadInfo = JSONObject()
                    threadInfo.put("thread_number", it.key.id)
                    threadInfo.put("thread_name", it.key.name)
                    threadInfo.put("crashed", false)///非异常线程
                    val backtraces = stackTraceToJson(it.value)
                    threadInfo.put("backtraces", backtraces)
                    threadInfos.put(threadInfo)
                }
            }

            val jsonObject = JSONObject()
            jsonObject.put("package_name", context?.packageName)
            if (exception != null) {
                // The Class object itself is stored, and it appears in the output in its string
                // form.
                jsonObject.put("crash_class", exception.javaClass)
                jsonObject.put("crash_message", exception.message)
            } else if (threadExitReason != null) {
                jsonObject.put("crash_message", threadExitReason)
            }
            jsonObject.put("cpu_architecture", getCpuAbi())
            jsonObject.put("thread_info", threadInfos)
            // Encoded with the platform default charset, which is UTF-8 on Android.
            return jsonObject.toString().toByteArray()
        }

        /**
         * Each frame becomes an object holding its class, method, file and line. A null fileName
         * makes put drop that key, and native frames carry lineNumber -2.
         */
        fun stackTraceToJson(stackTraceElements: Array<StackTraceElement>): String {
            val jsonArray = JSONArray()
            for (element in stackTraceElements) {
                val entry = JSONObject()
                entry.put("declaringClass", element.className)
                entry.put("methodName", element.methodName)
                entry.put("fileName", element.fileName)
                entry.put("lineNumber", element.lineNumber)
                jsonArray.put(entry)
            }

            return jsonArray.toString()
        }


        /**
         * If no Java thread has the resolved name, javaThread is null, so the report has no
         * crashed entry and lists every live thread.
         */
        fun buildReportForThread(context: Context?, linuxThreadId: Int): ByteArray {
            val javaThreadName = getThreadName(linuxThreadId)
            val javaThread = findThreadByName(javaThreadName)
            return buildCrashReport(context, javaThread, null)
        }

        ///填充一些系统信息，包含rom信息，设备是否root，当前程序在前台还是后台等
        fun fillSystemInfo(context: Context?, builder: CommonContext.Builder) {
            // Fills the builder in place. Context must be non-null, because the ActivityManager
            // cast of a null result throws.
            builder.system_integrity = if (isRoot()) {
                CommonContext.SystemIntegrityState.ROOTED
            } else {
                CommonContext.SystemIntegrityState.NORMAL
            }
            builder.process_start_time = this.processStartTime
            // Wall-clock milliseconds are scaled to microseconds, for example 2,500 ms becomes
            // 2,500,000 µs, so the precision stays at whole milliseconds.
            builder.exception_time_usec = System.currentTimeMillis() * 1000
            builder.android_rom_name = getRomName()
            val isForeground = ThanosApi2.getApiInstance().isApplicationForeground()
            builder.application_state = if (isForeground) {
                CommonContext.ApplicationState.FOREGROUND
            } else {
                CommonContext.ApplicationState.BACKGROUND
            }
            val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(mi)
            builder.free_memory_size = mi.availMem

            // totalMem exists only from API 16, so used memory is left unset on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.used_memory_size = mi.totalMem - mi.availMem
            }

            val interStat = StatFs(Environment.getDataDirectory().absolutePath)
            // Before API 18, StatFs gives only int block counts and sizes. The count is widened to
            // Long before multiplying so large volumes don't overflow Int: 4,000,000 blocks of
            // 4096 bytes gives 16,384,000,000. Used space is total minus free.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.free_storage_size = interStat.availableBlocks.toLong() * interStat.blockSize
                builder.used_storage_size = interStat.blockCount.toLong() * interStat.blockSize - builder.free_storage_size
            } else {
                builder.free_storage_size = interStat.availableBytes
                builder.used_storage_size = interStat.totalBytes - builder.free_storage_size
            }

            // Same calculation as above, for the primary external storage directory.
            val sdcardStats = StatFs(Environment.getExternalStorageDirectory().absolutePath)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.free_ext_storage_size = sdcardStats.availableBlocks.toLong() * sdcardStats.blockSize
                builder.used_ext_storage_size = sdcardStats.blockCount.toLong() * sdcardStats.blockSize - builder.free_ext_storage_size
            } else {
                builder.free_ext_storage_size = sdcardStats.availableBytes
                builder.used_ext_storage_size = sdcardStats.totalBytes - builder.free_ext_storage_size
            }
        }

        ///从adb log中获取信息，如果是小于7.0只能通过手动过滤实现
        fun readLogcat(mPid: Int, maxLines: Int): String {
            // Runs logcat and collects the lines that belong to mPid. If the command fails, the
            // error is logged and whatever was collected so far is returned, which may be empty.
            val sb = StringBuilder()
            val isNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N //Android 7.0 可用--pid后面跟确定的用户空间pid
            val strPid = mPid.toString()
            // The pid followed by a space, used to filter lines on releases before API 24.
            val pidWithPadding = "" + strPid + " "
            val command = ArrayList<String>()
            command.add("/system/bin/logcat")
            command.add("")
            command.add("")
            command.add("threadtime")
            command.add("")
            // Before API 24, logcat cannot filter by pid, so 20% more lines are read to make up
            // for the ones filtered out afterwards; for example, maxLines 100 asks for 120 lines.
            var lineCount = if (isNougat) maxLines else (maxLines * 1.2).toInt()
            command.add((lineCount).toString())

            if (isNougat) {
                command.add("--pid")
                command.add(strPid)
            }
            val commandArray = command.toTypedArray()
            ThanosSelfLog.d(TAG) { "commandArray $commandArray" }
            var output: BufferedReader? = null
            try {
                // Runs the list built above; commandArray is used only in the debug log.
                val process = ProcessBuilder().command(command).start()
                output = BufferedReader(InputStreamReader(process.inputStream))
                while (true) {
                    val line = output.readLine() ?: break
                    // The trailing space stops pid 123 from matching a line that only contains
                    // 1234.
                    if (isNougat || line.contains(pidWithPadding)) {
                        sb.append(line).append("\n")
                    }
                }
            } catch (e: Exception) {
                ThanosSelfLog.f(TAG) { "Util run logcat command failed$e"}
            } finally {
                try {
                    output?.close()
                } catch (ignored: IOException) {}
            }

            return sb.toString()
        }


        ///获取系统名称
        private var romNameCache: String? = null
        /**
         * Reads all system properties through one synchronous shell getprop call, then picks a ROM
         * label using the first marker property found in a fixed priority order. The result is
         * cached, including the "fail/fail" fallback, so later calls skip the shell.
         */
        fun getRomName(): String {
            val cache = romNameCache
            if (cache != null) {
                return cache
            }
            val pattern = Pattern.compile("")
            val propertyMap = mutableMapOf<String, String>()
            val result = ShellRunner.exec2(arrayOf("/system/bin/sh", "", "getprop")).ipList  //耗时操作同步进行
            if (result != null) {
                for (line in result) {
                    // Each line the pattern finds gives a key from group 1 and a value from group
                    // 2. Lines that don't match are skipped, and a later duplicate key overwrites
                    // the earlier one.
                    val matcher = pattern.matcher(line)
                    if (matcher.find()) {
                        val key = matcher.group(1)
                        val value = matcher.group(2)
                        propertyMap[key] = value
                    }
                }
            }

            // Only the first matching branch applies. When a branch reads a key that is absent,
            // the concatenation appends the text "null".
            var romName = if (propertyMap.containsKey("")) {
                "" + propertyMap[""]
            } else if (propertyMap.containsKey("ro.build.version.emui")) {
                "" + propertyMap["ro.build.version.emui"]
            } else if (propertyMap.containsKey("ro.build.version.opporom")) {
                "Oppo/COLOROS/" + propertyMap["ro.build.version.opporom"]
            } else if (propertyMap.containsKey("ro.vivo.os.build.display.id")) {
                "vivo/FUNTOUCH/" + propertyMap["ro.vivo.os.build.display.id"]
            } else if (propertyMap.containsKey("ro.lenovo.series")) {
                "Lenovo/VIBE/" + propertyMap["ro.build.version.incremental"]
            } else if (propertyMap.containsKey("ro.build.nubia.rom.name")) {
                "Zte/NUBIA/" + propertyMap["ro.build.nubia.rom.name"] + "_" + propertyMap["ro.build.nubia.rom.code"]
            } else if (propertyMap.containsKey("ro.meizu.product.model")) {
                "" + propertyMap["ro.build.display.id"]
            } else if (propertyMap.containsKey("ro.aa.romver")) {
                "" + propertyMap["ro.aa.romver"] + "/" + propertyMap["ro.build.description"]
            } else if (propertyMap.containsKey("ro.lewa.version")) {
                "" + propertyMap["ro.lewa.version"] + "/" + propertyMap["ro.build.description"]
            } else if (propertyMap.containsKey("ro.gn.gnromvernumber")) {
                "amigo/ro.gn.gnromvernumber/" + propertyMap["ro.build.display.id"]
            } else {
                "fail/fail"
            }
            romNameCache = romName
            return romName
        }

        /**
         * From API 21, returns the first and most preferred supported ABI; before that, the single
         * legacy CPU_ABI field.
         */
        fun getCpuAbi(): String {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Build.SUPPORTED_ABIS.first()
            } else Build.CPU_ABI
        }

        ///判断本机是否是root--准确？
        private var rootCache: Boolean? = null
        /**
         * Checks three signs in order and returns on the first hit: a Superuser.apk in
         * /system/app, any output from which su, or test-keys in the build tags. Errors in the
         * first two checks are swallowed and count as a miss, and the first answer is cached.
         */
        fun isRoot(): Boolean {
            val rc = rootCache
            if (rc != null) {
                return rc
            }
            var process: Process? = null
            var bufferedReader: BufferedReader?
            try {
                val ex = File("/system/app/Superuser.apk")
                if (ex.exists()) {
                    rootCache = true
                    return true
                }
            } catch (e: Throwable) { }
            try {
                // which prints a path only when su is found on the PATH, so any first line counts
                // as found.
                process = Runtime.getRuntime().exec("which su")
                bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
                if (bufferedReader.readLine() != null) {
                    rootCache = true
                    process.destroy()
                    return true
                }
            } catch (t: Throwable) {
            }

            // Reached when the su check printed nothing or threw; the process is destroyed before
            // the build-tag check.
            process?.destroy()

            val buildTags = Build.TAGS
            if (buildTags != null && buildTags.contains("test-keys")) {
                rootCache = true
                return true
            }
            rootCache = false
            return false
        }
    }
}
