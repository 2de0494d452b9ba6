/*
 * Boots each app process through a Tinker application-like delegate. The base-context stage
 * records which process is running, adjusts the target SDK on API 26, installs MultiDex and starts
 * Tinker event handling. onCreate then sets up crash reporting, HTTP clients, remote config,
 * logging, plugins, downloads, analytics, routing and assets in a fixed order. Many steps run only
 * in the main process, as decided by the shared processInfo. The class also listens for
 * remote-config load results and logs them.
 */
package com.liulishuo.lingodarwin.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.StrictMode
import android.os.SystemClock
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.multidex.MultiDex
import com.akaita.java.rxjava2debug.RxJava2Debug
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.appconfig.core.AppConfigLoadedListener
import com.liulishuo.asset.delite.DeliteSettings
import com.liulishuo.asset.delite.tryUpdateDS3Resource
import com.liulishuo.canary.CanaryDownloader
import com.liulishuo.canary.CanaryEnvironment
import com.liulishuo.cdn_ha.CdnConfig
import com.liulishuo.cdn_ha.CdnRouteProvider
import com.liulishuo.cdn_ha.createCdnHaClient
import com.liulishuo.cert_pinner.CertPinnerFactory
import com.liulishuo.cert_pinner.CertPinnerLog
import com.liulishuo.coverage.CoverageHelper
import com.liulishuo.plugin.PluginManager
import com.liulishuo.log.LoggerFacade
import com.liulishuo.lingodarwin.BuildConfig
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.app.startup.DelegatingBreakpointStore
import com.liulishuo.lingodarwin.app.startup.NeedAuthPreFetcher
import com.liulishuo.lingodarwin.app.startup.NoAuthPreFetcher
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.analytics.AnalyticsCenter
import com.liulishuo.lingodarwin.center.analytics.DarwinAnalytics
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.collector.CollectorManager
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.disk.DiskInspector
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.leak.LeakDetector
import com.liulishuo.lingodarwin.center.marker.MarkerHelper
import com.liulishuo.lingodarwin.center.monitor.NetworkTracker
import com.liulishuo.lingodarwin.center.network.DNSHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.network.DownloadInitializer
import com.liulishuo.lingodarwin.center.network.OkHttpHolder
import com.liulishuo.lingodarwin.center.network.SslWorkaround
import com.liulishuo.lingodarwin.center.player.PlayerInitializer
import com.liulishuo.lingodarwin.center.release.ReleaseScheduler
import com.liulishuo.lingodarwin.center.tinker.TinkerEvents
import com.liulishuo.lingodarwin.center.util.ChannelInfo
import com.liulishuo.lingodarwin.center.util.NotificationHelper
import com.liulishuo.lingodarwin.center.util.UserSession
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.welcome.RefreshTokenInterceptor
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.optimizer.boot.BootOptimizer
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overload.huawei.api.HuaweiApi
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.liulishuo.studytimestat.collector.Logger
import com.liulishuo.studytimestat.collector.StudyTimeCollector
import com.tencent.tinker.entry.DefaultApplicationLike
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers

/**
 * Kept from shrinking so the Tinker loader can construct it; all constructor arguments go straight
 * to DefaultApplicationLike, and the start elapsed time is reused at the end of onCreate for
 * startup reporting.
 */
@Keep
class DWApplicationLike(
    application: Application,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent
) : DefaultApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent
), AppConfigLoadedListener {

    /**
     * Set in onBaseContextAttached, which runs before onCreate; any read before that throws
     * UninitializedPropertyAccessException, so every method here depends on that order.
     */
    private lateinit var processInfo: ProcessInfo

    override fun onBaseContextAttached(base: Context) {
        super.onBaseContextAttached(base)
        // Must come before the other steps because onCreate and its helpers branch on
        // isMainProcess().
        processInfo = ProcessInfo(base)

        // Only on API 26 devices, this rewrites applicationInfo.targetSdkVersion to 26 before
        // MultiDex and Tinker run.
        workaroundIssue68454482()

        // Installed at the attach stage so classes from secondary dex files are loadable before
        // onCreate touches them.
        MultiDex.install(base)
        TinkerEvents.init(this)
    }

    override fun onCreate() {
        // Runs before super.onCreate so the debug-only policies also cover the rest of startup.
        setupStrictMode()
        super.onCreate()
        // Registered early because later steps, such as initRouter, read the application back
        // through AppContext.getApp().
        AppContext.setApp(application)
        // Pinning is installed before any HTTP client is created here.
        initCertPinner()
        CrashReporter2.init(application)

        val deviceId = ContextHelper.getDeviceId(application)
        OkHttpHolder.init(application, deviceId)

        SslWorkaround.setupSslWorkaround(application)

        setupRxJavaPlugins()
        initAppConfigSync()

        val deviceId2 = ContextHelper.getDeviceId(application)
        initCDNRouteProvider(deviceId2)

        // This builder carries the DNSHelper resolver and is used only by the logging SDK.
        val simpleOkHttpClient = DWApi.getInstance().simpleOkHttpClient
        val builder: OkHttpClient.Builder =
            simpleOkHttpClient.newBuilder().dns(DNSHelper.create())

        initLog(builder, deviceId2)

        RefreshTokenInterceptor.register()

        AppConstants.init()

        // Read once and reused for each main-process-only branch below.
        val isMainProcess = processInfo.isMainProcess()
        if (isMainProcess) {
            // Analytics is initialized only in the main process; other processes skip it entirely.
            initUms()
        }

        LeakDetector.start(application)

        if (isMainProcess) {
            val webNavigator = PluginManager.safeGet(WebNavigator::class.java)
            // WebView setup and the two prefetchers exist only in the main process; the need-auth
            // prefetcher goes to a separate queue on ReleaseScheduler.
            webNavigator.initWebView(application, AppConstants.webCacheDir)

            ReleaseScheduler.addReleasable(NoAuthPreFetcher(application))

            ReleaseScheduler.addNeedAuthReleasable(
                NeedAuthPreFetcher()
            )
        }

        // WebView data directories may not be shared between processes on API 28+.
        if (!isMainProcess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A child process named, for example, "app:remote" gets that name as its suffix; when
            // the name is null or empty, the package name plus ".third" is used instead.
            if (processInfo.processName.isNullOrEmpty()) {
                WebView.setDataDirectorySuffix(application.packageName + ".third")
            } else {
                WebView.setDataDirectorySuffix(processInfo.processName)
            }
        }

        // The registry is initialized before plugins are registered against the application.
        PluginRegistry.init()
        PluginRegistry.registerPlugins(application)

        if (isMainProcess) {
            // Applies a 5000 ms delay to the scheduler that already holds the prefetchers added
            // above.
            ReleaseScheduler.setDelay(5000L)
        }

        // Patch events, loading and cleanup are handled only in the main process; see initTinker.
        initTinker()

        // A second builder from the same base client with the DNSHelper resolver, shared by
        // OkDownload and the player.
        val simpleOkHttpClientBuilder = simpleOkHttpClient.newBuilder().dns(DNSHelper.create())

        setupOkDownload(simpleOkHttpClientBuilder)
        setupCoverageIfEnabled()

        PlayerInitializer.init(simpleOkHttpClientBuilder)

        if (isMainProcess) {
            // Download and disk inspection services run only in the main process.
            DownloadInitializer.init(application)

            DiskInspector.init(application)
        }

        initOssCollector()

        // Unlike the steps above, this plugin is initialized in every process.
        val huaweiApi = PluginManager.safeGet(HuaweiApi::class.java)
        huaweiApi.init(application)

        DmpClient.init()

        MarkerHelper.init(application)

        NetworkTracker.init(application)

        // Every process gets the "default" notification channel, titled by the app_default_channel
        // string.
        NotificationHelper.setDefaultChannel(
            ChannelInfo("default", R.string.app_default_channel)
        )

        initGrey50()

        initRouter()

        initTimeStatistic()

        perLoadCCMine()

        setupDS3Asset()

        StartupReporter.init(application)
        // The reporter is registered before reportStartup so it receives this report; the start
        // time comes from the loader's constructor argument and the end time is the current
        // elapsed realtime.
        BootOptimizer.addCallback(StartupReporter)
        BootOptimizer.reportStartup(applicationStartElapsedTime, SystemClock.elapsedRealtime())
    }

    private fun perLoadCCMine() {
        // Only a logged-in user triggers onPageShown on the course host; logged-out startups do
        // nothing here.
        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java)
        val isLoggedIn = loginApi.isLoggedIn
        if (isLoggedIn) {
            PluginManager.safeGet(CCCourseHost::class.java).onPageShown()
        }
    }

    private fun initRouter() {
        ARouter.init(AppContext.getApp())
    }

    private fun initTinker() {
        // Guarded here as well, so calling this from any process is harmless outside the main one.
        if (processInfo.isMainProcess()) {
            TinkerEvents.initUms()
            TinkerEvents.onPatchLoaded()
            TinkerEvents.cleanPatch()
        }
    }

    private fun initLog(builder: OkHttpClient.Builder, deviceId: String) {
        // Returns a listener that the logging SDK uses to learn about foreground and background
        // changes.
        val onChangeListener = LoggerFacade.confirmProcessAndInitSdk(
            application,
            DWApkConfig.getLogHost(),
            deviceId,
            DWApkConfig.getLogAppName(),
            builder,
            DWApkConfig.isCanaryBuild()
        )

        // Only the main process forwards app visibility: foreground maps to onChange(true) and
        // background to onChange(false).
        if (processInfo.isMainProcess()) {
            AnalyticsCenter.getInstance()
                .addListener(
                    object : AnalyticsCenter.SwitchListener {
                        override fun onForeground() {
                            onChangeListener.onChange(true)
                        }

                        override fun onBackground() = onChangeListener.onChange(false)
                    }
                )
        }
    }

    private fun initGrey50() {
        // The downloader below keeps at most one active task and reuses it when the same file is
        // requested again.
        CanaryEnvironment.init(
            DWApkConfig.isCanaryBuild(),
            object : CanaryDownloader {
                private var task: DownloadTask? = null

                // Cached downloads are cleared and kept for at most 30 days.
                override fun getConfig() = CanaryDownloader.Config(
                    calClearCache = true,
                    keepMaxCalDuration = 30L,
                    keepMaxCalDurationUnit = TimeUnit.DAYS
                )

                override fun download(
                    url: String,
                    fileName: String,
                    onResult: (CanaryDownloader.Result) -> Unit
                ) = super.download(url, fileName, onResult)

                override fun download(
                    url: String,
                    fileName: String,
                    onSuccess: (File) -> Unit,
                    onProgress: (Int) -> Unit,
                    onFail: (Exception) -> Unit
                ) {
                    // Example: download("u1", "a.apk") creates and enqueues a task; the same call
                    // again re-enqueues that task; then download("u2", "a.apk") cancels it and
                    // starts a new one.
                    when (task) {
                        null -> {
                            task = createTask(url, fileName)
                            task?.let { enqueue(it, onSuccess, onProgress, onFail) }
                        }
                        else -> {
                            // String?.equals here tolerates a null url or filename on the stored
                            // task.
                            if (task?.url.equals(url) && task?.filename.equals(fileName)) {
                                task?.let { enqueue(it, onSuccess, onProgress, onFail) }
                            } else {
                                task?.cancel()
                                task = createTask(url, fileName)
                                task?.let { enqueue(it, onSuccess, onProgress, onFail) }
                            }
                        }
                    }
                }

                private fun createTask(url: String, fileName: String): DownloadTask {
                    // Files go to the app cache directory; with pass-if-completed off, an already
                    // finished file is downloaded again instead of being skipped.
                    return DownloadTask.Builder(url, application.cacheDir.absolutePath, fileName)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                }

                private fun enqueue(
                    task: DownloadTask,
                    onSuccess: (File) -> Unit,
                    onProgress: (Int) -> Unit,
                    onFail: (Exception) -> Unit
                ) {
                    task.enqueue(object : DownloadListener2() {
                        override fun taskStart(task: DownloadTask) {}

                        override fun taskEnd(
                            task: DownloadTask,
                            cause: EndCause,
                            realCause: Exception?
                        ) {
                            // Only a COMPLETED end with a non-null file counts as success; a
                            // missing file and any other end cause both go to onFail.
                            if (cause == EndCause.COMPLETED) {
                                task.file?.let { onSuccess(it) } ?: onFail(
                                    NullPointerException("file is not exit")
                                )
                            } else {
                                onFail(
                                    IllegalStateException("task end with illegal state: $cause")
                                )
                            }
                        }
                    })
                }
            }
        )
    }

    private fun setupOkDownload(builder: OkHttpClient.Builder) {
        // Connections use the given builder, so downloads share the DNSHelper resolver.
        val dbBuilder = OkDownload.Builder(application)
            .connectionFactory(
                DownloadOkHttp3Connection.Factory().setBuilder(builder)
            )
        dbBuilder.downloadStore(DelegatingBreakpointStore.create())
        // Must be set before OkDownload is first used, or the library would already hold a default
        // instance.
        OkDownload.setSingletonInstance(dbBuilder.build())
    }

    private fun setupCoverageIfEnabled() {
        // Coverage is dumped each time the app goes to the background, and only in builds with
        // coverage enabled.
        if (BuildConfig.IS_ENABLE_COVERAGE) {
            AnalyticsCenter.getInstance().addListener(
                object : AnalyticsCenter.SwitchListener {
                    override fun onForeground() {}

                    override fun onBackground() =
                        CoverageHelper.dumpCoverage(application)
                }
            )
        }
    }

    private fun setupStrictMode() {
        // Debug builds only; violations are logged rather than crashing the app.
        if (DWApkConfig.isDebug()) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build()
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build()
            )
        }
    }

    private fun setupRxJavaPlugins() {
        // Main process only: assembly tracking adds call-site info to RxJava 2 errors, and both
        // handlers print errors instead of letting undeliverable ones reach the thread's default
        // handler.
        if (processInfo.isMainProcess()) {
            RxJava2Debug.enableRxJava2AssemblyTracking()
            RxJavaPlugins.setErrorHandler { error -> error.printStackTrace() }
            RxJavaHooks.setOnError { error -> error.printStackTrace() }
        }
    }

    private fun setupDS3Asset() {
        // Canary builds keep the library's default asset URL. Other builds are pointed at the
        // armory setting.
        if (!DWApkConfig.isCanaryBuild()) {
            DeliteSettings.armoryUrl = ApiHost.getArmoryUrl()
        }
        // The logger and HTTP client are set in every process, but resources are only updated from
        // the main process.
        DeliteSettings.logger = { message -> AppLog.d("DS3Asset", "$message") }
        DeliteSettings.httpClient = DWApi.getInstance().getHttpClient(false)
        if (processInfo.isMainProcess()) {
            // The update runs on an RxJava 1 io worker so it stays off the main thread during
            // startup.
            Schedulers.io().createWorker().schedule(
                Action0 {
                    application?.run {
                        tryUpdateDS3Resource(this)
                    }
                }
            )
        }
    }

    private fun initOssCollector() {
        // The OSS collector starts only in the main process.
        if (processInfo.isMainProcess()) {
            CollectorManager.getInstance().initOssCollector()
        }
    }

    private fun workaroundIssue68454482() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            application.applicationInfo?.let {
                it.targetSdkVersion = Build.VERSION_CODES.O
            }
        }
    }

    private fun initAppConfigSync() {
        // Sync load is requested, and library logging follows the debug flag.
        val builder = AppConfig.Builder(application, "overlord").apply {
            setSyncLoad(true)
            setLogEnabled(DWApkConfig.isDebug())
        }

        // The SSL workaround registers its configuration on the builder before load reads it.
        SslWorkaround.registerConfiguration(builder)

        AppConfig.load(builder)
        // Results arrive in onFinish, which only logs them.
        AppConfig.addOnLoadedListener(this@DWApplicationLike)
    }

    private fun initTimeStatistic() {
        // Values are captured at startup; for example, version code 123 becomes appVersion "123",
        // and userLogin reflects the session as it stands now.
        StudyTimeCollector.setConfig(
            StudyTimeCollector.Config(
                appKind = StudyTimeCollector.AppKind.Overlord,
                platformKind = StudyTimeCollector.PlatformKind.Android,
                userLogin = UserSession.instance.login,
                appVersion = "${DWApkConfig.getVersionCode()}",
                osVersion = ContextHelper.getOsVersion(),
                deviceId = ContextHelper.getDeviceId(application),
                debug = DWApkConfig.isDebug(),
                logger = object : Logger {
                    override fun log(tag: String, msg: String) {
                        LoggerFacade.debug("StudyTimeCollector", tag, msg)
                    }
                }
            )
        )
    }

    /**
     * Logs the load outcome together with the current config snapshot, for any environment.
     */
    override fun onFinish(environment: String, success: Boolean) {
        AppLogger.i(
            "DWApplicationLike",
            "success:%s, app root:%s",
            success,
            AppConfig.getSnapshot().toString()
        )
    }

    private fun initCDNRouteProvider(deviceId: String) {
        CdnRouteProvider.logger = { tag, message -> AppLog.d("CDNRouteProvider", "$tag: $message") }
        // Created only when the route callback first needs it.
        val worker by lazy { Executors.newSingleThreadExecutor() }
        val callback: (Runnable) -> Unit = { task -> worker.execute(task) }
        // A plain client without the DNSHelper resolver or the other builders' settings.
        val usedClient = OkHttpClient.Builder().build()
        CdnRouteProvider.client = CdnRouteProvider.createCdnHaClient(
            cdnConfig = CdnConfig.DefaultCdnConfig.INSTANCE,
            deviceId = deviceId,
            routeRefreshInterval = 10 * 60 * 1000L,
            compareWorker = callback,
            usedClient = usedClient
        )
    }

    private fun initCertPinner() {
        AppLog.d("CertPinner", "init")
        CertPinnerLog.setLogger { tag, message -> AppLog.d("CertPinner", "$tag: $message") }
        // Install errors are only logged; startup continues either way.
        CertPinnerFactory.create(application).install { error ->
            AppLog.d("CertPinner", "$error")
        }
    }

    private fun initUms() {
        // Gathers session, config and device values and passes them in one call; called from
        // onCreate only in the main process.
        val isDebug = DWApkConfig.isDebug()
        val uuid = UserSession.instance.userId
        val umsUrl = DWConfig.getUmsUrl()
        val appName = DWConfig.getUMSAppName()
        val pwd = DWConfig.getUmsPwd()
        val channel = DWApkConfig.getChannel(application)
        val deviceId = ContextHelper.getDeviceId(application)
        val reportUrl = DWConfig.getUmsReportUrl()
        DarwinAnalytics.initialize(
            application,
            isDebug,
            uuid,
            umsUrl,
            appName,
            pwd,
            channel,
            deviceId,
            reportUrl
        )
    }
}
