/*
 * Listens to a ZegoDocsView's scroll and error events. Scrolls are only logged. When the error
 * code that this handler logs as a network timeout arrives, it posts a reload of the same view's
 * file and logs whether the reload succeeded.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui.zego

import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import im.zego.zegodocs.IZegoDocsViewListener
import im.zego.zegodocs.IZegoDocsViewLoadListener
import im.zego.zegodocs.ZegoDocsView

class DocsViewListener(private val view: ZegoDocsView) : IZegoDocsViewListener {

    override fun onScroll(isScrollFinish: Boolean) {
        // 用户滚动时的回调
        CoronaLogger.error("ZegoWhiteboardWareView", "zego docView onScroll isScrollFinish $isScrollFinish")
    }

    override fun onError(code: Int) {
        // 课件文件加载错误回调
        CoronaLogger.log("ZegoWhiteboardWareView", "docsViewError: $code")
        // Any other error code is only logged, and no retry happens.
        if (code == 2000003) {
            CoronaLogger.log("ZegoWhiteboardWareView", "ZegoDocsViewErrorNetworkTimeout")
            // The reload is posted rather than called directly, so it runs later from the view's
            // UI message queue instead of inside the error callback.
            view.post {
                // 刷新课件
                view.reloadFile(object : IZegoDocsViewLoadListener {
                    override fun onLoadFile(errorCode: Int) {
                        if (errorCode == 0) {
                            CoronaLogger.error("ZegoWhiteboardWareView", "onError reload course ware success")
                        } else {
                            CoronaLogger.error("ZegoWhiteboardWareView",
                                    "onError reload course ware FAILED ${view.getFileID()} error code $errorCode")
                        }
                    }
                })
            }
        }
    }
}
