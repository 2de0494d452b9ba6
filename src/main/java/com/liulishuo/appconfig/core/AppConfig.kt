/*
 * Holds the process-wide config state. load stores the application and project, sets logging, and
 * starts a ConfigLoader that reads the disk and prebundled config either synchronously or in the
 * background. The loader writes its results back through setFreshRoot and setPrebundleRoot, and
 * getSnapshot pairs both roots for readers. loadEnvironment and loadSavedEnvironment fetch remote
 * config for a named environment and pass the result to every registered listener, so load must
 * run first.
 */
package com.liulishuo.appconfig.core

import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

// lateinit 只能作用于 var
object AppConfig {
    private lateinit var app: Application
    private lateinit var project: String
    private lateinit var loader: ConfigLoader
    /**
     * Written from loader threads as well as from callers, and stays null until disk or remote
     * config parses.
     */
    private var freshRoot: AppConfigRoot? = null
    /**
     * Stays null until the raw prebundle resource is found and parses.
     */
    private var prebundleRoot: AppConfigRoot? = null
    // 懒加载属性
    private val listenersLazy by lazy { CopyOnWriteArrayList<AppConfigLoadedListener>() }
    /**
     * Built on first access from app, so getInternalEnv must not be called before load
     * assigns app.
     */
    private val internalEnvLazy by lazy { DebugEnvironmentStore(app) }

    @JvmStatic
    fun load(configuration: Builder) {
        app = configuration.app
        project = configuration.project
        AppConfigLogger.enable = configuration.logEnabled
        val newLoader = ConfigLoader(app, project, configuration.dataSource)
        if (configuration.syncLoad) {
            newLoader.loadSync()
        } else {
            newLoader.loadAsync()
        }
        // loader is assigned only after the load call returns, so loadEnvironment before
        // load finishes throws on the uninitialized lateinit.
        loader = newLoader
    }

    fun setFreshRoot(root: AppConfigRoot) {
        freshRoot = root
    }

    fun setPrebundleRoot(root: AppConfigRoot) {
        prebundleRoot = root
    }

    @JvmStatic
    fun loadEnvironment(environment: String) {
        // Reads the listener list when the fetch finishes, so listeners added after this call but
        // before completion are still notified.
        val listener = object : AppConfigLoadedListener {
            override fun onFinish(environment: String, success: Boolean) {
                for (listener in getListeners())
                    listener.onFinish(environment, success)
            }
        }
        loader.loadFresh(environment, listener)
    }

    @JvmStatic
    fun loadSavedEnvironment() {
        val internalEnv = getInternalEnv()
        // When no name is stored, the block saves "production" and returns it, so later calls read
        // the same saved name.
        val env = internalEnv.getCurrentEnvironmentName() ?: {
            val defaultEnv = "production"
            internalEnv.setCurrentEnvironmentName(defaultEnv)
            defaultEnv
        }()
        loadEnvironment(env)
    }

    @JvmStatic
    fun getSnapshot(): ConfigRoots {
        // Each call reads both fields at that moment, so two calls made while loading runs can see
        // different roots.
        return ConfigRoots(freshRoot, prebundleRoot)
    }

    @JvmStatic
    fun addOnLoadedListener(listener: AppConfigLoadedListener): Boolean {
        // CopyOnWriteArrayList accepts duplicates, so adding the same listener twice notifies it
        // twice.
        return getListeners().add(listener)
    }

    private fun getListeners(): CopyOnWriteArrayList<AppConfigLoadedListener> {
        return listenersLazy
    }

    @JvmStatic
    fun getInternalEnv(): DebugEnvironmentStore {
        return internalEnvLazy
    }

    /**
     * Defaults are the DEFAULT data source, logging off and asynchronous loading, and each setter
     * returns the builder for chaining.
     */
    class Builder(val app: Application, val project: String) {
        var dataSource: DataSource = DataSource.DEFAULT
            private set
        var logEnabled = false
            private set
        var syncLoad = false
            private set

        fun setDataSource(dataSource: DataSource): Builder {
            this.dataSource = dataSource
            return this
        }

        fun setSyncLoad(syncLoad: Boolean): Builder {
            this.syncLoad = syncLoad
            return this
        }

        fun setLogEnabled(logEnabled: Boolean): Builder {
            this.logEnabled = logEnabled
            return this
        }
    }
}
