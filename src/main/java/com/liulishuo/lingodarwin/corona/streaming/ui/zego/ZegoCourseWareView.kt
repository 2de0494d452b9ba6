/*
 * Implements StreamingView by sending document calls to a DocsViewWareView and whiteboard calls to
 * a ZegoWhiteboardWareView built on the container. Both wrappers are created lazily on first use,
 * so the docs listener is installed only when a docs operation first runs. sendFeedback exposes
 * course-ware loading as a fresh Completable.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui.zego

import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.data.ui.CourseWare
import com.liulishuo.lingodarwin.corona.streaming.ui.StreamingView
import com.liulishuo.lingodarwin.corona.streaming.ui.ZegoWhiteboardViewContainer
import im.zego.zegodocs.ZegoDocsView
import im.zego.zegowhiteboard.ZegoWhiteboardView
import io.reactivex.Completable

class ZegoCourseWareView(
    zegoDocsView: ZegoDocsView,
    zegoWhiteboardViewContainer: ZegoWhiteboardViewContainer
) : StreamingView {

    /**
     * The lazy initializer runs after construction, so docView, declared further down, is already
     * assigned by the time it is read.
     */
    private val docViewWare: DocsViewWareView by lazy {
        DocsViewWareView(
            docView
        )
    }
    private val whiteboardWare: ZegoWhiteboardWareView by lazy {
        ZegoWhiteboardWareView(whiteboardContainer)
    }

    private val docView = zegoDocsView
    private val whiteboardContainer = zegoWhiteboardViewContainer

    override fun sendFeedback(courseWare: CourseWare): Completable {
        return Completable.create { emitter ->
            CoronaLogger.error("Zego", "load course ware ${courseWare.id}")
            // The inner load's completion or error is relayed to the outer emitter, so each
            // subscription starts one new load.
            docViewWare.loadCourseWare(courseWare).subscribe({
                emitter.onComplete()
            }, {
                emitter.onError(it)
            })
        }
    }

    override fun showPage(page: Int) {
        docViewWare.flipPage(page)
    }

    /**
     * If neither wrapper has been used yet, this call creates both first, which also registers the
     * docs listener.
     */
    override fun release() {
        docViewWare.release()
        whiteboardWare.release()
    }

    override fun finishLoading() {
        // The docs reload is posted, so it runs after clearView has already been called.
        docViewWare.reload()
        whiteboardWare.clearView()
    }

    override fun setWhiteboards(zegoWhiteboardViewList: List<ZegoWhiteboardView>, roleId: Long, pageNum: Int) {
        whiteboardWare.loadWhiteboardViewList(zegoWhiteboardViewList, roleId, pageNum)
    }

    override fun addWhiteboard(zegoWhiteboardView: ZegoWhiteboardView) {
        whiteboardWare.addWhiteboardView(zegoWhiteboardView)
    }

    override fun selectWhiteboard(whiteboardID: Long) {
        whiteboardWare.removeWhiteboardViewById(whiteboardID)
    }

    override fun reportEvent(whiteboardID: String, seq: Int) {
        whiteboardWare.switchWhiteboard(whiteboardID, seq)
    }
}
