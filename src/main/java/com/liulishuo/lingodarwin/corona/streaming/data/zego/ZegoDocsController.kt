/*
 * Wraps the callback-based setup of the shared docs view manager in an RxJava Completable, and
 * tears that manager down again in release. Nothing happens when initDocs is called: each
 * subscription runs DocsInitOnSubscribe, which builds a fresh config and starts init. The
 * Completable then stays pending until the manager's callback fires. That callback completes the
 * emitter for an accepted code and errors it for any other.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.zego

import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.constant.DWPath
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.data.CourseWareLoadException
import im.zego.zegodocs.ZegoDocsViewConfig
import im.zego.zegodocs.ZegoDocsViewManager
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class ZegoDocsController {

    /**
     * The Completable is cold, so each subscriber starts its own init call on the same singleton
     * manager.
     */
    fun initDocs(appId: Long, appSign: String): Completable {
        return Completable.create(DocsInitOnSubscribe(appId, appSign))
    }

    fun release() {
        ZegoDocsViewManager.getInstance().uninit()
    }


    private class DocsInitOnSubscribe(
        private val appId: Long,
        private val appSign: String
    ) : CompletableOnSubscribe {

        override fun subscribe(emitter: CompletableEmitter) {

            // Data goes to the app's internal files directory, logs to the shared log path and
            // cache to a "zego" directory created under the cache by DWPath.
            val docsViewConfig =
                ZegoDocsViewConfig().apply {
                    this.appID = appId
                    this.appSign = this@DocsInitOnSubscribe.appSign
                    dataFolder = AppContext.getApp().filesDir.absolutePath
                    logFolder = DWPath.LOG
                    cacheFolder = DWPath.generateDirInCache("zego").absolutePath
                }


            CoronaLogger.error("Zego", "zego start init doc")
            // The callback is the only thing that ends the Completable. Failures become
            // CourseWareLoadException, with the error code in the message, so downstream handles
            // them as a courseware load failure.
            ZegoDocsViewManager.getInstance().init(docsViewConfig) { errorCode ->
                // 2030009 is accepted as a successful init as well as 0
                if (errorCode == 0 || errorCode == 2030009) {
                    CoronaLogger.debug("Zego", "zego init doc manager success, errorCode: $errorCode")
                    emitter.onComplete()
                } else {
                    CoronaLogger.log("Zego", "zego init doc manager failed")
                    emitter.onError(CourseWareLoadException("Zego doc init failed, errorCode: $errorCode"))
                }
            }
        }
    }
}
