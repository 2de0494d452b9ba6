/*
 * Sets up OkTinker hot patching and routes its analytics events and log lines through two RxJava
 * replay subjects. init installs OkTinker with TinkerLogAdapter and PatchResultReporter, which
 * push UmsModel and LogModel items onto the subjects. initUms and initLog subscribe the consumers
 * that forward those items to UmsTracker and AppLogger. Because the subjects replay every item,
 * events emitted before the subscribers are attached are still delivered, in order, once they
 * subscribe.
 */
package com.liulishuo.lingodarwin.center.tinker

import android.util.Log
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.oktinker.OKTinkerManager
import com.liulishuo.oktinker.OkTinkerBuilderFactory
import com.liulishuo.oktinker.model.TinkerAppId
import com.tencent.tinker.entry.ApplicationLike
import rx.Subscriber
import rx.subjects.ReplaySubject
import rx.subjects.Subject

/**
 * 热更新 组件 的监控体系
 */
object TinkerEvents {

    /**
     * A ReplaySubject keeps every item in memory and hands all of them to each new subscriber, so
     * subscribing twice would track each event twice.
     */
    private var umsSubject: Subject<UmsModel, UmsModel> = ReplaySubject.create<UmsModel>()

    private var logSubject: Subject<LogModel, LogModel> = ReplaySubject.create<LogModel>()

    @JvmStatic
    fun init(applicationLike: ApplicationLike) {
        umsSubject.cache()

        logSubject.cache()

        // The channel comes from AppConfig for the host application, and debug mode follows the
        // app's debug flag.
        OkTinkerBuilderFactory
            .create(applicationLike, TinkerAppId.DARWIN.appId, AppConfig.getChannel(applicationLike.application))
            .setLogger(TinkerLogAdapter())
            .setReporter(PatchResultReporter())
            .debug(AppConfig.isDebug())
            .install()
    }

    @JvmStatic
    fun cleanPatch() {
        DWOkTinkerHelper.cleanPatch()
    }

    /**
     * Reports which patch this start runs on: the loaded patch's version against the latest one
     * offered, as a "patch_loaded" event.
     */
    @JvmStatic
    fun onPatchLoaded() {
        umsSubject.onNext(
            UmsModel(
                "patch_loaded",
                hashMapOf(
                    Pair("appPatchVersion", OKTinkerManager.baseVersion.toString()),
                    Pair("latestPatchVersion", OKTinkerManager.patchVersion.toString())
                )
            )
        )
    }

    fun getUmsSubject(): Subject<UmsModel, UmsModel> = umsSubject

    fun getLogSubject(): Subject<LogModel, LogModel> = logSubject

    @JvmStatic
    fun initUms() {
        // Errors and completion are ignored. Only non-null models reach UmsTracker, though the
        // debug log line is written even for a null one.
        getUmsSubject().subscribe(object : Subscriber<UmsModel>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(umsModel: UmsModel?) {
                AppLogger.debug("OkTinker", "do umsAction:${umsModel?.action}")
                umsModel ?: return
                UmsTracker.track(umsModel.action, umsModel.params)
            }

        })
    }

    @JvmStatic
    fun initLog() {
        getLogSubject().subscribe(object : Subscriber<LogModel>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(logModel: LogModel?) {
                logModel ?: return
                // Levels outside DEBUG, INFO, WARN and ERROR, including VERBOSE, fall through to
                // verbose logging.
                when (logModel.logLevel) {
                    Log.DEBUG -> {
                        AppLogger.debug("OkTinker", logModel.logMsg)
                    }
                    Log.INFO -> {
                        AppLogger.info("OkTinker", logModel.logMsg)
                    }
                    Log.WARN -> {
                        AppLogger.warn("OkTinker", logModel.logMsg)
                    }
                    Log.ERROR -> {
                        AppLogger.error("OkTinker", logModel.logMsg)
                    }
                    else -> {
                        AppLogger.verbose("OkTinker", logModel.logMsg)
                    }
                }
            }

        })
    }

}
