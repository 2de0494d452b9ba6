/*
 * Wraps setup and teardown of the Zego document SDK. initDocs builds a config from the app id, the
 * sign, the app files folder, the log folder and a "zego" cache folder. It then starts the SDK
 * init and turns the init callback into a Completable. release uninitialises the same shared
 * ZegoDocsViewManager instance.
 */
package com.liulishuo.zego

import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.constant.DWPath

import im.zego.zegodocs.IZegoDocsViewInitListener
import im.zego.zegodocs.ZegoDocsViewConfig
import im.zego.zegodocs.ZegoDocsViewManager

import io.reactivex.Completable

class DocManager {

    /**
     * Completable.create is lazy, so nothing is configured until subscription, and each new
     * subscription calls init on the shared manager again.
     */
    fun initDocs(appId: Long, appSign: String): Completable {
        return Completable.create { emitter ->
            val config = ZegoDocsViewConfig()
            config.appID = appId
            config.appSign = appSign
            config.dataFolder = DWApplicationContext.getApp().filesDir.absolutePath
            config.logFolder = DWPath.LOG
            config.cacheFolder = DWPath.generateDirInCache("zego").absolutePath
            Logger.logError("Zego", "zego start init doc")
            ZegoDocsViewManager.getInstance().init(config, object : IZegoDocsViewInitListener {
                override fun onInit(errorCode: Int) {
                    // error code 2030009 is accepted as a successful init as well
                    if (errorCode == 0 ||
                            errorCode == 2030009) {
                        Logger.logInfo("Zego", "zego init doc manager success, errorCode: $errorCode")
                        emitter.onComplete()
                    } else {
                        Logger.logFailure("Zego", "zego init doc manager failed")
                        // Any code other than the two accepted ones lands here, and it reaches
                        // subscribers only inside the exception message.
                        emitter.onError(CourseWareLoadException("Zego doc init failed, errorCode: $errorCode"))
                    }
                }

            })
        }
    }

    fun release() {
        ZegoDocsViewManager.getInstance().uninit()
    }
}
