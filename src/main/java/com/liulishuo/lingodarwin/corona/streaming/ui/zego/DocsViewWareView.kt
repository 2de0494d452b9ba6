/*
 * Wraps a ZegoDocsView so course ware can be loaded as an RxJava Completable, paged, unloaded and
 * reloaded. Constructing an instance installs a docs listener that logs scrolling and, for error
 * code 2000003, posts a reload of the current file. Loading reports its result through the
 * Completable, while both reload paths only log theirs. Every operation acts on the one docs view
 * passed in.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui.zego

import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.data.CourseWareLoadException
import com.liulishuo.lingodarwin.corona.streaming.data.ui.CourseWare
import im.zego.zegodocs.IZegoDocsViewListener
import im.zego.zegodocs.IZegoDocsViewLoadListener
import im.zego.zegodocs.ZegoDocsView
import io.reactivex.Completable

class DocsViewWareView(private val docView: ZegoDocsView) {

    /**
     * The listener is attached when the instance is built, so error-driven reloads start working
     * before any file is loaded.
     */
    init {
        docView.apply {
            setDocsViewListener(object : IZegoDocsViewListener {
                override fun onScroll(isScrollFinish: Boolean) {
                    CoronaLogger.error("DocsViewWareView", "zego docView onScroll isScrollFinish $isScrollFinish")
                }

                override fun onError(errorCode: Int) {
                    CoronaLogger.log("DocsViewWareView", "docsViewError: $errorCode")
                    // network timeout: retry loading the file
                    if (errorCode == 2000003) {
                        CoronaLogger.log("DocsViewWareView", "ZegoDocsViewErrorNetworkTimeout")
                        // The reload is posted to the view's queue instead of running inside the
                        // error callback itself.
                        docView.post {
                            docView.reloadFile(object : IZegoDocsViewLoadListener {
                                override fun onLoadFile(errorCode: Int) {
                                    // Zero is read as success, the same rule loadCourseWare
                                    // applies.
                                    if (errorCode == 0) {
                                        CoronaLogger.error("DocsViewWareView", "onError reload course ware success")
                                    } else {
                                        CoronaLogger.error("DocsViewWareView", "onError reload course ware FAILED ${docView.getFileID()} error code $errorCode")
                                    }
                                }
                            })
                        }
                    }
                }
            })
        }
    }

    /**
     * Completable.create defers the work: loadFile runs once per subscription, so subscribing
     * twice loads the file twice.
     */
    fun loadCourseWare(courseWare: CourseWare) = Completable.create { emitter ->
        CoronaLogger.error("DocsViewWareView", "load course ware ${courseWare.id}")
        docView.loadFile(courseWare.id, courseWare.token, object : IZegoDocsViewLoadListener {
            override fun onLoadFile(errorCode: Int) {
                CoronaLogger.error("DocsViewWareView",  "zego view load file ${courseWare.id}")
                if (errorCode == 0) {
                    CoronaLogger.error("DocsViewWareView", "load course ware success ${courseWare.id}")
                    emitter.onComplete()
                } else {
                    CoronaLogger.error("DocsViewWareView", "load course ware FAILED ${courseWare.id} error code $errorCode")
                    // The SDK error code appears only in the log; subscribers receive a
                    // CourseWareLoadException carrying a fixed message.
                    emitter.onError(CourseWareLoadException("Load Course Ware FAILED"))
                }
            }
        })
    }

    fun flipPage(page: Int) {
        // Passes null as the second argument, so no result of the flip comes back to the caller.
        docView.flipPage(page, null)
    }

    fun release() {
        docView.unloadFile()
    }

    fun reload() {
        // Posting defers the reload to a later UI pass; callers get no success or failure signal,
        // only log lines.
        docView.post {
            docView.reloadFile(object : IZegoDocsViewLoadListener {
                override fun onLoadFile(errorCode: Int) {
                    if (errorCode == 0) {
                        CoronaLogger.error("DocsViewWareView", "onViewSizeChange reload course ware success")
                    } else {
                        CoronaLogger.error("DocsViewWareView", "onViewSizeChange reload course ware FAILED ${docView.getFileID()} error code $errorCode")
                    }
                }
            })
        }
    }
}
