/*
 * Loads config from three places and pushes each parsed root into AppConfig. At startup it reads
 * the saved local file and the raw prebundle resource. For each environment it fetches remote
 * config and writes the raw JSON over the local file. Startup loading runs on the calling thread
 * or on the background executor, while remote fetches always use the executor. Within one task
 * disk is read before the prebundle, and a fetch counts as successful only if the parsed root's
 * meta "env" equals the requested name.
 */
package com.liulishuo.appconfig.core

import android.app.Application
import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ConfigLoader(
        private val application: Application,
        private val project: String,
        private val dataSource: DataSource) {

    /**
     * openFileInput and openFileOutput resolve the same name under filesDir, so this File is used
     * only for the existence check.
     */
    private val localFile = File(application.filesDir, "app-config-local.json")
    /**
     * The core size is zero and the queue is unbounded, so the pool never grows past one thread.
     * Tasks queue and run one after another, and a fetch queued after loadAsync runs after the
     * disk and prebundle load. The idle thread ends after 60 seconds.
     */
    private val executor = ThreadPoolExecutor(0, 2, 60, TimeUnit.SECONDS,
            LinkedBlockingQueue(), LoaderThreadFactory())

    fun loadAsync() {
        runTimed(executor, "loadDiskAndPrebundleAsync", Runnable {
            loadFromDisk()
            loadPrebundle()
            AppConfigLogger.d(
                    "Load prebundle and disk done, prebundle:"
                            + AppConfig.getSnapshot().prebundle
                            + ", fresh:"
                            + AppConfig.getSnapshot().fresh)
        })
    }

    /**
     * Load snapshot from disk first and than prebundle, on the calling thread.
     */
    fun loadSync() {
        // Disk runs first and then the prebundle, and a parse error in one does not stop the
        // other.
        val task = Runnable { loadFromDisk();loadPrebundle() }
        if (AppConfigLogger.enable) {
            val begin = System.currentTimeMillis()
            task.run()
            AppConfigLogger.d("[loadDiskAndPrebundleSync] elapse millis:" + (System.currentTimeMillis() - begin))
        } else {
            task.run()
        }
    }

    fun loadFresh(environmentName: String, listener: AppConfigLoadedListener) {
        AppConfigLogger.d("Start loadFreshAsync, environmentName:$environmentName")
        runTimed(executor, "loadFromRemoteAndCache", Runnable {
            loadRemote(environmentName)
            AppConfigLogger.d("Load remote done:" + AppConfig.getSnapshot().fresh)
            // For example, requesting "staging" reports success only if the fresh root's meta
            // holds env "staging". If the fetch failed and fresh still holds an earlier
            // "production" snapshot, success is false.
            val environment = AppConfig.getSnapshot().fresh?.meta?.get("env")
            listener.onFinish(environmentName, environment == environmentName)
        })
    }

    //<editor-fold desc="Load and cache from prebundle and disk.">
    private fun loadPrebundle() {
        // getIdentifier returns 0 when the app package has no raw resource with this name.
        val raw = application.resources.getIdentifier("app_config_prebundle", "raw", application.packageName)
        if (raw == 0) {
            AppConfigLogger.e("Prebundle res not found")
            return
        }

        try {
            // use closes the stream even when parsing throws, and String(ByteArray) decodes the
            // bytes as UTF-8.
            application.resources.openRawResource(raw).use { input ->
                val json = String(input.readBytes())
                AppConfig.setPrebundleRoot(dataSource.converter.parse(json))
            }
        } catch (e: IOException) {
            AppConfigLogger.e("Read prebundle error", e)
        } catch (e: Exception) {
            AppConfigLogger.e("parse json error", e)
        }
    }

    private fun loadFromDisk() {
        if (! localFile.exists()) {
            AppConfigLogger.w("load from disk, but file not exist")
            return
        }

        val snapshot = application.openFileInput("app-config-local.json").use { it.readBytes() }
        try {
            AppConfig.setFreshRoot(dataSource.converter.parse(String(snapshot)))
        } catch (e: Exception) {
            AppConfigLogger.e("parse json error", e)
        }
    }

    private fun loadRemote(environmentName: String) {
        // A blank name skips the fetch, but the listener still runs and is judged against whatever
        // fresh root already exists.
        if (environmentName.isBlank()) {
            return
        }
        try {
            val json = dataSource.fetch(environmentName, project)
            // The fresh root is set before the write, so the file is replaced only after parsing
            // succeeds. With the default converter a null body throws here and leaves both the
            // root and the file unchanged.
            AppConfig.setFreshRoot(dataSource.converter.parse(json))
            if (json != null) {
                writeToDisk(json.byteInputStream())
            }
        } catch (e: Exception) {
            AppConfigLogger.e("parse json error", e)
        }
    }

    private fun writeToDisk(inputStream: InputStream) {
        try {
            // MODE_PRIVATE overwrites the previous snapshot rather than appending to it.
            application.openFileOutput("app-config-local.json", Context.MODE_PRIVATE).use { out ->
                inputStream.use {
                    it.copyTo(out)
                }
            }
        } catch (e: IOException) {
            AppConfigLogger.e("write to disk error", e)
        }
    }
    //</editor-fold>

    private class TimedRunnable(val name: String, val task: Runnable) : Runnable {
        override fun run() {
            // Elapsed time is measured and logged only while logging is enabled.
            if (AppConfigLogger.enable) {
                val begin = System.currentTimeMillis()
                task.run()
                AppConfigLogger.d("[$name] elapse millis:" + (System.currentTimeMillis() - begin))
            } else {
                task.run()
            }
        }
    }

    private fun runTimed(executor: ThreadPoolExecutor, name: String, task: Runnable) {
        executor.execute(TimedRunnable(name, task))
    }

    private class LoaderThreadFactory : ThreadFactory {
        private val index = AtomicInteger()
        /**
         * Thread names count up from 0 for each loader instance.
         */
        override fun newThread(runnable: Runnable?): Thread {
            return Thread(runnable,"App-Config-Loader-" + index.getAndIncrement())
        }
    }
}
