/*
 * Drives one ZegoDocsView by loading course ware by id and token, flipping pages, unloading and
 * reloading. Loading is exposed as a Completable that ends from the view's load callback.
 */
package com.liulishuo.zego

import im.zego.zegodocs.IZegoDocsViewLoadListener
import im.zego.zegodocs.ZegoDocsView

import io.reactivex.Completable

class DocViewController(private val docView: ZegoDocsView) : CourseWareView {

    /**
     * Calls loadFile on each subscription. Only error code 0 completes; any other code fails with
     * a generic CourseWareLoadException, and the code itself is written only to the log.
     */
    override fun loadCourseWare(courseWare: CourseWare): Completable {
        return Completable.create { emitter ->
            Logger.logError("Zego", "load course ware ${courseWare.id}")
            docView.loadFile(courseWare.id, courseWare.token,
                    object : IZegoDocsViewLoadListener {
                        override fun onLoadFile(errorCode: Int) {
                            Logger.logError("Zego", "zego view load file ${courseWare.id}")
                            if (errorCode == 0) {
                                Logger.logError("Zego", "load course ware success ${courseWare.id}")
                                emitter.onComplete()
                            } else {
                                Logger.logError("Zego", "load course ware FAILED ${courseWare.id} error code $errorCode")
                                emitter.onError(CourseWareLoadException("Load Course Ware FAILED"))
                            }
                        }
                    })
        }
    }

    override fun flipPage(page: Int) {
        docView.let {
            // Passing a null listener means the result of the flip is never reported.
            it.flipPage(page, null)
        }
    }

    override fun release() {
        docView.let {
            it.unloadFile()
        }
    }

    override fun reload() {
        // Posting queues the reload on the view's message queue, and the empty listener discards
        // the reload result.
        docView.post {
            docView.reloadFile(IZegoDocsViewLoadListener { })
        }
    }

}
