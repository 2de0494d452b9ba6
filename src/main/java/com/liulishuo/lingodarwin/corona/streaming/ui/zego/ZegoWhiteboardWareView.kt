/*
 * Keeps the list of whiteboard views for a room and decides which one the container shows. Each
 * public mutator runs under one ReentrantLock and updates the list. It then sets the container to
 * VISIBLE or GONE depending on whether the list is empty, and passes a view to showWhiteboardView.
 * A view whose model names a file goes through loadDocsFile: a ZegoDocsView is created, sized to
 * the container and loaded, and only on a zero load code is a whiteboard swapped into the
 * container and bound to it. Without a file, the whiteboard is set on the container directly.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui.zego

import android.graphics.Point
import android.view.View
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import com.liulishuo.lingodarwin.corona.streaming.ui.ZegoWhiteboardViewContainer
import im.zego.zegodocs.IZegoDocsViewLoadListener
import im.zego.zegodocs.ZegoDocsView
import im.zego.zegowhiteboard.ZegoWhiteboardManager
import im.zego.zegowhiteboard.ZegoWhiteboardView
import im.zego.zegowhiteboard.callback.IZegoWhiteboardCreateListener
import im.zego.zegowhiteboard.model.ZegoWhiteboardViewModel
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ZegoWhiteboardWareView(private val container: ZegoWhiteboardViewContainer) {

    /**
     * Views known to this object, in insertion order. Each public method that reads or changes it
     * does so only while holding lock.
     */
    private val whiteboardViews: MutableList<ZegoWhiteboardView> = mutableListOf()

    private val lock = ReentrantLock()

    fun loadWhiteboardViewList(zegoWhiteboardViewList: List<ZegoWhiteboardView>, whiteboardID: Long, index: Int) {
        lock.withLock {
            CoronaLogger.error("ZegoWhiteboardWareView", "loadWhiteboardViewList, whiteboardID:$whiteboardID")
            whiteboardViews.clear()
            whiteboardViews.addAll(zegoWhiteboardViewList)
            setContainerVisible(whiteboardViews.size > 0)
            // The whole list has already been replaced. If no view carries whiteboardID, the
            // method returns after updating visibility and nothing new is shown.
            val targetView = whiteboardViews.firstOrNull { zegoWhiteboardView ->
                zegoWhiteboardView.whiteboardViewModel.whiteboardID == whiteboardID
            } ?: return
            showWhiteboardView(targetView)
        }
    }

    fun removeWhiteboardViewById(whiteboardID: Long) {
        lock.withLock {
            // An unknown ID changes nothing. After removal the first remaining view is shown, so
            // removing B from [A, B, C] shows A. Removing the last view hides the container
            // instead.
            val shouldRemoveView = whiteboardViews.firstOrNull { zegoWhiteboardView ->
                zegoWhiteboardView.whiteboardViewModel.whiteboardID == whiteboardID
            } ?: return
            container.removeWhiteboardView(shouldRemoveView)
            whiteboardViews.remove(shouldRemoveView)
            setContainerVisible(whiteboardViews.size > 0)
            if (whiteboardViews.size > 0) {
                showWhiteboardView(whiteboardViews.get(0))
            }
        }
    }

    fun addWhiteboardView(zegoWhiteboardView: ZegoWhiteboardView) {
        lock.withLock {
            CoronaLogger.error("ZegoWhiteboardWareView", "addWhiteboardView")
            whiteboardViews.add(zegoWhiteboardView)
            setContainerVisible(whiteboardViews.size > 0)
            showWhiteboardView(zegoWhiteboardView)
        }
    }

    fun switchWhiteboard(whiteboardID: String, index: Int) {
        lock.withLock {
            CoronaLogger.error("ZegoWhiteboardWareView", "switchWhiteboard, whiteboardID:$whiteboardID")
            // IDs arrive here as strings and are compared with the model's Long through toString,
            // so "42" matches 42. An unmatched ID passes null, and showWhiteboardView then does
            // nothing.
            val shouldShowView = whiteboardViews.firstOrNull { zegoWhiteboardView ->
                zegoWhiteboardView.whiteboardViewModel.whiteboardID.toString() == whiteboardID
            }
            showWhiteboardView(shouldShowView)
        }
    }

    fun clearView() {
        container.reload()
    }

    private fun setContainerVisible(visible: Boolean) {
        if (visible) {
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }
    }

    fun release() {
        lock.withLock {
            whiteboardViews.clear()
            whiteboardViews.forEach {
                ZegoWhiteboardManager.getInstance()
                        .destroyWhiteboardView(it.whiteboardViewModel.whiteboardID, null)
            }
            container.release()
        }
    }

    private fun showWhiteboardView(whiteboardView: ZegoWhiteboardView?) {
        whiteboardView?.apply {
            val model = whiteboardViewModel
            // With an empty fileID there is no document to load, so the whiteboard is placed on
            // the container directly. Otherwise a docs view must load first.
            if (model.fileInfo.fileID.isNotEmpty()) {
                CoronaLogger.error("ZegoWhiteboardWareView",
                        "readyCreateWhiteWareView, whiteboardID:${model.whiteboardID}")
                // The container's current width and height become the docs view's estimated size.
                // A container not yet laid out therefore passes 0 x 0.
                loadDocsFile(model.fileInfo.fileID,
                        model.fileInfo.authKey,
                        model.roomId,
                        Point(container.width, container.height),
                        whiteboardView)
            } else {
                container.setWhiteboardView(whiteboardView)
            }
        }
    }

    private fun loadDocsFile(
            fileId: String,
            authKey: String,
            roomId: String,
            size: Point,
            whiteboardView: ZegoWhiteboardView?
    ) {
        // 创建 ZegoDocsView,设置预设尺寸并且加载课件
        val context = container.context
        val docsView = ZegoDocsView(context)
        docsView.setEstimatedSize(size.x, size.y)
        CoronaLogger.error("ZegoWhiteboardWareView", "estimatedSize:$size, fileId: $fileId")
        // The docs view is put in the container and given its listener before loadFile starts, so
        // the listener is already attached while loading runs.
        container.setDocView(docsView)
        bindDocsViewListener(docsView)
        docsView.loadFile(fileId, authKey, object : IZegoDocsViewLoadListener {
            override fun onLoadFile(code: Int) {
                if (code == 0) {
                    CoronaLogger.error("ZegoWhiteboardWareView",
                            "getVisibleSize:${docsView.getVisibleSize()},contentSize:" + "${docsView.getContentSize()}, fileId: $fileId")
                    // A non-null whiteboardView comes from showWhiteboardView and is reused. Null
                    // asks createWhiteboardFromDocsView to build a new whiteboard that matches the
                    // loaded document.
                    if (whiteboardView != null) {
                        container.replaceWhiteboardView(whiteboardView)
                        container.bindDocsView(docsView)
                    } else {
                        createWhiteboardFromDocsView(roomId, docsView)
                    }
                } else {
                    CoronaLogger.error("ZegoWhiteboardWareView", "loadFile error: $code, fileId: $fileId")
                }
            }
        })
    }

    private fun bindDocsViewListener(docsView: ZegoDocsView) {
        docsView.setDocsViewListener(DocsViewListener(docsView))
    }

    private fun createWhiteboardFromDocsView(roomId: String, docsView: ZegoDocsView) {
        // The new model takes its aspect width and height from the loaded document's content size.
        // It takes its name and fileID from the docs view, falling back to an empty string when
        // the view reports no file ID.
        val whiteboardViewModel = ZegoWhiteboardViewModel().apply {
            aspectWidth = docsView.getContentSize().width
            aspectHeight = docsView.getContentSize().height
            name = docsView.getFileID() ?: ""
            fileInfo.fileID = docsView.getFileID() ?: ""
            fileInfo.fileType = docsView.getFileType()
            this.roomId = roomId
        }
        ZegoWhiteboardManager.getInstance().createWhiteboardView(whiteboardViewModel, object :
                IZegoWhiteboardCreateListener {
            override fun onCreate(code: Int, zegoWhiteboardView: ZegoWhiteboardView?) {
                // Both a zero code and a non-null view are needed before the container swaps
                // whiteboards. Otherwise only the error code is logged.
                if (code == 0 && zegoWhiteboardView != null) {
                    CoronaLogger.error("ZegoWhiteboardWareView",
                            "createFileWhiteBoardViewInner success, fileId:" + " ${docsView.getFileID()}")
                    container.replaceWhiteboardView(zegoWhiteboardView)
                    container.bindDocsView(docsView)
                } else {
                    CoronaLogger.error("ZegoWhiteboardWareView",
                            "createFileWhiteBoardViewInner fileId:" + " ${docsView.getFileID()}, createErrorCode: $code")
                }
            }
        })
    }
}
